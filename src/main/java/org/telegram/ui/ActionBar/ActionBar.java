/*
 * A top bar built as a FrameLayout: a hidden back button on the left, a single-line title across
 * the width, and a menu on the right made on demand. Taps on the back button and on menu items all
 * reach onItemClick, which passes the id to the one listener. onMeasure fixes the bar's height and
 * pulls the title's right edge in by the menu's width, so a long title is cut short before the
 * buttons.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Components.LayoutHelper;

/** A screen's top bar: back button, title and a menu of buttons. Item id -1 is the back button. */
public class ActionBar extends FrameLayout {

    public static class ActionBarMenuOnItemClick {
        public void onItemClick(int id) {
        }
    }

    private final ImageView backButtonImageView;
    private final TextView titleTextView;
    private ActionBarMenu menu;
    ActionBarMenuOnItemClick actionBarMenuOnItemClick;

    public ActionBar(Context context) {
        super(context);
        setBackgroundColor(Theme.getColor("actionBarDefault"));

        backButtonImageView = new ImageView(context);
        backButtonImageView.setScaleType(ImageView.ScaleType.CENTER);
        backButtonImageView.setBackground(Theme.createSelectorDrawable(Theme.getColor("player_actionBarSelector"), 1));
        backButtonImageView.setVisibility(GONE);
        // The back button reports id -1 through the same path as menu items, so one listener
        // handles both.
        backButtonImageView.setOnClickListener(v -> onItemClick(-1));
        addView(backButtonImageView, LayoutHelper.createFrame(54, 56, Gravity.LEFT | Gravity.TOP));

        titleTextView = new TextView(context);
        titleTextView.setTextColor(0xffffffff);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        titleTextView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        titleTextView.setSingleLine(true);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // The 16 left margin holds while there is no back button; setBackButtonImage widens it.
        addView(titleTextView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 56, Gravity.LEFT | Gravity.TOP, 16, 0, 0, 0));
    }

    public void setBackButtonImage(int resId) {
        backButtonImageView.setImageResource(resId);
        backButtonImageView.setVisibility(VISIBLE);
        ((LayoutParams) titleTextView.getLayoutParams()).leftMargin = AndroidUtilities.dp(72);
        requestLayout();
    }

    public View getBackButton() {
        return backButtonImageView;
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    /** The window's content starts below the status bar, so the bar keeps no room for it. */
    public void setOccupyStatusBar(boolean value) {
    }

    public ActionBarMenu createMenu() {
        // The menu is made once; later calls return the same one.
        if (menu == null) {
            menu = new ActionBarMenu(getContext(), this);
            addView(menu, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, 56, Gravity.RIGHT | Gravity.TOP));
        }
        return menu;
    }

    /** There is no search field in this bar, so there is nothing to close. */
    public void closeSearchField() {
    }

    public void setActionBarMenuOnItemClick(ActionBarMenuOnItemClick listener) {
        actionBarMenuOnItemClick = listener;
    }

    /**
     * Package-private so ActionBarMenu can forward item ids; with no listener set, a tap does
     * nothing.
     */
    void onItemClick(int id) {
        if (actionBarMenuOnItemClick != null) {
            actionBarMenuOnItemClick.onItemClick(id);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The bar is always exactly 56dp tall, whatever height the parent offers.
        int height = MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(56), MeasureSpec.EXACTLY);
        int menuWidth = 0;
        if (menu != null) {
            // The menu is measured with no width limit so it takes its natural width, e.g. two
            // 48-wide items give 96.
            menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), height);
            menuWidth = menu.getMeasuredWidth();
        }
        ((LayoutParams) titleTextView.getLayoutParams()).rightMargin = menuWidth;
        super.onMeasure(widthMeasureSpec, height);
    }
}
