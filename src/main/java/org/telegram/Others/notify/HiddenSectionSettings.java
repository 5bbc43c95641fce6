/*
 * Builds a settings screen for a passcode-protected hidden section, listing toggles and pickers in
 * a RecyclerListView whose row positions are assigned by updateRows. Clicks go through
 * onItemClick, which compares the position with those row fields. Depending on the row, it opens a
 * passcode screen, a bottom sheet, an LED or vibration dialog, or the system ringtone picker. The
 * dialogs and picker write to the account's notification preferences or to AppSettings, and the
 * affected row is then rebound so the adapter re-reads the stored value. The two static dialog
 * builders take a chat id and a mode or key, so they can serve per-chat or per-category settings;
 * this screen calls them with id 0 and its channel keys.
 */
package org.telegram.Others.notify;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.telegram.Others.AppSettings;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.SharedConfig;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.AlertDialog2;
import org.telegram.ui.ActionBar.AlertDialog3;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.HeaderCell;
import org.telegram.ui.Cells.RadioOptionCell;
import org.telegram.ui.Cells.ShadowSectionCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextColorCell;
import org.telegram.ui.Cells.TextDetailSettingsCell;
import org.telegram.ui.Cells.TextInfoCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.NumberPicker;
import org.telegram.ui.Components.PasscodeOverlayView;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.PasscodeActivity;

/**
 * Row index fields are recomputed on every resume. A field set to -1 matches no adapter position,
 * so that row is neither shown nor reachable by a click.
 */
public class HiddenSectionSettings extends BaseFragment {

    private HiddenSectionAdapter adapter;
    private LinearLayoutManager layoutManager;
    private RecyclerListView recyclerView;
    private int bottomDividerRow;
    private int accessTypeRow;
    private int changePasscodeRow;
    private int firstAboutRow;
    private int secondAboutRow;
    private int enableRow;
    private int dividerRowA;
    private int dividerRowB;
    private int dividerRowC;
    private int patternSizeRow;
    private int settingsHeaderRow;
    private int pinRow;
    private int lockRow;
    /**
     * Number of rows reported to the adapter, one past the highest index assigned in updateRows.
     */
    private int rowCount;
    /**
     * Overlay created in createView and attached only when a passcode exists; onBackPressed
     * destroys it.
     */
    private PasscodeOverlayView passcodeView;
    private int ledRow;
    private int vibrateRow;
    private int soundRow;

