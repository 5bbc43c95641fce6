/*
 * Shows a settings screen with one list of eight rows (a header, two dividers, save, restore and
 * reset actions, and two descriptions) and acts on taps. assignRowPositions fixes each row's
 * position in onFragmentCreate. SettingsAdapter and onItemClick both compare positions against
 * those fields, so it must run before createView builds the list. Save asks for a name and writes
 * the preferences and the favourites database under "/Telegram". Restore opens a DialogSorter and
 * hands the first chosen file to showRestoreDialog, which passes it on to RestoreConfirmListener.
 * Reset clears the "myconfig" preferences and restarts the app; the two in-progress flags make the
 * dialog buttons ignore repeated taps.
 */
package org.telegram.Others;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.SendMessagesHelper;
import org.telegram.messenger.Utilities;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.HeaderCell;
import org.telegram.ui.Cells.TextDetailSettingsCell;
import org.telegram.ui.Cells.TextInfoCell;
import org.telegram.ui.Cells.ShadowSectionCell;
import org.telegram.ui.Cells.TextDescriptionCell;
import org.telegram.ui.Components.EditTextBoldCursor;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.CombinedDrawable;

/**
 * Backup and restore of settings.
 */

public class BackupRestoreFragment extends BaseFragment {

    /**
     * Set in createView; the reset path checks it for null before refreshing, since it is absent
     * until the view exists.
     */
    private RecyclerListView recyclerView;
    /**
     * Created in createView, which is why onResume checks it for null.
     */
    private SettingsAdapter adapter;
    /**
     * Set while a reset is queued, so a second tap on OK in the meantime returns at once; the
     * queued task clears it first.
     */
    private boolean resetInProgress = false;
    /**
     * Same guard for the save path: set once a non-empty name is accepted, and cleared when the
     * queued save task starts.
     */
    private boolean saveInProgress = false;

    /**
     * Number of list rows, counted up by assignRowPositions; 8 with the current layout.
     */
    private int itemCount;
    /**
     * Adapter positions of each row, filled by assignRowPositions; the adapter and the click
     * handler compare positions against them, so no two rows may share a value.
     */
    private int settingsHeaderRow, saveSettingsRow, restoreSettingsRow;
    private int saveDescRow, restoreDescRow;
    private int topDividerRow, bottomDividerRow;
    private int resetSettingsRow;

