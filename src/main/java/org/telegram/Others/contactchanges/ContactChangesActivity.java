/*
 * Builds a settings screen for recording contact changes: a list with a header, three setting rows
 * each followed by a description, and a closing shadow. Row positions are assigned in initRows
 * from onFragmentCreate, before createView creates the adapter. The adapter maps each position to
 * a view type and binds the row's current value read from AppSettings. Tapping a setting row opens
 * a bottom sheet built in onItemClicked, whose option handlers write the choice through
 * AppSettings setters or toggles and then schedule a delayed notifyItemChanged so the row summary
 * re-reads the new value. The two radio sheets close on a pick, while the checkbox sheet stays
 * open.
 */
package org.telegram.Others.contactchanges;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.telegram.Others.AppSettings;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.AlertDialog2;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.CheckBoxCell;
import org.telegram.ui.Cells.HeaderCell;
import org.telegram.ui.Cells.RadioOptionCell;
import org.telegram.ui.Cells.ShadowSectionCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextDetailSettingsCell;
import org.telegram.ui.Cells.TextInfoCell;
import org.telegram.ui.Components.CombinedDrawable;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;

/**
 * Fragment that owns the row index fields shared with its inner adapter; each field holds a list
 * position, or -1 for a row that is not shown.
 */
public class ContactChangesActivity extends BaseFragment {
    private RecyclerListView recyclerView;
    private ContactChangesAdapter adapter;

    /**
     * Number of shown rows; getItemCount returns it, so every position below it should match one
     * of the row fields below.
     */
    private int rowCount;
    private int settingsHeaderRow;
    /**
     * Set to -1 by initRows, so no bound position from 0 to rowCount - 1 equals it and the
     * check-cell row does not appear in the list.
     */
    private int notShowedFirstRow;
    private int showTypeRow;
    private int showTypeDescRow;
    private int changeTypeRow;
    private int changeTypeDescRow;
    private int contactTypeRow;
    private int contactTypeDescRow;
    private int shadowRow;

    /**
     * Set to 7 by initChangeTypeCount, one per change kind offered in the change-type sheet.
     */
    private int changeTypeCount;

    /**
     * Rebinds the show-type row so its summary reflects the value just saved; posted to the UI
     * thread by onShowTypeSelected.
     */
    private void updateShowTypeRow() {
        adapter.notifyItemChanged(showTypeRow);
    }

    /**
     * Handles a tap in the show-type sheet: saves the chosen value, schedules the row refresh and
     * closes the sheet.
     */
    private void onShowTypeSelected(ArrayList<Integer> optionValues, AlertDialog2.BottomSheetBuilder builder, View v){
        // The view tag is the row index in the sheet, and the stored value comes from optionValues
        // at that index, so the tags and the list must stay in the same order.
        AppSettings.setDefaultShowTypeInContactChange(optionValues.get((Integer)v.getTag()));
        // The refresh runs 500 ms after the tap, while the dismiss on the next line runs at once,
        // so the sheet starts closing before the row text changes.
        AndroidUtilities.runOnUIThread(this::updateShowTypeRow, 500);
        builder.getDismissRunnable().run();
    }

    private void updateChangeTypeRow() {
        adapter.notifyItemChanged(changeTypeRow);
    }

