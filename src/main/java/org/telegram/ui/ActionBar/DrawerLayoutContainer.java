/*
 * Lays a side panel and a dimming shade over the container's other children and opens or closes
 * them through visibility and horizontal translation. setDrawerLayout must run first; until then
 * openDrawer and closeDrawer return at once. The opened flag records the latest request. The close
 * animation checks it at the end, so reopening during the slide-out keeps the panel visible.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import org.telegram.messenger.AndroidUtilities;

/** Holds the fragment stack and a side menu that opens over it from the left. */
public class DrawerLayoutContainer extends FrameLayout {

    private final View shadeView;
    private View drawerLayout;
    private boolean opened;

    public DrawerLayoutContainer(Context context) {
        super(context);
        shadeView = new View(context);
        shadeView.setBackgroundColor(0x66000000);
        shadeView.setVisibility(GONE);
        // Tapping the shade outside the panel closes the drawer with animation.
        shadeView.setOnClickListener(v -> closeDrawer(true));
    }

    /**
     * Adds the shade and then the panel, so the panel draws above the shade. Call this once,
     * because a second call would add the same shade view again.
     */
    public void setDrawerLayout(View layout) {
        drawerLayout = layout;
        drawerLayout.setClickable(true);
        drawerLayout.setVisibility(GONE);
        addView(shadeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(drawerLayout, new LayoutParams(AndroidUtilities.dp(300), LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.TOP));
    }

    public boolean isDrawerOpened() {
        return opened;
    }

    public void openDrawer(boolean animated) {
        if (drawerLayout == null) {
            return;
        }
        opened = true;
        shadeView.setVisibility(VISIBLE);
        drawerLayout.setVisibility(VISIBLE);
        // A slide that is still running is stopped so the new one starts from a known position.
        drawerLayout.animate().cancel();
        if (animated) {
            // The panel starts fully off-screen to the left, shifted by its own width, and then
            // slides to 0 over 200 ms.
            drawerLayout.setTranslationX(-drawerLayout.getLayoutParams().width);
            drawerLayout.animate().translationX(0).setDuration(200).start();
        } else {
            drawerLayout.setTranslationX(0);
        }
    }

    public void closeDrawer(boolean animated) {
        if (drawerLayout == null) {
            return;
        }
        opened = false;
        shadeView.setVisibility(GONE);
        drawerLayout.animate().cancel();
        if (animated) {
            // The panel is hidden only after the slide ends, and only if no open request arrived
            // in the meantime.
            drawerLayout.animate().translationX(-drawerLayout.getLayoutParams().width).setDuration(200).withEndAction(() -> {
                if (!opened) {
                    drawerLayout.setVisibility(GONE);
                }
            }).start();
        } else {
            drawerLayout.setVisibility(GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (drawerLayout != null) {
            // The panel width is the smaller of 320dp and the container width minus 56dp, so a
            // 360dp-wide container gives min(320, 304) = 304dp. This replaces the 300dp set in
            // setDrawerLayout on every measure.
            drawerLayout.getLayoutParams().width = Math.min(AndroidUtilities.dp(320), MeasureSpec.getSize(widthMeasureSpec) - AndroidUtilities.dp(56));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
