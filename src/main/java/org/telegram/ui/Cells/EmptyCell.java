package org.telegram.ui.Cells;

import android.content.Context;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;

/** A blank view: type 0 is an 8dp gap, any other type takes the size its parent gives. */
public class EmptyCell extends View {

    private int type;

    public EmptyCell(Context context) {
        super(context);
    }

    /**
     * The measured height depends on type, so a change needs a new layout pass.
     */
    public void setType(int value) {
        type = value;
        requestLayout();
    }

    /**
     * Type 0 ignores the offered height and is always 8dp tall at the full offered width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (type == 0) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), AndroidUtilities.dp(8));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