    /**
     * Toggles one of seven change-kind flags chosen by the tapped cell's tag (0 photo, 1 photo
     * removal, 2 phone number, 3 name, 4 username, 5 blocked, 6 unblocked) and shows the flag's
     * new value on that cell. Only the local for the matching index is read back; the rest stay
     * false and are not applied. A tag outside 0 to 6 toggles nothing and leaves the cell
     * unchanged.
     */
    private void onChangeTypeClicked(CheckBoxCell cell, View view) {
        boolean photoChecked = false;
        boolean photoRemoveChecked = false;
        boolean phoneNumberChecked = false;
        boolean nameChecked = false;
        boolean usernameChecked = false;
        boolean blockedChecked = false;
        boolean unBlockedChecked = false;
        // The tag is the loop index set when the sheet was built, so it follows the order of items
        // and checkArray there.
        int index = (Integer) view.getTag();
        if(index == 0) {
            AppSettings.togglePhotoChange();
            photoChecked = AppSettings.photoChange;
        }
        else if(index == 1) {
            AppSettings.togglePhotoRemoveChange();
            photoRemoveChecked = AppSettings.photoRemoveChange;
        }
        else if(index == 2) {
            AppSettings.togglePhoneNumberChange();
            phoneNumberChecked = AppSettings.phoneNumberChange;
        }
        else if(index == 3) {
            AppSettings.toggleNameChange();
            nameChecked = AppSettings.nameChange;
        }
        else if(index == 4) {
            AppSettings.toggleUsernameChange();
            usernameChecked = AppSettings.usernameChange;
        }
        else if(index == 5) {
            AppSettings.toggleBlockedChange();
            blockedChecked = AppSettings.blockedChange;
        }
        else if(index == 6) {
            AppSettings.toggleUnBlockedChange();
            unBlockedChecked = AppSettings.unBlockedChange;
        }
        // The check is set from the stored flag after the toggle rather than flipped locally, and
        // the second argument animates it. Example: photoChange is false, tag 0 is tapped,
        // togglePhotoChange makes the field true, and the cell becomes checked.
        if(index == 0) cell.setChecked(photoChecked, true);
        if(index == 1) cell.setChecked(photoRemoveChecked, true);
        if(index == 2) cell.setChecked(phoneNumberChecked, true);
        if(index == 3) cell.setChecked(nameChecked, true);
        if(index == 4) cell.setChecked(usernameChecked, true);
        if(index == 5) cell.setChecked(blockedChecked, true);
        if(index == 6) cell.setChecked(unBlockedChecked, true);
        // Only the summary row is refreshed, 500 ms later; the sheet is not dismissed, so several
        // kinds can be toggled in one visit.
        AndroidUtilities.runOnUIThread(this::updateChangeTypeRow, 500);
    }

    /**
     * Rebinds the contact-type row so its summary label matches the saved value; posted by
     * onContactTypeSelected.
     */
    private void updateContactTypeRow() {
        adapter.notifyItemChanged(contactTypeRow);
    }

    /**
     * Same flow as onShowTypeSelected for the contact-type sheet: save the value, refresh
     * contactTypeRow after 500 ms, dismiss the sheet.
     */
    private void onContactTypeSelected(ArrayList<Integer> optionValues, AlertDialog2.BottomSheetBuilder builder, View v){
        // The stored contact type is the value in optionValues at the tapped row's tag, 0 to 3 in
        // the order the options are added.
        AppSettings.setContactTypeInContactChange(optionValues.get((Integer)v.getTag()));
        AndroidUtilities.runOnUIThread(this::updateContactTypeRow, 500);
        builder.getDismissRunnable().run();
    }

