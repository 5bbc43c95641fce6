package org.telegram.ui.Cells;

import android.content.Context;

/** A check box with the text and its detail line. */
public class CheckTextDetailCell extends CheckBoxCell {

    public CheckTextDetailCell(Context context, int type) {
        super(context, type);
    }

    /**
     * An empty or null detail hides the second line, as in CheckBoxCell.
     */
    public void setTextAndCheck(String text, String detail, boolean checked, boolean divider) {
        setText(text, detail, checked, divider);
    }
}