    /**
     * Builds, without showing, a radio list of nine LED colors and returns the dialog. With a
     * nonzero did it reads the per-chat key color_<did>. If that key is absent, it uses GroupLed
     * when the low 32 bits of did are negative and MessagesLed otherwise. With did 0 the mode
     * picks the key: 1 for MessagesLed, 0 for GroupLed and any other value for ChannelLed.
     * Example: did -42 with no saved color_-42 reads GroupLed.
     */
    public static Dialog showLedColorDialog(Activity activity, long did, int mode, Runnable okRunnable) {
        SharedPreferences preferences = MessagesController.getNotificationsSettings(UserConfig.selectedAccount);
        int currentColor;
        if (did != 0) {
            if (preferences.contains("color_" + did)) {
                currentColor = preferences.getInt("color_" + did, 0xff0000ff);
            } else if ((int) did < 0) {
                currentColor = preferences.getInt("GroupLed", 0xff0000ff);
            } else {
                currentColor = preferences.getInt("MessagesLed", 0xff0000ff);
            }

        } else {
            if (mode == 1) {
                currentColor = preferences.getInt("MessagesLed", 0xff0000ff);
            } else if (mode == 0) {
                currentColor = preferences.getInt("GroupLed", 0xff0000ff);
            } else {
                currentColor = preferences.getInt("ChannelLed", 0xff0000ff);
            }
        }

        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        String[] descriptions = new String[]{
                LocaleController.getString("ColorRed", R.string.ColorRed),
                LocaleController.getString("ColorOrange", R.string.ColorOrange),
                LocaleController.getString("ColorYellow", R.string.ColorYellow),
                LocaleController.getString("ColorGreen", R.string.ColorGreen),
                LocaleController.getString("ColorCyan", R.string.ColorCyan),
                LocaleController.getString("ColorBlue", R.string.ColorBlue),
                LocaleController.getString("ColorViolet", R.string.ColorViolet),
                LocaleController.getString("ColorPink", R.string.ColorPink),
                LocaleController.getString("ColorWhite", R.string.ColorWhite)};
        // One-element array so the click lambdas can update the choice. It starts at the stored
        // color, so pressing Set without tapping a row writes the current value back.
        final int[] selectedColor = new int[]{currentColor};
        for (int a = 0; a < descriptions.length; a++) {
            RadioOptionCell cell = new RadioOptionCell(activity);
            cell.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
            cell.setTag(a);
            // The swatch shows colors[a] while the stored value is ledValues[a], both indexed by
            // the same position. A row starts checked only when the stored color equals its led
            // value exactly, so a value outside the list leaves every row unchecked.
            cell.setColors(TextColorCell.colors[a], TextColorCell.colors[a]);
            cell.setTextAndChecked(descriptions[a], currentColor == TextColorCell.ledValues[a]);
            linearLayout.addView(cell);
            // A tap unchecks every sibling and checks only the tapped row; the tag set above is
            // the index into ledValues.
            cell.setOnClickListener(view -> {
                int count = linearLayout.getChildCount();
                for (int a1 = 0; a1 < count; a1++) {
                    RadioOptionCell child = (RadioOptionCell) linearLayout.getChildAt(a1);
                    child.setChecked(child == view, true);
                }
                selectedColor[0] = TextColorCell.ledValues[(Integer) view.getTag()];
            });
        }
        AlertDialog3.AlertDialogBuilder builder = new AlertDialog3.AlertDialogBuilder(activity);
        builder.setTitle(LocaleController.getString("LedColor", R.string.LedColor));
        builder.setView(linearLayout);
        // Set writes to the key chosen by did and mode. A per-chat dialog always writes
        // color_<did>, even when the shown color came from the GroupLed or MessagesLed fallback.
        builder.setPositiveButton(LocaleController.getString("Set", R.string.Set), (dialogInterface, i) -> {
            SharedPreferences.Editor editor = MessagesController.getNotificationsSettings(UserConfig.selectedAccount).edit();
            if (did != 0) {
                editor.putInt("color_" + did, selectedColor[0]);
            } else {
                if (mode == 1) {
                    editor.putInt("MessagesLed", selectedColor[0]);
                } else if (mode == 0) {
                    editor.putInt("GroupLed", selectedColor[0]);
                } else {
                    editor.putInt("ChannelLed", selectedColor[0]);
                }
            }
            // The edit is committed before okRunnable runs, so a caller that rebinds its row reads
            // the new value.
            editor.commit();
            if (okRunnable != null) {
                okRunnable.run();
            }
        });
        // The disable button stores 0 under the same key instead of removing it, so no fallback
        // applies afterwards.
        builder.setNegativeButton(LocaleController.getString("LedDisabled", R.string.LedDisabled), (dialogInterface, i) -> {
            SharedPreferences.Editor editor = MessagesController.getNotificationsSettings(UserConfig.selectedAccount).edit();
            if (did != 0) {
                editor.putInt("color_" + did, 0);
            } else {
                if (mode == 1) {
                    editor.putInt("MessagesLed", 0);
                } else if (mode == 0) {
                    editor.putInt("GroupLed", 0);
                } else {
                    editor.putInt("ChannelLed", 0);
                }
            }
            editor.commit();
            if (okRunnable != null) {
                okRunnable.run();
            }
        });
        // Default appears only in a per-chat dialog; removing color_<did> makes the next read fall
        // back to GroupLed or MessagesLed.
        if (did != 0) {
            builder.setNeutralButton(LocaleController.getString("Default", R.string.Default), (dialog, which) -> {
                SharedPreferences.Editor editor = MessagesController.getNotificationsSettings(UserConfig.selectedAccount).edit();
                editor.remove("color_" + did);
                editor.commit();
                if (okRunnable != null) {
                    okRunnable.run();
                }
            });
        }
        // The dialog is returned unshown; this screen passes it to showDialog.
        return builder.create();
    }