    /**
     * Dispatches a list tap by position. Each of the three setting rows builds a fresh bottom
     * sheet with a header and one cell per option, so its checked states reflect AppSettings at
     * the moment of the tap; any other position returns before a dialog is shown.
     */
    private void onItemClicked(Context context, View view, int position) {
        AlertDialog2 alertDialog;
        if(position == notShowedFirstRow) {
            return;
        }
        else if(position == showTypeRow) {
            // Labels and stored values are parallel lists; index i supplies both the radio's label
            // and the value written when it is picked.
            ArrayList<String> optionTexts = new ArrayList<>();
            ArrayList<Integer> optionValues = new ArrayList<>();
            optionTexts.add(LocaleController.getString("ShowChangedUsers", R.string.ShowChangedUsers));
            optionValues.add(0);
            optionTexts.add(LocaleController.getString("ShowAllChanges", R.string.ShowAllChanges));
            optionValues.add(1);

            AlertDialog2.BottomSheetBuilder builder = new AlertDialog2.BottomSheetBuilder(context);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            FrameLayout frameLayout = new FrameLayout(context);
            linearLayout.addView(frameLayout);
            // All three sheets build their header with the same arguments and height, only the
            // text differs.
            HeaderCell headerCell =  new HeaderCell(context, "dialogTextBlue2", 23, 15, false);
            headerCell.setHeight(47);
            headerCell.setText(LocaleController.getString("DefaultShowType", R.string.DefaultShowType));
            frameLayout.addView(headerCell);
            for (int i = 0; i < optionTexts.size(); i++) {
                RadioOptionCell cell = new RadioOptionCell(context);
                cell.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
                // The tag carries i so onShowTypeSelected can look the value up in optionValues.
                cell.setTag(i);
                cell.setColors(Theme.getColor(Theme.key_radioBackground), Theme.getColor(Theme.key_dialogRadioBackgroundChecked));
                // A radio starts checked when its value equals the saved show type.
                cell.setTextAndChecked(optionTexts.get(i), AppSettings.defaultShowTypeInContactChange == optionValues.get(i));
                linearLayout.addView(cell);
                // The lambda captures builder so a pick can dismiss this same sheet.
                cell.setOnClickListener(v -> onShowTypeSelected(optionValues, builder, v));
            }
            builder.setCustomView(linearLayout);
            alertDialog = builder.create();

        } else if(position == changeTypeRow) {
            // The two lists must stay the same length and in the same order as the tag checks in
            // onChangeTypeClicked and the summary in onBindViewHolder.
            ArrayList<CharSequence> items = new ArrayList<>();
            ArrayList<Boolean> checkArray = new ArrayList<>();
            items.add(LocaleController.getString("PhotoChange", R.string.PhotoChange));
            checkArray.add(AppSettings.photoChange);
            items.add(LocaleController.getString("PhotoRemoveChange", R.string.PhotoRemoveChange));
            checkArray.add(AppSettings.photoRemoveChange);
            items.add(LocaleController.getString("Phonenumberchange", R.string.Phonenumberchange));
            checkArray.add(AppSettings.phoneNumberChange);
            items.add(LocaleController.getString("NameChange", R.string.NameChange));
            checkArray.add(AppSettings.nameChange);
            items.add(LocaleController.getString("UsernameChange", R.string.UsernameChange));
            checkArray.add(AppSettings.usernameChange);
            items.add(LocaleController.getString("BlockedChange", R.string.BlockedChange));
            checkArray.add(AppSettings.blockedChange);
            items.add(LocaleController.getString("UnBlockedChange", R.string.UnBlockedChange));
            checkArray.add(AppSettings.unBlockedChange);

            AlertDialog2.BottomSheetBuilder builder = new AlertDialog2.BottomSheetBuilder(context);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            FrameLayout frameLayout = new FrameLayout(context);
            linearLayout.addView(frameLayout);
            HeaderCell headerCell =  new HeaderCell(context, "dialogTextBlue2", 23, 15, false);
            headerCell.setHeight(47);
            headerCell.setText(LocaleController.getString("ChangeType", R.string.ChangeType));
            frameLayout.addView(headerCell);
            for (int i = 0; i < items.size(); i++) {
                CheckBoxCell cell = new CheckBoxCell(context, 1);
                cell.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
                cell.setTag(i);
                // Each checkbox starts from the flag captured in checkArray when the sheet opened;
                // later taps update the cell directly in onChangeTypeClicked.
                cell.setText(items.get(i), "", checkArray.get(i), true);
                linearLayout.addView(cell);
                // The lambda captures the cell itself, so the handler can set its check without
                // searching the layout.
                cell.setOnClickListener(v -> onChangeTypeClicked(cell, v));
            }
            builder.setCustomView(linearLayout);
            alertDialog = builder.create();

        } else if(position == contactTypeRow) {
            // Values 0 to 3 line up with the switch in onBindViewHolder, where any value other
            // than 1, 2 or 3 is shown with the first label here.
            ArrayList<String> optionTexts = new ArrayList<>();
            ArrayList<Integer> optionValues = new ArrayList<>();
            optionTexts.add(LocaleController.getString("AllUsers", R.string.AllUsers));
            optionValues.add(0);
            optionTexts.add(LocaleController.getString("AllDeviceContacts", R.string.AllDeviceContacts));
            optionValues.add(1);
            optionTexts.add(LocaleController.getString("MutualContacts", R.string.MutualContacts));
            optionValues.add(2);
            optionTexts.add(LocaleController.getString("DontSaveContactChanges", R.string.DontSaveContactChanges));
            optionValues.add(3);

            AlertDialog2.BottomSheetBuilder builder = new AlertDialog2.BottomSheetBuilder(context);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            FrameLayout frameLayout = new FrameLayout(context);
            linearLayout.addView(frameLayout);
            HeaderCell headerCell =  new HeaderCell(context, "dialogTextBlue2", 23, 15, false);
            headerCell.setHeight(47);
            headerCell.setText(LocaleController.getString("ContactType", R.string.ContactType));
            frameLayout.addView(headerCell);
            for (int i = 0; i < optionTexts.size(); i++) {
                RadioOptionCell cell = new RadioOptionCell(context);
                cell.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
                cell.setTag(i);
                cell.setColors(Theme.getColor(Theme.key_radioBackground), Theme.getColor(Theme.key_dialogRadioBackgroundChecked));
                // A radio starts checked when its value equals the saved contact type.
                cell.setTextAndChecked(optionTexts.get(i), AppSettings.contactTypeInContactChange == optionValues.get(i));
                linearLayout.addView(cell);
                cell.setOnClickListener(v -> onContactTypeSelected(optionValues, builder, v));
            }
            builder.setCustomView(linearLayout);
            alertDialog = builder.create();

        } else {
            // Headers, descriptions and the shadow row open nothing.
            return;
        }
        // Reached only after one of the three branches above built a sheet, so alertDialog is
        // assigned at this point.
        showDialog(alertDialog);
    }

