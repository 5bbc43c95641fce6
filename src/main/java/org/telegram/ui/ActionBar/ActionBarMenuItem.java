/*
 * An icon button in an ActionBarMenu. Without sub-items a tap sends its id up to the menu; once
 * addSubItem has been called, a tap, or a long press if enabled, toggles a popup list of the
 * sub-items instead. A sub-item tap closes the popup and sends that sub-item's id to the delegate
 * if one is set, else to the menu. The list is built as sub-items are added, and the popup window
 * is made on the first toggle and reused.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Components.LayoutHelper;

/** One menu button; with sub-items a tap opens them in a popup list. */
public class ActionBarMenuItem extends FrameLayout {

    public interface ActionBarMenuItemDelegate {
        void onItemClick(int id);
    }

    private final ActionBarMenu parentMenu;
    private final ImageView iconView;
    private LinearLayout popupLayout;
    private PopupWindow popupWindow;
    private ActionBarMenuItemDelegate delegate;
    /**
     * Value 1 aligns the popup with the button's left edge; any other value, including the default
     * 0, with its right edge.
     */
    private int subMenuOpenSide;
    /**
     * Package-private so ActionBarMenu.addItem can set it after construction.
     */
    int id;

    public ActionBarMenuItem(Context context, ActionBarMenu parent, int backgroundColor, int iconColor) {
        super(context);
        parentMenu = parent;
        // A color of zero means no selector background; likewise zero leaves the icon without a
        // color filter.
        if (backgroundColor != 0) {
            setBackground(Theme.createSelectorDrawable(backgroundColor, 1));
        }
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER);
        if (iconColor != 0) {
            iconView.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
        }
        addView(iconView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
        setOnClickListener(v -> {
            // Whether sub-items exist decides the tap: a button with sub-items never reports its
            // own id.
            if (popupLayout != null) {
                toggleSubMenu();
            } else if (parentMenu != null) {
                parentMenu.onItemClick(id);
            }
        });
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setLongClickEnabled(boolean value) {
        // The long press is always consumed, even when there are no sub-items and toggleSubMenu
        // does nothing.
        setOnLongClickListener(value ? v -> {
            toggleSubMenu();
            return true;
        } : null);
        setLongClickable(value);
    }

    public void setSubMenuOpenSide(int side) {
        subMenuOpenSide = side;
    }

    public void setDelegate(ActionBarMenuItemDelegate delegate) {
        this.delegate = delegate;
    }

    public TextView addSubItem(int id, int iconRes, String text) {
        if (popupLayout == null) {
            // The list is made with the first sub-item, 196dp wide at least; later sub-items are
            // appended below.
            popupLayout = new LinearLayout(getContext());
            popupLayout.setOrientation(LinearLayout.VERTICAL);
            popupLayout.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
            popupLayout.setMinimumWidth(AndroidUtilities.dp(196));
        }
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        item.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        item.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        item.setCompoundDrawablePadding(AndroidUtilities.dp(16));
        item.setPadding(AndroidUtilities.dp(16), 0, AndroidUtilities.dp(16), 0);
        item.setBackground(Theme.createSelectorDrawable(Theme.getColor("player_actionBarSelector"), 0));
        // Here id is the sub-item's own parameter, not this button's field.
        item.setOnClickListener(v -> {
            // The popup closes before the id is handed on.
            toggleSubMenu();
            if (delegate != null) {
                delegate.onItemClick(id);
            } else if (parentMenu != null) {
                parentMenu.onItemClick(id);
            }
        });
        popupLayout.addView(item, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 48));
        return item;
    }

    public void toggleSubMenu() {
        if (popupLayout == null) {
            return;
        }
        // A second toggle while showing closes the popup.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        if (popupWindow == null) {
            // Made once, focusable, with a transparent background and outside touches enabled;
            // later toggles show the same window.
            popupWindow = new PopupWindow(popupLayout, LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setElevation(AndroidUtilities.dp(4));
        }
        // The negative height offset lifts the popup over the button, e.g. a 56-pixel button moves
        // it up 56 so its top meets the button's top.
        popupWindow.showAsDropDown(this, 0, -getHeight(), subMenuOpenSide == 1 ? Gravity.LEFT : Gravity.RIGHT);
    }
}
