package org.telegram.Others.Cells;

import android.content.Context;

import org.telegram.ui.Cells.TextCheckCell;

/** A check row whose value line shows the option's current setting. */
public class TextValueCell extends TextCheckCell {

    public TextValueCell(Context context) {
        super(context);
    }

    /**
     * The arguments are reordered for the parent, which takes divider last. The fourth argument is
     * always false here.
     */
    public void setTextAndValue(String text, String value, boolean divider, boolean checked) {
        setTextAndValueAndCheck(text, value, checked, false, divider);
    }
}
