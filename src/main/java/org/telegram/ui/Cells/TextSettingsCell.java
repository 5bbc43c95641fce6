/*
 * Lays out an optional 24dp icon, a label on the left and a right-aligned value, in a FrameLayout
 * at least 50dp high. Every setter passes through bind, which shows or hides the value and the
 * icon and moves the label to clear the icon. onMeasure then sizes the value first and turns its
 * width into the label's right margin. A long label is therefore cut with an ellipsis instead of
 * running under the value. The divider follows the label's left margin.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/** One line: an optional icon, the text, and an optional value at the right. */
public class TextSettingsCell extends FrameLayout {

    private final TextView textView;
    private final TextView valueTextView;
    private final ImageView imageView;
    /**
     * Set in bind and read in onDraw.
     */
    private boolean needDivider;

    public TextSettingsCell(Context context) {
        super(context);
        setMinimumHeight(AndroidUtilities.dp(50));
        // Needed for onDraw to run and draw the divider.
        setWillNotDraw(false);
        imageView = new ImageView(context);
        imageView.setColorFilter(new PorterDuffColorFilter(Theme.getColor("windowBackgroundWhiteGrayIcon"), PorterDuff.Mode.MULTIPLY));
        imageView.setVisibility(GONE);
        addView(imageView, LayoutHelper.createFrame(24, 24, Gravity.LEFT | Gravity.CENTER_VERTICAL, 21, 0, 0, 0));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // WRAP_CONTENT width with margins. The right margin given here is replaced on every
        // measure.
        addView(textView, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL, 21, 0, 21, 0));
        valueTextView = new TextView(context);
        valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        valueTextView.setTextColor(Theme.getColor("windowBackgroundWhiteValueText"));
        // The value is single-line with no ellipsis, so it keeps its measured width and the label
        // gives way.
        valueTextView.setSingleLine(true);
        addView(valueTextView, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, 21, 0));
    }

    public void setText(String text, boolean divider) {
        setTextAndValue(text, null, divider);
    }

    public void setTextAndValue(String text, String value, boolean divider) {
        bind(text, value, 0, divider);
    }

    public void setTextAndIcon(String text, int iconRes, boolean divider) {
        bind(text, null, iconRes, divider);
    }

    private void bind(String text, String value, int iconRes, boolean divider) {
        textView.setText(text);
        valueTextView.setText(value);
        // Only null hides the value. An empty string stays visible and still costs the 8dp gap in
        // onMeasure.
        valueTextView.setVisibility(value == null ? GONE : VISIBLE);
        imageView.setVisibility(iconRes == 0 ? GONE : VISIBLE);
        // 0 stands for no icon and loads nothing.
        if (iconRes != 0) {
            imageView.setImageResource(iconRes);
        }
        ((LayoutParams) textView.getLayoutParams()).leftMargin = AndroidUtilities.dp(iconRes == 0 ? 21 : 71);
        // The new margin applies only after another layout pass.
        textView.requestLayout();
        needDivider = divider;
        invalidate();
    }

    /** The label gets the width that the value leaves, and is ellipsized. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int valueWidth = 0;
        // A hidden value costs no width, which leaves the label only its 21dp right margin.
        if (valueTextView.getVisibility() == VISIBLE) {
            // Measured before super so its width is known here. AT_MOST caps it at the row width,
            // and the unspecified height lets it take its natural height.
            valueTextView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Adds an 8dp gap. At density 3, a value 200px wide gives 224px.
            valueWidth = valueTextView.getMeasuredWidth() + AndroidUtilities.dp(8);
        }
        ((LayoutParams) textView.getLayoutParams()).rightMargin = AndroidUtilities.dp(21) + valueWidth;
        // An exact width, so the row fills the parent whatever spec mode came in.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needDivider) {
            // Starts at the label's left margin in pixels, so it moves with the icon.
            canvas.drawLine(((LayoutParams) textView.getLayoutParams()).leftMargin, getHeight() - 1, getWidth(), getHeight() - 1, Theme.dividerPaint);
        }
    }
}
