package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.UserRecord;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;

/** A user's name, phone, username and status. */
public class ProfileActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    private UserRecord user;
    /**
     * Row 0 is the name, 1 the phone, 2 the username and 3 the status.
     */
    private final TextView[] rows = new TextView[4];

    public ProfileActivity(Bundle args) {
        super(args);
    }

    @Override
    public boolean onFragmentCreate() {
        // A user unknown to MessagesController makes onFragmentCreate return false, and no
        // observer is added.
        user = MessagesController.getInstance(currentAccount).getUser(arguments.getInt("user_id"));
        if (user == null) {
            return false;
        }
        getNotificationCenter().addObserver(this, NotificationCenter.updateInterfaces);
        return true;
    }

    @Override
    public void onFragmentDestroy() {
        getNotificationCenter().removeObserver(this, NotificationCenter.updateInterfaces);
        super.onFragmentDestroy();
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        layout.setPadding(AndroidUtilities.dp(21), AndroidUtilities.dp(12), AndroidUtilities.dp(21), 0);
        for (int a = 0; a < rows.length; a++) {
            rows[a] = new TextView(context);
            // The name row uses size 20. The other rows use 16 and the gray text color.
            rows[a].setTextSize(TypedValue.COMPLEX_UNIT_DIP, a == 0 ? 20 : 16);
            rows[a].setTextColor(Theme.getColor(a == 0 ? Theme.key_windowBackgroundWhiteBlackText : "windowBackgroundWhiteGrayText"));
            rows[a].setPadding(0, AndroidUtilities.dp(6), 0, AndroidUtilities.dp(6));
            layout.addView(rows[a]);
        }
        fragmentView = layout;
        updateRows();
        return fragmentView;
    }

    private void updateRows() {
        String name = UserObject.getUserName(user);
        actionBar.setTitle(name);
        rows[0].setText(name);
        // A null phone leaves row 1 empty but still visible. Only the username row is ever hidden.
        rows[1].setText(user.phone != null ? "+" + user.phone : "");
        rows[2].setText(user.username != null ? "@" + user.username : "");
        // Hidden for a null or empty username, so no lone "@" is shown.
        rows[2].setVisibility(TextUtils.isEmpty(user.username) ? View.GONE : View.VISIBLE);
        rows[3].setText(LocaleController.formatUserStatus(currentAccount, user));
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        // rows[0] is null until createView runs, so updates that arrive before the view exists are
        // skipped.
        if (id == NotificationCenter.updateInterfaces && rows[0] != null) {
            updateRows();
        }
    }
}
