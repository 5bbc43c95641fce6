/*
 * Draws three sample emoji at the sticker size from AppSettings, reading it on every draw so a
 * redraw shows a changed size.
 */
package org.telegram.Others.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.view.View;

import org.telegram.Others.AppSettings;
import org.telegram.messenger.AndroidUtilities;

/** Sample emoji drawn at the sticker size AppSettings holds (2 to 20). */
public class EmojiPreviewCell extends View {

    private static final String SAMPLE = "\uD83D\uDE00 \uD83D\uDC4D \uD83C\uDF89";
    private static final float DP_PER_STEP = 5;

    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

    public EmojiPreviewCell(Context context, Object resourceProvider) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits the largest size, 20 steps × 5dp + 24dp = 124dp, so the cell keeps one
        // height as the size changes.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), AndroidUtilities.dp(20 * DP_PER_STEP + 24));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A size of 2 gives 10dp text and a size of 20 gives 100dp.
        textPaint.setTextSize(AndroidUtilities.dp(AppSettings.stickerSize * DP_PER_STEP));
        canvas.drawText(SAMPLE, AndroidUtilities.dp(21), (getHeight() - textPaint.ascent() - textPaint.descent()) / 2, textPaint);
    }
}
