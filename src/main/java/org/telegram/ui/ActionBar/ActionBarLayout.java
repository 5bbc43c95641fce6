/*
 * Keeps a stack of BaseFragments and shows only the top one. presentFragment pushes a fragment
 * once its onFragmentCreate agrees; finishFragment and removeFragmentFromStack pop, and emptying
 * the stack finishes the activity. showTop makes the top fragment's action bar, view and
 * PageLayout page when they are missing and hides every other page. The paused flag follows the
 * layout's own onResume and onPause; stack changes call a fragment's onPause or onResume only
 * while the layout is running, and only the top fragment is ever resumed.
 */
package org.telegram.ui.ActionBar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.telegram.messenger.AndroidUtilities;

import java.util.ArrayList;

/** The fragment stack: only the top fragment is shown, its action bar above its view. */
public class ActionBarLayout extends FrameLayout {

    public ArrayList<BaseFragment> fragmentsStack = new ArrayList<>();
    private DrawerLayoutContainer drawerLayoutContainer;
    private final Paint shadowPaint = new Paint();
    /**
     * Starts true, so a fragment pushed before the layout's onResume is resumed only by that
     * onResume, not twice.
     */
    private boolean paused = true;

    public ActionBarLayout(Context context) {
        super(context);
        shadowPaint.setColor(0x1f000000);
    }

    public Activity getParentActivity() {
        return (Activity) getContext();
    }

    public void setDrawerLayoutContainer(DrawerLayoutContainer container) {
        drawerLayoutContainer = container;
    }

    public DrawerLayoutContainer getDrawerLayoutContainer() {
        return drawerLayoutContainer;
    }

    /**
     * Always false: every stack change here takes effect at once.
     */
    public boolean isTransitioning() {
        return false;
    }

    public BaseFragment getLastFragment() {
        return fragmentsStack.isEmpty() ? null : fragmentsStack.get(fragmentsStack.size() - 1);
    }

    public boolean presentFragment(BaseFragment fragment) {
        return presentFragment(fragment, false);
    }

    public boolean presentFragment(BaseFragment fragment, boolean removeLast) {
        if (fragment == null) {
            return false;
        }
        // parentLayout is set before onFragmentCreate so the fragment can use it while creating,
        // and is cleared again if the fragment refuses.
        fragment.parentLayout = this;
        if (!fragment.onFragmentCreate()) {
            fragment.parentLayout = null;
            return false;
        }
        BaseFragment previous = getLastFragment();
        // The previous top is paused only if it was resumed, that is, while the layout runs.
        if (previous != null && !paused) {
            previous.onPause();
        }
        fragmentsStack.add(fragment);
        // The new page is built and shown before the previous fragment is destroyed and its views
        // dropped when removeLast is set.
        showTop();
        if (previous != null && removeLast) {
            fragmentsStack.remove(previous);
            previous.onFragmentDestroy();
            clearViews(previous);
        }
        if (!paused) {
            fragment.onResume();
        }
        return true;
    }

    public void finishFragment() {
        BaseFragment fragment = getLastFragment();
        if (fragment != null) {
            removeFragmentFromStack(fragment);
        }
    }

    public void removeFragmentFromStack(BaseFragment fragment) {
        // A fragment not in the stack is ignored.
        int index = fragmentsStack.indexOf(fragment);
        if (index < 0) {
            return;
        }
        // Only the top fragment is resumed, so only it needs onPause.
        boolean top = index == fragmentsStack.size() - 1;
        if (top && !paused) {
            fragment.onPause();
        }
        fragment.onFragmentDestroy();
        fragmentsStack.remove(index);
        clearViews(fragment);
        // Removing the last fragment closes the activity; removing one below the top leaves the
        // screen as it is.
        if (fragmentsStack.isEmpty()) {
            getParentActivity().finish();
        } else if (top) {
            showTop();
            if (!paused) {
                getLastFragment().onResume();
            }
        }
    }

    /** Drops the fragments' views and makes them anew, the top one at once; the stack stays. */
    public void rebuildAllFragmentViews(boolean last) {
        BaseFragment top = getLastFragment();
        for (BaseFragment fragment : fragmentsStack) {
            // With last false the top fragment keeps its views; the others are rebuilt by showTop
            // only when they become the top again.
            if (fragment != top || last) {
                clearViews(fragment);
            }
        }
        showTop();
    }

