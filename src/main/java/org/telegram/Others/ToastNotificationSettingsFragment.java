/*
 * Builds a settings screen for in-app toast notifications, along with a preview toast that follows
 * those settings. createView sets up a RecyclerListView whose ToastSettingsAdapter lays out
 * sixteen fixed rows, and assignRowIndices fixes their indices during onFragmentCreate. Every
 * value shown and edited lives in static AppSettings fields. Tapping a row either flips a switch
 * in place or opens a bottom sheet whose handler writes AppSettings, then schedules a row refresh
 * and a preview toast on the UI thread with fixed delays. The preview toast is built and styled
 * once and then reused, so later style changes reach it only through the toastNotificationChange
 * notification, which the fragment observes between onFragmentCreate and onFragmentDestroy.
 */
package org.telegram.Others;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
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

import org.telegram.ui.Cells.TextColorCell;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.AlertDialog2;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.HeaderCell;
import org.telegram.ui.Cells.RadioOptionCell;
import org.telegram.ui.Cells.ShadowSectionCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextDetailSettingsCell;
import org.telegram.ui.Cells.TextInfoCell;
import org.telegram.ui.Cells.CheckBoxCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Components.ColorPicker;
import org.telegram.ui.Components.CombinedDrawable;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.NumberPicker;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.LaunchActivity;

/**
 * Registers itself as the observer for toastNotificationChange, so any post of that notification
 * on the account's NotificationCenter restyles the preview toast held here.
 */
public class ToastNotificationSettingsFragment extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {
    private RecyclerListView listView;

    /**
     * Created in createView; every refresh helper below calls it, so none of them may run before
     * the view has been built.
     */
    private ToastSettingsAdapter adapter;
    /**
     * Row positions in display order, assigned by assignRowIndices; rowCount ends as the total and
     * is what the adapter reports as its item count. Every lookup in onItemClick, isEnabled,
     * getItemViewType and onBindViewHolder compares against these fields, so a new row needs an
     * index there and a branch in each of those places.
     */
    private int rowCount;
    private int settingsHeaderRow;
    private int enableRow;
    private int enableHeaderRow;
    private int typingRow;
    private int favoritesRow;
    private int overrideRow;
    private int bottomRow;
    private int shadowRow;
    private int textColorRow;
    private int backgroundColorRow;
    private int positionRow;
    private int positionSideHeaderRow;
    private int sizeRow;
    private int textSideHeaderRow;
    private int marginRow;
    private int marginHeaderRow;
    /**
     * Preview toast, created on the first showTestToast call and then kept for reuse; it stays
     * null until then, which is why didReceivedNotification checks it before restyling.
     */
    Toast currentToast;


    /**
     * Styles the toast only when it is first created; later calls show the same instance again and
     * rely on didReceivedNotification to have applied any newer settings.
     */
    private void showTestToast() {
        if (currentToast == null) {
            currentToast = Toast.makeText(getParentActivity(), LocaleController.getString("TestToastNotification", R.string.TestToastNotification), Toast.LENGTH_LONG);
            // The default toast view is replaced by a custom layout; the text styling below only
            // runs if that layout's first child is a TextView.
            currentToast.setView(View.inflate(getParentActivity(), R.layout.toast_preview, null));

            // The vertical edge comes from the bottom switch and is OR-ed with the horizontal flag
            // below; for example, bottom off and position code 2 give TOP | RIGHT.
            int gravity = AppSettings.toastNotifBottomRow ? Gravity.BOTTOM : Gravity.TOP;
            // 0 = left, 1 = center, anything else = right
            gravity |= AppSettings.toastNotificationPositionRow == 0 ? Gravity.LEFT : AppSettings.toastNotificationPositionRow == 1 ? Gravity.CENTER : Gravity.RIGHT;

            // The x offset is always zero; the y offset is the margin setting converted to dp, so
            // a margin of 20 moves the toast 20 dp away from the chosen top or bottom edge.
            currentToast.setGravity(gravity, 0, AndroidUtilities.dp(AppSettings.toastNotificationMarginRow));
            ViewGroup group = (ViewGroup) currentToast.getView();
            group.setBackgroundColor(Color.TRANSPARENT);
            group.setPadding(AndroidUtilities.dp(1), 0, AndroidUtilities.dp(1), 0);

                if (group.getChildAt(0) instanceof TextView) {
                    TextView tv = (TextView) group.getChildAt(0);
                    // Text size is the stored value in dip units, which is 10 to 20 when it comes
                    // from the size picker.
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppSettings.toastNotificationSizeRow);
                    tv.setTextColor(AppSettings.toastTextColorPicker);
                    tv.setPadding(AndroidUtilities.dp(1), 0, AndroidUtilities.dp(1), 0);
                }

                // A rounded rectangle with 8 dp corners, filled with the stored background color,
                // replaces the transparent background set just above.
                GradientDrawable gd = new GradientDrawable();
                gd.setCornerRadius(AndroidUtilities.dp(8));
                gd.setColor(AppSettings.toastBackgroundPicker);
                group.setBackgroundDrawable(gd);
            }

