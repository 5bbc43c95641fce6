/*
 * Draws the whole picker in one child view and maps its touches back onto it: rows sit 64 dp apart
 * from a 16 dp top, area 0 the presets, 1 the hue bar, 2 the shade bar and 3 the preview. hue (0
 * to 360) and shade (0 to 1) are the shared state; dragging a bar rebuilds color from both, while
 * a preset or setColor derives both back from the colour so the thumbs follow. A touch stays tied
 * to the row it started in until it ends.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.telegram.messenger.AndroidUtilities;

/**
 * A colour picker: a row of preset swatches, a hue bar and a shade bar (black, the hue, white),
 * with the chosen colour shown below. Each change is reported to the delegate; applied is true
 * when the finger is lifted.
 */
public class ColorPicker extends FrameLayout {

    public interface ColorPickerDelegate {
        void onColorChanged(int color, int num, boolean applied);
    }

    private static final int[] PRESETS = {0xff000000, 0xff555555, 0xffaaaaaa, 0xffffffff, 0xffe53935, 0xfffb8c00,
            0xfffdd835, 0xff43a047, 0xff00acc1, 0xff1e88e5, 0xff5e35b1, 0xffd81b60};
    private static final int[] HUES = {0xffff0000, 0xffffff00, 0xff00ff00, 0xff00ffff, 0xff0000ff, 0xffff00ff, 0xffff0000};

    private final ColorPickerDelegate delegate;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int color = Color.WHITE;
    private int colorNum;
    private float hue;
    private float shade = 1;
    /**
     * Row of the touch in progress: 0 to 2, or -1 when none.
     */
    private int touchedArea = -1;

