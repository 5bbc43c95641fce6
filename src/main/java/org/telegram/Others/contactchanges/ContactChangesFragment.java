/*
 * Shows a list of contact changes recorded in a local database for the selected account, and lets
 * the user open, delete or clear them. The adapter's reloadContactChanges fills the shared
 * contactChanges list by pairing each stored row with a user record from MessagesController. The
 * list is rebuilt after every delete and on resume. Row positions index straight into that list,
 * so the click handlers and the adapter must always read the same list.
 */
package org.telegram.Others.contactchanges;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.telegram.SQLite.DatabaseHandler;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.UserRecord;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarMenuItem;
import org.telegram.ui.ActionBar.AlertDialog3;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.ProfileActivity;

/**
 * Screen listing contact changes, with a menu to delete all entries or open the settings screen.
 */
public class ContactChangesFragment extends BaseFragment {

    private RecyclerListView listView;
    private ContactChangeAdapter adapter;
    ActionBarMenuItem otherMenuItem;
    /**
     * Shared between the fragment's handlers and the adapter; only reloadContactChanges adds to
     * it.
     */
    private List<ContactChangeEntry> contactChanges = new ArrayList<>();

    /**
     * Opens the profile of the tapped row's user, using the list position as an index into
     * contactChanges.
     */
    private void openUserProfile(View view, int position) {
        // Guards against clicks arriving before createView has attached the adapter.
        if (listView == null || listView.getAdapter() == null) return;

        ContactChangeEntry entry = contactChanges.get(position);

        if (entry == null)
            return;

        Bundle args = new Bundle();
        args.putInt("user_id", entry.user.id);
        presentFragment(new ProfileActivity(args));
    }

