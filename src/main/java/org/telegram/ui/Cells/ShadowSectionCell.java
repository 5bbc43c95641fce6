/*
 * Draws a themed grey divider drawable as the background of a view whose height is fixed in dp by
 * the constructor, 12 by default.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.Theme;

/** The gap between two sections: a grey divider 12dp high unless given another height. */
public class ShadowSectionCell extends View {

    /**
     * In dp and final, so a different height needs a new view.
     */
    private final int height;

    public ShadowSectionCell(Context context) {
        this(context, 12);
    }

    public ShadowSectionCell(Context context, int height) {
        super(context);
        this.height = height;
        setBackground(Theme.getThemedDrawable(context, R.drawable.greydivider, "windowBackgroundGrayShadow"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the parent's width as it is and ignores the height spec. For example, 12dp is 36px
        // at density 3.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), AndroidUtilities.dp(height));
    }
}
