/*
 * Places a non-clickable RadioButton 12dp from the left and single-line, ellipsized text 60dp in,
 * both centred vertically in a row at least 50dp high. setTextAndChecked binds the text and the
 * state together, and setChecked changes the state alone. setColors retints the button.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/** One choice of a dialog: a radio mark and the text. */
public class RadioOptionCell extends FrameLayout {

    private final TextView textView;
    private final RadioButton radioButton;

    public RadioOptionCell(Context context) {
        super(context);
        setMinimumHeight(AndroidUtilities.dp(50));
        radioButton = new RadioButton(context);
        // The button takes neither clicks nor focus, so its state moves only through the setters.
        radioButton.setClickable(false);
        radioButton.setFocusable(false);
        addView(radioButton, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL, 12, 0, 0, 0));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(Theme.getColor("dialogTextBlack"));
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        addView(textView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL, 60, 0, 21, 0));
    }

    public void setColors(int color, int checkedColor) {
        // The checked set is listed first so it matches before the empty set, which covers every
        // other state.
        radioButton.setButtonTintList(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}}, new int[]{checkedColor, color}));
    }

    public void setTextAndChecked(String text, boolean checked) {
        textView.setText(text);
        radioButton.setChecked(checked);
        // Snaps the drawable to the new state, so a bound row shows no check transition.
        radioButton.jumpDrawablesToCurrentState();
    }

    public void setChecked(boolean checked, boolean animated) {
        radioButton.setChecked(checked);
        radioButton.jumpDrawablesToCurrentState();
    }
}
