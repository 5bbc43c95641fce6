/*
 * Lays out and paints a chat message as a rounded bubble, with a grey placeholder box above the
 * text when the message carries media. onMeasure and onDraw both get the text layout from the
 * current width through the same helper, so they agree on the text height. Outgoing messages sit
 * against the right edge and incoming ones against the left, each with its own bubble colour.
 * Touches reach the default handling only when a delegate exists and allows actions.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.StaticLayout;
import android.view.MotionEvent;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.SharedConfig;
import org.telegram.ui.ActionBar.Theme;

/** One message in a bubble: a box for its media, if any, above the text at SharedConfig.fontSize. */
public class ChatMessageCell extends View {

    public interface ChatMessageCellDelegate {
        /** Whether the cell may act on touches. */
        boolean canPerformActions();
    }

    private MessageObject messageObject;
    private ChatMessageCellDelegate delegate;
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mediaPaint = new Paint();
    private final RectF rect = new RectF();

    public ChatMessageCell(Context context) {
        super(context);
        mediaPaint.setColor(Theme.getColor("windowBackgroundWhiteGrayIcon"));
    }

    /** Binds the message; the other arguments are not used here. */
    public void setMessageObject(MessageObject messageObject, Object groupedMessages, boolean bottomNear, boolean topNear) {
        this.messageObject = messageObject;
        requestLayout();
        invalidate();
    }

    public MessageObject getMessageObject() {
        return messageObject;
    }

    public void setDelegate(ChatMessageCellDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Called only after the null check on messageObject in onMeasure and onDraw.
     */
    private boolean hasMedia() {
        return messageObject.messageOwner != null && messageObject.messageOwner.media != null;
    }

    private StaticLayout layout(int width) {
        // The text width is the view width minus 80dp, capped at 300dp and never below 1. A
        // 360dp-wide cell gives 280dp, and a 420dp one gives 300dp.
        return messageObject.getTextLayout(Math.max(1, Math.min(width - AndroidUtilities.dp(80), AndroidUtilities.dp(300))));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (messageObject != null) {
            // The 28dp covers 4dp of margin and 10dp of inner padding both above and below the
            // text. Media adds a 150dp box plus a 6dp gap, 156dp in all.
            height = layout(width).getHeight() + AndroidUtilities.dp(28) + (hasMedia() ? AndroidUtilities.dp(156) : 0);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (messageObject == null) {
            return;
        }
        StaticLayout layout = layout(getWidth());
        float textWidth = 0;
        for (int i = 0; i < layout.getLineCount(); i++) {
            textWidth = Math.max(textWidth, layout.getLineWidth(i));
        }
        int pad = AndroidUtilities.dp(10);
        // The bubble wraps the widest line, but with media it spans the full layout width so the
        // media box fits. With 10dp of padding on each side, a 120dp line without media gives a
        // 140dp bubble.
        float bubbleWidth = Math.max(textWidth, hasMedia() ? layout.getWidth() : AndroidUtilities.dp(30)) + pad * 2;
        boolean out = messageObject.isOut();
        // Outgoing bubbles end 8dp from the right edge, and incoming ones start 8dp from the left.
        float left = out ? getWidth() - bubbleWidth - AndroidUtilities.dp(8) : AndroidUtilities.dp(8);
        rect.set(left, AndroidUtilities.dp(4), left + bubbleWidth, getHeight() - AndroidUtilities.dp(4));
        bubblePaint.setColor(Theme.getColor(out ? "chat_outBubble" : "chat_inBubble"));
        // The corner radius comes from SharedConfig.bubbleRadius, read in dp on every draw.
        float radius = AndroidUtilities.dp(SharedConfig.bubbleRadius);
        canvas.drawRoundRect(rect, radius, radius, bubblePaint);
        float top = rect.top + pad;
        if (hasMedia()) {
            canvas.drawRect(left + pad, top, rect.right - pad, top + AndroidUtilities.dp(150), mediaPaint);
            top += AndroidUtilities.dp(156);
        }
        // The text colour is set on the layout's paint on every draw, just before the text is
        // drawn.
        layout.getPaint().setColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        canvas.save();
        // The layout draws from its own origin, so the canvas is shifted inside the bubble padding
        // and below any media box.
        canvas.translate(left + pad, top);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a delegate, or when the delegate refuses, the event is reported as unhandled and
        // super.onTouchEvent is never called.
        return delegate != null && delegate.canPerformActions() && super.onTouchEvent(event);
    }
}
