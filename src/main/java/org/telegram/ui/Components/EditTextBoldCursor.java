/*
 * An EditText that adds nothing beyond the Android widget's own behaviour.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.widget.EditText;

public class EditTextBoldCursor extends EditText {

    public EditTextBoldCursor(Context context) {
        super(context);
    }
}
