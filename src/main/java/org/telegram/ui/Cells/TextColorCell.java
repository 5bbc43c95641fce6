/*
 * Extends TextSettingsCell by drawing a filled colour circle with a ring in the divider colour,
 * centred 33dp from the right edge. The circle is drawn after the parent's divider.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;

/** A settings line with a colour dot at the right. */
public class TextColorCell extends TextSettingsCell {

    // Red, orange, yellow, green, cyan, blue, violet, pink, white: what is shown, and the LED value stored.
    public static int[] colors = new int[]{0xffe35a4f, 0xffef8a3d, 0xffe8c33a, 0xff5cb85c, 0xff4fc3d8, 0xff4a8fe0, 0xff9b6fe0, 0xffe86fa3, 0xffffffff};
    /**
     * Has the same nine entries as colors, so any index valid in one array is valid in the other.
     */
    public static int[] ledValues = new int[]{0xffff0000, 0xffffa500, 0xffffff00, 0xff00ff00, 0xff00ffff, 0xff0000ff, 0xffee82ee, 0xffffc0cb, 0xffffffff};

    private final Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stroke style, so the second circle only outlines the filled dot drawn before it.
     */
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextColorCell(Context context) {
        super(context);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Theme.dividerPaint.getColor());
    }

    public void setTextAndColor(String text, int color, boolean divider) {
        colorPaint.setColor(color);
        // The colour is set first because setText ends in invalidate, so the next draw already
        // uses it.
        setText(text, divider);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Keeps the parent's divider, and the circles are drawn on top of it.
        super.onDraw(canvas);
        float x = getWidth() - AndroidUtilities.dp(33);
        canvas.drawCircle(x, getHeight() / 2f, AndroidUtilities.dp(10), colorPaint);
        canvas.drawCircle(x, getHeight() / 2f, AndroidUtilities.dp(10), ringPaint);
    }
}