    /**
     * Counts the change kinds with one increment each, giving 7, the number of toggles handled in
     * onChangeTypeClicked.
     */
    private void initChangeTypeCount(){
        changeTypeCount = 0;

        changeTypeCount++;
        changeTypeCount++;
        changeTypeCount++;
        changeTypeCount++;
        changeTypeCount++;
        changeTypeCount++;
        changeTypeCount++;
    }

    /**
     * Assigns consecutive positions from 0: header 0, show type 1 with description 2, change type
     * 3 with 4, contact type 5 with 6, shadow 7, leaving rowCount at 8. Adding or removing a row
     * also needs getItemViewType, isEnabled and onBindViewHolder, which compare positions against
     * these fields.
     */
    private void initRows(){
        rowCount = 0;

        settingsHeaderRow = rowCount++;
        // this row is hidden
        notShowedFirstRow = -1;
        showTypeRow = rowCount++;
        showTypeDescRow = rowCount++;
        changeTypeRow = rowCount++;
        changeTypeDescRow = rowCount++;
        contactTypeRow = rowCount++;
        contactTypeDescRow = rowCount++;
        shadowRow = rowCount++;

        // On the call from onFragmentCreate the adapter does not exist yet, so the notify is
        // skipped; the adapter reads rowCount once createView attaches it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View createView(Context context) {
        // Sets up the action bar with a back button, then a full-size list bound to a new adapter;
        // the adapter is created here, after onFragmentCreate has set the rows.
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("ContactChanges", R.string.ContactChanges));
        if (AndroidUtilities.isTablet()) {
            actionBar.setOccupyStatusBar(false);
        }
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // Only id -1, the id this handler treats as the back button, closes the fragment.
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        adapter = new ContactChangesAdapter(context);