            // Runs on every call, including when the toast already exists and was not restyled
            // here.
            currentToast.show();
        }

        /**
         * Opens a bottom sheet with a color picker preset to the stored background color. The
         * picker's delegate does nothing, so the color is read only when Save is pressed, in
         * onBackgroundColorSaved. It returns without showing anything if the fragment has no
         * parent activity.
         */
        private void showBackgroundColorDialog() {
            if (getParentActivity() == null) {
                return;
            }

            Activity context = getParentActivity();
            AlertDialog2.BottomSheetBuilder builder = new AlertDialog2.BottomSheetBuilder(context);
            builder.setApplyTopPadding(false);
            builder.setApplyBottomPadding(false);

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            FrameLayout frameLayout = new FrameLayout(context);
            linearLayout.addView(frameLayout);
            HeaderCell headerCell = new HeaderCell(context, "dialogTextBlue2", 23, 15, false);
            headerCell.setHeight(47);
            headerCell.setText(LocaleController.getString("ToastBackgroundColor", R.string.ToastBackgroundColor));
            frameLayout.addView(headerCell);

            LinearLayout parent = new LinearLayout(context);
            parent.setOrientation(LinearLayout.VERTICAL);
            // The picker container gets a fixed height of 300, so the picker added into it later
            // with MATCH_PARENT has a bounded area to fill.
            linearLayout.addView(parent, LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, 300, Gravity.TOP, 0, 0, 0, 0));

            ColorPicker picker = new ColorPicker(context, false, new ColorPicker.ColorPickerDelegate() {


                @Override
                public void onColorChanged(int color, int num, boolean applied) {

                }
            });

            // The second argument selects the picker's first color slot, which is the only one
            // preset here.
            picker.setColor(AppSettings.toastBackgroundPicker, 0);

            TextView saveButton = new TextView(context);
            saveButton.setEnabled(true);
            saveButton.setTextColor(Theme.getColor("dialogTextBlue2"));
            saveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            saveButton.setAllCaps(true);
            saveButton.setGravity(Gravity.CENTER_HORIZONTAL);
            saveButton.setText(LocaleController.getString("Save", R.string.Save));
            // Save is added after the picker container, so it appears below the picker in the
            // vertical layout.
            linearLayout.addView(saveButton, LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM, 0, 20, 0, 30));
            // The builder is passed along so the save handler can close the sheet after storing
            // the color.
            saveButton.setOnClickListener(v -> onBackgroundColorSaved(picker, builder, v));
            parent.addView(picker, LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            builder.setCustomView(linearLayout);

            showDialog(builder.create());
        }

        /**
         * Opens a checkbox sheet for the three statuses summarised on the enable row. The lists
         * are filled in the same order, and each checkbox is tagged with its list index, which
         * onStatusToggled reads to pick the status: 0 typing, 1 online, 2 offline.
         */
        private void showStatusDialog() {
            if (getParentActivity() == null) {
                return;
            }
            Activity context = getParentActivity();

            ArrayList<String> titles = new ArrayList<>();
            ArrayList<Integer> types = new ArrayList<>();
            ArrayList<Boolean> status = new ArrayList<>();
            titles.add(LocaleController.getString("TypingStatus", R.string.TypingStatus));
            status.add(AppSettings.typingStatus);
            types.add(0);
            titles.add(LocaleController.getString("OnlineStatus", R.string.OnlineStatus));
            status.add(AppSettings.onlineStatus);
            types.add(1);
            titles.add(LocaleController.getString("OfflineStatus", R.string.OfflineStatus));
            status.add(AppSettings.offlineStatus);
            types.add(2);

            AlertDialog2.BottomSheetBuilder builder = new AlertDialog2.BottomSheetBuilder(context);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            FrameLayout frameLayout = new FrameLayout(context);
            linearLayout.addView(frameLayout);
            HeaderCell headerCell = new HeaderCell(context, "dialogTextBlue2", 23, 15, false);
            headerCell.setHeight(47);
            headerCell.setText(LocaleController.getString("ChangeType", R.string.ChangeType));
            frameLayout.addView(headerCell);

            // One checkbox per title; each starts from the current AppSettings flag for its
            // status.
            for (int i = 0; i < titles.size(); i++) {
                CheckBoxCell checkBoxCell = new CheckBoxCell(context, 1);
                checkBoxCell.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
                checkBoxCell.setTag(i);
                checkBoxCell.setText(titles.get(i), "", status.get(i), true);
                linearLayout.addView(checkBoxCell);
                // The lambda captures this iteration's cell, so the handler updates the box that
                // was tapped.
                checkBoxCell.setOnClickListener(v -> onStatusToggled(checkBoxCell, v));
            }

            builder.setCustomView(linearLayout);
            showDialog(builder.create());
        }

        /**
         * Same layout and flow as the background color sheet, but preset from the stored text
         * color and saved through onTextColorSaved.
         */
        private void showTextColorDialog() {
            if (getParentActivity() == null) {
                return;
            }
            Activity context = getParentActivity();

            AlertDialog2.BottomSheetBuilder builder = new AlertDialog2.BottomSheetBuilder(context);
            builder.setApplyTopPadding(false);
            builder.setApplyBottomPadding(false);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            FrameLayout frameLayout = new FrameLayout(context);
            linearLayout.addView(frameLayout);
            HeaderCell headerCell = new HeaderCell(context, "dialogTextBlue2", 23, 15, false);
            headerCell.setHeight(47);
            headerCell.setText(LocaleController.getString("ToastTextColor", R.string.ToastTextColor));
            frameLayout.addView(headerCell);

            LinearLayout parent = new LinearLayout(context);
            parent.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(parent, LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, 300, Gravity.TOP, 0, 0, 0, 0));

            ColorPicker picker = new ColorPicker(context, false, new ColorPicker.ColorPickerDelegate() {


                @Override
                public void onColorChanged(int color, int num, boolean applied) {

                }
            });

            picker.setColor(AppSettings.toastTextColorPicker, 0);

            TextView saveButton = new TextView(context);
            saveButton.setEnabled(true);
            saveButton.setTextColor(Theme.getColor("dialogTextBlue2"));
            saveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            saveButton.setAllCaps(true);
            saveButton.setGravity(Gravity.CENTER_HORIZONTAL);
            saveButton.setText(LocaleController.getString("Save", R.string.Save));
            linearLayout.addView(saveButton, LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM, 0, 20, 0, 30));
            saveButton.setOnClickListener(v -> onTextColorSaved(picker, builder, v));
            parent.addView(picker, LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            builder.setCustomView(linearLayout);

            showDialog(builder.create());
        }

        /**
         * Assigns consecutive positions 0 to 15 in display order and leaves rowCount at 16. Each
         * info row follows the setting it explains; for example, enableRow is 1 and
         * enableHeaderRow is 2. shadowRow closes the list at 15.
         */
        private void assignRowIndices() {
            rowCount = 0;
            settingsHeaderRow = rowCount++;
            enableRow = rowCount++;
            enableHeaderRow = rowCount++;
            typingRow = rowCount++;
            favoritesRow = rowCount++;
            overrideRow = rowCount++;
            bottomRow = rowCount++;
            textColorRow = rowCount++;
            backgroundColorRow = rowCount++;
            positionRow = rowCount++;
            positionSideHeaderRow = rowCount++;
            sizeRow = rowCount++;
            textSideHeaderRow = rowCount++;
            marginRow = rowCount++;
            marginHeaderRow = rowCount++;
            shadowRow = rowCount++;
        }

        /**
         * Rebinds the enable row so its subtitle picks up the current status summary or the
         * disabled text.
         */
        private void refreshEnableRow() {
            adapter.notifyItemChanged(enableRow);
        }

        /**
         * Rebinds the position row so its label shows the newly chosen side.
         */
        private void refreshPositionRow() {
            adapter.notifyItemChanged(positionRow);
        }

        /**
         * The tag is an index into the dialog's option list, not a position code. positionCodes maps it
         * to the stored code, for example index 0 (Center) to code 1.
         */
        private void onPositionSelected(ArrayList<Integer> positionCodes, AlertDialog2.BottomSheetBuilder builder, View v) {
            int optionIndex = (Integer) v.getTag();
            AppSettings.setToastNotificationPositionRow(positionCodes.get(optionIndex));
            // The notification is posted at once, so an existing preview toast is restyled before
            // it is shown again 1000 ms later; the row label refreshes after 500 ms.
            NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.toastNotificationChange);
            AndroidUtilities.runOnUIThread(this::refreshPositionRow, 500);
            AndroidUtilities.runOnUIThread(showToastRunnable, 1000);
            // Closes the sheet through the builder's own dismiss runnable.
            builder.getDismissRunnable().run();
        }

        private void refreshSizeRow() {
            adapter.notifyItemChanged(sizeRow);
        }

        /**
         * Stores the picked text size, which the picker limits to 10 to 20. It restyles the
         * preview through the notification right away, refreshes the size row after 500 ms and
         * shows the preview after 1000 ms.
         */
        private void onSizeSaved(NumberPicker np, AlertDialog2.BottomSheetBuilder builder, View v) {
            AppSettings.setToastNotificationSizeRow(np.getValue());
            NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.toastNotificationChange);
            AndroidUtilities.runOnUIThread(this::refreshSizeRow, 500);
            AndroidUtilities.runOnUIThread(showToastRunnable, 1000);
            builder.create().dismiss();
        }

        private void refreshMarginRowAndNotify() {
            adapter.notifyItemChanged(marginRow);
            NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.toastNotificationChange);
        }

        /**
         * Unlike onSizeSaved, the change notification goes out together with the row refresh after
         * 500 ms. That is still before the preview is shown at 1000 ms, so the toast carries the
         * new margin.
         */
        private void onMarginSaved(NumberPicker np, AlertDialog2.BottomSheetBuilder builder, View v) {
            AppSettings.setToastNotificationMarginRow(np.getValue());
            AndroidUtilities.runOnUIThread(this::refreshMarginRowAndNotify, 500);
            AndroidUtilities.runOnUIThread(showToastRunnable, 1000);
            builder.create().dismiss();
        }

        /**
         * Dispatches a click by comparing the position against each row index. Switch rows flip
         * their AppSettings flag and update the tapped TextCheckCell directly, while the color,
         * position, size and margin rows open a sheet. Info rows and the shadow row match no
         * branch and are ignored.
         */
        private void onItemClick(Context context, View view, int position) {
            if (position == enableRow) {
                AppSettings.toggleEnableToastNotificationRow();
                // The instanceof check only guards the cast; the stored flag has already been
                // toggled either way.
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(AppSettings.enableToastNotificationRow);
                }
                // Only turning the feature on shows the preview after 1000 ms and opens the status
                // sheet; turning it off just refreshes the row.
                if (AppSettings.enableToastNotificationRow) {
                    AndroidUtilities.runOnUIThread(showToastRunnable, 1000);
                    showStatusDialog();
                }
                // The delayed rebind switches the subtitle between the status summary and the
                // disabled text.
                AndroidUtilities.runOnUIThread(this::refreshEnableRow, 500);
            } else if (position == typingRow) {
                AppSettings.toggleDontShowTypingInGroupRow();
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(AppSettings.dontShowTypingInGroupRow);
                }
            } else if (position == favoritesRow) {
                AppSettings.toggleShowOnlyFavoriteRow();
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(AppSettings.showOnlyFavoriteRow);
                }
            } else if (position == overrideRow) {
                AppSettings.toggleOverrideNotifWhenPlayingRow();
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(AppSettings.overrideNotifWhenPlayingRow);
                }
            } else if (position == bottomRow) {
                AppSettings.toggleToastNotifBottomRow();
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(AppSettings.toastNotifBottomRow);
                }
                // This is the only switch that changes where the toast appears, so it is the only
                // one that restyles and previews the toast; the other switches only change stored
                // flags.
                NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.toastNotificationChange);
                AndroidUtilities.runOnUIThread(showToastRunnable, 1000);
            } else if (position == textColorRow) {
                showTextColorDialog();
            } else if (position == backgroundColorRow) {
                showBackgroundColorDialog();
            } else if (position == positionRow) {
                    // The options are listed as Center, Right, Left. positionCodes holds the matching
                    // stored codes 1, 2, 0 in the same order, and both lists must keep that order.
                    ArrayList<String> options = new ArrayList<>();
                    ArrayList<Integer> positionCodes = new ArrayList<>();
                    options.add(LocaleController.getString("Center", R.string.Center));
                    positionCodes.add(1);
                    options.add(LocaleController.getString("Right", R.string.Right));
                    positionCodes.add(2);
                    options.add(LocaleController.getString("Left", R.string.Left));
                    positionCodes.add(0);

                    AlertDialog2.BottomSheetBuilder builder = new AlertDialog2.BottomSheetBuilder(context);
                    LinearLayout linearLayout = new LinearLayout(context);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    FrameLayout frameLayout = new FrameLayout(context);
                    linearLayout.addView(frameLayout);
                    HeaderCell headerCell = new HeaderCell(context, "dialogTextBlue2", 23, 15, false);
                    headerCell.setHeight(47);
                    headerCell.setText(LocaleController.getString("ToastNotificationPosition", R.string.ToastNotificationPosition));
                    frameLayout.addView(headerCell);


                    // Each option is tagged with its list index and shown as checked when its code
                    // in positionCodes equals the stored position.
                    for (int i = 0; i < options.size(); i++) {
                        RadioOptionCell optionCell = new RadioOptionCell(context);
                        optionCell.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
                        optionCell.setTag(i);
                        optionCell.setColors(Theme.getColor("radioBackground"), Theme.getColor("dialogRadioBackgroundChecked"));
                        optionCell.setTextAndChecked(options.get(i), AppSettings.toastNotificationPositionRow == positionCodes.get(i));
                        linearLayout.addView(optionCell);
                        optionCell.setOnClickListener(v -> onPositionSelected(positionCodes, builder, v));
                    }

                    builder.setCustomView(linearLayout);
                    showDialog(builder.create());

            } else if (position == sizeRow) {

                AlertDialog2.BottomSheetBuilder builder = new AlertDialog2.BottomSheetBuilder(context);
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                FrameLayout frameLayout = new FrameLayout(context);
                linearLayout.addView(frameLayout);
                HeaderCell headerCell = new HeaderCell(context, "dialogTextBlue2", 23, 15, false);
                headerCell.setHeight(47);
                headerCell.setText(LocaleController.getString("ToastNotificationSize", R.string.ToastNotificationSize));
                frameLayout.addView(headerCell);

                // The picker starts at the stored size, and Save hands its current value to
                // onSizeSaved.
                final NumberPicker numberPicker = new NumberPicker(context);
                numberPicker.setGravity(Gravity.CENTER_HORIZONTAL);
                // Limits the text size choice to 10 through 20.
                numberPicker.setMinValue(10);
                numberPicker.setMaxValue(20);
                numberPicker.setValue(AppSettings.toastNotificationSizeRow);

                TextView saveButton = new TextView(context);
                saveButton.setEnabled(true);
                saveButton.setTextColor(Theme.getColor("dialogTextBlue2"));
                saveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                saveButton.setAllCaps(true);
                saveButton.setGravity(Gravity.CENTER_HORIZONTAL);
                saveButton.setText(LocaleController.getString("Save", R.string.Save));
                linearLayout.addView(numberPicker, LayoutHelper.createLinear(100, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
                linearLayout.addView(saveButton, LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM, 0, 20, 0, 20));
                saveButton.setOnClickListener(v -> onSizeSaved(numberPicker, builder, v));
                builder.setCustomView(linearLayout);
                showDialog(builder.create());

            } else if (position == marginRow) {
                AlertDialog2.BottomSheetBuilder builder = new AlertDialog2.BottomSheetBuilder(context);

                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                FrameLayout frameLayout = new FrameLayout(context);
                linearLayout.addView(frameLayout);
                HeaderCell headerCell = new HeaderCell(context, "dialogTextBlue2", 23, 15, false);
                headerCell.setHeight(47);
                headerCell.setText(LocaleController.getString("ToastNotificationMargin", R.string.ToastNotificationMargin));
                frameLayout.addView(headerCell);

                final NumberPicker numberPicker = new NumberPicker(context);
                numberPicker.setGravity(Gravity.CENTER_HORIZONTAL);
                // The margin can range from 0 to 200, which showTestToast converts to dp for the y
                // offset.
                numberPicker.setMinValue(0);
                numberPicker.setMaxValue(200);
                numberPicker.setValue(AppSettings.toastNotificationMarginRow);

                TextView saveButton = new TextView(context);
                saveButton.setEnabled(true);
                saveButton.setTextColor(Theme.getColor("dialogTextBlue2"));
                saveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                saveButton.setAllCaps(true);
                saveButton.setGravity(Gravity.CENTER_HORIZONTAL);
                saveButton.setText(LocaleController.getString("Save", R.string.Save));
                linearLayout.addView(numberPicker, LayoutHelper.createLinear(100, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
                linearLayout.addView(saveButton, LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM, 0, 20, 0, 20));
                saveButton.setOnClickListener(v -> onMarginSaved(numberPicker, builder, v));
                builder.setCustomView(linearLayout);
                showDialog(builder.create());
            }
        }

        /**
         * Kept as a single field, so every change that should preview the toast posts this same
         * Runnable.
         */
        private Runnable showToastRunnable = () -> runShowToastRunnable();

        private void runShowToastRunnable() {
            showToastNow();
        }

        /**
         * Runs 500 ms after a color save. It rebinds every row so the color swatches update, then
         * restyles the preview toast through the notification.
         */
        private void refreshListAfterBackground() {
            adapter.notifyDataSetChanged();
            NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.toastNotificationChange);
        }

        /**
         * Runs 600 ms after a background color save; it casts the parent activity to
         * LaunchActivity to rebuild all fragments, so it needs that activity type.
         */
        private void restartLaunchForBackground() {
            ((LaunchActivity) getParentActivity()).rebuildAllFragments(false);
        }

        /**
         * Stores the picked color, then runs three delayed steps in a fixed order: list rebind and
         * toast restyle at 500 ms, fragment rebuild at 600 ms and preview at 700 ms. The order
         * means the toast already carries the new color when it appears.
         */
        private void onBackgroundColorSaved(ColorPicker picker, AlertDialog2.BottomSheetBuilder builder, View v) {
            AppSettings.setToastBackgroundPicker(picker.getColor());
            AndroidUtilities.runOnUIThread(this::refreshListAfterBackground, 500);
            AndroidUtilities.runOnUIThread(this::restartLaunchForBackground, 600);
            AndroidUtilities.runOnUIThread(this::showToastNow, 700);
            builder.create().dismiss();
        }

        /**
         * Rebinds the enable row, whose subtitle lists the statuses toggled in the status sheet.
         */
        private void refreshStatusRow() {
            adapter.notifyItemChanged(enableRow);
        }

        /**
         * Maps the checkbox tag to its status: 0 typing, 1 online, 2 offline. Any other tag
         * changes nothing but still schedules the refresh.
         */
        private void onStatusToggled(CheckBoxCell cell, View view) {
            if ((Integer) view.getTag() == 0) {
                AppSettings.toggleTypingStatus();
                cell.setChecked(AppSettings.typingStatus, true);
            } else if ((Integer) view.getTag() == 1) {
                AppSettings.toggleOnlineStatus();
                cell.setChecked(AppSettings.onlineStatus, true);
            } else if ((Integer) view.getTag() == 2) {
                AppSettings.toggleOfflineStatus();
                cell.setChecked(AppSettings.offlineStatus, true);
            }
            // After 500 ms the enable row is rebound so its summary reflects the toggle.
            AndroidUtilities.runOnUIThread(this::refreshStatusRow, 500);
        }

        private void refreshListAfterTextColor() {
            adapter.notifyDataSetChanged();
            NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.toastNotificationChange);
        }

        private void restartLaunchForTextColor() {
            ((LaunchActivity) getParentActivity()).rebuildAllFragments(false);
        }

        /**
         * Mirrors onBackgroundColorSaved for the text color, with the same 500, 600 and 700 ms
         * order.
         */
        private void onTextColorSaved(ColorPicker picker, AlertDialog2.BottomSheetBuilder builder, View v) {
            AppSettings.setToastTextColorPicker(picker.getColor());
            AndroidUtilities.runOnUIThread(this::refreshListAfterTextColor, 500);
            AndroidUtilities.runOnUIThread(this::restartLaunchForTextColor, 600);
            AndroidUtilities.runOnUIThread(this::showToastNow, 700);
            builder.create().dismiss();
        }

        /**
         * Public entry point for showing the preview; the toast is built on first use.
         */
        public void showToastNow() {
            showTestToast();
        }

        /**
         * Builds the screen: an action bar whose back button, item id -1, finishes the fragment,
         * and a full-size list backed by a new ToastSettingsAdapter. Item and layout animations
         * are turned off, so notifyItemChanged rebinds rows in place without an animation.
         */
        @Override
        public View createView(Context context) {
            actionBar.setBackButtonImage(R.drawable.ic_ab_back);
            actionBar.setTitle(LocaleController.getString("ToastNotifications", R.string.ToastNotifications));
            if (AndroidUtilities.isTablet()) {
                actionBar.setOccupyStatusBar(false);
            }
            actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
                @Override
                public void onItemClick(int id) {
                    if (id == -1) {
                        finishFragment();
                    }
                }
            });

            // The adapter must exist before any refresh helper runs, since they all call it.
            adapter = new ToastSettingsAdapter(context);

            fragmentView = new FrameLayout(context);
            fragmentView.setBackgroundColor(Theme.getColor("windowBackgroundGray"));
            FrameLayout frameLayout = (FrameLayout) fragmentView;

            listView = new RecyclerListView(context);
            listView.setVerticalScrollBarEnabled(false);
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
            frameLayout.addView(listView, LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT));

            View shadow = new View(context);
            shadow.setBackgroundResource(R.drawable.header_shadow_reverse);
            shadow.setTranslationY(AndroidUtilities.dp(48));
            frameLayout.addView(shadow, LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, 3, Gravity.BOTTOM | Gravity.LEFT, 0, 0, 0, 48));

            // Clicks pass the activity context on to onItemClick, which uses it to build the
            // position, size and margin sheets.
            listView.setOnItemClickListener((view, position) -> {
                onItemClick(context, view, position);
            });

            return fragmentView;
        }


        /**
         * Registers for toastNotificationChange and fixes the row indices the adapter reads;
         * returning true lets the fragment proceed.
         */
        @Override
        public boolean onFragmentCreate() {
            super.onFragmentCreate();
            NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.toastNotificationChange);

            assignRowIndices();


            return true;
        }

        /**
         * Removes the observer added in onFragmentCreate, so the destroyed fragment no longer
         * restyles the toast.
         */
        @Override
        public void onFragmentDestroy() {
            super.onFragmentDestroy();
            NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.toastNotificationChange);
        }

        /**
         * Reapplies every style setting to the cached preview toast with the same steps as
         * showTestToast, so the two blocks must be kept in step. When no preview exists yet,
         * nothing happens, and the settings are applied when showTestToast first builds the toast.
         */
        @Override
        public void didReceivedNotification(int id, int account, Object... args) {
            if (id == NotificationCenter.toastNotificationChange) {
                if (currentToast != null) {
                    int gravity = AppSettings.toastNotifBottomRow ? Gravity.BOTTOM : Gravity.TOP;
                    gravity |= AppSettings.toastNotificationPositionRow == 0 ? Gravity.LEFT : AppSettings.toastNotificationPositionRow == 1 ? Gravity.CENTER : Gravity.RIGHT;

                    currentToast.setGravity(gravity, 0, AndroidUtilities.dp(AppSettings.toastNotificationMarginRow));
                    ViewGroup group = (ViewGroup) currentToast.getView();
                    group.setBackgroundColor(Color.TRANSPARENT);
                    group.setPadding(AndroidUtilities.dp(1), 0, AndroidUtilities.dp(1), 0);
                        if (group.getChildAt(0) instanceof TextView) {
                            TextView tv = (TextView) group.getChildAt(0);
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppSettings.toastNotificationSizeRow);
                            tv.setTextColor(AppSettings.toastTextColorPicker);
                            tv.setPadding(AndroidUtilities.dp(1), 0, AndroidUtilities.dp(1), 0);
                        }
                        GradientDrawable gd = new GradientDrawable();
                        gd.setCornerRadius(AndroidUtilities.dp(8));
                        gd.setColor(AppSettings.toastBackgroundPicker);
                        group.setBackgroundDrawable(gd);
                }
            }
        }


        /**
         * Maps each row index to one of seven view types and binds each row from the current
         * AppSettings values; getItemViewType, onCreateViewHolder and onBindViewHolder must agree
         * on these type numbers.
         */
        private class ToastSettingsAdapter extends RecyclerListView.SelectionAdapter {

            private Context context;

            private ToastSettingsAdapter(Context context) {
                this.context = context;
            }

            @Override
            public boolean isEnabled(RecyclerView.ViewHolder holder) {
                int position = holder.getAdapterPosition();
                return position == enableRow || position == typingRow || position == favoritesRow || position == overrideRow || position == bottomRow
                        || position == textColorRow || position == backgroundColorRow || position == positionRow || position == sizeRow || position == marginRow;
            }

            /**
             * rowCount comes from assignRowIndices, which must have run first.
             */
            @Override
            public int getItemCount() {
                return rowCount;
            }

            /**
             * Each position from 0 to rowCount - 1 matches one of these branches, so the fallback
             * 9 is not reached for the current rows.
             */
            @Override
            public int getItemViewType(int position) {
                if (position == settingsHeaderRow) {
                    return 1;
                } else if (position == enableRow || position == typingRow || position == favoritesRow || position == overrideRow || position == bottomRow) {
                    return 2;
                } else if (position == enableHeaderRow || position == positionSideHeaderRow || position == textSideHeaderRow || position == marginHeaderRow) {
                    return 3;
                } else if (position == sizeRow || position == marginRow) {
                    return 4;
                } else if (position == textColorRow || position == backgroundColorRow) {
                    return 5;
                } else if (position == positionRow) {
                    return 6;
                } else if (position == shadowRow) {
                    return 7;
                }
                return 9;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Switches on the holder's view type first, then on the position within that type.
                switch (holder.getItemViewType()) {
                    case 1: {
                        HeaderCell headerCell = (HeaderCell) holder.itemView;
                        if (position == settingsHeaderRow) {
                            headerCell.setText(LocaleController.getString("Settings", R.string.Settings));
                        }
                        break;
                    }
                    case 2: {
                        TextCheckCell textCheckCell = (TextCheckCell) holder.itemView;
                        String textValue = "";
                        boolean needDivider = true;
                        String valueText = "";
                        boolean value = false;
                        // The enable row's subtitle lists the selected statuses, joined with ", ",
                        // only while the feature is on; for example, typing and offline selected
                        // give their two localized names separated by a comma.
                        if (position == enableRow) {
                            String activeStatuses = "";
                            if (AppSettings.typingStatus && AppSettings.enableToastNotificationRow) {
                                activeStatuses += LocaleController.getString("TypingStatus", R.string.TypingStatus);
                            }
                            if (AppSettings.onlineStatus && AppSettings.enableToastNotificationRow) {
                                if (activeStatuses.length() != 0) {
                                    activeStatuses += ", ";
                                }
                                activeStatuses += LocaleController.getString("OnlineStatus", R.string.OnlineStatus);
                            }
                            if (AppSettings.offlineStatus && AppSettings.enableToastNotificationRow) {
                                if (activeStatuses.length() != 0) {
                                    activeStatuses += ", ";
                                }
                                activeStatuses += LocaleController.getString("OfflineStatus", R.string.OfflineStatus);
                            }

                            // valueText is still the empty string at this point, so with no status
                            // selected the summary is empty.
                            String statusSummary = activeStatuses.length() != 0 ? activeStatuses : valueText;

                            textValue = LocaleController.getString("EnableToastNotification", R.string.EnableToastNotification);
                            // The disabled text replaces the summary whenever the feature is off.
                            valueText = AppSettings.enableToastNotificationRow ? statusSummary : LocaleController.getString("Disabled", R.string.Disabled);
                            value = AppSettings.enableToastNotificationRow;
                            // The enable row gets no divider because its info row follows directly
                            // below.
                            needDivider = false;
                        } else if (position == typingRow) {
                            textValue = LocaleController.getString("DontShowTypingInGroup", R.string.DontShowTypingInGroup);
                            valueText = LocaleController.getString("DontShowTypingInGroup", R.string.DontShowTypingInGroup);
                            value = AppSettings.dontShowTypingInGroupRow;
                        } else if (position == favoritesRow) {
                            textValue = LocaleController.getString("ShowOnlyFavorites", R.string.ShowOnlyFavorites);
                            valueText = LocaleController.getString("ShowOnlyFavoriteChatsToastNotification", R.string.ShowOnlyFavoriteChatsToastNotification);
                            value = AppSettings.showOnlyFavoriteRow;
                        } else if (position == overrideRow) {
                            textValue = LocaleController.getString("OverrideNotificationsWhenPlaying", R.string.OverrideNotificationsWhenPlaying);
                            valueText = LocaleController.getString("DisableToastNotificationWhenPlayingGame", R.string.DisableToastNotificationWhenPlayingGame);
                            value = AppSettings.overrideNotifWhenPlayingRow;
                        } else if (position == bottomRow) {
                            textValue = LocaleController.getString("ToastNotificationBottom", R.string.ToastNotificationBottom);
                            valueText = LocaleController.getString("ShowToastNotificationInBottomOfScreen", R.string.ShowToastNotificationInBottomOfScreen);
                            value = AppSettings.toastNotifBottomRow;
                        }

                        textCheckCell.setTextAndValueAndCheck(textValue, valueText, value, true, needDivider);
                        break;
                    }
                    case 3: {
                        TextInfoCell cell = (TextInfoCell) holder.itemView;
                        String valueText = null;
                        if (position == enableHeaderRow) {
                            valueText = LocaleController.getString("EnableToastNotifiOrDisable", R.string.EnableToastNotifiOrDisable);
                        } else if (position == positionSideHeaderRow) {
                            valueText = LocaleController.getString("SelectToastNotificationPositionSide", R.string.SelectToastNotificationPositionSide);
                        } else if (position == textSideHeaderRow) {
                            valueText = LocaleController.getString("ChangeToastNotificationTextSide", R.string.ChangeToastNotificationTextSide);
                        } else if (position == marginHeaderRow) {
                            valueText = LocaleController.getString("ChangeToastNotificationMarginFromTopOrBottomOfScreen", R.string.ChangeToastNotificationMarginFromTopOrBottomOfScreen);
                        }
                        cell.setText(valueText);
                        // Info rows use the grey divider drawable as their background instead of
                        // the white fill that setting rows get.
                        cell.setBackgroundDrawable(Theme.getThemedDrawable(context, R.drawable.greydivider, "windowBackgroundGrayShadow"));
                        break;
                    }
                    case 4: {
                        TextSettingsCell settingsCell = (TextSettingsCell) holder.itemView;
                        String textValue = "";
                        // value stays -1 only for a position that is neither the size row nor the
                        // margin row.
                        int value = -1;
                        boolean needDivider = false;
                        if (position == sizeRow) {
                            textValue = LocaleController.getString("ToastNotificationSize", R.string.ToastNotificationSize);
                            value = AppSettings.toastNotificationSizeRow;
                        } else if (position == marginRow) {
                            textValue = LocaleController.getString("ToastNotificationMargin", R.string.ToastNotificationMargin);
                            value = AppSettings.toastNotificationMarginRow;
                        }
                        settingsCell.setTextAndValue(textValue, String.valueOf(value), needDivider);
                        break;
                    }
                    case 5: {
                        TextColorCell colorCell = (TextColorCell) holder.itemView;
                        String textValue = "";
                        int color = 0;
                        boolean needDivider = true;
                        if (position == textColorRow) {
                            textValue = LocaleController.getString("TextColor", R.string.TextColor);
                            color = AppSettings.toastTextColorPicker;
                        } else if (position == backgroundColorRow) {
                            textValue = LocaleController.getString("BackgoundColor", R.string.BackgoundColor);
                            color = AppSettings.toastBackgroundPicker;
                        }
                        // Both color rows show their stored color with a divider below.
                        colorCell.setTextAndColor(textValue, color, needDivider);
                        break;
                    }
                    case 6: {
                        TextDetailSettingsCell detailCell = (TextDetailSettingsCell) holder.itemView;
                        String valueText = "";
                        if (position == positionRow) {
                            // Code 0 is labelled Left and 2 Right; any other stored code is
                            // labelled Center.
                            valueText = AppSettings.toastNotificationPositionRow == 0 ? LocaleController.getString("Left", R.string.Left) : AppSettings.toastNotificationPositionRow == 2 ? LocaleController.getString("Right", R.string.Right) : LocaleController.getString("Center", R.string.Center);
                            detailCell.setTextAndValue(LocaleController.getString("ToastNotificationPosition", R.string.ToastNotificationPosition), valueText, false);
                        }
                        break;
                    }
                }
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
                View view;
                // Each view type gets its own cell class; all but the info cells (3) and the
                // shadow cell (7) get a plain white background.
                switch (viewType) {
                    case 1:
                        view = new HeaderCell(context);
                        view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                        break;
                    case 2:
                        view = new TextCheckCell(context);
                        view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                        break;
                    case 3:
                        view = new TextInfoCell(context);
                        break;
                    case 4:
                        view = new TextSettingsCell(context);
                        view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                        break;
                    case 5:
                        view = new TextColorCell(context);
                        view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                        break;
                    case 6:
                        view = new TextDetailSettingsCell(context);
                        view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                        break;
                    // The shadow row layers the grey divider over a white fill, stretched to the
                    // cell's full size.
                    case 7: {
                        view = new ShadowSectionCell(context);
                        Drawable drawable = Theme.getThemedDrawable(context, R.drawable.greydivider, "windowBackgroundGrayShadow");
                        CombinedDrawable combinedDrawable = new CombinedDrawable(new ColorDrawable(Theme.getColor("windowBackgroundWhite")), drawable);
                        combinedDrawable.setFullsize(true);
                        view.setBackgroundDrawable(combinedDrawable);
                    }
                    break;
                    default:
                        view = null;
                        break;
                }
                // Every row fills the list's width and takes its content's height.
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return new RecyclerListView.Holder(view);
            }
        }
    }
