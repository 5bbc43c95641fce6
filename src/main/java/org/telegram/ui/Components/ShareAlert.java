/*
 * Builds a bottom-docked sheet with one checkbox row per dialog of the message's account, and
 * buttons to cancel or forward. Row clicks toggle the dialog's id in selected. send forwards the
 * message to each selected id, then closes through closeButton's click listener. The sheet reads
 * the dialog list once, when it is built.
 */
package org.telegram.ui.Components;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.SendMessagesHelper;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.Dialog;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.CheckBoxCell;

import java.util.ArrayList;

/** A sheet listing the account's dialogs: tick some and forward the message to them. */
public class ShareAlert extends android.app.Dialog {

    /** The control that closes the sheet. */
    public View closeButton;
    private final MessageObject messageObject;
    private final DialogsList listView;
    /**
     * Holds the ticked dialog ids in tick order. Each id appears at most once, because a row click
     * removes it or adds it.
     */
    private final ArrayList<Long> selected = new ArrayList<>();

    /**
     * Returns a new sheet for the message on the given activity.
     */
    public static ShareAlert createShareAlert(Activity activity, MessageObject messageObject, Object text, boolean canUnforward, Object link, boolean fullScreen) {
        return new ShareAlert(activity, messageObject);
    }

    public ShareAlert(Context context, MessageObject messageObject) {
        super(context);
        this.messageObject = messageObject;
        // Must come before setContentView, which follows later in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        listView = new DialogsList(context);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        listView.addView(rows);
        MessagesController controller = MessagesController.getInstance(messageObject.currentAccount);
        ArrayList<Dialog> dialogs = controller.dialogs;
        for (int a = 0; a < dialogs.size(); a++) {
            long id = dialogs.get(a).id;
            // Negative ids are chats, looked up by the positive value. Other ids give no chat.
            TLRPC.Chat chat = id < 0 ? controller.getChat((int) -id) : null;
            CheckBoxCell cell = new CheckBoxCell(context, 1);
            // A positive id shows the user's name and a found chat shows its title; anything else
            // shows an empty label. Every row but the last draws a divider.
            cell.setText(id > 0 ? UserObject.getUserName(controller.getUser((int) id)) : chat != null ? chat.title : "", null, false, a != dialogs.size() - 1);
            cell.setOnClickListener(v -> {
                // The long id boxes to Long, so remove(Object) runs and reports whether the id was
                // there. This makes each click a toggle.
                if (!selected.remove(id)) {
                    selected.add(id);
                }
                cell.setChecked(selected.contains(id), true);
            });
            rows.addView(cell, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
        }
        // A weight of 1 lets the list take the height left above the 48dp button row.
        layout.addView(listView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 1.0f, Gravity.TOP));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.RIGHT);
        closeButton = button(context, LocaleController.getString("Cancel", R.string.Cancel));
        closeButton.setOnClickListener(v -> dismiss());
        buttons.addView(closeButton);
        TextView sendButton = button(context, LocaleController.getString("Forward", R.string.Forward));
        sendButton.setOnClickListener(v -> send());
        buttons.addView(sendButton);
        layout.addView(buttons, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 48));
        setContentView(layout);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Theme.getColor("windowBackgroundWhite")));
        // Bottom gravity and full width make the window sit like a bottom sheet.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static TextView button(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Theme.getColor("dialogTextBlue2"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        button.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        button.setGravity(Gravity.CENTER);
        button.setPadding(AndroidUtilities.dp(16), 0, AndroidUtilities.dp(16), 0);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return button;
    }

    /** Forwards the message to each ticked dialog, then closes through closeButton, so a listener put there runs too. */
    private void send() {
        // With nothing ticked, the tap does nothing and the sheet stays open.
        if (selected.isEmpty()) {
            return;
        }
        for (long id : selected) {
            // Forwards go out in the order the dialogs were ticked.
            SendMessagesHelper.getInstance(messageObject.currentAccount).forwardMessage(messageObject, id);
        }
        closeButton.performClick();
    }

    public DialogsList r2() {
        return listView;
    }

    /**
     * A plain ScrollView that holds the checkbox rows.
     */
    public static class DialogsList extends ScrollView {

        DialogsList(Context context) {
            super(context);
        }

        /** Scrolls to the first dialog when toTop, smoothly when smooth. */
        public void k(boolean smooth, boolean toTop) {
            if (!toTop) {
                return;
            }
            if (smooth) {
                smoothScrollTo(0, 0);
            } else {
                scrollTo(0, 0);
            }
        }
    }
}
