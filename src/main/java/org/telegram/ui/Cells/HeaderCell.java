/*
 * A FrameLayout holding one bold, single-line, ellipsized 15dp text view in a themed colour.
 * onMeasure fixes its height from the height field in dp, which setHeight changes before asking
 * for a new layout. The two shorter constructors fill in the header colour key, 21dp side padding
 * and a 15dp top margin.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/** A section title in the header colour; 40dp high unless setHeight says otherwise. */
public class HeaderCell extends FrameLayout {

    private final TextView textView;
    /**
     * In dp and converted on each measure. It stays 40 unless setHeight is called.
     */
    private int height = 40;

    public HeaderCell(Context context) {
        this(context, 21);
    }

    public HeaderCell(Context context, int padding) {
        this(context, "windowBackgroundWhiteBlueHeader", padding, 15, false);
    }

    // No caller passes true for the last argument, and nothing shows what it would select.
    public HeaderCell(Context context, String textColorKey, int padding, int topMargin, boolean unused) {
        super(context);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(Theme.getColor(textColorKey));
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // The same padding goes on the left and the right. The text is pinned to the top by
        // topMargin, so it is not centred within the height.
        addView(textView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP, padding, topMargin, padding, 0));
    }

    public void setHeight(int value) {
        height = value;
        // Needed because the height is only read in onMeasure.
        requestLayout();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses an exact height and ignores the height the parent asked for. For example, 40dp
        // becomes 120px at density 3.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(height), MeasureSpec.EXACTLY));
    }
}
