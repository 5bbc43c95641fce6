package org.telegram.messenger;

import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import org.telegram.tgnet.TLRPC;

/** One message as the screens show it: its text, or its caption when it has media. */
public class MessageObject {

    public int currentAccount;
    public TLRPC.Message messageOwner;
    public Object photoThumbs;
    public CharSequence caption;
    public CharSequence messageText;
    private StaticLayout textLayout;

    /**
     * The text is read from the message now. The layout is built later, on the first
     * getTextLayout.
     */
    public MessageObject(int account, TLRPC.Message message, boolean generateLayout, boolean checkMediaExists) {
        currentAccount = account;
        messageOwner = message;
        applyNewText();
    }

    public long getDialogId() {
        return messageOwner.dialog_id;
    }

    public boolean isOut() {
        // While the signed-in user is unknown, the client user id is 0.
        return messageOwner.from_id == UserConfig.getInstance(currentAccount).getClientUserId();
    }

    /** Takes the text anew from messageOwner: the caption of a media message, else the message text. */
    public void applyNewText() {
        // For a media message, messageText is always "", so the shown text comes only from
        // caption, which may be null.
        if (messageOwner.media != null) {
            caption = messageOwner.text;
            messageText = "";
        } else {
            caption = null;
            messageText = messageOwner.text != null ? messageOwner.text : "";
        }
        // Called again whenever messageOwner.text changes; otherwise the caption, text and layout
        // stay stale.
        resetLayout();
    }

    /** Drops the laid out text, so the next getTextLayout uses the current text and font size. */
    public void resetLayout() {
        textLayout = null;
    }

    /** The shown text laid out at SharedConfig.fontSize, at most maxWidth wide. */
    public StaticLayout getTextLayout(int maxWidth) {
        // The cached layout is reused only at the same width. A font size change needs
        // resetLayout.
        if (textLayout == null || textLayout.getWidth() != maxWidth) {
            CharSequence text = messageOwner.media != null ? caption : messageText;
            if (text == null) {
                text = "";
            }
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(AndroidUtilities.dp(SharedConfig.fontSize));
            textLayout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, maxWidth).setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
        }
        return textLayout;
    }
}
