/*
 * A bare FrameLayout whose only setting is a 50dp minimum height, so it takes up a row with
 * nothing drawn in it.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.widget.FrameLayout;

import org.telegram.messenger.AndroidUtilities;

/** An empty row; nothing binds it. */
public class InfoCell extends FrameLayout {

    public InfoCell(Context context) {
        super(context);
        setMinimumHeight(AndroidUtilities.dp(50));
    }
}
