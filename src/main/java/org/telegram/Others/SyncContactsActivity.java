/*
 * Builds a settings screen for contact preferences as a six-row list: a header, two switches, an
 * avatar-tap choice, a delete-all action and a closing shadow. updateRows gives each row a fixed
 * position. The adapter uses those positions to pick view types and bind text, and onItemClick
 * uses them to dispatch taps. Switch and avatar choices are written through AppSettings at once.
 * The contact-sync flag is snapshotted from user config when the fragment is created and written
 * back only on pause, or before a delete, if it differs from that snapshot. A reset item in the
 * action bar asks for confirmation, sets the three AppSettings values and rebuilds every fragment
 * of the launch activity.
 */
package org.telegram.Others;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.AlertDialog2;
import org.telegram.ui.ActionBar.AlertDialog3;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.HeaderCell;
import org.telegram.ui.Cells.RadioOptionCell;
import org.telegram.ui.Cells.ShadowSectionCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.LaunchActivity;

public class SyncContactsActivity extends BaseFragment {

    /**
     * Holds the non-cancelable progress dialog opened in onDeleteConfirmed, so dismissDialog can
     * close it when the delete callback fires.
     */
    private AlertDialog3 visibleDialog;
    /**
     * initialSyncContacts keeps the value read from user config at creation; onPause and
     * onDeleteConfirmed compare against it so config is saved only on a real change.
     */
    private boolean syncContacts, initialSyncContacts;
    private RecyclerListView listView;
    private ContactsAdapter adapter;
    /**
     * Row positions filled in by updateRows; the adapter and click handler match positions by
     * equality, so each index must be distinct and below rowCount.
     */
    private int settingsHeaderRow;
    private int separateMutualContactsRow,onlineContactsRow, avatarRow, shadowRow, deleteRow,rowCount;

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("Contacts", R.string.Contacts));
        if (AndroidUtilities.isTablet()) {
            actionBar.setOccupyStatusBar(false);
        }
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // Only the back button (-1) is handled here; the reset item gets its own click
                // listener when it is added to the menu.
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        adapter = new ContactsAdapter(context);
        actionBar.createMenu().addItem(1, R.drawable.msg_reset).setOnClickListener(this::onResetClick);

        fragmentView = new FrameLayout(context);
        FrameLayout frameLayout = (FrameLayout) fragmentView;
        frameLayout.setBackgroundColor(Theme.getColor("windowBackgroundGray"));

        listView = new RecyclerListView(context);
        listView.setVerticalScrollBarEnabled(false);
        // Predictive animations are off and the item animator is cleared below, so
        // notifyItemChanged redraws rows in place without animation.
        listView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        });
        listView.setGlowColor(Theme.getColor("avatar_backgroundActionBarBlue"));
        listView.setAdapter(adapter);
        listView.setItemAnimator(null);
        listView.setLayoutAnimation(null);
        frameLayout.addView(listView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.TOP | Gravity.LEFT));


        View shadowBottom = new View(context);
        shadowBottom.setBackgroundResource(R.drawable.header_shadow_reverse);
        // The 48dp bottom margin and the equal downward translation cancel out, so the thin
        // shadow's bottom edge sits on the frame's bottom edge.
        shadowBottom.setTranslationY(AndroidUtilities.dp(48));
        frameLayout.addView(shadowBottom, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 3, Gravity.BOTTOM | Gravity.LEFT, 0, 0, 0, 48));

        listView.setOnItemClickListener((view, position) -> onItemClick(context, view, position));

        return fragmentView;
    }

    @Override
    public boolean onFragmentCreate() {
        super.onFragmentCreate();
        // Both fields start from the same config value, so nothing is saved on pause unless
        // syncContacts later differs.
        initialSyncContacts = syncContacts = getUserConfig().syncContacts;
        // Positions are assigned here so the adapter has a row count and indices once the list is
        // attached.
        updateRows();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause but only writes when the flag changed; turning sync on also forces a
        // contact import, and the toast is skipped if the fragment has lost its activity.
        if (initialSyncContacts != syncContacts) {
            getUserConfig().syncContacts = syncContacts;
            getUserConfig().saveConfig(false);
            if (syncContacts) {
                getMessagesController().forceImportContacts();
                if (getParentActivity() != null) {
                    Toast.makeText(getParentActivity(), LocaleController.getString("SyncContactsAdded", R.string.SyncContactsAdded), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Maps row positions to four cell kinds and binds each from AppSettings at bind time, so
     * notifyItemChanged always shows the current stored value.
     */
    private class ContactsAdapter extends RecyclerListView.SelectionAdapter {
        private Context context;

        private ContactsAdapter(Context ctx) {
            context = ctx;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            int position = holder.getAdapterPosition();
            // Header and shadow rows are not selectable; only the two switches, the avatar choice
            // and the delete row react to taps.
            return position == separateMutualContactsRow || position == onlineContactsRow || position == avatarRow || position == deleteRow;
        }

        @Override
        public int getItemCount() {
            return rowCount;
        }

        @Override
        public int getItemViewType(int position) {
            // With the positions from updateRows, position 0 gives type 1 (header), 1 and 2 give
            // type 2 (switch cells), 3 and 4 give type 3 (text cells) and 5 gives type 4 (shadow).
            if (position == settingsHeaderRow) {
                return 1;
            } else if (position == separateMutualContactsRow || position == onlineContactsRow) {
                return 2;
            } else if (position == avatarRow || position == deleteRow) {
                return 3;
            } else if (position == shadowRow) {
                return 4;
            }
            return 5;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int viewType = holder.getItemViewType();
            switch (viewType) {
                case 1: {
                    HeaderCell headerCell = (HeaderCell) holder.itemView;
                    if (position == settingsHeaderRow) {
                        headerCell.setText(LocaleController.getString("Settings", R.string.Settings));
                    }
                    break;
                }
                case 2: {
                    TextCheckCell textCell = (TextCheckCell) holder.itemView;
                    if (position == separateMutualContactsRow) {
                        textCell.setTextAndValueAndCheck(LocaleController.getString("SeparateMutualContacts", R.string.SeparateMutualContacts), LocaleController.getString("SeparateMutualContactsDesc", R.string.SeparateMutualContactsDesc), AppSettings.separateMutualContacts, true, true);
                    } else if (position == onlineContactsRow) {
                        textCell.setTextAndCheck(LocaleController.getString("ShowOnlineContacts", R.string.ShowOnlineContacts), AppSettings.showOnlineContactRow, true);
                    }
                    break;
                }

                case 3: {
                    TextSettingsCell settingsCell = (TextSettingsCell) holder.itemView;
                    if (position == avatarRow) {
                        String value;
                        // Stored codes map to labels as 0 to Disable and 2 to OpenProfile; every
                        // other value, including 1, shows OpenProfilePhoto.
                        switch (AppSettings.touchOnContactAvatar) {
                            case 0:
                                value = LocaleController.getString("Disable", R.string.Disable);
                                break;
                            case 2:
                                value = LocaleController.getString("OpenProfile", R.string.OpenProfile);
                                break;
                            default:
                                value = LocaleController.getString("OpenProfilePhoto", R.string.OpenProfilePhoto);
                                break;
                        }
                        // The avatar row draws a divider; the delete row passes false because the
                        // shadow row follows it directly.
                        settingsCell.setTextAndValue(LocaleController.getString("TouchOnContactAvatar", R.string.TouchOnContactAvatar), value, true);
                    } else if (position == deleteRow) {
                        settingsCell.setText(LocaleController.getString("SyncContactsDelete", R.string.SyncContactsDelete), false);
                    }
                    break;
                }
                case 4:
                    // The last row gets the bottom-edge divider drawable; any other type-4 row
                    // would get the plain divider.
                    holder.itemView.setBackgroundDrawable(Theme.getThemedDrawable(context, (position == shadowRow ? R.drawable.greydivider_bottom : R.drawable.greydivider), "windowBackgroundGrayShadow"));
                    break;
            }
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = null;
            switch (viewType) {
                case 1: {
                    view = new HeaderCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                }
                case 2:
                    view = new TextCheckCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                case 3: {
                    view = new TextSettingsCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                }
                case 4:
                    view = new ShadowSectionCell(context);
                    break;
            }
            // Every cell spans the list width and sizes its own height.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(view);
        }
    }

    private void onResetClick(View view)
    {
        showResetDialog();
    }

    /**
     * Assignment order sets the on-screen order: positions 0 through 5 in sequence, leaving
     * rowCount at 6.
     */
    private void updateRows() {
        rowCount = 0;
        settingsHeaderRow = rowCount++;
        separateMutualContactsRow = rowCount++;
        onlineContactsRow = rowCount++;
        avatarRow = rowCount++;
        deleteRow = rowCount++;
        shadowRow = rowCount++;

    }

    /**
     * Rebinds only the avatar row, which re-reads AppSettings.touchOnContactAvatar in
     * onBindViewHolder.
     */
    private void refreshAvatarRow() {
        adapter.notifyItemChanged(avatarRow);
    }

    private void onAvatarOptionSelected(ArrayList<Integer> options, AlertDialog2.BottomSheetBuilder builder, View v) {
        // The tag is the cell's index in the sheet, set when the cell was built, and options turns
        // it into a stored code: tag 1 becomes code 2 (OpenProfile).
        int which = (int)v.getTag();
        AppSettings.setTouchOnContactAvatar(options.get(which));
        // The sheet is dismissed at once, while the list row is rebound half a second later.
        AndroidUtilities.runOnUIThread(this::refreshAvatarRow, 500);
        builder.getDismissRunnable().run();
    }

    private void dismissDialog() {
        visibleDialog.dismiss();
    }

    private void onDeleteConfirmed(DialogInterface dialogInterface, int which) {
        // Non-cancelable progress dialog while the contacts are being deleted
        visibleDialog = new AlertDialog3.AlertDialogBuilder(getParentActivity(),3).show();
        visibleDialog.setCanCancel(false);

        // Saving the flag here and moving the snapshot to match keeps onPause from saving again or
        // forcing an import after the delete.
        if (initialSyncContacts != syncContacts) {
            getUserConfig().syncContacts = initialSyncContacts = syncContacts;
            getUserConfig().saveConfig(false);
        }

        // dismissDialog is the completion callback, so it relies on visibleDialog having been
        // assigned above.
        getMessagesController().deleteAllContacts(this::dismissDialog);
    }

    private void onItemClick(Context context, View view, int position) {
        if (position == separateMutualContactsRow) {
            AppSettings.toggleSeparateMutualContacts();
            // The setting is toggled whatever the view is; only the on-screen check update is
            // skipped when the view is not a switch cell.
            if (!(view instanceof TextCheckCell)) {
                return;
            }
            ((TextCheckCell) view).setChecked(AppSettings.separateMutualContacts);
        } else if (position == onlineContactsRow) {
            AppSettings.toggleShowOnlineContactRow();
            if (!(view instanceof TextCheckCell)) {
                return;
            }
            ((TextCheckCell) view).setChecked(AppSettings.showOnlineContactRow);
        } else if (position == avatarRow) {
            // items and options are parallel lists. Display order is Disable, OpenProfile,
            // OpenProfilePhoto, while the stored codes are 0, 2, 1, so the index never equals the
            // code.
            ArrayList<String> items = new ArrayList<>();
            ArrayList<Integer> options = new ArrayList<>();

            items.add(LocaleController.getString("Disable", R.string.Disable));
            options.add(0);

            items.add(LocaleController.getString("OpenProfile", R.string.OpenProfile));
            options.add(2);

            items.add(LocaleController.getString("OpenProfilePhoto", R.string.OpenProfilePhoto));
            options.add(1);

            AlertDialog2.BottomSheetBuilder builder = new AlertDialog2.BottomSheetBuilder(context);

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            FrameLayout frameLayout = new FrameLayout(context);
            linearLayout.addView(frameLayout);

            HeaderCell headerCell = new HeaderCell(context, "dialogTextBlue2", 23, 15, false);
            headerCell.setHeight(47);
            headerCell.setText(LocaleController.getString("TouchOnContactAvatar", R.string.TouchOnContactAvatar));
            frameLayout.addView(headerCell);

            for (int a = 0; a < items.size(); a++) {
                RadioOptionCell cell = new RadioOptionCell(context);
                cell.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
                cell.setTag(a);
                cell.setColors(Theme.getColor("radioBackground"), Theme.getColor("dialogRadioBackgroundChecked"));
                // A radio is checked when its code equals the stored value; with value 1, only the
                // third cell (OpenProfilePhoto) is checked.
                cell.setTextAndChecked(items.get(a), AppSettings.touchOnContactAvatar == options.get(a));
                linearLayout.addView(cell);
                // Every cell shares the same options list and builder, so the handler can both
                // look up the code and dismiss this sheet.
                cell.setOnClickListener((View v) -> onAvatarOptionSelected(options,builder,v));
            }

            builder.setCustomView(linearLayout);
            showDialog(builder.create());
        } else if (position == deleteRow) {
            // The confirmation dialog needs a live activity, so a tap while detached does nothing.
            if (getParentActivity() == null) {
                return;
            }
            AlertDialog3.AlertDialogBuilder builder = new AlertDialog3.AlertDialogBuilder(getParentActivity());
            builder.setTitle(LocaleController.getString("SyncContactsDeleteTitle", R.string.SyncContactsDeleteTitle));
            builder.setMessage(AndroidUtilities.replaceTags(LocaleController.getString("SyncContactsDeleteText", R.string.SyncContactsDeleteText)));
            builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
            builder.setPositiveButton(LocaleController.getString("Delete", R.string.Delete), this::onDeleteConfirmed);
            AlertDialog3 dialog = builder.create();
            showDialog(dialog);
            // The positive button is looked up only after showDialog, and is recolored only if the
            // dialog returned one.
            TextView button = (TextView) dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (button != null) {
                button.setTextColor(Theme.getColor("dialogTextRed2"));
            }

        }
    }

    private void onResetConfirmed(DialogInterface dialogInterface, int which) {
        // The booleans are changed only through their toggles, and only when false, so both end up
        // true; the avatar code ends at 0 (Disable).
        if(!AppSettings.separateMutualContacts)
            AppSettings.toggleSeparateMutualContacts();
        if(!AppSettings.showOnlineContactRow)
            AppSettings.toggleShowOnlineContactRow();
        if (AppSettings.touchOnContactAvatar != 0) {
            AppSettings.setTouchOnContactAvatar(0);
        }


        ((LaunchActivity) getParentActivity()).rebuildAllFragments(true);
    }

    private void showResetDialog() {
        // Without an attached activity no dialog can be built, so the reset tap is ignored.
        if (getParentActivity() == null) {
            return;
        }
        Activity parentActivity = getParentActivity();
        AlertDialog3.AlertDialogBuilder builder = new AlertDialog3.AlertDialogBuilder(parentActivity);
        builder.setTitle(LocaleController.getString("yeneAppNew", R.string.yeneAppNew));
        builder.setMessage(LocaleController.getString("AreYouSureToReset", R.string.AreYouSureToReset));
        builder.setPositiveButton(LocaleController.getString("Ok", R.string.OK), this::onResetConfirmed);
        // Cancel only closes the dialog and leaves all settings unchanged.
        builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), (dialogInterface, which) -> dialogInterface.dismiss());
        builder.show();
    }

}