    /**
     * Builds a radio list of vibration choices. The stored integer and the list position differ,
     * so the read remaps the value and onVibrationSelected applies the inverse. Per chat (did
     * nonzero, key suffixed with did) the list is Default, Short, Long, Disabled, and stored 2 and
     * 3 swap places. For a global key the list is Disabled, Default, Short, Long, Only if silent:
     * stored 0 shows at position 1, 1 at 2 and 2 at 0, while 3 and 4 keep their positions.
     */
    public static Dialog showVibrationDialog(Activity activity, long did, String key, Runnable okRunnable) {
        SharedPreferences preferences = MessagesController.getNotificationsSettings(UserConfig.selectedAccount);
        String[] descriptions;
        final int[] selected = new int[1];
        if (did != 0) {
            selected[0] = preferences.getInt(key + did, 0);
            // Example: a per-chat stored 3 (Long) is shown at position 2, where the list holds
            // Long.
            if (selected[0] == 3) {
                selected[0] = 2;
            } else if (selected[0] == 2) {
                selected[0] = 3;
            }
            descriptions = new String[]{
                    LocaleController.getString("VibrationDefault", R.string.VibrationDefault),
                    LocaleController.getString("Short", R.string.Short),
                    LocaleController.getString("Long", R.string.Long),
                    LocaleController.getString("VibrationDisabled", R.string.VibrationDisabled)
            };
        } else {
            selected[0] = preferences.getInt(key, 0);
            // Example: a global stored 2 (disabled) is shown at position 0, the Disabled entry.
            if (selected[0] == 0) {
                selected[0] = 1;
            } else if (selected[0] == 1) {
                selected[0] = 2;
            } else if (selected[0] == 2) {
                selected[0] = 0;
            }
            descriptions = new String[]{
                    LocaleController.getString("VibrationDisabled", R.string.VibrationDisabled),
                    LocaleController.getString("VibrationDefault", R.string.VibrationDefault),
                    LocaleController.getString("Short", R.string.Short),
                    LocaleController.getString("Long", R.string.Long),
                    LocaleController.getString("OnlyIfSilent", R.string.OnlyIfSilent)};
        }

        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // The builder is created before the rows because each row's listener is constructed with
        // it.
        AlertDialog3.AlertDialogBuilder builder = new AlertDialog3.AlertDialogBuilder(activity);

        for (int a = 0; a < descriptions.length; a++) {
            RadioOptionCell cell = new RadioOptionCell(activity);
            cell.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
            cell.setTag(a);
            cell.setColors(Theme.getColor("radioBackground"), Theme.getColor("dialogRadioBackgroundChecked"));
            // A stored value outside the remapped range, such as 5, matches no position, so no row
            // starts checked.
            cell.setTextAndChecked(descriptions[a], selected[0] == a);
            linearLayout.addView(cell);
            cell.setOnClickListener(new VibrationChoiceListener(selected, did, key, builder, okRunnable));
        }
        builder.setTitle(LocaleController.getString("Vibrate", R.string.Vibrate));
        builder.setView(linearLayout);
        // The only button is labelled Cancel and has no listener; a choice is saved by tapping a
        // row, not by a confirm button.
        builder.setPositiveButton(LocaleController.getString("Cancel", R.string.Cancel), null);
        return builder.create();
    }

    // Stores the chosen option, mapping the list position back to the stored vibration value.
    static void onVibrationSelected(int[] selected, long did, String key, AlertDialog3.AlertDialogBuilder builder, Runnable okRunnable, View view) {
        // The tag is the list position set in showVibrationDialog, so the remapping below turns a
        // position back into a stored value.
        selected[0] = (Integer) view.getTag();
        SharedPreferences.Editor editor = MessagesController.getNotificationsSettings(UserConfig.selectedAccount).edit();
        // Per-chat mapping: positions 0 and 1 are stored as-is, 2 (Long) is stored as 3 and 3
        // (Disabled) as 2, which is the inverse of the swap on read.
        if (did != 0) {
            if (selected[0] == 0) {
                editor.putInt(key + did, 0);
            } else if (selected[0] == 1) {
                editor.putInt(key + did, 1);
            } else if (selected[0] == 2) {
                editor.putInt(key + did, 3);
            } else if (selected[0] == 3) {
                editor.putInt(key + did, 2);
            }
        } else if (selected[0] == 0) {
            editor.putInt(key, 2);
        } else if (selected[0] == 1) {
            editor.putInt(key, 0);
        } else if (selected[0] == 2) {
            editor.putInt(key, 1);
        } else if (selected[0] == 3) {
            editor.putInt(key, 3);
        } else if (selected[0] == 4) {
            editor.putInt(key, 4);
        }
        editor.commit();
        // The dialog is closed here because its only button is Cancel. okRunnable then lets the
        // caller refresh its row from the committed value.
        builder.getDismissRunnable().run();
        if (okRunnable != null) {
            okRunnable.run();
        }
    }

