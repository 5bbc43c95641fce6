/*
 * Lays out a 64dp row with a round avatar on the left, and a name line with a grey second line
 * beside it. Callers fill each part through setName, setAbout and setUser. The avatar can take its
 * own clicks through setAvatarImageViewClickListener. openAvatar pushes a ProfileActivity for a
 * given user id when the cell lives inside LaunchActivity.
 */
package org.telegram.Others.contactchanges;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.UserRecord;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.ProfileActivity;

/** A user row: the avatar, the name and a grey line under it. */
public class UserCell extends FrameLayout {

    private final BackupImageView avatarImageView;
    private final AvatarDrawable avatarDrawable = new AvatarDrawable();
    private final TextView nameTextView;
    private final TextView aboutTextView;

    public UserCell(Context context) {
        super(context);
        // isClickable turns true once a click listener is set; without
        // setAvatarImageViewClickListener, touches on the avatar reach the row as usual.
        avatarImageView = new BackupImageView(context) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // A tap on the avatar is its own; the row does not take it too.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && isClickable() && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The image view still handles the touch normally after the request.
                return super.onTouchEvent(event);
            }
        };
        // A 24dp radius on a 48dp square makes the avatar a full circle.
        avatarImageView.setRoundRadius(AndroidUtilities.dp(24));
        addView(avatarImageView, LayoutHelper.createFrame(48, 48, Gravity.LEFT | Gravity.CENTER_VERTICAL, 14, 0, 0, 0));
        nameTextView = createText(context, 17, Theme.key_windowBackgroundWhiteBlackText);
        // 76dp from the left clears the 14dp margin plus the 48dp avatar, leaving 14dp to spare;
        // the grey line starts 25dp below the top of the name.
        addView(nameTextView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP, 76, 10, 16, 0));
        aboutTextView = createText(context, 14, "windowBackgroundWhiteGrayText");
        addView(aboutTextView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP, 76, 35, 16, 0));
    }

    private static TextView createText(Context context, int size, String colorKey) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        textView.setTextColor(Theme.getColor(colorKey));
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken exactly from the parent, and the height is always 64dp.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(64), MeasureSpec.EXACTLY));
    }

    public void setAvatarImageViewClickListener(View.OnClickListener listener) {
        avatarImageView.setOnClickListener(listener);
    }

    /** Opens the user's profile on the app's fragment stack. */
    public void openAvatar(int userId) {
        // Any other context makes this call a no-op.
        if (getContext() instanceof LaunchActivity) {
            Bundle args = new Bundle();
            args.putInt("user_id", userId);
            ((LaunchActivity) getContext()).actionBarLayout.presentFragment(new ProfileActivity(args));
        }
    }

    public void setName(String name) {
        nameTextView.setText(name);
    }

    public void setAbout(String about) {
        aboutTextView.setText(about);
    }

    public void setUser(UserRecord user) {
        // The drawable is updated first, so it already holds this user's info when
        // setForUserOrChat receives it.
        avatarDrawable.setInfo(user);
        avatarImageView.setForUserOrChat(user, avatarDrawable);
    }
}
