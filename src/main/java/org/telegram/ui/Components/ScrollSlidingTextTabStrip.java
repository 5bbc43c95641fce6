/*
 * Shows a horizontal row of text tabs and draws a sliding bar under them. tabIds and the
 * container's children share one index, so tab i has id tabIds.get(i). A tap starts a 200 ms
 * animator that moves the bar and reports progress to the delegate. When that animator ends,
 * setScrollProgress(id, 1) commits the new tab, and an outside swipe can call the same method with
 * partial values. The bar is drawn from currentIndex toward targetIndex, interpolated by progress.
 */
package org.telegram.ui.Components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;

import java.util.ArrayList;

/**
 * A row of text tabs with an indicator under the current one. A tap on a tab selects it and moves
 * the indicator there, reporting the movement to the delegate; setScrollProgress lets an outside
 * swipe move the indicator instead.
 */
public class ScrollSlidingTextTabStrip extends HorizontalScrollView {

    /**
     * At a tap, onTabSelected comes first. onScrollProgress then gets values below 1 while the bar
     * moves, and finally exactly 1.
     */
    public interface ScrollDelegate {
        void onTabSelected(int id, boolean forward);

        void onSameTabSelected();

        void onScrollProgress(float progress);
    }

    /**
     * Its dispatchDraw draws the indicator after the children, so the bar paints over the tab
     * views.
     */
    private final LinearLayout tabsContainer;
    private final ArrayList<Integer> tabIds = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ScrollDelegate delegate;
    /**
     * Non-null only while a tap animation runs; onTabClick and isTabsScrolling both read it.
     */
    private ValueAnimator animator;
    /**
     * Only tabs added after this is set can match it and become current.
     */
    private int initialTabId = -1;
    private int currentIndex = -1;
    private int targetIndex = -1;
    private float progress;

    public ScrollSlidingTextTabStrip(Context context) {
        super(context);
        // Fill mode stretches the container to the viewport width, so the weighted tabs share any
        // spare width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        indicatorPaint.setColor(Theme.getColor("wallet_whiteText"));
        tabsContainer = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                drawIndicator(canvas);
            }
        };
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setInitialTabId(int id) {
        initialTabId = id;
    }

    public void setDelegate(ScrollDelegate scrollDelegate) {
        delegate = scrollDelegate;
    }

    public void addTab(int id, String text) {
        // The index is taken before the add, so it is the new tab's position, and the click lambda
        // keeps it.
        int index = tabIds.size();
        tabIds.add(id);
        TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tab.setTypeface(Typeface.DEFAULT_BOLD);
        tab.setPadding(AndroidUtilities.dp(12), 0, AndroidUtilities.dp(12), 0);
        tab.setOnClickListener(v -> onTabClick(index));
        tabsContainer.addView(tab, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.MATCH_PARENT, 1f, Gravity.CENTER));
        // The first tab becomes current, and a later tab whose id equals initialTabId takes over.
        // With initial id 7 and ids 3, 7, 9 added in turn, currentIndex goes 0, then 1, and stays
        // 1.
        if (currentIndex < 0 || id == initialTabId) {
            currentIndex = index;
        }
        refreshTabs();
    }

    private void onTabClick(int index) {
        // Taps are ignored while the view is disabled, while an animation runs, or when no
        // delegate is set.
        if (!isEnabled() || animator != null || delegate == null) {
            return;
        }
        if (index == currentIndex) {
            delegate.onSameTabSelected();
            return;
        }
        // With the current index at 1, a tap on index 3 gives forward true.
        boolean forward = index > currentIndex;
        delegate.onTabSelected(tabIds.get(index), forward);
        targetIndex = index;
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            // The update with value 1 is skipped, so the final step goes only through
            // onAnimationEnd, which commits the tab.
            if (value < 1) {
                progress = value;
                tabsContainer.invalidate();
                delegate.onScrollProgress(value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The animator is cleared before the commit, so taps work again as soon as the tab
                // is current.
                animator = null;
                setScrollProgress(tabIds.get(index), 1);
                delegate.onScrollProgress(1);
            }
        });
        animator.start();
    }

    public int getCurrentTabId() {
        return currentIndex < 0 ? -1 : tabIds.get(currentIndex);
    }

    public int getFirstTabId() {
        return tabIds.isEmpty() ? -1 : tabIds.get(0);
    }

    /** The tab after (forward) or before the current one, or -1 when there is none. */
    public int getAdjacentTabId(boolean forward) {
        int index = currentIndex + (forward ? 1 : -1);
        // Gives -1 when there is no current tab or the neighbour is out of range. From index 0
        // backward, index -1 gives -1.
        return currentIndex < 0 || index < 0 || index >= tabIds.size() ? -1 : tabIds.get(index);
    }

    public boolean isTabsScrolling() {
        return animator != null;
    }

    /** Moves the indicator part of the way toward the tab; at 1 that tab becomes the current one. */
    public void setScrollProgress(int tabId, float value) {
        // Unknown ids are ignored and leave the indicator where it is.
        int index = tabIds.indexOf(tabId);
        if (index < 0) {
            return;
        }
        targetIndex = index;
        progress = value;
        // A value at 1 or above makes the tab current and resets progress to 0, so the bar rests
        // under it. The scroll centres the tab: left 300, width 100 and view width 400 give 300 -
        // 150 = 150.
        if (value >= 1) {
            currentIndex = index;
            progress = 0;
            refreshTabs();
            View tab = tabsContainer.getChildAt(index);
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        tabsContainer.invalidate();
    }

    /** Colours the tab titles: the current one bright, the others dimmed. */
    public void refreshTabs() {
        int color = Theme.getColor("wallet_whiteText");
        for (int a = 0; a < tabsContainer.getChildCount(); a++) {
            TextView tab = (TextView) tabsContainer.getChildAt(a);
            // Keeps the colour's RGB and sets alpha to 0x99 for tabs that are not current.
            tab.setTextColor(a == currentIndex ? color : color & 0x00ffffff | 0x99000000);
        }
        tabsContainer.invalidate();
    }

    private void drawIndicator(Canvas canvas) {
        if (currentIndex < 0 || currentIndex >= tabsContainer.getChildCount()) {
            return;
        }
        View from = tabsContainer.getChildAt(currentIndex);
        // An invalid target falls back to the current tab, so the bar stays still.
        View to = targetIndex >= 0 && targetIndex < tabsContainer.getChildCount() ? tabsContainer.getChildAt(targetIndex) : from;
        // From left 0 to left 200 at progress 0.25, the bar's left edge is at 50.
        float left = from.getLeft() + (to.getLeft() - from.getLeft()) * progress;
        float right = from.getRight() + (to.getRight() - from.getRight()) * progress;
        int inset = AndroidUtilities.dp(12);
        int height = tabsContainer.getHeight();
        // The bar is 3dp high at the container's bottom, inset 12dp on each side to match the tab
        // padding.
        canvas.drawRect(left + inset, height - AndroidUtilities.dp(3), right - inset, height, indicatorPaint);
    }
}
