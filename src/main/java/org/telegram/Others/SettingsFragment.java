/*
 * Builds a settings screen as a scrolling list whose rows are laid out by updateRows, which gives
 * each row an adapter position and marks left-out rows with -1. SettingsAdapter maps those
 * positions to four cell kinds and reads the current values from AppSettings and SharedConfig each
 * time a row is bound. Taps go through onRowClicked: plain toggles change the value and update the
 * tapped cell at once, two choice rows open a bottom sheet of radio options, and two toggles ask
 * for confirmation and then restart the app. An action bar item opens a reset dialog that sets
 * several settings to fixed values and rebuilds all fragments. updateRows must run before the
 * adapter is first asked for its item count, which onFragmentCreate ensures.
 */
package org.telegram.Others;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.SharedConfig;
import org.telegram.messenger.Utilities;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.AlertDialog3;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.AlertDialog2;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.HeaderCell;
import org.telegram.ui.Cells.InfoCell;
import org.telegram.ui.Cells.RadioOptionCell;
import org.telegram.ui.Cells.ShadowSectionCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.LaunchActivity;

/**
 * Fragment that owns the list, its adapter and the row layout; the row positions live in fields
 * here so the adapter, the click handler and the refresh callbacks agree on which position is
 * which.
 */
public class SettingsFragment extends BaseFragment {

    private RecyclerListView recyclerView;
    private SettingsAdapter adapter;

    /**
     * Total number of rows the adapter reports; set only by updateRows, which counts each row that
     * receives a position.
     */
    private int itemCount;
    /**
     * Each of these row fields holds that row's adapter position, or -1 when the row is left out;
     * since no adapter position is negative, a -1 row never matches in the adapter or the click
     * handler.
     */
    private int fontsHeaderRow;
    private int systemFontRow;
    private int topDividerRow;
    private int settingsHeaderRow;
    private int animationTypeRow;
    private int screenLayoutRow;
    private int statusBarRow;
    private int persianCalendarRow;
    private int hideFloatingButtonRow;
    private int mobileNumberRow;
    private int bottomDividerRow;

    /**
     * Adapter that derives everything from the row fields of the enclosing fragment, so it depends
     * on updateRows having run first.
     */
    private class SettingsAdapter extends RecyclerListView.SelectionAdapter {

        private Context context;

        private SettingsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            // Only the toggle rows and the two choice rows are tappable; headers and dividers
            // return false here.
            int pos = holder.getAdapterPosition();
            return pos == systemFontRow || pos == animationTypeRow || pos == statusBarRow || pos == hideFloatingButtonRow || pos == persianCalendarRow || pos == mobileNumberRow || pos == screenLayoutRow;
        }

