/*
 * Lays out a non-clickable platform CheckBox at the left and a vertical text column 60dp in. The
 * column holds a single-line, ellipsized title and a smaller grey value line. setText binds all
 * content in one pass and setChecked only changes the mark, and both skip the check animation.
 * When asked, a divider starting at the text column is drawn along the bottom edge.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/** A check box, the text and, when not empty, a grey value line under it. Type 1 is for dialogs. */
public class CheckBoxCell extends FrameLayout {

    private final TextView textView;
    private final TextView valueTextView;
    private final CheckBox checkBox;
    /**
     * Set by setText and read in onDraw. It stays false until a setText call passes true.
     */
    private boolean needDivider;

    public CheckBoxCell(Context context, int type) {
        super(context);
        setMinimumHeight(AndroidUtilities.dp(50));
        // FrameLayout skips onDraw by default, so without this the divider would never be drawn.
        setWillNotDraw(false);
        checkBox = new CheckBox(context);
        // The box takes neither clicks nor focus, so its checked state changes only through
        // setText or setChecked.
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        // The first matching state set wins. Checked uses the dialog radio colour, and the empty
        // set matches every other state.
        checkBox.setButtonTintList(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{Theme.getColor("dialogRadioBackgroundChecked"), Theme.getColor("radioBackground")}));
        addView(checkBox, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL, 12, 0, 0, 0));
        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        // The 60dp left margin keeps the text clear of the box placed 12dp in. The 10dp top and
        // bottom margins, together with the 50dp minimum height, set the row's size.
        addView(textLayout, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL, 60, 10, 21, 10));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(Theme.getColor(type == 1 ? "dialogTextBlack" : "windowBackgroundWhiteBlackText"));
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textLayout.addView(textView);
        valueTextView = new TextView(context);
        valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        valueTextView.setTextColor(Theme.getColor("windowBackgroundWhiteGrayText"));
        textLayout.addView(valueTextView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT, 0, 2, 0, 0));
    }

    public void setText(CharSequence text, String value, boolean checked, boolean divider) {
        textView.setText(text);
        valueTextView.setText(value);
        // TextUtils.isEmpty covers both null and "", so either one hides the value line and frees
        // its space.
        valueTextView.setVisibility(TextUtils.isEmpty(value) ? GONE : VISIBLE);
        checkBox.setChecked(checked);
        // Moves the drawable straight to its end state, so a rebound row shows the new state
        // without an animation.
        checkBox.jumpDrawablesToCurrentState();
        needDivider = divider;
        invalidate();
    }

    public void setChecked(boolean checked, boolean animated) {
        checkBox.setChecked(checked);
        checkBox.jumpDrawablesToCurrentState();
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needDivider) {
            // Drawn at height - 1 so the line stays inside the view's bounds. It runs from the
            // text column's 60dp inset to the right edge.
            canvas.drawLine(AndroidUtilities.dp(60), getHeight() - 1, getWidth(), getHeight() - 1, Theme.dividerPaint);
        }
    }
}
