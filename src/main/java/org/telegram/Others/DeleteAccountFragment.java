/*
 * Shows one row that asks for confirmation and, if confirmed, sends a DeleteAccount request to the
 * server. When the request completes, the callback reloads dialogs, contacts and the current user.
 * It then posts mainUserInfoChanged so observers can refresh their user info, and closes this
 * screen.
 */
package org.telegram.Others;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.ContactsController;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.AlertDialog3;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Components.LayoutHelper;

/** One row that, after asking, deletes the account on the server; the app is then signed out. */
public class DeleteAccountFragment extends BaseFragment {

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("DeleteAccount", R.string.DeleteAccount));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        fragmentView = new FrameLayout(context);
        fragmentView.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray));
        TextSettingsCell cell = new TextSettingsCell(context);
        cell.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        cell.setText(LocaleController.getString("DeleteAccount", R.string.DeleteAccount), false);
        cell.setOnClickListener(v -> askDelete());
        ((FrameLayout) fragmentView).addView(cell, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
        return fragmentView;
    }

    private void askDelete() {
        // Without an attached activity there is nothing to host the dialog, so the tap does
        // nothing.
        if (getParentActivity() == null) {
            return;
        }
        AlertDialog3.AlertDialogBuilder builder = new AlertDialog3.AlertDialogBuilder(getParentActivity());
        builder.setTitle(LocaleController.getString("DeleteAccount", R.string.DeleteAccount));
        builder.setMessage(LocaleController.getString("AreYouSure", R.string.AreYouSure));
        builder.setPositiveButton(LocaleController.getString("Delete", R.string.Delete), (dialog, which) -> deleteAccount());
        // Cancel has no handler; it only dismisses the dialog.
        builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
        AlertDialog3 dialog = builder.create();
        showDialog(dialog);
        // The button is looked up after showDialog, and its colour changes only if it is a
        // TextView; otherwise the default colour stays.
        View button = dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        if (button instanceof TextView) {
            ((TextView) button).setTextColor(Theme.getColor("dialogTextRed2"));
        }
    }

    private void deleteAccount() {
        // The callback never inspects the response, so the reload steps run on any completion.
        ConnectionsManager.getInstance(currentAccount).sendRequest(new TLRPC.DeleteAccount(), response -> {
            getMessagesController().loadDialogs();
            ContactsController.getInstance(currentAccount).loadContacts();
            getUserConfig().loadCurrentUser();
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
            // The screen closes from the request callback, after the reloads start, not at the
            // moment of the tap.
            finishFragment();
        });
    }
}
