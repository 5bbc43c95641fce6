/*
 * Builds the message input row: an edit field filling the width and a send button pinned to its
 * bottom right, on the theme's white background. The parent SizeNotifierFrameLayout passed in is
 * kept to answer whether the keyboard is open, and the delegate set by setDelegate is dropped
 * again in onDestroy. Callers reach the field and the button through getEditField and
 * getSendButton.
 */
package org.telegram.ui.Components;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.Theme;

/** The message input panel: a text field and a send button. */
public class ChatActivityEnterView extends FrameLayout {

    /**
     * Callbacks set through setDelegate; the reference is cleared by onDestroy.
     */
    public interface ChatActivityEnterViewDelegate {
        void A();
        void a(int value);
        void b();
        void c(CharSequence text, boolean previewWebPage);
        void f();
        void g(View view, boolean flag, CharSequence text);
        void h(boolean flag);
        void i();
        void k(int x, int y);
        void o(int value);
        void p(int value, float f);
        void q(boolean show);
        void r();
        void s(CharSequence text);
        void t(CharSequence text, boolean flag, int value);
        void u(int delay, boolean fromScroll, int gifsTabNum);
        void v();
        void w();
        void x(boolean isMediaAllowed);
        void y();
        void z();
    }

    private final SizeNotifierFrameLayout sizeNotifierLayout;
    private final EditTextBoldCursor messageEditText;
    private final ImageView sendButton;
    private ChatActivityEnterViewDelegate delegate;
    private long dialogId;
    private int currentAccount;

    public ChatActivityEnterView(Activity context, SizeNotifierFrameLayout parent, Object chatActivity, boolean isChat) {
        super(context);
        sizeNotifierLayout = parent;
        setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
        messageEditText = new EditTextBoldCursor(context);
        messageEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        messageEditText.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        messageEditText.setBackground(null);
        // The field grows with its text up to four lines.
        messageEditText.setMaxLines(4);
        messageEditText.setPadding(AndroidUtilities.dp(12), AndroidUtilities.dp(12), AndroidUtilities.dp(12), AndroidUtilities.dp(12));
        // The 52 dp right margin is the send button's 48 dp width plus its 4 dp right margin, so
        // the text never runs under the button.
        addView(messageEditText, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.BOTTOM, 0, 0, 52, 0));
        sendButton = new ImageView(context);
        sendButton.setScaleType(ImageView.ScaleType.CENTER);
        sendButton.setImageResource(R.drawable.ic_send);
        // A 48 dp square at the bottom right, so it stays level with the last line as the field
        // grows.
        addView(sendButton, LayoutHelper.createFrame(48, 48, Gravity.BOTTOM | Gravity.RIGHT, 0, 0, 4, 0));
    }

    /** Ties the panel to a dialog and an account. */
    public void setDialogId(long dialogId, int account) {
        this.dialogId = dialogId;
        currentAccount = account;
    }

    public void setDelegate(ChatActivityEnterViewDelegate delegate) {
        this.delegate = delegate;
    }

    /** The panel has no sticker or GIF tabs, so there is nothing to allow. */
    public void setAllowStickersAndGifs(boolean allowStickers, boolean allowGifs) {
    }

    public EditText getEditField() {
        return messageEditText;
    }

    public View getSendButton() {
        return sendButton;
    }

    /** Whether the keyboard is open over the layout. */
    public boolean isKeyboardVisible() {
        // The keyboard counts as visible while the parent reports a height above zero; with no
        // parent the answer is false.
        return sizeNotifierLayout != null && sizeNotifierLayout.getKeyboardHeight() > 0;
    }

    /** Closes the keyboard. */
    public void closeKeyboard(boolean animated) {
        AndroidUtilities.hideKeyboard(messageEditText);
    }

    /** Releases the panel when its screen goes. */
    public void onDestroy() {
        AndroidUtilities.hideKeyboard(messageEditText);
        // Dropping the delegate leaves the panel holding no reference to its caller after
        // destruction.
        delegate = null;
    }

    public void setFieldFocused(boolean focus) {
        if (focus) {
            messageEditText.requestFocus();
        } else {
            messageEditText.clearFocus();
        }
    }
}