        @Override
        public int getItemCount() {
            // Reads the count computed by updateRows; it is 0 until that runs.
            return itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            // View types: 1 divider, 2 title with a value text, 3 section header, 4 switch row;
            // any other position gets 8.
            if (position == topDividerRow || position == bottomDividerRow) {
                return 1;
            } else if(position == animationTypeRow || position == screenLayoutRow) {
                return 2;
            } else if(position == fontsHeaderRow || position == settingsHeaderRow) {
                return 3;
            } else if(position == systemFontRow || position == statusBarRow || position == hideFloatingButtonRow || position == persianCalendarRow|| position == mobileNumberRow) {
                return 4;
            } else {
                return 8;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Each type number is paired with one cell class here, and onBindViewHolder casts
            // itemView by the same numbers, so the two switches must change together.
            View view = null;
            switch (viewType) {
                case 1:
                    view = new ShadowSectionCell(context);
                    break;
                case 2:
                    view = new TextSettingsCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                case 3:
                    view = new HeaderCell(context, 16);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                case 4:
                    view = new TextCheckCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                case 5:
                    view = new InfoCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
            }
            // Rows fill the list width and size their height to their content.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            // Binding switches on the holder's view type, then on position, so a recycled cell is
            // fully set for whichever row it now shows.
            switch (viewHolder.getItemViewType()) {
                case 1:
                    View dividerView = viewHolder.itemView;
                    // The last divider uses the bottom-edge drawable; the top one uses the plain
                    // divider.
                    if (position == bottomDividerRow) {
                        dividerView.setBackgroundDrawable(Theme.getThemedDrawable(context, R.drawable.greydivider_bottom, "windowBackgroundGrayShadow"));
                    } else {
                        dividerView.setBackgroundDrawable(Theme.getThemedDrawable(context, R.drawable.greydivider, "windowBackgroundGrayShadow"));
                    }
                    break;
                case 2:
                    TextSettingsCell textSettingsCell = (TextSettingsCell) viewHolder.itemView;
                    if(position == animationTypeRow) {
                        // Any nonzero animationType shows the TelegramX label and only 0 shows
                        // Telegram; for example a stored value of 1 binds as TelegramX.
                        String value = AppSettings.animationType != 0 ? LocaleController.getString("TelegramX", R.string.TelegramX) : LocaleController.getString("Telegram", R.string.Telegram);
                        textSettingsCell.setTextAndValue(LocaleController.getString("AnimationType", R.string.AnimationType), value, true);
                    } else if(position == screenLayoutRow) {
                        // Likewise, screenLayout 0 shows LeftToRight and any other value shows
                        // RightToLeft.
                        String value = AppSettings.screenLayout != 0 ? LocaleController.getString("RightToLeft", R.string.RightToLeft) : LocaleController.getString("LeftToRight", R.string.LeftToRight);
                        textSettingsCell.setTextAndValue(LocaleController.getString("ScreenLayout", R.string.ScreenLayout), value, true);
                    }
                    break;
                case 3:
                    HeaderCell headerCell = (HeaderCell) viewHolder.itemView;
                    if(position == fontsHeaderRow) {
                        headerCell.setText(LocaleController.getString("FontsHeader", R.string.FontsHeader));
                    } else if(position == settingsHeaderRow) {
                        headerCell.setText(LocaleController.getString("Settings", R.string.Settings));
                    }
                    break;
                case 4:
                    TextCheckCell textCell = (TextCheckCell) viewHolder.itemView;
                    String title;
                    String summary;
                    boolean checked;
                    boolean divider;
                    // Each branch fills title, summary, checked state and divider flag, which are
                    // applied together by the single call after the chain.
                    if(position == systemFontRow) {
                        title = LocaleController.getString("UseSystemDefaultFont", R.string.UseSystemDefaultFont);
                        summary = LocaleController.getString("UseSystemDefaultFontDesc", R.string.UseSystemDefaultFontDesc);
                        // The switch is on only when typefaceB equals 1; every other value shows
                        // it off.
                        checked = AppSettings.typefaceB == 1;
                        divider = false;
                    } else if(position == statusBarRow) {
                        title = LocaleController.getString("ShowActionBarShadow", R.string.ShowActionBarShadow);
                        summary = LocaleController.getString("TransparentStatusBar", R.string.TransparentStatusBar);
                        checked = SharedConfig.noStatusBar;
                        divider = true;
                    } else if(position == hideFloatingButtonRow) {
                        // This row has no summary, so it uses the single-line setter and returns
                        // before the shared call below.
                        textCell.setTextAndCheck(LocaleController.getString("HideFloatingButton", R.string.HideFloatingButton), AppSettings.hideFloatingButtonRow, true);
                        return;
                    } else if(position == persianCalendarRow) {
                        title = LocaleController.getString("PersianCalendar", R.string.PersianCalendar);
                        summary = LocaleController.getString("ShowPersianDateInAllAppSections", R.string.ShowPersianDateInAllAppSections);
                        checked = AppSettings.persianCalendar;
                        divider = true;
                    } else if(position == mobileNumberRow) {
                        title = LocaleController.getString("ScratchMobileNumber", R.string.ScratchMobileNumber);
                        summary = LocaleController.getString("ShowUserNameInsteadOfMobile", R.string.ShowUserNameInsteadOfMobile);
                        checked = AppSettings.showUserNameInsteadOfMobile;
                        divider = false;
                    } else {
                        return;
                    }
                    // Applies the values gathered above; the divider is off for the system font
                    // and mobile number rows and on for the status bar and Persian calendar rows.
                    textCell.setTextAndValueAndCheck(title, summary, checked, true, divider);
                    break;
            }
        }
    }