    /**
     * Asks for confirmation, then removes the long-pressed user's entry from the database and
     * rebuilds the list from storage. Returns false on every path.
     */
    private boolean showDeleteDialog(Context context, View view, int position) {
        if (listView == null || listView.getAdapter() == null) return false;
        ContactChangeEntry entry = contactChanges.get(position);

        AlertDialog3.AlertDialogBuilder builder = new AlertDialog3.AlertDialogBuilder(context);
        builder.setTitle(LocaleController.getString("yeneAppNew", R.string.yeneAppNew));
        builder.setMessage("Delete " + entry.user.firstName + " from contact change");
        Dialog dialog = builder.create();
        builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), (dialogInterface, which) -> {
            DatabaseHandler db = new DatabaseHandler(context,
                    UserConfig.selectedAccount);
            // Deletion is keyed by user id, so every stored row for that user goes, not only the
            // tapped one.
            db.deleteContactChange(entry.user.id);
            // The list is re-read from the database rather than edited in place, so it always
            // matches what is stored.
            contactChanges.clear();
            adapter.reloadContactChanges();
            adapter.notifyDataSetChanged();
            dialogInterface.cancel();

        });
        builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), (dialogInterface, which) -> {
            dialogInterface.cancel();
        });
        dialog.show();
        return false;
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("ContactChanges", R.string.ContactChanges));
        // The overflow item uses id 34; its sub items 101 and 102 are what onItemClick dispatches
        // on.
        otherMenuItem = actionBar.createMenu()
                .addItem(34, R.drawable.ic_ab_other);
        otherMenuItem.addSubItem(101, R.drawable.msg_delete, LocaleController.getString("DeleteAll", R.string.DeleteAll));
        otherMenuItem.addSubItem(102, R.drawable.menu_settings, LocaleController.getString("Settings", R.string.Settings));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            // Empties the stored table, then rebuilds and redraws the list, which comes back
            // empty, before closing the confirmation dialog.
            private void clearAllContactChanges(Context context, AlertDialog3 dialog, DialogInterface dialogInterface, int which) {
                DatabaseHandler db = new DatabaseHandler(context,
                        UserConfig.selectedAccount);
                db.clearContactChange();
                contactChanges.clear();
                adapter.reloadContactChanges();
                adapter.notifyDataSetChanged();
                dialog.cancel();
            }

            @Override
            public void onItemClick(int id) {
                // The id -1 is handled as the back button and closes this fragment.
                if (id == -1) {
                    finishFragment();
                } else if (id == 101) {
                    AlertDialog3.AlertDialogBuilder builder = new AlertDialog3.AlertDialogBuilder(context);
                    builder.setTitle(LocaleController.getString("DeleteAllContactChanges", R.string.DeleteAllContactChanges));
                    builder.setMessage(LocaleController.getString("AreYouSure", R.string.AreYouSure));
                    AlertDialog3 dialog = builder.create();
                    builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), (dialogInterface, which) -> clearAllContactChanges(context, dialog, dialogInterface, which));
                    builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), (dialogInterface, which) -> dialogInterface.cancel());
                    dialog.show();

                } else if (id == 102) {
                    // On returning from this screen, onResume reloads the list, so settings
                    // changes take effect.
                    presentFragment(new ContactChangesActivity());
                }
            }
        });


        fragmentView = new FrameLayout(context);
        FrameLayout frameLayout = (FrameLayout) fragmentView;

        listView = new RecyclerListView(context);
        listView.setEmptyView(listView);
        listView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        listView.setVerticalScrollBarEnabled(false);
        frameLayout.addView(listView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));

        // The constructor already loads the entries, so the list has data as soon as it is
        // attached.
        adapter = new ContactChangeAdapter(context);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener((view, position) -> openUserProfile(view, position));

        listView.setOnItemLongClickListener((view, position) -> showDeleteDialog(context, view, position));


        return fragmentView;
    }

    /**
     * Reloads on every resume so entries added or removed while another screen was shown appear.
     * Before createView the adapter is null and nothing happens.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.reloadContactChanges();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds contactChanges rows to UserCell views. Only one view type is used.
     */
    private class ContactChangeAdapter extends RecyclerListView.SelectionAdapter {

        private Context context;

        public ContactChangeAdapter(Context context) {
            this.context = context;
            reloadContactChanges();
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            // Every row accepts taps and long presses.
            return true;
        }

        /**
         * Clears and refills contactChanges from the database. For example, with three stored
         * users and one missing from the messages controller, two rows result, in stored order.
         */
        public void reloadContactChanges() {
            contactChanges.clear();
            DatabaseHandler db = new DatabaseHandler(context,
                    UserConfig.selectedAccount);
            List<DatabaseHandler.LocalUser> localUsers = db.getLocalUsers();


            // Only users still known to the messages controller are listed
            for (DatabaseHandler.LocalUser localUser : localUsers) {
                UserRecord userRecord = MessagesController.getInstance(currentAccount).getUser(localUser.id);
                if (userRecord != null) {
                    ContactChangeEntry entry = new ContactChangeEntry();
                    entry.user = userRecord;
                    entry.date = localUser.date;
                    contactChanges.add(entry);
                }
            }
        }

        @Override
        public int getItemCount() {
            // The field is set when declared, so in practice this returns the list size, which is
            // 0 when nothing is stored.
            return contactChanges == null ? 0 : contactChanges.size();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates UserCell views.
            UserCell cell = (UserCell) holder.itemView;
            ContactChangeEntry entry = contactChanges.get(position);

            // Tapping the avatar opens the avatar view instead of the row's profile action.
            cell.setAvatarImageViewClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cell.openAvatar(entry.user.id);
                }
            });
            String name = entry.user.firstName;

            // Falls back to the phone number with a plus sign, e.g. phone 15551234 with no first
            // name shows "+15551234".
            cell.setName(name != null ? name : "+" + entry.user.phone);

            String date = LocaleController.formatLocationUpdateDate(entry.date);
            // The about line shows the formatted change date when a name or a phone exists. When
            // both are null, setAbout is not called for this row.
            if (name != null) {
                cell.setAbout("" + date);
            } else if (entry.user.phone != null) {
                cell.setAbout("" + date);
            }

            cell.setUser(entry.user);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerListView.Holder(new UserCell(context));
        }
    }


    /**
     * Pairs a known user record with the time its change was stored. The date is passed to
     * formatLocationUpdateDate for display.
     */
    private class ContactChangeEntry {
        public UserRecord user;
        public long date;
    }
}
