/*
 * Builds a horizontal row of a minus button, the value and a plus button; each button step goes
 * through setValue, which clamps to the range and updates the middle text. Both bounds start at 0,
 * so the value is 0 until a range is set.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.ui.ActionBar.Theme;

/** "-", the value and "+" in a row; the value stays within [min, max]. */
public class NumberPicker extends LinearLayout {

    private final TextView valueView;
    private int minValue;
    private int maxValue;
    private int value;

    public NumberPicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // Zero widths with weights 1, 1.5 and 1 split the row, all 48 dp high.
        addView(createButton(context, "-", -1), LayoutHelper.createLinear(0, 48, 1f, Gravity.CENTER_VERTICAL));
        valueView = createButton(context, "0", 0);
        valueView.setTextColor(Theme.getColor("dialogTextBlack"));
        addView(valueView, LayoutHelper.createLinear(0, 48, 1.5f, Gravity.CENTER_VERTICAL));
        addView(createButton(context, "+", 1), LayoutHelper.createLinear(0, 48, 1f, Gravity.CENTER_VERTICAL));
    }

    private TextView createButton(Context context, String text, int step) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        // Step 0 marks the value text, which gets no click handling.
        if (step != 0) {
            textView.setTextColor(Theme.getColor("dialogTextBlue2"));
            textView.setBackgroundDrawable(Theme.createSelectorDrawable(Theme.getColor("player_actionBarSelector"), 1));
            textView.setOnClickListener(v -> setValue(value + step));
        }
        return textView;
    }

    public void setMinValue(int min) {
        minValue = min;
        // Keeps min no greater than max: with max 5, setMinValue(10) raises max to 10.
        if (maxValue < minValue) {
            maxValue = minValue;
        }
        // Re-clamps the current value to the new range.
        setValue(value);
    }

    public void setMaxValue(int max) {
        maxValue = max;
        if (minValue > maxValue) {
            minValue = maxValue;
        }
        setValue(value);
    }

    public void setValue(int newValue) {
        // Example: with a range of 1 to 5, setValue(9) shows 5 and setValue(-3) shows 1.
        value = Math.max(minValue, Math.min(maxValue, newValue));
        valueView.setText(String.valueOf(value));
    }

    public int getValue() {
        return value;
    }
}