    /**
     * Rebinds the LED row in place. An off-screen row has no holder, so nothing happens, and its
     * next bind reads the preference anyway.
     */
    private void refreshLedRow(int idx) {
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(idx);
        if (viewHolder != null) {
            adapter.onBindViewHolder(viewHolder, idx);
        }
    }

    /**
     * Same in-place rebind as refreshLedRow, used after the vibration dialog commits.
     */
    private void refreshVibrateRow(int idx) {
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(idx);
        if (viewHolder != null) {
            adapter.onBindViewHolder(viewHolder, idx);
        }
    }

    /**
     * Dispatches a click by comparing the position with each row field. Hidden rows hold -1 and
     * never match; shown rows have distinct indexes, so at most one branch runs.
     */
    private void onItemClick(Context context, View view, int position) {
        // Whether or not the toggle happened, the parent activity is cast to LaunchActivity and
        // all fragments are rebuilt after this branch.
        if (position == enableRow) {
            // An empty passcode hash means no passcode is set. In that case the flag is not
            // toggled and the passcode setup screen opens instead.
            if (SharedConfig.passcodeHash.length() != 0) {
                AppSettings.toggleEnableHiddenSectionRow();
                // The check shows the toggled flag only while a passcode exists.
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(AppSettings.enableHiddenSection && SharedConfig.passcodeHash.length() != 0);
                }
            } else {
                presentFragment(new PasscodeActivity(1));
            }
            ((LaunchActivity) getParentActivity()).rebuildAllFragments(true);
        } else if (position == changePasscodeRow) {
            presentFragment(new PasscodeActivity(1, 0));
        } else if (position == accessTypeRow) {
            showAccessTypeDialog(context);
        } else if (position == dividerRowA || position == dividerRowB ||
                position == dividerRowC ||
                position == pinRow ||
                position == lockRow) {
            // these rows have no click action
        } else if (position == patternSizeRow) {
            showPatternSizeDialog(context);
        } else if (position == ledRow) {
            // Mode 100 is neither 0 nor 1, so the dialog reads and writes ChannelLed, the key the
            // LED row displays. Because did is 0, the Default button is not added.
            showDialog(showLedColorDialog(getParentActivity(), 0L, 100, () -> refreshLedRow(position)));
        } else if (position == vibrateRow) {
            // With did 0 the global five-option list and its remapping apply, on the same
            // vibrate_channel key that the vibrate row decodes.
            showDialog(showVibrationDialog(getParentActivity(), 0L, "vibrate_channel", () -> refreshVibrateRow(position)));
        } else if (position == soundRow) {
            showSoundPicker();
        }
    }

    /**
     * Rebinds the access type row through the adapter, even when it is off screen.
     */
    private void refreshAccessTypeRow() {
        adapter.notifyItemChanged(accessTypeRow);
    }

    /**
     * The tag is the row position in the sheet, and types maps it to the stored access type; here
     * position and type are equal, 0 to 4. The sheet is dismissed at once, while the row refresh
     * is posted 500 ms later.
     */
    private void onAccessTypeSelected(ArrayList types, AlertDialog2.BottomSheetBuilder bottomSheet, View v) {
        int which = (Integer) v.getTag();
        AppSettings.setAccessTypeHiddenSection((int) types.get(which));
        AndroidUtilities.runOnUIThread(this::refreshAccessTypeRow, 500);
        bottomSheet.getDismissRunnable().run();
    }

    private void refreshPatternSizeRow() {
        adapter.notifyItemChanged(patternSizeRow);
    }

    /**
     * Posts a refresh of the pattern size row 500 ms later, then dismisses through the sheet
     * builder.
     */
    private void onPatternSizeSaved(AlertDialog2.BottomSheetBuilder bottomSheet, View v) {
        AndroidUtilities.runOnUIThread(this::refreshPatternSizeRow, 500);
        bottomSheet.create().dismiss();
    }

    /**
     * Builds a bottom sheet with a header and one radio row per access type. The titles and types
     * lists are filled in parallel, so index i pairs a title with its stored value. The row whose
     * type equals AppSettings.accessTypeHiddenSection starts checked.
     */
    private void showAccessTypeDialog(Context context) {
        AlertDialog2.BottomSheetBuilder bottomSheet = new AlertDialog2.BottomSheetBuilder(context);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        FrameLayout frameLayout = new FrameLayout(context);
        linearLayout.addView(frameLayout);
        HeaderCell headerCell = new HeaderCell(context, "dialogTextBlue2", 23, 15, false);
        headerCell.setHeight(47);
        headerCell.setText(LocaleController.getString("AccessType", R.string.AccessType));
        frameLayout.addView(headerCell);

        ArrayList<Integer> types = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        types.add(0);
        titles.add(LocaleController.getString("LongPressFloatingCircleButton", R.string.LongPressFloatingCircleButton));
        types.add(1);
        titles.add(LocaleController.getString("LongPressSearchButton", R.string.LongPressSearchButton));
        types.add(2);
        titles.add(LocaleController.getString("LongPressLockButton", R.string.LongPressLockButton));
        types.add(3);
        titles.add(LocaleController.getString("LongPressActionBar", R.string.LongPressActionBar));
        types.add(4);
        titles.add(LocaleController.getString("LongPressMainMenuButton", R.string.LongPressMainMenuButton));

        for (int i = 0; i < titles.size(); i++) {
            RadioOptionCell radioCell = new RadioOptionCell(context);
            radioCell.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
            radioCell.setTag(i);
            radioCell.setColors(Theme.getColor("radioBackground"), Theme.getColor("dialogRadioBackgroundChecked"));
            // An int is compared with an Integer here, so the Integer is unboxed and the values
            // compare numerically.
            radioCell.setTextAndChecked(titles.get(i), AppSettings.accessTypeHiddenSection == types.get(i));
            linearLayout.addView(radioCell);
            radioCell.setOnClickListener((v) -> {
                onAccessTypeSelected(types, bottomSheet, v);
            });
        }

        bottomSheet.setCustomView(linearLayout);
        showDialog(bottomSheet.create());
    }

    /**
     * Bottom sheet with a header, a number picker limited to 2 through 5 and a Save text button
     * that calls onPatternSizeSaved.
     */
    private void showPatternSizeDialog(Context context) {
        AlertDialog2.BottomSheetBuilder bottomSheet = new AlertDialog2.BottomSheetBuilder(context);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        FrameLayout frameLayout = new FrameLayout(context);
        linearLayout.addView(frameLayout);
        HeaderCell headerCell = new HeaderCell(context, "dialogTextBlue2", 23, 15, false);
        headerCell.setHeight(47);
        headerCell.setText(LocaleController.getString("PatternSize", R.string.PatternSize));
        frameLayout.addView(headerCell);

        NumberPicker numberPicker = new NumberPicker(context);
        numberPicker.setGravity(Gravity.CENTER_HORIZONTAL);
        numberPicker.setMinValue(2);
        numberPicker.setMaxValue(5);
        TextView saveTextView = new TextView(context);
        saveTextView.setEnabled(true);
        saveTextView.setTextColor(Theme.getColor("dialogTextBlue2"));
        saveTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        saveTextView.setAllCaps(true);
        saveTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        saveTextView.setText(LocaleController.getString("Save", R.string.Save));
        linearLayout.addView(numberPicker, LayoutHelper.createLinear(100, LayoutHelper.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
        linearLayout.addView(saveTextView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.BOTTOM, 0, 20, 0, 20));

        saveTextView.setOnClickListener((v) -> {
            onPatternSizeSaved(bottomSheet, v);
        });

        bottomSheet.setCustomView(linearLayout);
        showDialog(bottomSheet.create());
    }

    /**
     * Opens the system notification-sound picker with Default and Silent entries and preselects
     * the current channel sound. soundRow is the request code, so onActivityResult can recognise
     * the reply. Any exception while building or starting the intent is logged, and the picker
     * does not open.
     */
    private void showSoundPicker() {
        try {
            SharedPreferences preferences = getNotificationSettings();
            Intent tmpIntent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            tmpIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
            tmpIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
            tmpIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
            tmpIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            Uri currentSound = null;

            // The default sound's path serves both as the fallback for an unset preference and as
            // the marker for recognising the default sound.
            String defaultPath = null;
            Uri defaultUri = Settings.System.DEFAULT_NOTIFICATION_URI;
            if (defaultUri != null) {
                defaultPath = defaultUri.getPath();
            }

            // The saved value is a URI string, the NoSound marker, or absent; when absent, the
            // default's path is used and then mapped back to the default URI below.
            String path = preferences.getString("ChannelSoundPath", defaultPath);
            // NoSound, or a null path when no default URI is available, leaves currentSound null.
            if (path != null && !path.equals("NoSound")) {
                // A path equal to the default's path becomes the default URI itself, the same URI
                // given to the picker as its default entry.
                if (path.equals(defaultPath)) {
                    currentSound = defaultUri;
                } else {
                    currentSound = Uri.parse(path);
                }
            }
            tmpIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, currentSound);
            startActivityForResult(tmpIntent, soundRow);
        } catch (Exception e) {
            FileLog.e(e);
        }
    }

    /**
     * Assigns consecutive indexes to shown rows and -1 to hidden ones, then sets rowCount. With
     * this layout: header 0, enable 1, change passcode 2, first about 3, access type 4, second
     * about 5, LED 6, vibrate 7, sound 8, bottom divider 9, so rowCount is 10. Every resume
     * repeats this, and an existing adapter is told to rebind everything.
     */
    private void updateRows() {
        int row = 0;

        settingsHeaderRow = row++;
        enableRow = row++;
        changePasscodeRow = row++;
        firstAboutRow = row++;
        accessTypeRow = row++;
        secondAboutRow = row++;
        // These rows are hidden by giving them -1, which no adapter position equals.
        dividerRowA = -1;
        dividerRowB = -1;
        dividerRowC = -1;
        patternSizeRow = -1;
        pinRow = -1;
        lockRow = -1;
        ledRow = row++;
        vibrateRow = row++;
        soundRow = row++;
        bottomDividerRow = row++;
        rowCount = row;

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean onBackPressed() {
        // Destroys the passcode overlay, if one was created, before the default back handling.
        if (passcodeView != null) {
            passcodeView.destroy();
        }
        return super.onBackPressed();
    }

    /**
     * Creates the passcode overlay and covers the drawer container with it only when a passcode
     * hash exists. It then builds a full-screen list whose clicks are routed to onItemClick.
     */
    @Override
    public View createView(Context context) {
        passcodeView = new PasscodeOverlayView(context);
        if (SharedConfig.passcodeHash.length() > 0) {
            parentLayout.getDrawerLayoutContainer().addView(passcodeView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
            passcodeView.show();
        }

        actionBar.setTitle(LocaleController.getString("HiddenSection", R.string.HiddenSection));
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        fragmentView = new FrameLayout(context);
        FrameLayout frameLayout = (FrameLayout) fragmentView;
        frameLayout.setBackgroundColor(Theme.getColor("windowBackgroundGray"));

        recyclerView = new RecyclerListView(context);

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        frameLayout.addView(recyclerView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));

        adapter = new HiddenSectionAdapter(context);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnItemClickListener((view, position) -> {
            onItemClick(context, view, position);
        });

        return fragmentView;
    }

    @Override
    public void onResume() {
        updateRows();
        // Rows are recomputed before the base resume, so positions are current for the
        // notifyDataSetChanged above and for later clicks.
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches the request code used by showSoundPicker. A cancelled picker or a missing result
        // intent leaves the preferences untouched.
        if (requestCode == soundRow && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            // A null picked URI means silence was chosen and is stored as NoSound for both path
            // and name. Otherwise the name is the ringtone title, or the URI's last path segment
            // when no ringtone can be resolved.
            Ringtone ringtone = uri != null ? RingtoneManager.getRingtone(getParentActivity(), uri) : null;
            String name = uri == null ? "NoSound" : ringtone != null ? ringtone.getTitle(getParentActivity()) : uri.getLastPathSegment();
            getNotificationSettings().edit().putString("ChannelSoundPath", uri == null ? "NoSound" : uri.toString()).putString("ChannelSound", name).commit();
            // Only the sound row is rebound; it re-reads ChannelSound and turns NoSound into
            // localized text.
            adapter.notifyItemChanged(soundRow);
        }
    }

    @Override
    public void onDataChanged() {
        // The adapter is null until createView runs, so a data change before that is ignored.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps positions to view types through the outer row fields and binds each cell from
     * AppSettings or the notification preferences at bind time, so notifyItemChanged shows fresh
     * values.
     */
    private class HiddenSectionAdapter extends RecyclerListView.SelectionAdapter {

        private Context context;

        public HiddenSectionAdapter(Context context) {
            this.context = context;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            // Only toggle, plain setting, detail setting and LED color cells react to taps;
            // headers, dividers and info text do not.
            int type = holder.getItemViewType();
            return type == 3 || type == 4 || type == 5 || type == 7;
        }

        @Override
        public int getItemCount() {
            return rowCount;
        }

        /**
         * Type codes: 1 shadow divider, 2 header, 3 check cell, 4 plain setting, 5 detail setting,
         * 6 info text and 7 LED color. onCreateViewHolder builds its cell class from the same
         * codes, and onBindViewHolder casts to it.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == bottomDividerRow) {
                return 1;
            } else if (position == settingsHeaderRow) {
                return 2;
            } else if (position == enableRow ||
                    position == dividerRowA ||
                    position == dividerRowB ||
                    position == dividerRowC ||
                    position == pinRow ||
                    position == lockRow) {
                return 3;
            } else if (position == changePasscodeRow ||
                    position == patternSizeRow) {
                return 4;
            } else if (position == accessTypeRow ||
                    position == vibrateRow ||
                    position == soundRow) {
                return 5;
            } else if (position == firstAboutRow ||
                    position == secondAboutRow) {
                return 6;
            } else if (position == ledRow) {
                return 7;
            }
            return 8;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case 1: {
                    // The last divider uses the bottom-shadow drawable, and any other type-1 row
                    // uses the plain divider.
                    if (position == bottomDividerRow) {
                        holder.itemView.setBackgroundDrawable(Theme.getThemedDrawable(context, R.drawable.greydivider_bottom, "windowBackgroundGrayShadow"));
                    } else {
                        holder.itemView.setBackgroundDrawable(Theme.getThemedDrawable(context, R.drawable.greydivider, "windowBackgroundGrayShadow"));
                    }
                    break;
                }
                case 2: {
                    HeaderCell headerCell = (HeaderCell) holder.itemView;
                    if (position == settingsHeaderRow) {
                        headerCell.setText(LocaleController.getString("Settings", R.string.Settings));
                    }
                    break;
                }
                case 3: {
                    TextCheckCell textCell = (TextCheckCell) holder.itemView;
                    if (position == enableRow) {
                        // The check shows the stored flag alone, while the click handler's
                        // setChecked also requires a passcode.
                        textCell.setTextAndCheck(LocaleController.getString("EnableHiddenSection", R.string.EnableHiddenSection), AppSettings.enableHiddenSection, true);
                    } else if (position == dividerRowA ||
                            position == dividerRowB ||
                            position == dividerRowC) {

                    } else if (position == pinRow ||
                            position == lockRow) {

                    }
                    break;
                }
                case 4: {
                    TextSettingsCell textCell = (TextSettingsCell) holder.itemView;
                    if (position == changePasscodeRow) {
                        textCell.setText(LocaleController.getString("ChangePasscodeOrPattern", R.string.ChangePasscodeOrPattern), false);
                    } else if (position == patternSizeRow) {

                    }
                    break;
                }
                case 5: {
                    TextDetailSettingsCell textCell = (TextDetailSettingsCell) holder.itemView;
                    // The empty defaults are replaced only for the three rows below; any other
                    // position breaks out without setting text.
                    String name = "";
                    String key = "";
                    if (position == accessTypeRow) {
                        // The access type values 0 to 4 use the same order as the bottom sheet;
                        // any other value leaves the value text empty.
                        if (AppSettings.accessTypeHiddenSection == 0) {
                            name = LocaleController.getString("LongPressFloatingCircleButton", R.string.LongPressFloatingCircleButton);
                        } else if (AppSettings.accessTypeHiddenSection == 1) {
                            name = LocaleController.getString("LongPressSearchButton", R.string.LongPressSearchButton);
                        } else if (AppSettings.accessTypeHiddenSection == 2) {
                            name = LocaleController.getString("LongPressLockButton", R.string.LongPressLockButton);
                        } else if (AppSettings.accessTypeHiddenSection == 3) {
                            name = LocaleController.getString("LongPressActionBar", R.string.LongPressActionBar);
                        } else if (AppSettings.accessTypeHiddenSection == 4) {
                            name = LocaleController.getString("LongPressMainMenuButton", R.string.LongPressMainMenuButton);
                        }
                        key = LocaleController.getString("AccessType", R.string.AccessType);
                    } else if (position == vibrateRow) {
                        // Decodes the stored global value written by onVibrationSelected: 1 Short,
                        // 2 Disabled, 3 Long, 4 Only if silent, and anything else, including 0,
                        // Default.
                        int vibrate = getNotificationSettings().getInt("vibrate_channel", 0);
                        name = vibrate == 1 ? LocaleController.getString("Short", R.string.Short) : vibrate == 2 ? LocaleController.getString("VibrationDisabled", R.string.VibrationDisabled) : vibrate == 3 ? LocaleController.getString("Long", R.string.Long) : vibrate == 4 ? LocaleController.getString("OnlyIfSilent", R.string.OnlyIfSilent) : LocaleController.getString("VibrationDefault", R.string.VibrationDefault);
                        key = LocaleController.getString("Vibrate", R.string.Vibrate);
                    } else if (position == soundRow) {
                        SharedPreferences preferences = getNotificationSettings();
                        // The default label is used when nothing has been picked, and the stored
                        // NoSound marker is replaced by its localized text.
                        name = preferences.getString("ChannelSound", LocaleController.getString("SoundDefault", R.string.SoundDefault));
                        if (name.equals("NoSound")) {
                            name = LocaleController.getString("NoSound", R.string.NoSound);
                        }
                        key = LocaleController.getString("Sound", R.string.Sound);
                    } else {
                        break;
                    }
                    // The third argument is true only for the vibrate row.
                    textCell.setTextAndValue(key, name, position == vibrateRow);
                    break;
                }
                case 6: {
                    TextInfoCell infoCell = (TextInfoCell) holder.itemView;
                    if (position == firstAboutRow) {
                        infoCell.setText(LocaleController.getString("HiddenSectionFirstAbout", R.string.HiddenSectionFirstAbout));
                    } else if (position == secondAboutRow) {
                        infoCell.setText(LocaleController.getString("HiddenSectionSecondAbout", R.string.HiddenSectionSecondAbout));
                    }
                    break;
                }
                case 7: {
                    TextColorCell textCell = (TextColorCell) holder.itemView;
                    SharedPreferences preferences = getNotificationSettings();
                    // The stored LED value is turned into a display swatch by finding its index in
                    // ledValues. For example, a value equal to ledValues[2] shows colors[2]. If no
                    // entry matches, the stored value itself is passed as the color.
                    int color = preferences.getInt("ChannelLed", 0xff0000ff);
                    // Nine entries, matching the nine color rows offered by showLedColorDialog.
                    for (int a = 0; a < 9; a++) {
                        if (TextColorCell.ledValues[a] == color) {
                            color = TextColorCell.colors[a];
                            break;
                        }
                    }
                    textCell.setTextAndColor(LocaleController.getString("LedColor", R.string.LedColor), color, true);
                    break;
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                case 1:
                    view = new ShadowSectionCell(context);
                    break;
                case 2:
                    view = new HeaderCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                case 3:
                    view = new TextCheckCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                case 4:
                    view = new TextSettingsCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                case 5:
                    view = new TextDetailSettingsCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                case 6:
                    view = new TextInfoCell(context);
                    // Info cells get the divider drawable as background instead of the flat white
                    // used by the other setting cells.
                    view.setBackground(Theme.getThemedDrawable(context, R.drawable.greydivider, "windowBackgroundGrayShadow"));
                    break;
                case 7:
                    view = new TextColorCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                default: {
                    view = null;
                    break;
                }
            }
            // Every cell spans the list width and takes its own height.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(view);
        }
    }
}
