/*
 * Lets the user change the text of a message before forwarding it. The constructor works on a copy
 * of the message. createView shows that copy as a preview cell with its text removed, and puts the
 * text into an input panel at the bottom. A custom frame stacks the action bar, the scrolling
 * preview and the panel. Pressing send calls sendForward, which writes the field's text back into
 * the copy and opens a share dialog with it; closing that dialog also closes this screen. The
 * pause and resume hooks move focus and the keyboard of the panel with the screen's lifecycle.
 */
package org.telegram.Others;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ChatObject;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.R;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.ChatMessageCell;
import org.telegram.ui.Components.ChatActivityEnterView;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.ShareAlert;
import org.telegram.ui.Components.SizeNotifierFrameLayout;

public class ForwardCaptionActivity extends BaseFragment {

    /**
     * Chat supplied by the caller; it is read only in sendForward to decide the flag passed to the
     * share dialog.
     */
    protected TLRPC.Chat currentChat;
    /**
     * Working copy built in the constructor; the preview cell, the input panel's dialog id and the
     * share dialog all use this object, never the message passed in.
     */
    private MessageObject editedMessage;
    /**
     * Text loaded into the input field by createView; it stays empty when the message has neither
     * a caption nor message text.
     */
    private String captionText;

    /**
     * Held so onMeasure can recognise this child by identity and give it an exact height.
     */
    private ScrollView scrollView;
    /**
     * Created in createView, so the lifecycle hooks below check it for null in case they run
     * before any view exists.
     */
    protected ChatActivityEnterView chatActivityEnterView;

    public ForwardCaptionActivity(MessageObject messageObject, TLRPC.Chat fragmentChat){
        // The message is rebuilt from a copy of messageOwner rather than reused, so the text
        // changes below leave the original message as it is, and the thumbnails are copied across
        // by reference, so the preview cell can draw the media without the original object being
        // rendered here.
        editedMessage = new MessageObject(currentAccount, messageObject.messageOwner.copy(), true, true);
        editedMessage.photoThumbs = messageObject.photoThumbs;
        currentChat = fragmentChat;
        captionText = "";
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("forward_pro", R.string.forward_pro));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        // Read from editedMessage before createView clears its text a few lines below; reading it
        // afterwards would give an empty caption.
        MessageObject message = editedMessage;
        CharSequence text = message.caption;
        // The caption wins whenever it is non-null, even if empty; messageText is used only when
        // the caption is null. So a caption of "" with messageText "hi" still yields "".
        if (text != null || (text = message.messageText) != null) {
            captionText = text.toString();
        }

        SizeNotifierFrameLayout contentView = new SizeNotifierFrameLayout(context) {
            // space kept free for the input panel at the bottom
            int enterViewHeight = AndroidUtilities.dp(56);

            @Override
            protected boolean drawChild(Canvas canvas, View view, long drawingTime)  {
                boolean result = super.drawChild(canvas, view, drawingTime);
                // The header shadow is drawn right after the action bar itself, so it lies over
                // the content drawn before it.
                if (view == actionBar) {
                    parentLayout.drawHeaderShadow(canvas, actionBar.getMeasuredHeight());
                }
                return result;
            }

            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                int childCount = getChildCount();
                // Always zero here, so bottom-gravity children sit flush with the frame's bottom
                // edge and no bottom clip is applied.
                int paddingBottom = 0;
                setBottomClip(paddingBottom);
                for (int i = 0; i < childCount; i++) {
                    View view = getChildAt(i);
                    if (view.getVisibility() != GONE) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                        int width = view.getMeasuredWidth();
                        int height = view.getMeasuredHeight();
                        int gravity = layoutParams.gravity;
                        // A gravity of -1 means none was set, and it is treated as top-left.
                        if (gravity == -1) {
                            gravity = Gravity.TOP | Gravity.LEFT;
                        }
                        int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
                        int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
                        // Example: with a frame width of 400, a child width of 300 and no margins,
                        // a centered child gets childLeft = (400 - 300) / 2 = 50.
                        int childLeft = horizontalGravity == Gravity.CENTER_HORIZONTAL ? ((right - left) - width) / 2 + layoutParams.leftMargin - layoutParams.rightMargin : horizontalGravity == Gravity.RIGHT ? (right - width) - layoutParams.rightMargin : layoutParams.leftMargin;
                        int childTop;
                        if (verticalGravity == Gravity.CENTER_VERTICAL) {
                            childTop = ((bottom - paddingBottom) - top - height) / 2 + layoutParams.topMargin - layoutParams.bottomMargin;
                        } else if (verticalGravity == Gravity.TOP) {
                            childTop = getPaddingTop() + layoutParams.topMargin;
                            // Top-aligned children other than the action bar are pushed below it,
                            // so the preview starts under the bar rather than behind it.
                            if (view != actionBar) {
                                childTop += actionBar.getMeasuredHeight();
                            }
                        } else if (verticalGravity == Gravity.BOTTOM) {
                            childTop = (bottom - paddingBottom) - top - height - layoutParams.bottomMargin;
                        } else {
                            childTop = layoutParams.topMargin;
                        }
                        // The top padding is taken off again for the action bar, so a top-aligned
                        // bar ends at childTop = topMargin.
                        if (view == actionBar) {
                            childTop -= getPaddingTop();
                        }
                        view.layout(childLeft, childTop, childLeft + width, childTop + height);
                    }
                }

