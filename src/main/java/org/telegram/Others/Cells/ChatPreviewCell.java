package org.telegram.Others.Cells;

import android.content.Context;
import android.widget.FrameLayout;

import org.telegram.messenger.UserConfig;
import org.telegram.ui.Components.LayoutHelper;

/** The hub's preview of the side menu's header, as the header settings make it look. */
public class ChatPreviewCell extends FrameLayout {

    public ChatPreviewCell(Context context) {
        super(context);
        DrawerUserCell userCell = new DrawerUserCell(context);
        // Shows the selected account's own user; setUser ignores null, so without a signed-in user
        // the name and initials stay empty.
        userCell.setUser(UserConfig.getInstance(UserConfig.selectedAccount).getCurrentUser(), false);
        addView(userCell, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
    }
}
