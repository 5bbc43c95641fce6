/*
 * Places an optional 24dp icon and a vertical text column holding a label and a grey detail line.
 * Every public setter goes through bind, which sets the texts, shows or hides the detail and the
 * icon, and moves the whole column right when an icon is present. The divider starts at the
 * column's current left margin, so it follows that shift. setMultilineDetail is kept apart from
 * bind, so the line limit survives rebinding.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/** The text with a grey detail line under it (one line unless multiline), or with an icon. */
public class TextDetailSettingsCell extends FrameLayout {

    private final LinearLayout textLayout;
    private final TextView textView;
    private final TextView valueTextView;
    private final ImageView imageView;
    /**
     * Set in bind and read in onDraw.
     */
    private boolean needDivider;

    public TextDetailSettingsCell(Context context) {
        super(context);
        setMinimumHeight(AndroidUtilities.dp(50));
        // Lets onDraw run so the divider can be drawn.
        setWillNotDraw(false);
        imageView = new ImageView(context);
        // MULTIPLY tints the icon with the theme's grey icon colour.
        imageView.setColorFilter(new PorterDuffColorFilter(Theme.getColor("windowBackgroundWhiteGrayIcon"), PorterDuff.Mode.MULTIPLY));
        imageView.setVisibility(GONE);
        addView(imageView, LayoutHelper.createFrame(24, 24, Gravity.LEFT | Gravity.CENTER_VERTICAL, 21, 0, 0, 0));
        textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        addView(textLayout, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL, 21, 10, 21, 10));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textLayout.addView(textView);
        valueTextView = new TextView(context);
        valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        valueTextView.setTextColor(Theme.getColor("windowBackgroundWhiteGrayText"));
        valueTextView.setEllipsize(TextUtils.TruncateAt.END);
        // One line by default until setMultilineDetail changes it.
        valueTextView.setMaxLines(1);
        textLayout.addView(valueTextView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT, 0, 2, 0, 0));
    }

    public void setMultilineDetail(boolean value) {
        // Integer.MAX_VALUE removes the cap, and bind never resets it.
        valueTextView.setMaxLines(value ? Integer.MAX_VALUE : 1);
    }

    public void setTextAndValue(String text, String value, boolean divider) {
        bind(text, value, 0, divider);
    }

    public void setText(String text, boolean divider) {
        bind(text, null, 0, divider);
    }

    public void setTextAndIcon(String text, int iconRes, boolean divider) {
        bind(text, null, iconRes, divider);
    }

    private void bind(String text, String value, int iconRes, boolean divider) {
        textView.setText(text);
        valueTextView.setText(value);
        // Only null hides the detail. An empty string still shows it.
        valueTextView.setVisibility(value == null ? GONE : VISIBLE);
        imageView.setVisibility(iconRes == 0 ? GONE : VISIBLE);
        // 0 means no icon, so no resource is loaded, and the earlier image stays in the hidden
        // view.
        if (iconRes != 0) {
            imageView.setImageResource(iconRes);
        }
        ((LayoutParams) textLayout.getLayoutParams()).leftMargin = AndroidUtilities.dp(iconRes == 0 ? 21 : 71);
        // A changed margin takes effect only after another layout pass.
        textLayout.requestLayout();
        needDivider = divider;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needDivider) {
            // leftMargin is already in pixels, so the divider starts right under the text.
            canvas.drawLine(((LayoutParams) textLayout.getLayoutParams()).leftMargin, getHeight() - 1, getWidth(), getHeight() - 1, Theme.dividerPaint);
        }
    }
}