                notifyHeightChanged();
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)  {
                int widthSize = MeasureSpec.getSize(widthMeasureSpec);

                int heightSize = MeasureSpec.getSize(heightMeasureSpec);

                setMeasuredDimension(widthSize, heightSize);
                int viewHeight = heightSize - getPaddingTop();

                // The action bar is measured first because the height left for the other children
                // is derived from its measured height.
                measureChildWithMargins(actionBar, widthMeasureSpec, 0, heightMeasureSpec, 0);

                heightSize = viewHeight - actionBar.getMeasuredHeight();
                getKeyboardHeight();

                int count = getChildCount();
                for (int index = 0; index < count; index++) {
                    View child = getChildAt(index);
                    if (child != null && child.getVisibility() != GONE) {
                        if (child == actionBar) {
                            continue;
                        }
                        if (child == scrollView) {
                            // The preview gets the height left after the action bar, minus the
                            // panel's reserved height, plus 2dp, and never less than 10dp. At
                            // density 1, 600 - 56 + 2 = 546; with only 40 left, 40 - 56 + 2 = -14,
                            // so it is clamped to 10.
                            int textareaHeight = Math.max(AndroidUtilities.dp(10.0f), heightSize - enterViewHeight + AndroidUtilities.dp(2.0f));

                            child.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(textareaHeight, MeasureSpec.EXACTLY));
                        } else {
                            // Every other child, including the bottom panel, is measured against
                            // the full incoming spec rather than against the reduced height.
                            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                        }
                    }
                }

            }
        };
        fragmentView = contentView;
        contentView.setBackgroundImage(Theme.getChatBackground(), false);

        LinearLayout messageLayout = new LinearLayout(context);
        scrollView = new ScrollView(context);
        messageLayout.setBackgroundColor(Color.TRANSPARENT);

        messageLayout.setOrientation(LinearLayout.VERTICAL);
        messageLayout.setGravity(Gravity.CENTER);

        messageLayout.setPadding(0, 0, 0, 0);

        ChatMessageCell messageCell = new ChatMessageCell(context);

        TLRPC.Message messageOwner = editedMessage.messageOwner;
        if (messageOwner != null) {
            // The text is cleared on the copied owner and on the object before the cell is bound,
            // so the preview shows only the media while the text sits in the input field.
            messageOwner.text = "";
        }
        editedMessage.caption = "";
        editedMessage.messageText = "";
        messageCell.setMessageObject(editedMessage, null, false, false);
        // Click, touch and long-click listeners are cleared, and the delegate answers false to
        // canPerformActions, so the preview does not react to taps like a chat bubble.
        messageCell.setOnClickListener(null);
        messageCell.setOnTouchListener(null);
        messageCell.setOnLongClickListener(null);
        messageCell.setDelegate(new ChatMessageCell.ChatMessageCellDelegate() {
            @Override
            public boolean canPerformActions() {
                return false;
            }
        });

        messageLayout.addView(messageCell, LayoutHelper.createLinear(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, 0, AndroidUtilities.dp(15.0f), 0, 0));


        scrollView.addView(messageLayout);
        // Appended after the children already present, so it is drawn above them in the frame's
        // order.
        contentView.addView(scrollView, contentView.getChildCount(), LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        chatActivityEnterView = new ChatActivityEnterView(getParentActivity(), contentView, null, false);
        // The dialog id comes from the copy, which carries the same owner data as the original
        // message.
        chatActivityEnterView.setDialogId(message.getDialogId(), currentAccount);

        LinearLayout commentLayout = new LinearLayout(context);
        commentLayout.setOrientation(LinearLayout.VERTICAL);

        commentLayout.addView(chatActivityEnterView, LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Bottom gravity makes onLayout place the panel at the frame's bottom edge, inside the
        // space that onMeasure keeps free below the preview.
        contentView.addView(commentLayout, LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // Every callback in this delegate is an empty body, so events reported by the panel have
        // no effect here. Sending goes only through the click listener set on the send button
        // below.
        chatActivityEnterView.setDelegate(new ChatActivityEnterView.ChatActivityEnterViewDelegate() {
            @Override
            public void A() {

            }

            @Override
            public void a(int value) {

            }

            @Override
            public void b() {

            }

            @Override
            public void c(CharSequence charSequence, boolean previewWebPage) {

            }

            @Override
            public void f() {

            }

            @Override
            public void g(View view, boolean flag, CharSequence text) {

            }

            @Override
            public void h(boolean flag) {

            }

            @Override
            public void i() {

            }

            @Override
            public void k(int x, int y) {

            }

            @Override
            public void o(int value) {

            }

            @Override
            public void p(int value, float f) {

            }

            @Override
            public void q(boolean show) {

            }

            @Override
            public void r() {

            }

            @Override
            public void s(CharSequence charSequence) {

            }

            @Override
            public void t(CharSequence charSequence, boolean flag, int value) {

            }

            @Override
            public void u(int delay, boolean fromScroll, int gifsTabNum) {

            }

            @Override
            public void v() {

            }

            @Override
            public void w() {

            }

            @Override
            public void x(boolean isMediaAllowed) {

            }

            @Override
            public void y() {

            }

            @Override
            public void z() {

            }
        });

        chatActivityEnterView.setAllowStickersAndGifs(true, true);
        // The text is set before the length filter further down is attached.
        chatActivityEnterView.getEditField().setText(captionText);

        if (message != null) {
            TLRPC.Message owner = message.messageOwner;
            if (owner != null) {
                if (owner.media != null) {
                    // captions of media messages are limited to 200 characters
                    chatActivityEnterView.getEditField().setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
                }
            }
        }

        // This replaces the send button's click listener, so pressing it runs sendForward.
        chatActivityEnterView.getSendButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendForward(v);
            }
        });
        return fragmentView;
    }

    /**
     * The dialog is dismissed before the fragment is finished; the view argument is not read.
     */
    private void dismissAndClose(ShareAlert shareAlert, View v) {
        shareAlert.dismiss();
        finishFragment();
    }

    private void sendForward(View v) {
        MessageObject message = editedMessage;
        // The current field text is written to the owner, the caption and messageText, and
        // applyNewText is then called on the copy. If the field text is null, the copy keeps the
        // empty text set in createView.
        if (message != null && chatActivityEnterView.getEditField().getText() != null) {
            message.messageOwner.text = chatActivityEnterView.getEditField().getText().toString();
            message.caption = chatActivityEnterView.getEditField().getText().toString();
            message.messageText = chatActivityEnterView.getEditField().getText().toString();
            message.applyNewText();
        }

        // True only for a channel that is not a megagroup and has a non-empty username; this
        // flag is passed to the share dialog.
        boolean canUnforward = ChatObject.isChannel(currentChat) && !currentChat.megagroup && currentChat.username != null && currentChat.username.length() > 0;

        // The copy carrying the new text is the object handed to the share dialog; the original
        // message is not passed.
        ShareAlert shareAlert = ShareAlert.createShareAlert(getParentActivity(), message, null, canUnforward, null, true);
        showDialog(shareAlert);
        shareAlert.r2().k(false, true);
        // This replaces the dialog's close action, so closing the dialog also leaves this screen
        // rather than returning to the preview.
        shareAlert.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAndClose(shareAlert, v);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // If the panel reports a state open, the press only closes it; otherwise the default back
        // handling runs and its result is returned.
        if (chatActivityEnterView.isKeyboardVisible()) {
            chatActivityEnterView.closeKeyboard(true);
            return false;
        }
        return super.onBackPressed();
    }

    @Override
    public void onFragmentDestroy() {
        // The panel is destroyed only if createView built it; otherwise the field is still null.
        super.onFragmentDestroy();

        if (chatActivityEnterView != null) {
            chatActivityEnterView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        // The keyboard is closed and focus dropped before the default pause handling runs.
        if (chatActivityEnterView != null) {
            chatActivityEnterView.closeKeyboard(false);
            chatActivityEnterView.setFieldFocused(false);
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        if (chatActivityEnterView != null) {
            // Focus is returned to the input field when the screen comes back, undoing what
            // onPause did.
            chatActivityEnterView.setFieldFocused(true);
        }
        super.onResume();
    }
}