    /**
     * Assigns consecutive positions from 0 in display order and counts them into itemCount. On API
     * 21 and above the rows run from topDividerRow 0 to bottomDividerRow 8, so itemCount is 9;
     * below that statusBarRow stays -1, every later row moves up by one and itemCount is 8.
     */
    private void updateRows() {
        itemCount = 0;
        // The fonts header and system font rows get -1, so they are left out of the list.
        fontsHeaderRow = -1;
        systemFontRow = -1;
        topDividerRow = itemCount++;
        settingsHeaderRow = itemCount++;
        animationTypeRow = itemCount++;
        screenLayoutRow = itemCount++;
        statusBarRow = -1;
        // The status bar color can only be changed on Lollipop and above
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarRow = itemCount++;
        }
        hideFloatingButtonRow = itemCount++;
        persianCalendarRow = itemCount++;
        mobileNumberRow = itemCount++;
        bottomDividerRow = itemCount++;
        // On the first call from onFragmentCreate the adapter does not exist yet, so nothing is
        // notified.
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles a tap on a row by position. The system font and Persian calendar rows change the
     * setting only after the user confirms, because confirming restarts the app. The other toggles
     * apply at once and update the tapped cell in place.
     */
    private void onRowClicked(final Context context, final View view, final int position) {
        if(position == systemFontRow) {
            // The dialog and the later restart both need a host activity, so a detached fragment
            // ignores the tap.
            if (getParentActivity() == null) {
                return;
            }
            AlertDialog3.AlertDialogBuilder builder = new AlertDialog3.AlertDialogBuilder(context);
            builder.setTitle(LocaleController.getString("yeneAppNew", R.string.yeneAppNew));
            builder.setMessage(LocaleController.getString("RestartTheApp", R.string.RestartTheApp));
            // OK passes the tapped view on so its switch can be updated before the restart; Cancel
            // only closes the dialog.
            builder.setPositiveButton(LocaleController.getString("Ok", R.string.OK), (dialogInterface, which) -> onSystemFontConfirmed(view, dialogInterface, which));
            builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), (dialogInterface, which) -> dialogInterface.dismiss());
            showDialog(builder.create());
        } else if(position == animationTypeRow) {
            // items holds labels and options the stored values at the same index; each radio
            // cell's tag is that index, so the cell tagged 1 selects options.get(1), which is 1.
            ArrayList<String> items = new ArrayList<>();
            final ArrayList<Integer> options = new ArrayList<>();
            items.add(LocaleController.getString("Telegram", R.string.Telegram));
            options.add(0);
            items.add(LocaleController.getString("TelegramX", R.string.TelegramX));
            options.add(1);
            AlertDialog2.BottomSheetBuilder builder = new AlertDialog2.BottomSheetBuilder(context);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            FrameLayout frameLayout = new FrameLayout(context);
            linearLayout.addView(frameLayout);
            // The header sits in its own FrameLayout above the radio cells inside the vertical
            // layout.
            HeaderCell headerCell = new HeaderCell(context, "dialogTextBlue2", 23, 15, false);
            headerCell.setHeight(47);
            headerCell.setText(LocaleController.getString("AnimationType", R.string.AnimationType));
            frameLayout.addView(headerCell);
            for(int a = 0; a < items.size(); a++) {
                RadioOptionCell cell = new RadioOptionCell(context);
                cell.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
                cell.setTag(a);
                cell.setColors(Theme.getColor("radioBackground"), Theme.getColor("dialogRadioBackgroundChecked"));
                // The cell whose option equals the current animationType starts checked.
                cell.setTextAndChecked(items.get(a), AppSettings.animationType == options.get(a));
                linearLayout.addView(cell);
                // The lambda captures options and builder, so the handler can map the tag to a
                // value and dismiss this same sheet.
                cell.setOnClickListener((v) -> onAnimationTypeSelected(options, builder, v));
            }
            builder.setCustomView(linearLayout);
            showDialog(builder.create());
        } else if(position == statusBarRow) {
            // Toggles first, then reads noStatusBar back, so the window color and the switch
            // follow the new value.
            SharedConfig.toggleNoStatusBar();
            if(getParentActivity() != null) {
                // Sets the window's status bar color directly: 0 is fully transparent, and
                // 0x33000000 is black with alpha 0x33, about 20 percent opacity.
                getParentActivity().getWindow().setStatusBarColor(SharedConfig.noStatusBar ? 0 : 0x33000000);
            }
            if(view instanceof TextCheckCell) {
                ((TextCheckCell) view).setChecked(SharedConfig.noStatusBar);
            }
            // Posted on the global NotificationCenter so listeners outside any one account can
            // recheck the system bar colors.
            NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.needCheckSystemBarColors);
        } else if(position == hideFloatingButtonRow) {
            AppSettings.toggleHideFloatingButtonRow();
            if(view instanceof TextCheckCell) {
                ((TextCheckCell) view).setChecked(AppSettings.hideFloatingButtonRow);
            }
            // This event goes to the current account's NotificationCenter, unlike the global one
            // used for the status bar.
            NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.hideFloatingButton);
        } else if(position == persianCalendarRow) {
            // Same guard as the system font row: without a host activity there is no dialog and no
            // restart.
            if (getParentActivity() == null) {
                return;
            }
            AlertDialog3.AlertDialogBuilder builder = new AlertDialog3.AlertDialogBuilder(context);
            builder.setTitle(LocaleController.getString("yeneAppNew", R.string.yeneAppNew));
            builder.setMessage(LocaleController.getString("RestartTheApp", R.string.RestartTheApp));
            builder.setPositiveButton(LocaleController.getString("Ok", R.string.OK), (dialogInterface, which) -> onPersianCalendarConfirmed(view, dialogInterface, which));
            builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), (dialogInterface, which) -> dialogInterface.dismiss());
            showDialog(builder.create());
        } else if(position == mobileNumberRow) {
            AppSettings.toggleShowUserNameInsteadOfMobile();
            if (view instanceof TextCheckCell) {
                ((TextCheckCell) view).setChecked(AppSettings.showUserNameInsteadOfMobile);
            }
            // Posts mainUserInfoChanged on the current account so views showing the user's info
            // can redraw with the new choice.
            NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.mainUserInfoChanged);
        } else if(position == screenLayoutRow) {
            // Same sheet construction as the animation type, with LeftToRight as value 0 and
            // RightToLeft as 1.
            ArrayList<String> items = new ArrayList<>();
            final ArrayList<Integer> options = new ArrayList<>();
            items.add(LocaleController.getString("LeftToRight", R.string.LeftToRight));
            options.add(0);
            items.add(LocaleController.getString("RightToLeft", R.string.RightToLeft));
            options.add(1);
            AlertDialog2.BottomSheetBuilder builder = new AlertDialog2.BottomSheetBuilder(context);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            FrameLayout frameLayout = new FrameLayout(context);
            linearLayout.addView(frameLayout);
            HeaderCell headerCell = new HeaderCell(context, "dialogTextBlue2", 23, 15, false);
            headerCell.setHeight(47);
            headerCell.setText(LocaleController.getString("ScreenLayout", R.string.ScreenLayout));
            frameLayout.addView(headerCell);
            for(int a = 0; a < items.size(); a++) {
                RadioOptionCell cell = new RadioOptionCell(context);
                cell.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
                cell.setTag(a);
                cell.setColors(Theme.getColor("radioBackground"), Theme.getColor("dialogRadioBackgroundChecked"));
                cell.setTextAndChecked(items.get(a), AppSettings.screenLayout == options.get(a));
                linearLayout.addView(cell);
                cell.setOnClickListener((v) -> onScreenLayoutSelected(options, builder, v));
            }
            builder.setCustomView(linearLayout);
            showDialog(builder.create());
        }
    }

    /**
     * Runs on confirmation: toggles the setting, updates the switch while the screen is still
     * visible, then restarts through the parent activity.
     */
    private void onSystemFontConfirmed(View view, DialogInterface dialogInterface, int which) {
        AppSettings.toggleTypefaceB();
        if(view instanceof TextCheckCell) {
            ((TextCheckCell)view).setChecked(AppSettings.typefaceB == 1);
        }
        Utilities.restartApp(getParentActivity());
    }

    private void onAnimationTypeSelected(ArrayList<Integer> options, AlertDialog2.BottomSheetBuilder builder, View v) {
        // The tag set when building the sheet is an index into options, so the stored value comes
        // from options rather than from the tag itself.
        AppSettings.setAnimationType(options.get((Integer)v.getTag()));
        // The row is rebound 500 ms later to show the new label, while the dismiss below runs at
        // once, so the sheet starts closing before that refresh.
        AndroidUtilities.runOnUIThread(this::refreshAnimationRow, 500);
        builder.getDismissRunnable().run();
    }

    /**
     * Same order as the system font confirmation: toggle, update the switch, then restart.
     */
    private void onPersianCalendarConfirmed(View view, DialogInterface dialogInterface, int which) {
        AppSettings.togglePersianCalendar();
        if(view instanceof TextCheckCell) {
            ((TextCheckCell)view).setChecked(AppSettings.persianCalendar);
        }
        Utilities.restartApp(getParentActivity());
    }

    private void onScreenLayoutSelected(ArrayList<Integer> options, AlertDialog2.BottomSheetBuilder builder, View v) {
        // Tag 0 means left-to-right and 1 right-to-left; both the stored flag and
        // LocaleController.isRTL are set, so fragments rebuilt in this session read the new
        // direction.
        Integer tag = (Integer) v.getTag();
        AppSettings.setScreenLayout(options.get(tag));
        if(tag == 0) {
            AppSettings.setRtl(false);
            LocaleController.isRTL = false;
        } else if(tag == 1) {
            AppSettings.setRtl(true);
            LocaleController.isRTL = true;
        }
        ((LaunchActivity)getParentActivity()).rebuildAllFragments(true);
        // The parent activity is cast to LaunchActivity before this to rebuild all fragments after
        // the direction flags change; this row is then rebound after 500 ms.
        AndroidUtilities.runOnUIThread(this::refreshScreenLayoutRow, 500);
        builder.getDismissRunnable().run();
    }

    /**
     * Posted from the selection handler with a delay; rebinding only this position makes
     * onBindViewHolder reread animationType.
     */
    private void refreshAnimationRow() {
        adapter.notifyItemChanged(animationTypeRow);
    }

    /**
     * Same as the animation row, rereading screenLayout for its value label.
     */
    private void refreshScreenLayoutRow() {
        adapter.notifyItemChanged(screenLayoutRow);
    }

    /**
     * Click handler of the reset menu item; the tapped view is not needed.
     */
    private void onResetClick(View v) {
        showResetDialog();
    }

    private void showResetDialog() {
        // The dialog builder needs the host activity, so nothing is shown when the fragment is
        // detached.
        if (getParentActivity() == null) {
            return;
        }
        Activity activity = getParentActivity();
        AlertDialog3.AlertDialogBuilder builder = new AlertDialog3.AlertDialogBuilder(activity);
        builder.setTitle(LocaleController.getString("yeneAppNew", R.string.yeneAppNew));
        builder.setMessage(LocaleController.getString("AreYouSureToReset", R.string.AreYouSureToReset));
        builder.setPositiveButton(LocaleController.getString("Ok", R.string.OK), (dialogInterface, which) -> resetSettings(dialogInterface, which));
        builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), (dialogInterface, which) -> dialogInterface.dismiss());
        builder.show();
    }

    /**
     * Brings each setting to a fixed target: typefaceB 1, animationType 1, screenLayout 0 with
     * left-to-right, and the status bar, floating button and user name flags off. Toggles are
     * called only when the value differs, because toggling a setting already at its target would
     * move it away again. All fragments are then rebuilt through the parent activity cast to
     * LaunchActivity.
     */
    private void resetSettings(DialogInterface dialogInterface, int which) {
        if(AppSettings.typefaceB != 1) {
            AppSettings.toggleTypefaceB();
        }
        if(AppSettings.animationType != 1) {
            AppSettings.setAnimationType(1);
        }
        if(AppSettings.screenLayout != 0) {
            AppSettings.setScreenLayout(0);
            AppSettings.setRtl(false);
            LocaleController.isRTL = false;
        }
        if(SharedConfig.noStatusBar) {
            SharedConfig.toggleNoStatusBar();
        }
        if(AppSettings.hideFloatingButtonRow) {
            AppSettings.toggleHideFloatingButtonRow();
        }
        if(AppSettings.showUserNameInsteadOfMobile) {
            AppSettings.toggleShowUserNameInsteadOfMobile();
        }
        ((LaunchActivity)getParentActivity()).rebuildAllFragments(true);
    }

    @Override
    public View createView(Context context) {
        // The back button reports item id -1, which closes this fragment; the reset item gets its
        // own listener below.
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("General", R.string.General));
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
        // Menu item 1 shows the reset icon and opens the reset confirmation dialog.
        this.actionBar.createMenu().addItem(1, R.drawable.msg_reset).setOnClickListener(v -> {
            onResetClick(v);
        });
        adapter = new SettingsAdapter(context);
        fragmentView = new FrameLayout(context);
        fragmentView.setBackgroundColor(Theme.getColor("windowBackgroundGray"));
        FrameLayout frameLayout = (FrameLayout) fragmentView;
        recyclerView = new RecyclerListView(context);
        recyclerView.setVerticalScrollBarEnabled(false);
        // Predictive item animations are off here, and the item animator and layout animation are
        // cleared below, so notifyItemChanged and notifyDataSetChanged rebind rows without
        // animating.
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
        // A 3-high shadow strip aligned to the bottom with a bottom margin of 48, then translated
        // down by 48 dp.
        View shadowView = new View(context);
        shadowView.setBackgroundResource(R.drawable.header_shadow_reverse);
        shadowView.setTranslationY(AndroidUtilities.dp(48));
        frameLayout.addView(shadowView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 3.0f, Gravity.BOTTOM | Gravity.LEFT, 0, 0, 0, 48));
        // Tapped rows go to onRowClicked together with their view, so handlers can update a switch
        // in place.
        recyclerView.setOnItemClickListener((view, position) -> {
            onRowClicked(context, view, position);
        });

        return fragmentView;
    }

    @Override
    public boolean onFragmentCreate() {
        super.onFragmentCreate();
        updateRows();
        return true;
    }

    @Override
    public void onResume() {
        // Rebinds every row on return so the cells show the values now held in AppSettings and
        // SharedConfig; skipped before createView has made the adapter.
        super.onResume();
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
