/*
 * Shows a label and an optional value line in a column on the left and a non-clickable platform
 * Switch on the right. Both public setters go through bind, which sets in one pass the text,
 * whether the value shows, its line limit, the switch state and the divider. setChecked changes
 * only the switch. The column's 70dp right margin leaves room for the switch, which sits 16dp from
 * the edge.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/** The text, an optional grey value line under it, and a switch at the right. */
public class TextCheckCell extends FrameLayout {

    private final TextView textView;
    private final TextView valueTextView;
    private final Switch checkBox;
    /**
     * Read in onDraw and set only by bind.
     */
    private boolean needDivider;

    public TextCheckCell(Context context) {
        super(context);
        setMinimumHeight(AndroidUtilities.dp(50));
        // Without this, FrameLayout skips onDraw and the divider never shows.
        setWillNotDraw(false);
        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        // The 70dp right margin keeps the text from running under the switch.
        addView(textLayout, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL, 21, 10, 70, 10));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textLayout.addView(textView);
        valueTextView = new TextView(context);
        valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        valueTextView.setTextColor(Theme.getColor("windowBackgroundWhiteGrayText"));
        valueTextView.setEllipsize(TextUtils.TruncateAt.END);
        textLayout.addView(valueTextView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT, 0, 2, 0, 0));
        checkBox = new Switch(context);
        checkBox.setClickable(false);
        // Not clickable or focusable, so the switch never changes on its own. The owner must call
        // setChecked or bind again.
        checkBox.setFocusable(false);
        addView(checkBox, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, 16, 0));
    }

    public void setTextAndCheck(String text, boolean checked, boolean divider) {
        // Passing null hides the value line, and multiline false caps it at one line.
        bind(text, null, checked, false, divider);
    }

    public void setTextAndValueAndCheck(String text, String value, boolean checked, boolean multiline, boolean divider) {
        bind(text, value, checked, multiline, divider);
    }

    private void bind(String text, String value, boolean checked, boolean multiline, boolean divider) {
        textView.setText(text);
        valueTextView.setText(value);
        // Only null hides the line. An empty string keeps it shown, along with its 2dp top margin.
        valueTextView.setVisibility(value == null ? GONE : VISIBLE);
        // Integer.MAX_VALUE lets the value wrap freely. With 1, a long value ends in an ellipsis.
        valueTextView.setMaxLines(multiline ? Integer.MAX_VALUE : 1);
        checkBox.setChecked(checked);
        // Skips the thumb animation, so a recycled row shows its bound state at once.
        checkBox.jumpDrawablesToCurrentState();
        needDivider = divider;
        invalidate();
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
        checkBox.jumpDrawablesToCurrentState();
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    // A row fills the list's width even without layout params of its own.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needDivider) {
            // Starts at 21dp, the text column's left edge, and runs at height - 1 to stay inside
            // the view.
            canvas.drawLine(AndroidUtilities.dp(21), getHeight() - 1, getWidth(), getHeight() - 1, Theme.dividerPaint);
        }
    }
}
