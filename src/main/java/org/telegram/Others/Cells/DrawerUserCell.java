/*
 * Draws the side-menu header for one user from state that setUser stores: the two text rows, the
 * initials and a colour picked from the user id. onDraw paints the background, the avatar circle
 * and the initials from that state. AppSettings is read at two different times.
 * showUserNameInsteadOfMobile is read only when setUser runs, so changing it needs another setUser
 * call. The two background flags are read on every draw, so changing them needs only a redraw.
 */
package org.telegram.Others.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.Others.AppSettings;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.UserRecord;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/**
 * The side menu's header: the user's avatar circle with initials, name, and phone (or username
 * while AppSettings.showUserNameInsteadOfMobile). With avatarAsDrawerBackground the avatar colour
 * fills the header, darkened while avatarBackgroundDarken.
 */
public class DrawerUserCell extends FrameLayout {

    /**
     * Avatar palette; setUser picks one entry from the user id, so the same user always gets the
     * same colour.
     */
    private static final int[] AVATAR_COLORS = {0xffd9534f, 0xfff0ad4e, 0xff5cb85c, 0xff5bc0de, 0xff428bca, 0xff9370db};

    private final TextView nameTextView;
    private final TextView phoneTextView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint initialsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Empty until setUser runs, so a fresh cell draws only the circle in the first palette colour.
     */
    private String initials = "";
    private int avatarColor = AVATAR_COLORS[0];

    public DrawerUserCell(Context context) {
        super(context);
        // FrameLayout skips onDraw by default; without this the background, circle and initials
        // would not appear.
        setWillNotDraw(false);
        initialsPaint.setColor(Color.WHITE);
        initialsPaint.setTextAlign(Paint.Align.CENTER);
        initialsPaint.setTextSize(AndroidUtilities.dp(24));
        nameTextView = createText(context, 15);
        nameTextView.setTypeface(Typeface.DEFAULT_BOLD);
        addView(nameTextView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM, 16, 0, 16, 32));
        phoneTextView = createText(context, 13);
        addView(phoneTextView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM, 16, 0, 16, 12));
    }

    private static TextView createText(Context context, int size) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        textView.setTextColor(Color.WHITE);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    // No caller passes true for the last argument, and nothing shows what it would select.
    public void setUser(UserRecord user, boolean unused) {
        // A null user leaves the previous text, initials and colour in place.
        if (user == null) {
            return;
        }
        String first = user.firstName != null ? user.firstName : "";
        String last = user.lastName != null ? user.lastName : "";
        nameTextView.setText((first + " " + last).trim());
        // One letter from each non-empty name: "Ann" and "Lee" give "AL", and "Ann" alone gives
        // "A".
        initials = (first.isEmpty() ? "" : first.substring(0, 1)) + (last.isEmpty() ? "" : last.substring(0, 1));
        // Math.abs keeps the index in 0..5 when the id is negative: 14 % 6 = 2, and -7 % 6 = -1,
        // which becomes 1.
        avatarColor = AVATAR_COLORS[Math.abs(user.id % AVATAR_COLORS.length)];
        if (AppSettings.showUserNameInsteadOfMobile && !TextUtils.isEmpty(user.username)) {
            phoneTextView.setText("@" + user.username);
        } else {
            // Reached when the setting is off or the user has no username; an empty phone leaves
            // the line blank rather than showing a lone "+".
            phoneTextView.setText(TextUtils.isEmpty(user.phone) ? "" : "+" + user.phone);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always 148dp whatever the parent offers; only the width follows the
        // parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(148), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(AppSettings.avatarAsDrawerBackground ? avatarColor : Theme.getColor("actionBarDefault"));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        // The second fill over the first darkens the avatar colour; it is skipped when the theme
        // colour is the background.
        if (AppSettings.avatarAsDrawerBackground && AppSettings.avatarBackgroundDarken) {
            paint.setColor(0x44000000);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
        float radius = AndroidUtilities.dp(32);
        // The circle has a radius of 32dp and its edge is 16dp from the top and left, so its
        // centre is at 48dp, 48dp.
        float cx = AndroidUtilities.dp(16) + radius;
        float cy = AndroidUtilities.dp(16) + radius;
        paint.setColor(avatarColor);
        canvas.drawCircle(cx, cy, radius, paint);
        // Ascent is negative and descent positive, so subtracting their half-sum centres the
        // glyphs on cy; with an ascent of -22 and a descent of 6 the baseline falls at cy + 8.
        canvas.drawText(initials, cx, cy - (initialsPaint.ascent() + initialsPaint.descent()) / 2, initialsPaint);
    }
}
