/*
 * Shows one chat-list row as two stacked single-line text views, the title over the last message,
 * padded 16dp by 10dp. Each setDialog call looks up the name and the latest message through the
 * selected account's MessagesController. The row therefore shows whatever the controller holds at
 * bind time. A separator inset 16dp is drawn when useSeparator is set.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.Dialog;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;

/** One row of the chat list: the dialog's title and its last message. */
public class DialogCell extends LinearLayout {

    /**
     * Read on every draw, so a change shows at the next invalidate.
     */
    public boolean useSeparator;
    private final TextView titleView;
    private final TextView messageView;

    public DialogCell(Object unused, Context context, boolean needCheck, boolean forceThreeLines) {
        super(context);
        setOrientation(VERTICAL);
        // Needed so onDraw runs and the separator can appear.
        setWillNotDraw(false);
        setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(10), AndroidUtilities.dp(16), AndroidUtilities.dp(10));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        titleView.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        titleView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView);
        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        messageView.setTextColor(Theme.getColor("windowBackgroundWhiteGrayText"));
        messageView.setSingleLine(true);
        messageView.setEllipsize(TextUtils.TruncateAt.END);
        addView(messageView);
    }

    public void setDialog(Dialog dialog, int position, int flags) {
        MessagesController controller = MessagesController.getInstance(UserConfig.selectedAccount);
        // A positive id names a user. Otherwise the id is a negated chat id, so -100 looks up chat
        // 100. The long id is cast to int for both lookups.
        if (dialog.id > 0) {
            titleView.setText(UserObject.getUserName(controller.getUser((int) dialog.id)));
        } else {
            TLRPC.Chat chat = controller.getChat((int) -dialog.id);
            // An unknown chat gives an empty title instead of failing.
            titleView.setText(chat != null ? chat.title : "");
        }
        TLRPC.Message message = controller.dialogMessage.get(dialog.id);
        // A missing message and a message with null text both give an empty line.
        messageView.setText(message != null && message.text != null ? message.text : "");
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Turns the parent's width into an exact width, so the row spans it whatever mode the
        // parent used. The height spec passes through unchanged.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (useSeparator) {
            canvas.drawLine(AndroidUtilities.dp(16), getHeight() - 1, getWidth(), getHeight() - 1, Theme.dividerPaint);
        }
    }
}
