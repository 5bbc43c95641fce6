/*
 * Measures its text as a single line and draws it at a position taken from the gravity flags. When
 * the view is narrower than the text, it shortens the text with a trailing ellipsis at draw time.
 * setTextSize and setText request a new layout as well as a redraw, while setTextColor,
 * setTypeface and setGravity only redraw.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;

/** Draws one line of text, cut with an ellipsis when it does not fit. */
public class SimpleTextView extends View {

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence text = "";
    private int gravity = Gravity.LEFT | Gravity.TOP;

    public SimpleTextView(Context context) {
        super(context);
        textPaint.setTextSize(AndroidUtilities.dp(14));
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /**
     * The size is given in dp and converted to pixels before it is applied.
     */
    public void setTextSize(int size) {
        textPaint.setTextSize(AndroidUtilities.dp(size));
        requestLayout();
        invalidate();
    }

    public void setGravity(int value) {
        gravity = value;
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    public void setText(CharSequence value) {
        // Null becomes an empty string so that measuring and drawing never see null.
        text = value == null ? "" : value;
        requestLayout();
        invalidate();
    }

    public CharSequence getText() {
        return text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
        int width = getPaddingLeft() + getPaddingRight() + (int) Math.ceil(textPaint.measureText(text, 0, text.length()));
        // Ascent is negative, so descent minus ascent is the full line height.
        int height = getPaddingTop() + getPaddingBottom() + metrics.descent - metrics.ascent;
        // resolveSize keeps the wanted size unless the parent's spec limits or fixes it.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // The text is cut to the width inside the padding; text that already fits comes back
        // unchanged.
        CharSequence shown = TextUtils.ellipsize(text, textPaint, available, TextUtils.TruncateAt.END);
        float textWidth = textPaint.measureText(shown, 0, shown.length());
        Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
        int textHeight = metrics.descent - metrics.ascent;
        float x;
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.CENTER_HORIZONTAL) {
            // For example, a 200px-wide view with 10px padding on each side and 80px of text gives
            // x = 10 + (180 - 80) / 2 = 60.
            x = getPaddingLeft() + (available - textWidth) / 2;
        } else if (horizontal == Gravity.RIGHT) {
            x = getWidth() - getPaddingRight() - textWidth;
        } else {
            x = getPaddingLeft();
        }
        float top;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (vertical == Gravity.CENTER_VERTICAL) {
            // Vertical centring uses the full height and does not count the top and bottom
            // padding.
            top = (getHeight() - textHeight) / 2f;
        } else if (vertical == Gravity.BOTTOM) {
            top = getHeight() - getPaddingBottom() - textHeight;
        } else {
            top = getPaddingTop();
        }
        // The baseline lies -ascent below the top of the line box, which places the glyphs inside
        // it.
        canvas.drawText(shown, 0, shown.length(), x, top - metrics.ascent, textPaint);
    }
}