    /**
     * Registers a one-shot pre-draw listener on the root view that removes itself on the next
     * pre-draw and returns true, so that frame draws as normal; without a root view, as before
     * createView, it does nothing.
     */
    private void scheduleLayoutRefresh() {
        if (fragmentView == null) {
            return;
        }
        fragmentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (fragmentView != null) {
                    fragmentView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }
        });
    }


    /**
     * Picks the action by comparing the tapped position with the row fields. Save and reset each
     * build a dialog that is shown at the end, restore opens a file picker and returns early, and
     * any other row, such as the header or a divider, returns without a dialog.
     */
    private void onItemClick(Context context, View view, int position) {
        // Folder given to both save calls as their target path.
        final String path = "/Telegram";
        AlertDialog dlg;

        if (position == saveSettingsRow) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(LocaleController.getString("SaveSettings", R.string.SaveSettings));
            FrameLayout frameLayout = new FrameLayout(context);
            // Single-line, centred input for the backup name; the OK handler reads its text.
            final EditTextBoldCursor nameField = new EditTextBoldCursor(context);
            nameField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            nameField.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
            nameField.setBackgroundDrawable(Theme.createEditTextDrawable(context, false));
            nameField.setMaxLines(1);
            nameField.setLines(1);
            nameField.setHint(LocaleController.getString("EnterName", R.string.EnterName));
            nameField.setGravity(Gravity.CENTER_HORIZONTAL);
            nameField.setSingleLine(true);
            frameLayout.addView(nameField, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL, 40, 8, 40, 0));
            builder.setView(frameLayout);
            builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), (dialog, which) -> {
                // A repeated OK tap while a save is queued is ignored.
                if (saveInProgress) return;

                String fileName = nameField.getText().toString();
                // An empty name shows a toast and writes nothing; the dialog still closes, as
                // AlertDialog buttons dismiss it, so the user must start again from the row.
                if (fileName.length() < 1) {
                    Toast.makeText(getParentActivity(), LocaleController.getString("NameTooShort", R.string.NameTooShort), Toast.LENGTH_SHORT).show();
                    return;
                }
                saveInProgress = true;

                // The save itself is queued on the UI thread; the flag is cleared before writing,
                // and nothing is written if the fragment has no activity by then.
                AndroidUtilities.runOnUIThread(() -> {
                    saveInProgress = false;
                    if (getParentActivity() != null) {
                        // Passes the "myconfig.xml" preferences file with the typed name plus
                        // ".xml" as target, so typing "backup" gives "backup.xml".
                        Utilities.savePreferencesToSD(getParentActivity(), path, "myconfig.xml", fileName + ".xml", true);
                        // The favourites database always goes out as "favorites.db", whatever name
                        // was typed; showRestoreDialog later looks for exactly this name beside a
                        // chosen backup.
                        Utilities.saveDBToSD(getParentActivity(), path, "favourites", "favorites.db", true);
                    }
                });
            });

            builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
            dlg = builder.create();



        }  else if (position == restoreSettingsRow) {
            // The picker is configured with ".xml" as its extension and ".db" as an additional
            // extension.
            DialogSorter dialogSorter = new DialogSorter(false);
            dialogSorter.extension = ".xml";
            dialogSorter.additionalExtensions = new String[]{".db"};
            dialogSorter.setDelegate(new DialogSorter.Delegate() {
                @Override
                public void didSelectPhotos(ArrayList<SendMessagesHelper.SendingMediaInfo> photos, boolean notify, int scheduleDate) {

                }

                @Override
                public void didSelectFiles(DialogSorter dialogSorter, ArrayList<String> files, String caption, boolean notify, int scheduleDate) {
                    // Only the first selected file is restored; the rest of the list is ignored.
                    showRestoreDialog(files.get(0));
                }

                @Override
                public void startDocumentSelectActivity() {

                }
            });
            presentFragment(dialogSorter);
            // Returns here because this branch builds no dialog, so the shared showDialog call
            // below is skipped.
            return;




        } else if (position == resetSettingsRow) {
            // Asks for confirmation before wiping settings; Cancel closes without action.
            AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
            builder.setMessage(LocaleController.getString("AreYouSure", R.string.AreYouSure));
            builder.setTitle(LocaleController.getString("ResetSettings", R.string.ResetSettings));

            builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), (dialog, which) -> {
                // Guards against a second OK while the reset is queued.
                if (resetInProgress) return;
                resetInProgress = true;

                // Clears every key in the "myconfig" preferences and writes with commit, which
                // blocks until stored, before the list is redrawn.
                AndroidUtilities.runOnUIThread(() -> {
                    resetInProgress = false;
                    SharedPreferences.Editor edtr = ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Context.MODE_PRIVATE).edit();
                    edtr.clear();
                    edtr.commit();

                    // The list may be gone if the view was destroyed, hence the null check.
                    if (recyclerView != null) {
                        recyclerView.invalidateViews();
                        scheduleLayoutRefresh();
                    }
                });

                // Show "App will restart" message
                AndroidUtilities.runOnUIThread(() -> {
                    // The toast needs an activity and is skipped if the fragment has been
                    // detached, while the clear and the delayed restart are still queued.
                    if (getParentActivity() != null) {
                        Toast.makeText(getParentActivity(), LocaleController.getString("AppWillRestart", R.string.AppWillRestart), Toast.LENGTH_SHORT).show();
                    }
                });

                // Restart the app after 900ms
                AndroidUtilities.runOnUIThread(() -> Utilities.restartApp(getParentActivity()), 900);

            });

            builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
            dlg = builder.create();
        } else {
            return;
        }
        // Reached only by the save and reset branches, each of which has assigned dlg.
        showDialog(dlg);
    }


    /**
     * Shows a confirmation naming the chosen file and hands the choice to a
     * RestoreConfirmListener. It is called both from the picker and by RestoreRunnable after a
     * preferences restore, so a backup and its database are confirmed one after the other.
     */
    final void showRestoreDialog(String selectedPath) {

        File file = new File(selectedPath);

        // Looks for "favorites.db" in the same folder as the chosen file; for
        // "/sdcard/Telegram/backup.xml" this is "/sdcard/Telegram/favorites.db".
        String favoritesPath = file.getParentFile().toString() + "/favorites.db";

        // When the chosen file is itself the database, no follow-up is looked for, so
        // favoritesExists stays false for it.
        File favFile = file.getName().contains("favorites.db") ? null :new File(favoritesPath);

        boolean favoritesExists = false;
        if (favFile != null && favFile.exists()) {
            favoritesExists = true;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
        builder.setTitle(LocaleController.getString("RestoreSettings", R.string.RestoreSettings));
        String fileName = file.getName();
        // The message shows only the file name, without its folder.
        builder.setMessage(new File(fileName).getName());
        // The listener carries the name, the full path and the follow-up database path, so
        // RestoreRunnable can pick the loader by extension and chain the database restore.
        builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), new RestoreConfirmListener(this, fileName, selectedPath, favoritesExists, favoritesPath));
        builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
        showDialog(builder.create());
    }

    /**
     * Numbers the rows top to bottom from 0: header 0, top divider 1, save 2, its description 3,
     * restore 4, its description 5, reset 6, bottom divider 7, leaving itemCount at 8. Reordering
     * these lines reorders the list, since all other code uses these fields rather than fixed
     * numbers.
     */
    private void assignRowPositions() {
        itemCount = 0;
        settingsHeaderRow = itemCount++;

        topDividerRow = itemCount++;
        saveSettingsRow = itemCount++;
        saveDescRow = itemCount++;
        restoreSettingsRow = itemCount++;
        restoreDescRow = itemCount++;

        resetSettingsRow = itemCount++;
        bottomDividerRow = itemCount++;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Schedules the same one-shot pre-draw pass as onResume after a configuration change.
        scheduleLayoutRefresh();
    }

    /**
     * Builds the action bar and a full-size list inside a grey FrameLayout that becomes
     * fragmentView; the list's adapter reads the row fields set earlier in onFragmentCreate.
     */
    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("BackUpAndRestore", R.string.BackUpAndRestore));

        if (AndroidUtilities.isTablet()) {
            actionBar.setOccupyStatusBar(false);
        }
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // -1 is the back button's id here; it closes the fragment.
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        adapter = new SettingsAdapter(context);

        fragmentView = new FrameLayout(context);
        fragmentView.setBackgroundColor(Theme.getColor("windowBackgroundGray"));


        FrameLayout frameLayout = (FrameLayout) fragmentView;

        recyclerView = new RecyclerListView(context);
        recyclerView.setVerticalScrollBarEnabled(false);
        // Predictive item animations are turned off, and with the item animator and layout
        // animation cleared below, row changes appear without animation.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        });
        recyclerView.setGlowColor(Theme.getColor("avatar_backgroundActionBarBlue"));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutAnimation(null);
        frameLayout.addView(recyclerView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.TOP | Gravity.LEFT));
        // Taps go to onItemClick with the creation context, which the save dialog uses to build
        // its views.
        recyclerView.setOnItemClickListener((view, position) -> onItemClick(context, view, position));

        return fragmentView;
    }

    @Override
    public boolean onFragmentCreate() {
        super.onFragmentCreate();
        // Rows are numbered here, before createView, so the adapter's count is ready when the list
        // is first bound.
        assignRowPositions();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row on return to the screen; the adapter is null if the view was never
        // created.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        scheduleLayoutRefresh();
    }

    /**
     * Maps positions to five view types: 1 for save and restore, 2 for their descriptions, 3 for
     * dividers, 4 for the header and 5 for reset. Row text is set in onBindViewHolder from
     * localized strings, while most backgrounds are set when the views are created.
     */
    private class SettingsAdapter extends RecyclerListView.SelectionAdapter {

        private Context context;

        private SettingsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            // The save, restore and reset rows are the ones that take taps.
            return holder.getItemViewType() == 1 || holder.getItemViewType() == 5;
        }

        @Override
        public int getItemCount() {
            // Reads the count set by assignRowPositions, which is 0 until it runs.
            return itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            // The checks run in order and each position matches one branch; all eight current rows
            // are covered before the final return.
            if (position == saveSettingsRow || position == restoreSettingsRow)
                return 1; // Settings details cell

            if (position == saveDescRow || position == restoreDescRow)
                return 2;
            if (position == topDividerRow || position == bottomDividerRow)
                return 3; // divider

            if (position == settingsHeaderRow)
                return 4; // settings header

            if (position == resetSettingsRow)
                return 5;

            // Not reached by any of the eight current rows.
            return 6;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Dividers (type 3) have nothing to bind, so they have no case here.
            switch (holder.getItemViewType()) {
                case 1: // Settings Details
                    TextDetailSettingsCell textCell = (TextDetailSettingsCell) holder.itemView;
                    if (position == saveSettingsRow) {
                        textCell.setText(LocaleController.getString("SaveSettings", R.string.SaveSettings), false);
                    } else if (position == restoreSettingsRow) {
                        textCell.setText(LocaleController.getString("RestoreSettings", R.string.RestoreSettings), false);
                    }
                    break;

                case 2: // descriptions
                    TextInfoCell cell = (TextInfoCell) holder.itemView;

                    // A type 2 holder at any other position keeps its old text and background.
                    if (position == saveDescRow) {
                        cell.setText(LocaleController.getString("SaveAllAppSettingsDescInfo", R.string.SaveAllAppSettingsDescInfo));
                    } else if (position == restoreDescRow) {
                        cell.setText(LocaleController.getString("RestoreAllBoltSettingsDescInfo", R.string.RestoreAllBoltSettingsDescInfo));
                    } else
                        return;
                    // The grey divider background is reapplied on each bind, after the text.
                    cell.setBackgroundDrawable(Theme.getThemedDrawable(context, R.drawable.greydivider, "windowBackgroundGrayShadow"));
                    break;

                case 4: // Settings Header
                    HeaderCell headerCell = (HeaderCell) holder.itemView;
                    if (position == settingsHeaderRow) {
                        headerCell.setText(LocaleController.getString("Settings", R.string.Settings));
                    }
                    break;

                case 5: // Reset Settings
                    TextDescriptionCell resetCell = (TextDescriptionCell) holder.itemView;
                    if (position == resetSettingsRow) {
                        resetCell.setTextAndDescription(LocaleController.getString("ResetSettings", R.string.ResetSettings),
                                LocaleController.getString("ResetSettingsDesc", R.string.ResetSettingsDesc), false);
                    }
                    break;
            }
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            // Backgrounds are fixed here per type: white for the action rows and the header, and a
            // grey fill with shadow for dividers, while description cells get theirs in
            // onBindViewHolder.
            switch (viewType) {
                case 1: // Settings Details
                    view = new TextDetailSettingsCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;

                case 2: // descriptions
                    view = new TextInfoCell(context);
                    break;

                case 3: // divider
                    view = new ShadowSectionCell(context);
                    Drawable shadowDrawable = Theme.getThemedDrawable(context, R.drawable.greydivider, "windowBackgroundGrayShadow");
                    // Lays the shadow over a solid grey fill; setFullsize stretches both to the
                    // whole cell.
                    CombinedDrawable combinedDrawable = new CombinedDrawable(new ColorDrawable(Theme.getColor("windowBackgroundGray")), shadowDrawable);
                    combinedDrawable.setFullsize(true);
                    view.setBackgroundDrawable(combinedDrawable);
                    break;

                case 4: // Settings Header
                    view = new HeaderCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;

                case 5: // Reset Settings
                    view = new TextDescriptionCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;

                default:
                    view = null;
                    break;
            }
            // Every row spans the list's width and takes its own height.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(view);
        }

    }

}