    public void onResume() {
        paused = false;
        BaseFragment fragment = getLastFragment();
        if (fragment != null) {
            fragment.onResume();
        }
    }

    public void onPause() {
        paused = true;
        BaseFragment fragment = getLastFragment();
        if (fragment != null) {
            fragment.onPause();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Iterates a copy, so a fragment that changes the stack in its handler does not break the
        // loop.
        for (BaseFragment fragment : new ArrayList<>(fragmentsStack)) {
            fragment.onConfigurationChanged(newConfig);
        }
    }

    /** Paints a thin shadow line across the screen at y. */
    public void drawHeaderShadow(Canvas canvas, int y) {
        // The line is at least one pixel tall even where dp(1) rounds to zero.
        canvas.drawRect(0, y, getWidth(), y + Math.max(1, AndroidUtilities.dp(1)), shadowPaint);
    }

    private void showTop() {
        BaseFragment top = getLastFragment();
        if (top == null) {
            return;
        }
        Context context = getContext();
        // Bar and view are made only when null, so they survive while the fragment is lower in the
        // stack; clearViews nulls them to force a rebuild.
        if (top.actionBar == null) {
            top.actionBar = top.createActionBar(context);
        }
        if (top.fragmentView == null) {
            top.fragmentView = top.createView(context);
        }
        if (top.containerView == null) {
            // Each fragment gets its own page, added to this layout once.
            top.containerView = new PageLayout(context, top);
            addView(top.containerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        FrameLayout container = top.containerView;
        // A view with another parent is moved in; index 0 keeps it under the action bar in drawing
        // order.
        if (top.fragmentView != null && top.fragmentView.getParent() != container) {
            detach(top.fragmentView);
            container.addView(top.fragmentView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (top.actionBar != null && top.actionBar.getParent() == null) {
            // Added after the view, so the bar draws on top of it.
            container.addView(top.actionBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Lower pages are hidden with GONE rather than removed, so their views stay built.
        for (BaseFragment fragment : fragmentsStack) {
            if (fragment.containerView != null) {
                fragment.containerView.setVisibility(fragment == top ? VISIBLE : GONE);
            }
        }
    }

    /**
     * Empties and removes the page, detaches bar and view in case they sit elsewhere, and nulls
     * all three so showTop makes them anew.
     */
    private void clearViews(BaseFragment fragment) {
        if (fragment.containerView != null) {
            fragment.containerView.removeAllViews();
            removeView(fragment.containerView);
            fragment.containerView = null;
        }
        detach(fragment.fragmentView);
        detach(fragment.actionBar);
        fragment.fragmentView = null;
        fragment.actionBar = null;
    }

    /**
     * Accepts null and views with no parent.
     */
    private static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** One fragment's page: the action bar at the top, the fragment's view below it. */
    private static class PageLayout extends FrameLayout {

        private final BaseFragment fragment;

        PageLayout(Context context, BaseFragment fragment) {
            super(context);
            this.fragment = fragment;
        }

        /**
         * The bar's height counts only if the bar sits in this page and is not GONE; otherwise
         * content starts at the top.
         */
        private int barHeight() {
            View bar = fragment.actionBar;
            return bar != null && bar.getParent() == this && bar.getVisibility() != GONE ? bar.getMeasuredHeight() : 0;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(width, height);
            View bar = fragment.actionBar;
            if (bar != null && bar.getParent() == this && bar.getVisibility() != GONE) {
                // The bar is measured first, so barHeight below sees its measured height.
                measureChildWithMargins(bar, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
            // E.g. an 800-pixel page with a 56-pixel bar gives every other child exactly 744; the
            // result never goes below zero.
            int contentSpec = MeasureSpec.makeMeasureSpec(Math.max(0, height - barHeight()), MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != bar && child.getVisibility() != GONE) {
                    measureChildWithMargins(child, widthMeasureSpec, 0, contentSpec, 0);
                }
            }
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int offset = barHeight();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // The bar goes at its top margin and every other child is pushed down by the bar's
                // height; gravity is not used, only the margins.
                int y = lp.topMargin + (child == fragment.actionBar ? 0 : offset);
                child.layout(lp.leftMargin, y, lp.leftMargin + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
        }
    }
}