        fragmentView = new FrameLayout(context);
        fragmentView.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray));

        FrameLayout frameLayout = (FrameLayout) fragmentView;

        recyclerView = new RecyclerListView(context);
        recyclerView.setVerticalScrollBarEnabled(false);
        // The list is vertical and not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        });
        recyclerView.setGlowColor(Theme.getColor(Theme.key_avatar_backgroundActionBarBlue));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutAnimation(null);
        frameLayout.addView(recyclerView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.TOP | Gravity.LEFT));

        // Clicks go to onItemClicked with the context captured here, which each bottom sheet uses
        // to create its views.
        recyclerView.setOnItemClickListener((view, position) -> onItemClicked (context, view, position));

        return fragmentView;
    }

    @Override
    public boolean onFragmentCreate() {
        // Row indices must be set before createView creates the adapter, because getItemCount
        // returns rowCount.
        super.onFragmentCreate();

        initChangeTypeCount();
        initRows();

        return true;
    }


    /**
     * Reads the enclosing fragment's row fields and AppSettings directly and keeps no data of its
     * own, so row changes take effect by updating those fields and notifying.
     */
    private class ContactChangesAdapter extends RecyclerListView.SelectionAdapter {
        private Context context;
        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            // Only the three setting rows and notShowedFirstRow count as pressable; since
            // notShowedFirstRow is -1, the first check matches only when getAdapterPosition
            // returns RecyclerView.NO_POSITION, which is also -1.
            int pos = holder.getAdapterPosition();
            return pos == notShowedFirstRow ||
                    pos == showTypeRow ||
                    pos == changeTypeRow ||
                    pos == contactTypeRow;
        }

        private ContactChangesAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return rowCount;
        }

        @Override
        public int getItemViewType(int position) {


            // Maps positions to the view types that onCreateViewHolder and onBindViewHolder switch
            // on: 1 header, 2 check cell, 3 setting row with its current value, 4 description
            // text, 5 shadow divider. Example: position 3 is changeTypeRow, so it gets type 3.
            if(position == settingsHeaderRow) {
                return 1;
            }
            else if(position == notShowedFirstRow) {
                return 2;
            }
            else if(position == showTypeRow || position == changeTypeRow || position == contactTypeRow) {
                return 3;
            }
            else if(position == showTypeDescRow || position == changeTypeDescRow || position == contactTypeDescRow) {
                return 4;
            }
            else if(position == shadowRow) {
                return 5;
            }
            else {
                return 7;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Binding branches on the holder's view type first, so each cell is cast only in the
            // branch matching the class onCreateViewHolder made for that type.
            int type = holder.getItemViewType();
            if (type == 1) {
                HeaderCell headerCell = (HeaderCell) holder.itemView;
                if (position == settingsHeaderRow) {
                    headerCell.setText(LocaleController.getString("Settings", R.string.Settings));
                }
            }
            else if (type == 2) {
                TextCheckCell checkCell = (TextCheckCell) holder.itemView;
                if (position == notShowedFirstRow) {
                    checkCell.setTextAndValueAndCheck(LocaleController.getString("NotShowedChangesFirst", R.string.NotShowedChangesFirst), LocaleController.getString("NotShowedChangesFirstDes", R.string.NotShowedChangesFirstDes), AppSettings.notShowedChangesFirstDes, true, true);
                }
            }
            else if (type == 3) {
                TextDetailSettingsCell infoCell = (TextDetailSettingsCell) holder.itemView;
                if (position == showTypeRow) {
                    String text;
                    // Any stored value other than 1 is shown with the first option's label.
                    if(AppSettings.defaultShowTypeInContactChange != 1) {
                        text = LocaleController.getString("ShowChangedUsers", R.string.ShowChangedUsers);
                    }
                    else {
                        text = LocaleController.getString("ShowAllChanges", R.string.ShowAllChanges);
                    }
                    infoCell.setTextAndValue(LocaleController.getString("DefaultShowType", R.string.DefaultShowType), text, false);
                }
                else if (position == changeTypeRow) {
                    // Multiline detail lets the joined list wrap when several kinds are on.
                    infoCell.setMultilineDetail(true);
                    // Joins the labels of enabled kinds in the same order as the sheet, adding a
                    // separator only when text already holds a label. Example: with photoChange
                    // and nameChange on, the result is the photo label, a comma and space, then
                    // the name label; with none on, the value is empty.
                    String text = "";
                    if(AppSettings.photoChange) {
                        text += LocaleController.getString("PhotoChange", R.string.PhotoChange);
                    }
                    if(AppSettings.photoRemoveChange) {
                        if(text.length() != 0) {
                            text += ", ";
                        }
                        text += LocaleController.getString("PhotoRemoveChange", R.string.PhotoRemoveChange);
                    }
                    if(AppSettings.phoneNumberChange) {
                        if(text.length() != 0) {
                            text += ", ";
                        }
                        text += LocaleController.getString("Phonenumberchange", R.string.Phonenumberchange);
                    }
                    if(AppSettings.nameChange) {
                        if(text.length() != 0) {
                            text += ", ";
                        }
                        text += LocaleController.getString("NameChange", R.string.NameChange);
                    }
                    if(AppSettings.usernameChange) {
                        if(text.length() != 0) {
                            text += ", ";
                        }
                        text += LocaleController.getString("UsernameChange", R.string.UsernameChange);
                    }
                    if(AppSettings.blockedChange) {
                        if(text.length() != 0) {
                            text += ", ";
                        }
                        text += LocaleController.getString("BlockedChange", R.string.BlockedChange);
                    }
                    if(AppSettings.unBlockedChange) {
                        if(text.length() != 0) {
                            text += ", ";
                        }
                        text += LocaleController.getString("UnBlockedChange", R.string.UnBlockedChange);
                    }
                    if(text.length() == 0) {
                        text = "";
                    }
                    infoCell.setTextAndValue(LocaleController.getString("ChangeType", R.string.ChangeType), text, false);
                }
                else if (position == contactTypeRow) {
                    String text;
                    // Values 1 to 3 get their own label; 0 and any other value fall back to the
                    // all-users label.
                    switch (AppSettings.contactTypeInContactChange){
                        case 1:
                            text = LocaleController.getString("AllDeviceContacts", R.string.AllDeviceContacts);
                            break;
                        case 2:
                            text = LocaleController.getString("MutualContacts", R.string.MutualContacts);
                            break;
                        case 3:
                            text = LocaleController.getString("DontSaveContactChanges", R.string.DontSaveContactChanges);
                            break;
                        default:
                            text = LocaleController.getString("AllUsers", R.string.AllUsers);
                            break;
                    }
                    infoCell.setTextAndValue(LocaleController.getString("ContactType", R.string.ContactType), text, false);
                }
            }
            else if (type == 4) {
                TextInfoCell cell = (TextInfoCell) holder.itemView;
                // Each description row gets its own text; an unmatched position returns before the
                // background is set.
                if (position == showTypeDescRow)
                    cell.setText(LocaleController.getString("DefaultShowTypeOfContactChangePage", R.string.DefaultShowTypeOfContactChangePage));
                else if (position == changeTypeDescRow)
                    cell.setText(LocaleController.getString("TypesOfContactChangesThatShouldBeSaved", R.string.TypesOfContactChangesThatShouldBeSaved));
                else if (position == contactTypeDescRow)
                    cell.setText(LocaleController.getString("TypesOfContactsWithSelect", R.string.TypesOfContactsWithSelect));
                else
                    return;

                // Sets the grey divider drawable as each description cell's background.
                cell.setBackgroundDrawable(Theme.getThemedDrawable(context, R.drawable.greydivider, Theme.key_windowBackgroundGrayShadow));
            }
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            // Creates the cell class for each view type; types 1 to 3 get a white background, type
            // 4 keeps the cell's own, and type 5 gets the layered shadow.
            switch (viewType) {
                case 1:
                    view = new HeaderCell(context);
                    view.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
                    break;
                case 2:
                    view = new TextCheckCell(context);
                    view.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
                    break;
                case 3:
                    view = new TextDetailSettingsCell(context);
                    view.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
                    break;
                case 4:
                    view = new TextInfoCell(context);
                    break;
                case 5:
                    view = new ShadowSectionCell(context, 30);
                    Drawable shadowDrawable = Theme.getThemedDrawable(context, R.drawable.greydivider, Theme.key_windowBackgroundGrayShadow);
                    // CombinedDrawable with full size stacks the divider drawable over a white
                    // fill that covers the whole cell.
                    CombinedDrawable combinedDrawable = new CombinedDrawable(new ColorDrawable(Theme.getColor(Theme.key_windowBackgroundWhite)), shadowDrawable);
                    combinedDrawable.setFullsize(true);
                    view.setBackgroundDrawable(combinedDrawable);
                    break;
                default:
                    view = null;
                    break;
            }
            // Every cell spans the list width and takes the height of its content.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(view);
        }
    }
}
