/*
 * Reuses TextDetailSettingsCell with the detail line allowed to wrap without limit. A title and a
 * description are bound through setTextAndValue.
 */
package org.telegram.ui.Cells;

import android.content.Context;

/** The text with its full description under it. */
public class TextDescriptionCell extends TextDetailSettingsCell {

    public TextDescriptionCell(Context context) {
        super(context);
        setMultilineDetail(true);
    }

    public void setTextAndDescription(String text, String description, boolean divider) {
        setTextAndValue(text, description, divider);
    }
}
