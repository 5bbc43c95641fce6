/*
 * Builds a vertical strip with a grey background holding two ChatMessageCell views. Each cell is
 * fed a TLRPC.Message made locally for the selected account. getCells hands both cells to callers.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.widget.LinearLayout;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/** Two sample messages, one received and one sent, drawn as a chat draws them (text size, bubble radius). */
public class ChatPreviewLayout extends LinearLayout {

    /**
     * Index 0 holds the received sample and index 1 the sent one. Its length drives the loop that
     * fills it.
     */
    private final ChatMessageCell[] cells = new ChatMessageCell[2];

    public ChatPreviewLayout(Context context, ActionBarLayout parentLayout, int type) {
        super(context);
        setOrientation(VERTICAL);
        setPadding(0, AndroidUtilities.dp(11), 0, AndroidUtilities.dp(11));
        setBackgroundColor(Theme.getColor("windowBackgroundGray"));
        int account = UserConfig.selectedAccount;
        // Indexed like cells, so texts[a] pairs with cells[a].
        String[] texts = {LocaleController.getString("ChatPreviewSampleIn", R.string.ChatPreviewSampleIn),
                LocaleController.getString("ChatPreviewSampleOut", R.string.ChatPreviewSampleOut)};
        for (int a = 0; a < cells.length; a++) {
            TLRPC.Message message = new TLRPC.Message();
            message.text = texts[a];
            // Only the second message carries the account's own user id as sender, and the first
            // gets 0. That difference is what separates the outgoing sample from the incoming one.
            message.from_id = a == 1 ? UserConfig.getInstance(account).getClientUserId() : 0;
            cells[a] = new ChatMessageCell(context);
            cells[a].setMessageObject(new MessageObject(account, message, true, false), null, false, false);
            addView(cells[a], LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
        }
    }

    /**
     * Returns the field itself, not a copy, so changes a caller makes to these cells show in this
     * layout.
     */
    public ChatMessageCell[] getCells() {
        return cells;
    }
}
