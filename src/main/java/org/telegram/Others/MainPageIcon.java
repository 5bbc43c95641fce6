/*
 * Draws a one-line settings row: text on the start side, an optional tinted icon and a hidden
 * accent circle on the end side, and an optional bottom divider, all mirrored when
 * LocaleController.isRTL is set. setContent fills the text, shows or hides the icon and turns the
 * divider on, which also changes the height onMeasure reports. onMeasure fixes the row at 50dp,
 * plus one pixel with the divider, and splits the remaining width between the text and the
 * end-side views.
 */
package org.telegram.Others;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

public class MainPageIcon extends FrameLayout {

    private TextView textView;
    private ImageView iconView;
    private boolean showDivider;
    private InnerAccentView accentView;

    public MainPageIcon(@NonNull Context context) {
        // Uses a side inset of 21 for the text and icon margins.
        this(context, 21);
    }

    public MainPageIcon(Context context, int padding) {
        super(context);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        textView.setLines(1);
        textView.setMaxLines(1);
        textView.setSingleLine(true);
        // Long text is cut with an ellipsis at the end instead of wrapping.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity((LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        textView.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        // Text fills the row, inset by padding on both sides; onMeasure takes off these margins
        // and 34dp more so it does not run under the icon.
        addView(textView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.TOP | (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT), padding, 0f, padding, 0));
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER);
        // Hidden but still laid out until setContent gets a non-zero resource.
        iconView.setVisibility(View.INVISIBLE);
        // A multiply filter tints the icon with the theme's gray icon colour; setIconColor swaps
        // it.
        iconView.setColorFilter(new PorterDuffColorFilter(Theme.getColor("windowBackgroundWhiteGrayIcon"), PorterDuff.Mode.MULTIPLY));
        addView(iconView, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL, padding, 0f, padding, 0));
        accentView = new InnerAccentView(context);
        // Starts GONE, so onMeasure skips measuring it and the frame gives it no space.
        accentView.setVisibility(View.GONE);
        // Sits on the end side with a margin of 10 toward the row's edge.
        addView(accentView, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL, LocaleController.isRTL ? 10 : 0, 0, LocaleController.isRTL ? 0 : 10, 0));
    }

    public void setContent(String text, int iconRes, boolean needDiv) {
        textView.setText(text);
        // A resource id of 0 hides the icon; INVISIBLE keeps the old drawable set but not drawn.
        if (iconRes != 0) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(iconRes);
        } else {
            iconView.setVisibility(View.INVISIBLE);
        }
        showDivider = needDiv;
        // The frame calls onDraw only when drawing is not switched off, so this ties the divider
        // drawing to needDiv.
        setWillNotDraw(!needDiv);
    }

    public TextView getTextView() {
        return textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showDivider) {
            // One line on the bottom pixel row, inset 20dp from the text side: at the left in
            // left-to-right layouts, at the right otherwise.
            canvas.drawLine(LocaleController.isRTL ? 0 : AndroidUtilities.dp(20), getMeasuredHeight() - 1, getMeasuredWidth() - (LocaleController.isRTL ? AndroidUtilities.dp(20) : 0), getMeasuredHeight() - 1, Theme.dividerPaint);
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Reports the view's enabled state to accessibility services.
        info.setEnabled(isEnabled());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the height spec and uses 50dp, plus 1px so the divider on the bottom pixel row
        // lies below the content.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), AndroidUtilities.dp(50) + (showDivider ? 1 : 0));

        // For example, a 400px row with no padding at density 2 gives 400 - 68 = 332px, less the
        // text's margins for the text, and 166px as the limit for the icon or accent. A very
        // narrow row can make this negative.
        int availableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - AndroidUtilities.dp(34);
        // Each end-side view may take up to half of the width left after the 34dp reserve.
        int halfWidth = availableWidth / 2;

        if (iconView.getVisibility() == VISIBLE) {
            iconView.measure(MeasureSpec.makeMeasureSpec(halfWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
        if (accentView.getVisibility() == VISIBLE) {
            accentView.measure(MeasureSpec.makeMeasureSpec(halfWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }

        // The text is measured to an exact width so the ellipsis falls at a known point. Its
        // horizontal margins are taken off, since the layout offsets it by the start margin.
        MarginLayoutParams textParams = (MarginLayoutParams) textView.getLayoutParams();
        textView.measure(MeasureSpec.makeMeasureSpec(availableWidth - textParams.leftMargin - textParams.rightMargin, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    public void setIconColor(int color) {
        // Replaces the whole filter, so the theme tint set in the constructor is lost.
        iconView.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * Filled circle in a 62dp square whose radius shrinks as checkedState rises.
     */
    private static class InnerAccentView extends View {

        private final Paint paint;
        /**
         * At 0 the circle's radius is 15dp, and at 1 it is 10dp.
         */
        private float checkedState;

        InnerAccentView(Context context) {
            super(context);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }

        @Keep
        public float getCheckedState() {
            return checkedState;
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float radius = AndroidUtilities.dp(15);
            float cx = getMeasuredWidth() * 0.5f;
            float cy = getMeasuredHeight() * 0.5f;
            paint.setAlpha(255);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, radius - AndroidUtilities.dp(5) * checkedState, paint);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Ignores the parent's specs and is always 62dp by 62dp, so the 15dp circle fits in
            // the centre.
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(62), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(62), MeasureSpec.EXACTLY)
            );
        }

        @Keep
        public void setCheckedState(float state) {
            // Redraws at once with the new radius.
            checkedState = state;
            invalidate();
        }
    }
}
