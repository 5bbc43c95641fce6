/*
 * A horizontal row of ActionBarMenuItems made by addItem; each tap's id goes up to the owning
 * ActionBar's listener.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.widget.LinearLayout;

import org.telegram.ui.Components.LayoutHelper;

/** The row of buttons on the right of an ActionBar. */
public class ActionBarMenu extends LinearLayout {

    private final ActionBar parentActionBar;

    public ActionBarMenu(Context context, ActionBar actionBar) {
        super(context);
        setOrientation(HORIZONTAL);
        parentActionBar = actionBar;
    }

    /**
     * Each item is 48 wide and as tall as the menu; the id given here is what the listener
     * receives.
     */
    public ActionBarMenuItem addItem(int id, int iconRes) {
        ActionBarMenuItem item = new ActionBarMenuItem(getContext(), this, Theme.getColor("player_actionBarSelector"), 0);
        item.id = id;
        item.setIcon(iconRes);
        addView(item, LayoutHelper.createLinear(48, LayoutHelper.MATCH_PARENT));
        return item;
    }

    /**
     * Without an owning bar the id is dropped.
     */
    void onItemClick(int id) {
        if (parentActionBar != null) {
            parentActionBar.onItemClick(id);
        }
    }
}