    public ColorPicker(Context context, boolean hasAlpha, ColorPickerDelegate colorPickerDelegate) {
        super(context);
        delegate = colorPickerDelegate;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(AndroidUtilities.dp(2));
        View pickerView = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawPicker(canvas, getMeasuredWidth());
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return onPickerTouch(event, getMeasuredWidth());
            }
        };
        addView(pickerView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
    }

    public void setColor(int value, int num) {
        color = value;
        colorNum = num;
        float[] hsv = new float[3];
        Color.colorToHSV(value, hsv);
        hue = hsv[0];
        // Inverts shadeColor: full saturation puts the colour on the dark half (shade v/2, pure
        // red 0.5), full value on the light half (white gives 1), and anything else falls back to
        // v/2, e.g. s 0.4, v 0.6 gives 0.3.
        shade = hsv[1] >= 1 ? hsv[2] / 2 : hsv[2] >= 1 ? 1 - hsv[1] / 2 : hsv[2] / 2;
        invalidatePicker();
    }

    public int getColor() {
        return color;
    }

    private void invalidatePicker() {
        // Child 0 is the picker view added in the constructor, the only child.
        getChildAt(0).invalidate();
    }

    private int hueColor() {
        return Color.HSVToColor(new float[]{hue, 1, 1});
    }

    // shade 0 is black, 0.5 the pure hue, 1 white
    private int shadeColor() {
        // Example: shade 0.25 gives value 0.5 at full saturation, shade 0.75 gives saturation 0.5
        // at full value.
        return shade <= 0.5f ? Color.HSVToColor(new float[]{hue, 1, shade * 2}) : Color.HSVToColor(new float[]{hue, 2 - shade * 2, 1});
    }

    private float top(int area) {
        return AndroidUtilities.dp(16 + area * 64);
    }

    private void drawPicker(Canvas canvas, int width) {
        int pad = AndroidUtilities.dp(16);
        float size = (width - pad * 2f) / PRESETS.length;
        // The radius leaves 3 dp between circles and never exceeds 16 dp.
        float radius = Math.min(size / 2 - AndroidUtilities.dp(3), AndroidUtilities.dp(16));
        float cy = top(0) + AndroidUtilities.dp(20);
        for (int a = 0; a < PRESETS.length; a++) {
            float cx = pad + size * a + size / 2;
            paint.setShader(null);
            paint.setColor(PRESETS[a]);
            canvas.drawCircle(cx, cy, radius, paint);
            // The selected swatch is the one exactly equal to color, ringed 2 dp outside its edge;
            // the others get a faint outline.
            strokePaint.setColor(PRESETS[a] == color ? 0xff3a95d5 : 0x22000000);
            canvas.drawCircle(cx, cy, PRESETS[a] == color ? radius + AndroidUtilities.dp(2) : radius, strokePaint);
        }
        drawBar(canvas, width, 1, new LinearGradient(pad, 0, width - pad, 0, HUES, null, Shader.TileMode.CLAMP), hue / 360);
        // Black, hue and white at evenly spaced stops, so the middle of this bar is shade 0.5,
        // matching shadeColor.
        drawBar(canvas, width, 2, new LinearGradient(pad, 0, width - pad, 0, new int[]{Color.BLACK, hueColor(), Color.WHITE}, null, Shader.TileMode.CLAMP), shade);
        paint.setShader(null);
        paint.setColor(color);
        rect.set(pad, top(3), width - pad, top(3) + AndroidUtilities.dp(40));
        canvas.drawRoundRect(rect, AndroidUtilities.dp(6), AndroidUtilities.dp(6), paint);
        strokePaint.setColor(0x22000000);
        canvas.drawRoundRect(rect, AndroidUtilities.dp(6), AndroidUtilities.dp(6), strokePaint);
    }

    private void drawBar(Canvas canvas, int width, int area, Shader shader, float position) {
        int pad = AndroidUtilities.dp(16);
        rect.set(pad, top(area) + AndroidUtilities.dp(8), width - pad, top(area) + AndroidUtilities.dp(32));
        paint.setShader(shader);
        canvas.drawRoundRect(rect, AndroidUtilities.dp(4), AndroidUtilities.dp(4), paint);
        float x = pad + (width - pad * 2) * position;
        strokePaint.setColor(Color.WHITE);
        canvas.drawCircle(x, rect.centerY(), AndroidUtilities.dp(14), strokePaint);
        strokePaint.setColor(0x66000000);
        canvas.drawCircle(x, rect.centerY(), AndroidUtilities.dp(15), strokePaint);
    }

    private boolean onPickerTouch(MotionEvent event, int width) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Row from the finger's height, e.g. a touch 100 dp down gives (100 - 16) / 64,
            // truncated to 1, the hue bar.
            touchedArea = (int) ((event.getY() - top(0)) / AndroidUtilities.dp(64));
            // The cast truncates toward zero, so touches just above the first row would also give
            // 0; the y check rejects them, and rows past 2 (the preview) are ignored.
            if (event.getY() < top(0) || touchedArea > 2) {
                touchedArea = -1;
                return false;
            }
            // Keeps ancestors, such as a scrolling parent, from taking over the drag.
            requestDisallowInterceptTouchEvent(true);
        } else if (touchedArea < 0) {
            return false;
        }
        // A cancel ends the touch without reporting to the delegate.
        if (action == MotionEvent.ACTION_CANCEL) {
            touchedArea = -1;
            return true;
        }
        int pad = AndroidUtilities.dp(16);
        float fraction = Math.max(0, Math.min(1, (event.getX() - pad) / (width - pad * 2)));
        if (touchedArea == 0) {
            // fraction times the preset count picks the slot, and min keeps fraction 1 on the last
            // one; setColor also resets hue and shade from the preset and keeps colorNum.
            setColor(PRESETS[Math.min(PRESETS.length - 1, (int) (fraction * PRESETS.length))], colorNum);
        } else {
            if (touchedArea == 1) {
                hue = fraction * 360;
            } else {
                shade = fraction;
            }
            // Rebuilt from both values, so changing hue keeps the chosen shade and vice versa.
            color = shadeColor();
            invalidatePicker();
        }
        // Down and each move report applied false; only the lift reports true and frees the touch.
        boolean applied = action == MotionEvent.ACTION_UP;
        if (applied) {
            touchedArea = -1;
        }
        delegate.onColorChanged(color, colorNum, applied);
        return true;
    }
}
