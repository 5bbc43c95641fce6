/*
 * Lists the account's contacts and closes on any tap, first saving a per-user preference when the
 * arguments carry type 2. The user list is built once in onFragmentCreate from the contacts list
 * and the users MessagesController has loaded. The adapter and the click handler both index into
 * that list by row position.
 */
package org.telegram.Others;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.telegram.Others.contactchanges.UserCell;
import org.telegram.messenger.ContactsController;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.ContactRecord;
import org.telegram.tgnet.UserRecord;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;

/** Picks one of the account's contacts; type 2 marks the picked one as a special contact. */
public class ContactSettingsFragment extends BaseFragment {

    /**
     * Filled once and never rebuilt, so row positions stay valid for the click handler.
     */
    private final ArrayList<UserRecord> users = new ArrayList<>();

    public ContactSettingsFragment(Bundle args) {
        super(args);
    }

    @Override
    public boolean onFragmentCreate() {
        // Contacts whose user record MessagesController has not loaded are skipped, so the list
        // can be shorter than the contacts list.
        for (ContactRecord contact : ContactsController.getInstance(currentAccount).contacts) {
            UserRecord user = MessagesController.getInstance(currentAccount).getUser(contact.userId);
            if (user != null) {
                users.add(user);
            }
        }
        return true;
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("Contacts", R.string.Contacts));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // -1 is the id the back button reports.
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        fragmentView = new FrameLayout(context);
        fragmentView.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        RecyclerListView listView = new RecyclerListView(context);
        listView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        listView.setAdapter(new RecyclerListView.SelectionAdapter() {
            @Override
            public boolean isEnabled(RecyclerView.ViewHolder holder) {
                return true;
            }

            @Override
            public int getItemCount() {
                return users.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Every row is a UserCell, so one view type serves all positions.
                return new RecyclerListView.Holder(new UserCell(context));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                UserCell cell = (UserCell) holder.itemView;
                UserRecord user = users.get(position);
                cell.setName(UserObject.getUserName(user));
                // The second line shows the user's status text as LocaleController formats it.
                cell.setAbout(LocaleController.formatUserStatus(currentAccount, user).toString());
                cell.setUser(user);
            }
        });
        listView.setOnItemClickListener((view, position) -> {
            // With no arguments, or with any other type, the tap just closes the screen without
            // saving.
            if (arguments != null && arguments.getInt("type") == 2) {
                // The key joins the prefix and the user id: id 42 gives "specific_c42", stored
                // with the value 1.
                AppSettings.putPreferenceInt("specific_c" + users.get(position).id, 1);
            }
            finishFragment();
        });
        ((FrameLayout) fragmentView).addView(listView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
        return fragmentView;
    }
}
