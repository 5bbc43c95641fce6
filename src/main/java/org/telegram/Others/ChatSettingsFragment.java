/*
 * Builds a four-tab settings screen in which each tab is a RecyclerListView fed by its own
 * adapter. Tab 1 opens other fragments, tabs 2 and 3 show switches and summaries of AppSettings
 * and SharedConfig, and tab 4 shows app info and a store link. The update*Rows methods number the
 * visible rows and set hidden ones to -1, and the adapters and onSettingsItemClick match positions
 * against those fields, so rows must be numbered before any list binds. Two SettingsPage views
 * exist, pages[0] shown and pages[1] incoming; drags, flings and tab taps translate them and then
 * swap the array slots.
 */
package org.telegram.Others;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextPaint;
import android.transition.TransitionManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import org.telegram.Others.Cells.ChatPreviewCell;
import org.telegram.Others.contactchanges.ContactChangesActivity;
import org.telegram.Others.notify.HiddenSectionSettings;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.SharedConfig;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarMenuItem;
import org.telegram.ui.ActionBar.AlertDialog2;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.ChatMessageCell;
import org.telegram.ui.Cells.CheckTextDetailCell;
import org.telegram.ui.Cells.ChatPreviewLayout;
import org.telegram.ui.Cells.HeaderCell;
import org.telegram.ui.Cells.RadioOptionCell;
import org.telegram.ui.Cells.ShadowSectionCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextDetailSettingsCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.ScrollSlidingTextTabStrip;
import org.telegram.ui.Components.SeekBarView;
import org.telegram.ui.Components.CombinedDrawable;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.FolderSettingsFragment;
import org.telegram.ui.PasscodeActivity;

/**
 * Fragment state is mostly plain int row positions shared by the update*Rows methods, the four
 * adapters and onSettingsItemClick. onFragmentCreate numbers the rows and createView builds the
 * views, adapters and swipe handling that use them.
 */
public class ChatSettingsFragment extends BaseFragment {

    /**
     * Positions of the tab 1 rows, assigned 0 to 19 in display order by updateGeneralRows.
     * generalItemCount ends at 20 and is the size GeneralSettingsAdapter reports. No row of this
     * tab is ever set to -1.
     */
    int generalItemCount;
    private int generalDividerRow;
    private int generalGeneralRow;
    private int generalContactsRow;
    private int generalDrawerRow;
    private int generalStorageRow;
    private int generalNotificationsRow;
    private int generalContactChangesRow;
    private int generalStickersRow;
    private int privacyDividerRow;
    private int privacyHeaderRow;
    private int generalPasscodeRow;
    private int generalLockChatsRow;
    private int generalHiddenRow;
    private int otherDividerRow;
    private int otherSettingsHeaderRow;
    private int generalBackupRow;
    private int generalVoiceChangerRow;
    private int generalSmartProxyRow;
    private int generalDeleteAccountRow;
    private int generalLastDividerRow;

    /**
     * Adapter and row positions for tab 2. updateMainRows currently numbers fourteen rows (0 to
     * 13) and sets the drawer, avatar, shadow-switch and chat-preview rows to -1. That keeps those
     * rows out of the list, because no adapter position is negative.
     */
    private MainSettingsAdapter mainAdapter;
    private int mainItemCount;
    private int mainSpacerRow;
    private int mainHeaderRow;
    private int mainPageIconsRow;
    private int showAvatarInsteadOfMenuRow;
    private int folderRow;
    private int mainDividerRow;
    private int drawerHeaderRow;
    private int previewRow;
    private int avatarAsBackgroundRow;
    private int hidePhoneRow;
    private int blurAvatarRow;
    private int darkenAvatarRow;
    private int avatarSpareRow;
    private int shadowsHeaderRow;
    private int actionBarShadowRow;
    private int tabBarShadowRow;
    private int mainSecondDividerRow;
    private int listHeaderRow;
    private int mediaPreviewRow;
    private int unlimitedPinnedRow;
    private int dialogOperationRow;
    private int chatPreviewRow;
    private int chatPreviewVibrateRow;
    private int quotationHistoryRow;
    private int touchOnUserAvatarRow;
    private int touchOnGroupAvatarRow;
    private int mainFooterRow;

    /**
     * Adapter and row positions for tab 3. updateChatRows numbers 23 rows (0 to 22). The map
     * provider, mute bar, photo quality and photo quality bar rows are -1, so no position ever
     * matches them.
     */
    private ChatSettingsAdapter chatAdapter;
    private int chatItemCount;
    private int chatSettingsHeaderRow;
    private int chatTopDividerRow;
    private int chatPageIconsRow;
    private int chatFirstDividerRow;
    private int chatListHeaderRow;
    private int messageOperationRow;
    private int mapProviderRow;
    private int textSizeRow;
    private int bubbleRadiusRow;
    private int ignoreBlockedRow;
    private int replyWithSwipeRow;
    private int vibrateWhenSwipeRow;
    private int showContactStatusRow;
    private int showUserBioRow;
    private int chatSecondDividerRow;
    private int chatBottomPanelHeaderRow;
    private int confirmBeforeSendAudioRow;
    private int confirmBeforeSendVideoRow;
    private int removeMuteBarRow;
    private int voiceChangerRow;
    private int inappCameraRow;
    private int pauseMusicRow;
    private int photoQualityRow;
    private int showPhotoQualityBarRow;
    private int disablePhotoSideActionRow;
    private int showMessageBubbleRow;
    private int chatLastDividerRow;

    /**
     * Largest fling speed the device allows, in pixels per second, read once in createView. The
     * release handler caps measured velocity at this value before choosing the animation duration.
     */
    private int maxFlingVelocity;

    /**
     * Last ChatPreviewCell made by MainSettingsAdapter for the preview row. It is used as the root
     * of the delayed transition when the avatar-background option is toggled.
     */
    private ChatPreviewCell previewCell;
    /**
     * Together with mainAdapter and chatAdapter these are created once in createView and shared by
     * both pages. setPageAdapter attaches whichever one matches a page's tabId.
     */
    private GeneralSettingsAdapter generalAdapter;
    private RateAppAdapter rateAdapter;

    /**
     * One swipeable page: a FrameLayout wrapping a list, its layout manager, and the id (1 to 4)
     * of the tab whose adapter it currently shows.
     */
    private static class SettingsPage extends FrameLayout {
        private RecyclerListView recyclerView;
        private LinearLayoutManager layoutManager;
        private int tabId;

        public SettingsPage(@NonNull Context context) {
            super(context);
        }
    }

    /**
     * pages[0] is the page on screen and pages[1] the one brought in during a swipe or tab change.
     * The two slots are swapped when a change completes, so code must go through the array each
     * time rather than keep a reference to either page.
     */
    private SettingsPage[] pages = new SettingsPage[2];
    /**
     * True when the shown tab is the strip's first tab. isSwipeBackEnabled returns it, so the
     * fragment's back-swipe works only there and horizontal drags on other tabs page between tabs.
     */
    protected boolean isFirstPageSelected = false;
    /**
     * Quintic ease-out: f(t) = (t - 1)^5 + 1, so f(0) = 0, f(1) = 1 and f(0.5) = 1 - 0.03125 =
     * 0.96875. Most of the page travel therefore happens early in the animation.
     */
    private static final Interpolator EASE_OUT_INTERPOLATOR = t -> {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    };
    /**
     * isSwipeForward is true when pages[1] enters from the right. isSwipeRevert is chosen at
     * release and means pages[1] slides back out. isPageAnimating stays true from
     * pageAnimator.start until its end listener runs.
     */
    private ScrollSlidingTextTabStrip tabStrip;
    private boolean isSwipeForward;
    private boolean isSwipeRevert;
    private boolean isPageAnimating;
    private AnimatorSet pageAnimator;

    /**
     * Shows a bottom sheet of eight check rows, one per message-menu option. Each row's tag is its
     * index, which onMessageOperationClick maps back to a setting, so the order of the adds below
     * must match the order of that method's branches.
     */
    private void showMessageMenu() {

        // Nothing is shown when the fragment has no parent activity, because every view below
        // needs it as context.
        if (getParentActivity() == null) {
            return;
        }
        Activity context = getParentActivity();
        ArrayList<String> options = new ArrayList<>();
        // options and optionsToggle are parallel lists: entry i of each describes row i. The
        // toggle value only sets the initial check; after each tap the state is read back from
        // AppSettings.
        ArrayList<Boolean> optionsToggle = new ArrayList<>();

        options.add(LocaleController.getString("CopyPartOfText", R.string.CopyPartOfText));
        optionsToggle.add(AppSettings.messageOptionCopyPartOfText);

        options.add(LocaleController.getString("Forward", R.string.Forward));
        optionsToggle.add(AppSettings.messageOptionForwardWithOutQuot);

        options.add(LocaleController.getString("ForwardWithQuote", R.string.ForwardWithQuote));
        optionsToggle.add(AppSettings.messageOptionForwardWithQuot);

        options.add(LocaleController.getString("SpecialForward", R.string.SpecialForward));
        optionsToggle.add(AppSettings.messageOptionSpecialForward);

        options.add(LocaleController.getString("Translator", R.string.Translator));
        optionsToggle.add(AppSettings.messageOptionTranslator);

        options.add(LocaleController.getString("AddToDownloadQueue", R.string.AddToDownloadQueue));
        optionsToggle.add(AppSettings.messageOptionAddToDownloadQueue);

        options.add(LocaleController.getString("SavedMessages", R.string.SavedMessages));
        optionsToggle.add(AppSettings.messageOptionSaveToCloud);

        options.add(LocaleController.getString("MessageDetail", R.string.MessageDetail));
        optionsToggle.add(AppSettings.messageOptionMessageDetail);

        // The sheet content is one vertical LinearLayout: a FrameLayout holding the header, then
        // the option rows appended by the loop.
        AlertDialog2.BottomSheetBuilder builder = new AlertDialog2.BottomSheetBuilder(context);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        FrameLayout frameLayout = new FrameLayout(context);
        linearLayout.addView(frameLayout);
        // The 47-high header in dialogTextBlue2 is built the same way in every sheet of this
        // class.
        final HeaderCell headerCell = new HeaderCell(context, "dialogTextBlue2", 23, 15, false);
        headerCell.setHeight(47);
        headerCell.setText(LocaleController.getString("MessageMenuOption", R.string.MessageMenuOption));
        frameLayout.addView(headerCell);

        for (int a = 0; a < options.size(); a++) {

            // Each row carries its position as tag. The click lambda also captures the cell, so
            // the handler animates that exact check box.
            CheckTextDetailCell cell = new CheckTextDetailCell(context, 1);
            cell.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
            cell.setTag(a);

            cell.setTextAndCheck(options.get(a), "", optionsToggle.get(a), true);
            linearLayout.addView(cell);
            cell.setOnClickListener(v -> onMessageOperationClick(cell, v));
        }

        builder.setCustomView(linearLayout);

        AlertDialog2 dialog = builder.create();
        showDialog(dialog);
    }

    /**
     * The tag is the tapped row index, mapped through optionIds to the stored value. The list is
     * 0, 2, 1, so tapping the second row stores 2 and the third stores 1. The sheet is then
     * dismissed, and the summary row in tab 2 is re-bound 500 ms later on the UI thread.
     */
    private void onTouchOnUserAvatarClick(ArrayList<Integer> optionIds, AlertDialog2.BottomSheetBuilder builder, View view) {
        Integer which = (Integer) view.getTag();

        AppSettings.setTouchOnUserAvatar(optionIds.get(which));
        AndroidUtilities.runOnUIThread(() -> refreshTouchOnUserAvatarRow(), 500);

        builder.getDismissRunnable().run();
    }

    /**
     * Sheet content for message text size: a slider spanning 12 to 30 and a ChatPreviewLayout
     * whose sample messages are re-laid out on each change. The size is stored through setFontSize
     * while dragging, not when the sheet closes.
     */
    private class TextSizeCell extends FrameLayout {

        private TextPaint fontSizePaint;
        private SeekBarView fontSizeSlider;
        private ChatPreviewLayout fontSizePreview;
        private int minFontSize = 12;
        private int maxFontSize = 30;

        public TextSizeCell(Context context) {
            super(context);
            setWillNotDraw(false);
            fontSizePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            fontSizePaint.setTextSize(AndroidUtilities.dp(16));

            fontSizeSlider = new SeekBarView(context);
            fontSizeSlider.setReportChanges(true);
            fontSizeSlider.setDelegate(new SeekBarView.SeekBarViewDelegate() {
                @Override
                public void onSeekBarDrag(boolean stop, float progress) {
                    // Maps slider progress 0..1 linearly to a size and rounds it. Progress 0.5
                    // gives 12 + 18 × 0.5 = 21, and progress 1 gives 30. setFontSize writes only
                    // when the rounded size differs from the stored one.
                    setFontSize(Math.round(minFontSize + (maxFontSize - minFontSize) * progress));
                    invalidate();
                }

                @Override
                public void onSeekBarPressed(boolean pressed) {

                }
            });
            // The slider sits 20 dp above the bottom and stops 43 dp short of the right edge,
            // leaving room for the number drawn in onDraw. The preview above keeps 70 dp clear at
            // its bottom.
            addView(fontSizeSlider, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 38, Gravity.BOTTOM | Gravity.LEFT, 9, 5, 43, 20));

            fontSizePreview = new ChatPreviewLayout(context, parentLayout, 0);
            addView(fontSizePreview, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT, 0, 13, 0, 70));
        }

        /**
         * Overridden so any redraw also refreshes everything that depends on the font size. That
         * covers the text-size row in tab 3, the preview and the slider. Each sample cell's
         * message layout is also reset and re-measured so the new size takes effect.
         */
        @Override
        public void invalidate() {
            super.invalidate();
            chatAdapter.notifyItemChanged(textSizeRow);
            fontSizePreview.invalidate();
            fontSizeSlider.invalidate();
            ChatMessageCell[] cells = fontSizePreview.getCells();
            for (int i = 0; i < cells.length; i++) {
                // resetLayout drops the cached message layout; without it requestLayout would
                // reuse text measured at the old size.
                cells[i].getMessageObject().resetLayout();
                cells[i].requestLayout();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            fontSizePaint.setColor(Theme.getColor("windowBackgroundWhiteValueText"));
            // Draws the stored size as a whole number 39 dp from the right and 35 dp above the
            // bottom, beside the slider.
            canvas.drawText("" + Math.round(SharedConfig.fontSize), getMeasuredWidth() - AndroidUtilities.dp(2 + 37), getMeasuredHeight() - AndroidUtilities.dp(35), fontSizePaint);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Syncs the slider to the stored size on every measure, so reopening the sheet starts
            // at the saved value. For example, size 16 gives (16 - 12) / 18 ≈ 0.22.
            fontSizeSlider.setProgress((float) (SharedConfig.fontSize - minFontSize) / (float) (maxFontSize - minFontSize));
        }

    }

    /**
     * Opens a sheet holding a TextSizeCell and an overflow button whose only sub item, id 1,
     * resets the size. Top and bottom padding are off so the preview fills the sheet.
     */
    private void showTextSizeSheet() {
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
        final HeaderCell headerCell = new HeaderCell(context, "dialogTextBlue2", 23, 15, false);
        headerCell.setHeight(47);
        headerCell.setText(LocaleController.getString("TextSizeHeader", R.string.TextSizeHeader));
        frameLayout.addView(headerCell);

        final ActionBarMenuItem actionButton = new ActionBarMenuItem(context, null, 0, Theme.getColor("key_sheet_other"));
        actionButton.setLongClickEnabled(false);
        actionButton.setSubMenuOpenSide(2);
        actionButton.setIcon(R.drawable.ic_ab_other);
        actionButton.setBackgroundDrawable(Theme.createSelectorDrawable(Theme.getColor("player_actionBarSelector"), 1));
        actionButton.addSubItem(1, R.drawable.msg_reset, LocaleController.getString("Reset", R.string.Reset));
        actionButton.setOnClickListener(view -> actionButton.toggleSubMenu());
        actionButton.setContentDescription(LocaleController.getString("AccDescrMoreOptions", R.string.AccDescrMoreOptions));
        // The overflow button is 40 dp square at the top right of the header frame and toggles its
        // submenu on tap.
        frameLayout.addView(actionButton, LayoutHelper.createFrame(40, 40, Gravity.TOP | Gravity.RIGHT, 0, 8, 5, 0));

        LinearLayout listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(listLayout, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

        TextSizeCell cell = new TextSizeCell(context);
        // The delegate is set only after the cell exists, because the reset handler must
        // invalidate that cell.
        actionButton.setDelegate(id -> onTextSizeMenuClick(cell, id));
        listLayout.addView(cell, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

        builder.setCustomView(linearLayout);

        AlertDialog2 dialog = builder.create();
        showDialog(dialog);

    }

    /**
     * Id 1 is the Reset sub item: it stores size 16 and invalidates the cell, whose override
     * refreshes the preview, the slider and the list row. Any other id does nothing.
     */
    private void onTextSizeMenuClick(TextSizeCell cell, int id) {
        if (id == 1) {
            setFontSize(16);
            cell.invalidate();
        }
    }

    /**
     * Sheet with a large percent label, a slider for 1 to 100 percent and a Save button. The value
     * goes to AppSettings only through onPhotoQualitySaved when Save is tapped.
     */
    private void showPhotoQualitySheet() {
        if (getParentActivity() == null) {
            return;
        }

        Activity context = getParentActivity();
        AlertDialog2.BottomSheetBuilder builder = new AlertDialog2.BottomSheetBuilder(context);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        FrameLayout frameLayout = new FrameLayout(context);
        linearLayout.addView(frameLayout);
        final HeaderCell headerCell = new HeaderCell(context, "dialogTextBlue2", 23, 15, false);
        headerCell.setHeight(47);
        headerCell.setText(LocaleController.getString("PhotoQuality", R.string.PhotoQuality));
        frameLayout.addView(headerCell);

        final TextView qualityTextView = new TextView(context);
        qualityTextView.setEnabled(true);
        qualityTextView.setTypeface(Typeface.DEFAULT_BOLD);
        qualityTextView.setTextColor(Theme.getColor("dialogTextBlue2"));
        qualityTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
        qualityTextView.setAllCaps(true);
        qualityTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        qualityTextView.setText(String.valueOf(AppSettings.photoQualityRow) + "%");
        linearLayout.addView(qualityTextView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.BOTTOM, 0, 10, 0, 0));

        // A one-element array lets the slider callback store a value that the Save lambda later
        // reads. It starts at 0 and only a drag sets it, so tapping Save without dragging passes 0
        // to setPhotoQualityRow.
        int[] draggedQuality = new int[1];
        final SeekBarView seekBar = new SeekBarView(context);
        seekBar.setReportChanges(true);
        seekBar.setDelegate(new SeekBarView.SeekBarViewDelegate() {
            @Override
            public void onSeekBarDrag(boolean stop, float progress) {
                // Progress 0..1 maps to 1..100: progress 0.5 gives round(50.5) = 51, and progress
                // 0 gives 1. The label follows each drag.
                int quality = Math.round(1 + (100 - 1) * progress);
                draggedQuality[0] = quality;
                qualityTextView.setText(draggedQuality[0] + "%");
            }

            @Override
            public void onSeekBarPressed(boolean pressed) {
            }
        });
        // Inverse of the drag mapping: a stored 51 gives 50 / 99 ≈ 0.505, so the slider opens
        // where the saved value lies.
        seekBar.setProgress((float) (AppSettings.photoQualityRow - 1) / 99);
        linearLayout.addView(seekBar, LayoutHelper.createLinear(250, 38, Gravity.CENTER_HORIZONTAL, 0, 20, 0, 20));

        TextView buttonTextView = new TextView(context);
        buttonTextView.setEnabled(true);
        buttonTextView.setTextColor(Theme.getColor("dialogTextBlue2"));
        buttonTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        buttonTextView.setAllCaps(true);
        buttonTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        buttonTextView.setText(LocaleController.getString("Save", R.string.Save));

        linearLayout.addView(buttonTextView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.BOTTOM, 0, 20, 0, 20));
        buttonTextView.setOnClickListener(v -> {
            onPhotoQualitySaved(draggedQuality, builder, v);
        });
        builder.setCustomView(linearLayout);
        AlertDialog2 dialog = builder.create();

        showDialog(dialog);
    }

    /**
     * Re-binds the touch-on-group-avatar row so its summary reads the new AppSettings value. It
     * runs 500 ms after a choice in that row's sheet.
     */
    private void refreshTouchOnGroupAvatarRow() {
        mainAdapter.notifyItemChanged(touchOnGroupAvatarRow);
    }

    /**
     * Header for tab 4: launcher icon, app name, a version line and a team line, stacked by fixed
     * top margins of 10, 120, 150 and 200 dp.
     */
    private class AppInfoHeader extends FrameLayout {

        public AppInfoHeader(@NonNull Context context) {
            super(context);

            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.mipmap.ic_launcher);
            addView(imageView, LayoutHelper.createFrame(100, 100, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 10, 0, 0));

            TextView nameTextView = new TextView(context);
            nameTextView.setText(LocaleController.getString("yeneAppNew", R.string.yeneAppNew));
            nameTextView.setTextColor(Theme.getColor("windowBackgroundWhiteBlueHeader"));
            nameTextView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
            nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            addView(nameTextView, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 120, 0, 0));

            TextView versionTextView = new TextView(context);
            versionTextView.setTextColor(Theme.getColor("windowBackgroundWhiteBlueHeader"));
            versionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            versionTextView.setGravity(Gravity.CENTER_HORIZONTAL);

            try {
                PackageInfo pInfo = ApplicationLoader.applicationContext.getPackageManager().getPackageInfo(ApplicationLoader.applicationContext.getPackageName(), 0);
                // versionCode packs a build number and a one-digit ABI code. For example, 12345
                // gives build 1234 and digit 5, which is shown as arm64-v8a. Digits 0 and 9 show
                // the device's own two ABI strings instead.
                int buildNumber = pInfo.versionCode / 10;
                String abi = "";
                switch (pInfo.versionCode % 10) {
                    case 1:
                    case 3:
                        abi = "arm-v7a";
                        break;
                    case 2:
                    case 4:
                        abi = "x86";
                        break;
                    case 5:
                    case 7:
                        abi = "arm64-v8a";
                        break;
                    case 6:
                    case 8:
                        abi = "x86_64";
                        break;
                    case 0:
                    case 9:
                        abi = "universal " + Build.CPU_ABI + " " + Build.CPU_ABI2;
                        break;
                }
                // Formatted with Locale.US so the build number always uses ASCII digits. With the
                // example above the inner text is the version name, then "(1234)", then the ABI.
                versionTextView.setText(LocaleController.formatString("yeneAppNewVersion", R.string.yeneAppNewVersion, String.format(Locale.US, "v%s (%d) %s", pInfo.versionName, buildNumber, abi)));
            } catch (Exception e) {
                FileLog.e(e);
            }
            addView(versionTextView, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150, 0, 0));

            TextView devTextView = new TextView(context);
            devTextView.setTextColor(Theme.getColor("windowBackgroundWhiteBlueHeader"));
            devTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            devTextView.setText(LocaleController.getString("yeneAppNew", R.string.yeneAppNew) + " Developer Team");
            addView(devTextView, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200, 0, 10));
        }
    }

    /**
     * Fixed five-row list for tab 4: dividers at 0, 2 and 4, the info header at 1 and the rate row
     * at 3. Only row 3 is enabled, matching the single position onSettingsItemClick handles for
     * this tab.
     */
    private class RateAppAdapter extends RecyclerListView.SelectionAdapter {
        private Context context;

        public RateAppAdapter(Context context) {
            this.context = context;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            int adapterPosition = holder.getAdapterPosition();
            return adapterPosition == 3;
        }

        @Override
        public int getItemCount() {
            return 5;
        }

        @Override
        public int getItemViewType(int position) {
            switch (position) {
                case 0:
                case 2:
                case 4:
                    return 1;
                case 1:
                    return 2;
                case 3:
                    return 3;
                default:
                    return 6;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Only the rate row needs binding; the dividers and header are complete once created.
            switch (holder.getItemViewType()) {
                case 3: {
                    TextDetailSettingsCell textCell = (TextDetailSettingsCell) holder.itemView;
                    if (position == 3) {
                        textCell.setMultilineDetail(true);
                        textCell.setTextAndValue(LocaleController.getString("RateTheApp", R.string.RateTheApp), LocaleController.getString("RateTheAppAbout", R.string.RateTheAppAbout), false);
                    }
                    break;
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // getItemViewType returns only 1, 2 or 3 for the five positions, so one of these cases
            // assigns the view for every row.
            View view = null;
            switch (viewType) {
                case 1: {
                    view = new ShadowSectionCell(context);
                    Drawable shadowDrawable = Theme.getThemedDrawable(context, R.drawable.greydivider, "windowBackgroundGrayShadow");
                    CombinedDrawable combinedDrawable = new CombinedDrawable(new ColorDrawable(Theme.getColor("windowBackgroundGray")), shadowDrawable);
                    combinedDrawable.setFullsize(true);
                    view.setBackgroundDrawable(combinedDrawable);
                    break;
                }
                case 2: {
                    view = new AppInfoHeader(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                }
                case 3: {
                    view = new TextDetailSettingsCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                }
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(view);
        }
    }

    /**
     * Numbers the tab 3 rows top to bottom with a post-increment counter, so each shown row's
     * position equals the count of shown rows above it. Moving an assignment moves the row in the
     * list. Assigning -1 hides a row without touching any adapter code. The adapter is notified
     * only when it already exists.
     */
    private void updateChatRows() {
        // rows set to -1 are hidden
        chatItemCount = 0;
        chatTopDividerRow = chatItemCount++;
        chatSettingsHeaderRow = chatItemCount++;
        chatPageIconsRow = chatItemCount++;
        showUserBioRow = chatItemCount++;
        chatFirstDividerRow = chatItemCount++;
        chatListHeaderRow = chatItemCount++;
        ignoreBlockedRow = chatItemCount++;
        messageOperationRow = chatItemCount++;
        mapProviderRow = -1;
        // Because mapProviderRow takes no number, textSizeRow gets 8, directly after
        // messageOperationRow at 7.
        textSizeRow = chatItemCount++;
        bubbleRadiusRow = chatItemCount++;
        replyWithSwipeRow = chatItemCount++;
        vibrateWhenSwipeRow = chatItemCount++;
        showContactStatusRow = chatItemCount++;
        chatSecondDividerRow = chatItemCount++;
        chatBottomPanelHeaderRow = chatItemCount++;
        confirmBeforeSendAudioRow = chatItemCount++;
        confirmBeforeSendVideoRow = chatItemCount++;
        removeMuteBarRow = -1;
        voiceChangerRow = chatItemCount++;
        inappCameraRow = chatItemCount++;
        pauseMusicRow = chatItemCount++;
        photoQualityRow = -1;
        showPhotoQualityBarRow = -1;
        disablePhotoSideActionRow = chatItemCount++;
        showMessageBubbleRow = chatItemCount++;
        // The last index is 22, so chatItemCount ends at 23.
        chatLastDividerRow = chatItemCount++;
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapter for tab 3. Every method decides by comparing the position with the row fields set in
     * updateChatRows. The field lists in isEnabled, getItemViewType and onBindViewHolder must
     * therefore stay in step when rows are added.
     */
    private class ChatSettingsAdapter extends RecyclerListView.SelectionAdapter {
        private Context context;

        public ChatSettingsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            // The enabled rows are the ones onSettingsItemClick acts on. Hidden rows hold -1 and
            // never equal a real position.
            int position = holder.getAdapterPosition();
            return position == chatPageIconsRow ||
                    position == messageOperationRow ||
                    position == mapProviderRow ||
                    position == textSizeRow ||
                    position == replyWithSwipeRow ||
                    position == ignoreBlockedRow ||
                    position == vibrateWhenSwipeRow ||
                    position == showContactStatusRow ||
                    position == confirmBeforeSendAudioRow ||
                    position == confirmBeforeSendVideoRow ||
                    position == removeMuteBarRow ||
                    position == voiceChangerRow ||
                    position == inappCameraRow ||
                    position == bubbleRadiusRow ||
                    position == pauseMusicRow ||
                    position == photoQualityRow ||
                    position == showUserBioRow ||
                    position == showPhotoQualityBarRow ||
                    position == disablePhotoSideActionRow ||
                    position == showMessageBubbleRow;
        }

        @Override
        public int getItemCount() {
            return chatItemCount;
        }

        @Override
        public int getItemViewType(int position) {
            // View types: 1 header, 2 switch row, 3 two-line summary, 4 voice changer link, 5
            // title with value, 6 divider. The type picks the cell class in onCreateViewHolder and
            // the branch in onBindViewHolder.
            if (position == chatSettingsHeaderRow ||
                    position == chatListHeaderRow ||
                    position == chatBottomPanelHeaderRow) {
                return 1;
            }
            if (position == replyWithSwipeRow ||
                    position == ignoreBlockedRow ||
                    position == vibrateWhenSwipeRow ||
                    position == showContactStatusRow ||
                    position == showUserBioRow ||
                    position == removeMuteBarRow ||
                    position == inappCameraRow ||
                    position == pauseMusicRow ||
                    position == confirmBeforeSendAudioRow ||
                    position == confirmBeforeSendVideoRow ||
                    position == showPhotoQualityBarRow ||
                    position == disablePhotoSideActionRow ||
                    position == showMessageBubbleRow) {
                return 2;
            }
            if (position == chatPageIconsRow ||
                    position == messageOperationRow) {
                return 3;
            }
            if (position == voiceChangerRow) {
                return 4;
            }
            if (position == textSizeRow
                    || position == bubbleRadiusRow
                    || position == photoQualityRow
                    || position == mapProviderRow) {
                return 5;
            }
            if (position == chatFirstDividerRow
                    || position == chatSecondDividerRow
                    || position == chatTopDividerRow
                    || position == chatLastDividerRow) {
                return 6;
            }
            return 9;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case 1: {
                    HeaderCell headerCell = (HeaderCell) holder.itemView;
                    if (position == chatSettingsHeaderRow) {
                        headerCell.setText(LocaleController.getString("Settings", R.string.Settings));
                    } else if (position == chatListHeaderRow) {
                        headerCell.setText(LocaleController.getString("List", R.string.List));
                    } else if (position == chatBottomPanelHeaderRow) {
                        headerCell.setText(LocaleController.getString("BottomPanel", R.string.BottomPanel));
                    }
                    break;
                }
                case 2: {
                    TextCheckCell textCell = (TextCheckCell) holder.itemView;
                    if (position == ignoreBlockedRow) {
                        textCell.setTextAndValueAndCheck(LocaleController.getString("IgnoreBlocked", R.string.IgnoreBlocked), LocaleController.getString("IgnoreBlockedAbout", R.string.IgnoreBlockedAbout), AppSettings.ignoreBlocked, true, true);
                    } else if (position == replyWithSwipeRow) {
                        textCell.setTextAndValueAndCheck(LocaleController.getString("ReplyWithSwipe", R.string.ReplyWithSwipe), LocaleController.getString("ReplyToMessagesWithSwipeThatToLeft", R.string.ReplyToMessagesWithSwipeThatToLeft), AppSettings.replyWithSwipe, true, true);
                    } else if (position == vibrateWhenSwipeRow) {
                        textCell.setTextAndCheck(LocaleController.getString("VibrateWhenReplyWithSwipe", R.string.VibrateWhenReplyWithSwipe), AppSettings.vibrateWhenSwipe, true);
                    } else if (position == showContactStatusRow) {
                        textCell.setTextAndValueAndCheck(LocaleController.getString("ShowContactStatusInGroups", R.string.ShowContactStatusInGroups), LocaleController.getString("ShowContactStatusInGroupsDesc", R.string.ShowContactStatusInGroupsDesc), AppSettings.showContactStatusInGroups, true, true);
                    } else if (position == removeMuteBarRow) {
                        textCell.setTextAndValueAndCheck(LocaleController.getString("RemoveMuteAndUnMuteBar", R.string.RemoveMuteAndUnMuteBar), LocaleController.getString("RemoveMuteAndUnMuteBar", R.string.RemoveMuteAndUnMuteBar), AppSettings.removeMuteUnmuteBar, true, true);
                    } else if (position == inappCameraRow) {
                        // The switch shows the inverse of SharedConfig.inappCamera. The click
                        // handler for this row uses the same inverse after toggling.
                        textCell.setTextAndCheck(LocaleController.getString("ShowAttachCamera", R.string.ShowAttachCamera), !SharedConfig.inappCamera, true);
                    } else if (position == pauseMusicRow) {
                        textCell.setTextAndCheck(LocaleController.getString("StopMusicWhenRecording", R.string.StopMusicWhenRecording), SharedConfig.pauseMusicOnRecord, true);
                    } else if (position == showUserBioRow) {
                        // The bio row is the last before the first divider, and it is bound with
                        // false as its last flag.
                        textCell.setTextAndCheck(LocaleController.getString("ShowUserBio", R.string.ShowUserBio), AppSettings.showUserBio, false);
                    } else if (position == confirmBeforeSendAudioRow) {
                        textCell.setTextAndValueAndCheck(LocaleController.getString("CheckBeforeSendingAudio", R.string.CheckBeforeSendingAudio), LocaleController.getString("ConfirmBeforeSendingAudioMessage", R.string.ConfirmBeforeSendingAudioMessage), AppSettings.confirmationBeforeSendAudio, true, true);
                    } else if (position == confirmBeforeSendVideoRow) {
                        textCell.setTextAndValueAndCheck(LocaleController.getString("CheckBeforeSendingVideo", R.string.CheckBeforeSendingVideo), LocaleController.getString("ConfirmBeforeSendingVideoMessage", R.string.ConfirmBeforeSendingVideoMessage), AppSettings.confirmationBeforeSendVideo, true, true);
                    } else if (position == showPhotoQualityBarRow) {
                        textCell.setTextAndCheck(LocaleController.getString("ShowPhotoQualityBar", R.string.ShowPhotoQualityBar), AppSettings.showPhotoQualityBar, true);
                    } else if (position == disablePhotoSideActionRow) {
                        textCell.setTextAndCheck(LocaleController.getString("DisablePhotoViewerSideAction", R.string.DisablePhotoViewerSideAction), AppSettings.disablePhotoSideAction, true);
                    } else if (position == showMessageBubbleRow) {
                        textCell.setTextAndValueAndCheck(LocaleController.getString("ShowMessageBubble", R.string.ShowMessageBubble), LocaleController.getString("ShowMessageBubbleInfo", R.string.ShowMessageBubbleInfo), AppSettings.showMessageBubble, true, false);
                    }
                    break;
                }
                case 3: {
                    TextDetailSettingsCell textCell = (TextDetailSettingsCell) holder.itemView;
                    textCell.setMultilineDetail(true);
                    String text = "";
                    String value = "";
                    // Builds a comma-separated list of the labels of the enabled chat page icons,
                    // in fixed order. With the first and third flags set, the detail reads the
                    // first label, ", ", then the third. The length check keeps a separator off
                    // the front.
                    if (position == chatPageIconsRow) {
                        if (AppSettings.chatOptionProxySettings) {
                            value += LocaleController.getString("ProxySettings", R.string.ProxySettings);
                        }
                        if (AppSettings.chatOptionLockChat) {
                            if (value.length() != 0) {
                                value += ", ";
                            }
                            value += LocaleController.getString("LockChat", R.string.LockChat);
                        }
                        if (AppSettings.chatOptionHideChat) {
                            if (value.length() != 0) {
                                value += ", ";
                            }
                            value += LocaleController.getString("HideChat", R.string.HideChat);
                        }
                        if (AppSettings.chatOptionGoToFirstMessage) {
                            if (value.length() != 0) {
                                value += ", ";
                            }
                            value += LocaleController.getString("GoToFirstMessage", R.string.GoToFirstMessage);
                        }
                        if (value.length() == 0) {
                            value = text;
                        }
                        text = LocaleController.getString("ChatPageIcons", R.string.ChatPageIcons);
                    } else if (position == messageOperationRow) {
                        if (AppSettings.messageOptionCopyPartOfText) {
                            value += LocaleController.getString("CopyPartOfText", R.string.CopyPartOfText);
                        }
                        if (AppSettings.messageOptionForwardWithOutQuot) {
                            if (value.length() != 0) {
                                value += ", ";
                            }
                            value += LocaleController.getString("Forward", R.string.Forward);
                        }
                        if (AppSettings.messageOptionForwardWithQuot) {
                            if (value.length() != 0) {
                                value += ", ";
                            }
                            value += LocaleController.getString("ForwardWithQuote", R.string.ForwardWithQuote);
                        }
                        if (AppSettings.messageOptionSpecialForward) {
                            if (value.length() != 0) {
                                value += ", ";
                            }
                            value += LocaleController.getString("SpecialForward", R.string.SpecialForward);
                        }
                        if (AppSettings.messageOptionTranslator) {
                            if (value.length() != 0) {
                                value += ", ";
                            }
                            value += LocaleController.getString("Translator", R.string.Translator);
                        }
                        if (AppSettings.messageOptionAddToDownloadQueue) {
                            if (value.length() != 0) {
                                value += ", ";
                            }
                            value += LocaleController.getString("AddToDownloadQueue", R.string.AddToDownloadQueue);
                        }
                        if (AppSettings.messageOptionSaveToCloud) {
                            if (value.length() != 0) {
                                value += ", ";
                            }
                            value += LocaleController.getString("SavedMessages", R.string.SavedMessages);
                        }
                        if (AppSettings.messageOptionMessageDetail) {
                            if (value.length() != 0) {
                                value += ", ";
                            }
                            value += LocaleController.getString("MessageDetail", R.string.MessageDetail);
                        }
                        if (value.length() == 0) {
                            value = text;
                        }
                        text = LocaleController.getString("MessageOperationItems", R.string.MessageOperationItems);
                    } else {
                        // Any other position of type 3 is left as created.
                        return;
                    }
                    // Both summary rows set title and detail together on the same cell class.
                    textCell.setTextAndValue(text, value, true);
                    break;
                }
                case 4: {
                    TextDetailSettingsCell textCell = (TextDetailSettingsCell) holder.itemView;
                    if (position == voiceChangerRow) {
                        textCell.setText(LocaleController.getString("VoiceChanger", R.string.VoiceChanger), true);
                    }
                    break;
                }
                case 5: {
                    TextSettingsCell textCell = (TextSettingsCell) holder.itemView;
                    String text;
                    String value;
                    // Font size and bubble radius are rounded for display and read from
                    // SharedConfig at bind time, so notifyItemChanged alone shows a new value.
                    if (position == textSizeRow) {
                        text = LocaleController.getString("TextSizeHeader", R.string.TextSizeHeader);
                        value = String.valueOf(Math.round(SharedConfig.fontSize));
                    } else if (position == bubbleRadiusRow) {
                        text = LocaleController.getString("BubbleRadius", R.string.BubbleRadius);
                        value = String.valueOf(Math.round(SharedConfig.bubbleRadius));
                    } else if (position == photoQualityRow) {
                        text = LocaleController.getString("PhotoQuality", R.string.PhotoQuality);
                        value = String.valueOf(AppSettings.photoQualityRow) + "%";
                    } else if (position == mapProviderRow) {
                        String provider;
                        // Values 1 and 2 have their own labels; 0 and any other value fall to the
                        // default label.
                        switch (AppSettings.mapPreviewProvider) {
                            case 1:
                                provider = LocaleController.getString("MapPreviewProviderYandex", R.string.MapPreviewProviderYandex);
                                break;
                            case 2:
                                provider = LocaleController.getString("MapPreviewProviderNobody", R.string.MapPreviewProviderNobody);
                                break;
                            default:
                                provider = LocaleController.getString("MapPreviewProviderTelegram", R.string.MapPreviewProviderTelegram);
                                break;
                        }
                        String title = LocaleController.getString("MapPreviewProvider", R.string.MapPreviewProvider);
                        // Returns early because this branch already set the cell; the shared
                        // setTextAndValue below serves the other branches.
                        textCell.setTextAndValue(title, provider, true);
                        return;
                    } else {
                        return;
                    }
                    textCell.setTextAndValue(text, value, true);
                    break;
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Types 3 and 4 create the same cell class and differ only in how they are bound.
            View view = null;
            switch (viewType) {
                case 1: {
                    view = new HeaderCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                }
                case 2: {
                    view = new TextCheckCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                }
                case 3: {
                    view = new TextDetailSettingsCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                }
                case 4: {
                    view = new TextDetailSettingsCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                }
                case 5: {
                    view = new TextSettingsCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                }
                case 6: {
                    // Divider cell: a grey fill with the themed shadow drawable drawn over it at
                    // full size.
                    view = new ShadowSectionCell(context);
                    Drawable shadowDrawable = Theme.getThemedDrawable(context, R.drawable.greydivider, "windowBackgroundGrayShadow");
                    CombinedDrawable combinedDrawable = new CombinedDrawable(new ColorDrawable(Theme.getColor("windowBackgroundGray")), shadowDrawable);
                    combinedDrawable.setFullsize(true);
                    view.setBackgroundDrawable(combinedDrawable);
                    break;
                }
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(view);
        }
    }

    /**
     * Numbers all twenty rows of tab 1 from 0 to 19 in display order, with no row hidden. The
     * adapter is notified only once it exists.
     */
    private void updateGeneralRows() {

        generalItemCount = 0;
        generalDividerRow = generalItemCount++;
        generalGeneralRow = generalItemCount++;
        generalContactsRow = generalItemCount++;
        generalDrawerRow = generalItemCount++;
        generalStorageRow = generalItemCount++;
        generalNotificationsRow = generalItemCount++;
        generalContactChangesRow = generalItemCount++;
        generalStickersRow = generalItemCount++;
        privacyDividerRow = generalItemCount++;
        privacyHeaderRow = generalItemCount++;
        generalPasscodeRow = generalItemCount++;
        generalLockChatsRow = generalItemCount++;
        generalHiddenRow = generalItemCount++;
        otherDividerRow = generalItemCount++;
        otherSettingsHeaderRow = generalItemCount++;
        generalBackupRow = generalItemCount++;
        generalVoiceChangerRow = generalItemCount++;
        generalSmartProxyRow = generalItemCount++;
        generalDeleteAccountRow = generalItemCount++;
        generalLastDividerRow = generalItemCount++;

        if (generalAdapter != null) {
            generalAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds the four tabs with ids 1 to 4, which setPageAdapter maps to the general, main, chat and
     * info adapters; ids, not tab positions, tie a tab to its content. When the strip reports a
     * current id of 0 or more, it becomes the shown page's tabId before refreshTabs.
     */
    private void updateTabTitles() {
        if (tabStrip == null) {
            return;
        }
        tabStrip.addTab(1, LocaleController.getString("MainTab", R.string.MainTab).toUpperCase());
        tabStrip.addTab(2, LocaleController.getString("DialogTab", R.string.DialogTab).toUpperCase());
        tabStrip.addTab(3, LocaleController.getString("ChatTab", R.string.ChatTab).toUpperCase());
        tabStrip.addTab(4, LocaleController.getString("InfoTab", R.string.InfoTab).toUpperCase());

        tabStrip.setVisibility(View.VISIBLE);

        int currentTabId = tabStrip.getCurrentTabId();
        if (currentTabId >= 0) {
            pages[0].tabId = currentTabId;
        }
        tabStrip.refreshTabs();
    }

    /**
     * Stores a new radius in SharedConfig and commits it synchronously to the global main
     * preferences. It returns true only when the value changed, so dragging across the same value
     * writes nothing.
     */
    private boolean setBubbleRadius(int rad, boolean apply) {
        if (rad != SharedConfig.bubbleRadius) {
            SharedConfig.bubbleRadius = rad;
            SharedPreferences preferences = MessagesController.getGlobalMainSettings();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bubbleRadius", SharedConfig.bubbleRadius);
            editor.commit();
            return true;
        }
        return false;
    }

    /**
     * Like setBubbleRadius, but also resizes Theme.fontPaint so message text laid out afterwards
     * uses the new size. It returns false and does nothing when the size is unchanged.
     */
    private boolean setFontSize(int fontSize) {
        if (fontSize != SharedConfig.fontSize) {
            SharedConfig.fontSize = fontSize;
            SharedPreferences preferences = MessagesController.getGlobalMainSettings();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("fons_size", SharedConfig.fontSize);
            editor.commit();
            Theme.fontPaint.setTextSize(AndroidUtilities.dp(SharedConfig.fontSize));
            return true;
        }
        return false;
    }

    /**
     * Same structure as TextSizeCell, applied to the message bubble corner radius over a range of
     * 0 to 17.
     */
    private class BubbleRadiusCell extends FrameLayout {

        private TextPaint bubblePaint;
        private SeekBarView bubbleSlider;
        private ChatPreviewLayout bubbleCellView;

        private int minBubbleRadius = 0;
        private int maxBubbleRadius = 17;

        public BubbleRadiusCell(Context context) {
            super(context);
            setWillNotDraw(false);
            bubblePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            bubblePaint.setTextSize(AndroidUtilities.dp(16));

            bubbleSlider = new SeekBarView(context);
            bubbleSlider.setReportChanges(true);
            bubbleSlider.setDelegate(new SeekBarView.SeekBarViewDelegate() {
                @Override
                public void onSeekBarDrag(boolean stop, float progress) {
                    // Progress 0.5 gives round(8.5) = 9, and progress 1 gives 17.
                    setBubbleRadius(Math.round(minBubbleRadius + (maxBubbleRadius - minBubbleRadius) * progress), false);
                    invalidate();
                }

                @Override
                public void onSeekBarPressed(boolean pressed) {

                }
            });
            addView(bubbleSlider, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 38, Gravity.BOTTOM | Gravity.LEFT, 9, 5, 43, 20));

            bubbleCellView = new ChatPreviewLayout(context, parentLayout, 0);
            addView(bubbleCellView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT, 0, 13, 0, 70));
        }

        /**
         * As in TextSizeCell, any redraw re-binds the bubble radius row in tab 3. It also re-lays
         * out each sample message so the new corner radius shows.
         */
        @Override
        public void invalidate() {
            super.invalidate();
            chatAdapter.notifyItemChanged(bubbleRadiusRow);
            bubbleCellView.invalidate();
            bubbleSlider.invalidate();
            ChatMessageCell[] cells = bubbleCellView.getCells();
            for (int i = 0; i < cells.length; i++) {
                cells[i].getMessageObject().resetLayout();
                cells[i].requestLayout();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            bubblePaint.setColor(Theme.getColor("windowBackgroundWhiteValueText"));
            // Draws the stored radius as a number at the same spot TextSizeCell uses for the size.
            canvas.drawText("" + Math.round(SharedConfig.bubbleRadius), getMeasuredWidth() - AndroidUtilities.dp(2 + 37), getMeasuredHeight() - AndroidUtilities.dp(35), bubblePaint);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // A stored radius of 10 gives 10 / 17 ≈ 0.59, so the slider opens at the saved value.
            bubbleSlider.setProgress((float) (SharedConfig.bubbleRadius - minBubbleRadius) / (float) (maxBubbleRadius - minBubbleRadius));
        }

    }

    /**
     * Builds the radius sheet like showTextSizeSheet, with a Reset sub item (id 1) handled by
     * onBubbleRadiusMenuClick.
     */
    private void showBubbleRadiusSheet() {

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
        final HeaderCell headerCell = new HeaderCell(context, "dialogTextBlue2", 23, 15, false);
        headerCell.setHeight(47);
        headerCell.setText(LocaleController.getString("BubbleRadius", R.string.BubbleRadius));
        frameLayout.addView(headerCell);

        final ActionBarMenuItem actionButton = new ActionBarMenuItem(context, null, 0, Theme.getColor("key_sheet_other"));
        actionButton.setLongClickEnabled(false);
        actionButton.setSubMenuOpenSide(2);
        actionButton.setIcon(R.drawable.ic_ab_other);
        actionButton.setBackgroundDrawable(Theme.createSelectorDrawable(Theme.getColor("player_actionBarSelector"), 1));
        actionButton.addSubItem(1, R.drawable.msg_reset, LocaleController.getString("Reset", R.string.Reset));
        actionButton.setOnClickListener(view -> actionButton.toggleSubMenu());
        actionButton.setContentDescription(LocaleController.getString("AccDescrMoreOptions", R.string.AccDescrMoreOptions));
        frameLayout.addView(actionButton, LayoutHelper.createFrame(40, 40, Gravity.TOP | Gravity.RIGHT, 0, 8, 5, 0));

        LinearLayout listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(listLayout, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

        BubbleRadiusCell cell = new BubbleRadiusCell(context);
        actionButton.setDelegate(id -> onBubbleRadiusMenuClick(cell, id));
        listLayout.addView(cell, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

        builder.setCustomView(linearLayout);
        AlertDialog2 dialog = builder.create();

        showDialog(dialog);
    }

    /**
     * Reset writes radius 10 and invalidates the cell, which refreshes the preview, the slider and
     * the radius row in tab 3. Other ids are ignored.
     */
    private void onBubbleRadiusMenuClick(BubbleRadiusCell cell, int id) {

        if (id == 1) {
            setBubbleRadius(10, false);
            cell.invalidate();
        }
    }

    /**
     * Called at the start of each touch. While a page animation runs, it checks whether the moving
     * page is already within 1 px of its target; if so, both pages snap to their final offsets and
     * the animator is cancelled. Otherwise it returns whether an animation is active, so callers
     * drop touches until it ends.
     */
    private boolean settleSwipe() {
        if (isPageAnimating) {
            boolean isSnapped = false;

            if (isSwipeRevert) {
                // Revert: pages[0] returns to 0 and pages[1] goes back off screen on the side it
                // came from, right for forward and left for backward.
                if (Math.abs(pages[0].getTranslationX()) < 1) {
                    pages[0].setTranslationX(0);
                    pages[1].setTranslationX(pages[0].getMeasuredWidth() * (isSwipeForward ? 1 : -1));
                    isSnapped = true;
                }
            } else {
                // Completion: pages[1] reaches 0 and pages[0] is placed a full width off, on the
                // side it was leaving toward.
                if (Math.abs(pages[1].getTranslationX()) < 1) {
                    pages[0].setTranslationX(pages[0].getMeasuredWidth() * (!isSwipeForward ? 1 : -1));
                    pages[1].setTranslationX(0);
                    isSnapped = true;
                }
            }
            // Cancelling an Animator also calls onAnimationEnd on its listeners. The end listener
            // therefore swaps or hides the pages and clears isPageAnimating before the return
            // below reads it.
            if (isSnapped && pageAnimator != null) {
                pageAnimator.cancel();
                pageAnimator = null;
            }
            return isPageAnimating;
        }
        return false;
    }

    /**
     * Four check rows for the chat page icons. Row tags 0 to 3 are the indexes
     * onChatIconCheckClick maps, so the add order here must match that method's branches.
     */
    private void showChatIconsMenu() {

        if (getParentActivity() == null) {
            return;
        }
        Activity context = getParentActivity();
        ArrayList<String> options = new ArrayList<>();
        ArrayList<Boolean> optionsToggle = new ArrayList<>();

        options.add(LocaleController.getString("ProxySettings", R.string.ProxySettings));
        optionsToggle.add(AppSettings.chatOptionProxySettings);

        options.add(LocaleController.getString("LockChat", R.string.LockChat));
        optionsToggle.add(AppSettings.chatOptionLockChat);

        options.add(LocaleController.getString("HideChat", R.string.HideChat));
        optionsToggle.add(AppSettings.chatOptionHideChat);

        options.add(LocaleController.getString("GoToFirstMessage", R.string.GoToFirstMessage));
        optionsToggle.add(AppSettings.chatOptionGoToFirstMessage);

        AlertDialog2.BottomSheetBuilder builder = new AlertDialog2.BottomSheetBuilder(context);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        FrameLayout frameLayout = new FrameLayout(context);
        linearLayout.addView(frameLayout);
        final HeaderCell headerCell = new HeaderCell(context, "dialogTextBlue2", 23, 15, false);
        headerCell.setHeight(47);
        headerCell.setText(LocaleController.getString("ChatPageIcons", R.string.ChatPageIcons));
        frameLayout.addView(headerCell);

        for (int a = 0; a < options.size(); a++) {

            CheckTextDetailCell cell = new CheckTextDetailCell(context, 1);
            cell.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
            cell.setTag(a);

            cell.setTextAndCheck(options.get(a), "", optionsToggle.get(a), true);
            linearLayout.addView(cell);
            cell.setOnClickListener(v -> onChatIconCheckClick(cell, v));
        }

        builder.setCustomView(linearLayout);

        AlertDialog2 dialog = builder.create();
        showDialog(dialog);
    }

    /**
     * The tag is the option's index in the order the sheet lists them, 0..3.
     */
    private void onChatIconCheckClick(CheckTextDetailCell cell, View v) {

        // Each branch toggles one flag and animates the tapped cell to the flag's new value, read
        // back from AppSettings rather than negated locally.
        Integer which = (Integer) v.getTag();

        if (which.intValue() == 0) {
            AppSettings.toggleChatOptionProxySettings();
            cell.setChecked(AppSettings.chatOptionProxySettings, true);
        } else if (which.intValue() == 1) {
            AppSettings.toggleChatOptionLockChat();
            cell.setChecked(AppSettings.chatOptionLockChat, true);
        } else if (which.intValue() == 2) {
            AppSettings.toggleChatOptionHideChat();
            cell.setChecked(AppSettings.chatOptionHideChat, true);
        } else if (which.intValue() == 3) {
            AppSettings.toggleChatOptionGoToFirstMessage();
            cell.setChecked(AppSettings.chatOptionGoToFirstMessage, true);
        }

        // The tab 3 summary row is re-bound 500 ms later on the UI thread. The sheet stays open
        // for further taps.
        AndroidUtilities.runOnUIThread(() -> refreshChatPageIconsRow(), 500);
    }

    private void refreshChatPageIconsRow() {
        chatAdapter.notifyItemChanged(chatPageIconsRow);
    }

    /**
     * Four check rows for the chat-list long-press options. Unlike the other check sheets, the
     * handler branches on option ids 1, 2, 5 and 7, looked up from the row index. A row can be
     * moved by moving its add together with its id.
     */
    private void showDialogOperationMenu() {

        if (getParentActivity() == null) {
            return;
        }

        Activity context = getParentActivity();
        ArrayList<String> options = new ArrayList<>();
        ArrayList<Integer> optionIds = new ArrayList<>();
        ArrayList<Boolean> optionsToggle = new ArrayList<>();

        options.add(LocaleController.getString("SelectAll", R.string.SelectAll));
        optionsToggle.add(AppSettings.selectAllRowDialog);
        optionIds.add(1);

        options.add(LocaleController.getString("ChatPreview", R.string.ChatPreview));
        optionsToggle.add(AppSettings.chatPreviewDialog);
        optionIds.add(2);

        options.add(LocaleController.getString("Hide", R.string.Hide));
        optionsToggle.add(AppSettings.hideRowDialog);
        optionIds.add(5);

        options.add(LocaleController.getString("AddToHomeScreen", R.string.AddToHomeScreen));
        optionsToggle.add(AppSettings.addToHomeScreenDialog);
        optionIds.add(7);

        AlertDialog2.BottomSheetBuilder builder = new AlertDialog2.BottomSheetBuilder(context);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        FrameLayout frameLayout = new FrameLayout(context);
        linearLayout.addView(frameLayout);
        final HeaderCell headerCell = new HeaderCell(context, "dialogTextBlue2", 23, 15, false);
        headerCell.setHeight(47);
        headerCell.setText(LocaleController.getString("DialogOperationItems", R.string.DialogOperationItems));
        frameLayout.addView(headerCell);

        for (int a = 0; a < options.size(); a++) {

            CheckTextDetailCell cell = new CheckTextDetailCell(context, 1);
            cell.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
            cell.setTag(a);

            cell.setTextAndCheck(options.get(a), "", optionsToggle.get(a), true);
            linearLayout.addView(cell);
            cell.setOnClickListener(v -> onDialogOperationClick(cell, v, optionIds));
        }

        builder.setCustomView(linearLayout);

        AlertDialog2 dialog = builder.create();
        showDialog(dialog);
    }

    /**
     * With the lists above, tapping row 2 (tag 2) gives id 5 and toggles hideRowDialog. The
     * summary row in tab 2 reads nine flags, four of which this sheet toggles.
     */
    private void onDialogOperationClick(CheckTextDetailCell cell, View v, ArrayList<Integer> optionIds) {
        // the tag holds the cell index; map it to the option id
        Integer which = optionIds.get((Integer) v.getTag());

        if (which == 1) {
            AppSettings.toggleSelectAllRowDialog();
            cell.setChecked(AppSettings.selectAllRowDialog, true);
        } else if (which == 2) {
            AppSettings.toggleChatPreviewDialog();
            cell.setChecked(AppSettings.chatPreviewDialog, true);
        } else if (which == 5) {
            AppSettings.toggleHideRowDialog();
            cell.setChecked(AppSettings.hideRowDialog, true);
        } else if (which == 7) {
            AppSettings.toggleAddToHomeScreenDialog();
            cell.setChecked(AppSettings.addToHomeScreenDialog, true);
        }

        AndroidUtilities.runOnUIThread(() -> refreshDialogOperationRow(), 500);
    }

    private void refreshDialogOperationRow() {
        mainAdapter.notifyItemChanged(dialogOperationRow);
    }

    /**
     * Radio sheet whose ids 0, 1 and 2 follow list order. The row whose id equals
     * AppSettings.mapPreviewProvider starts checked.
     */
    private void showMapProviderMenu() {

        if (getParentActivity() == null) {
            return;
        }
        Activity context = getParentActivity();
        ArrayList<String> options = new ArrayList<>();
        ArrayList<Integer> optionIds = new ArrayList<>();

        options.add(LocaleController.getString("MapPreviewProviderTelegram", R.string.MapPreviewProviderTelegram));
        optionIds.add(0);

        options.add(LocaleController.getString("MapPreviewProviderYandex", R.string.MapPreviewProviderYandex));
        optionIds.add(1);

        options.add(LocaleController.getString("MapPreviewProviderNobody", R.string.MapPreviewProviderNobody));
        optionIds.add(2);

        AlertDialog2.BottomSheetBuilder builder = new AlertDialog2.BottomSheetBuilder(context);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        FrameLayout frameLayout = new FrameLayout(context);
        linearLayout.addView(frameLayout);
        final HeaderCell headerCell = new HeaderCell(context, "dialogTextBlue2", 23, 15, false);
        headerCell.setHeight(47);
        headerCell.setText(LocaleController.getString("MapPreviewProviderTitle", R.string.MapPreviewProviderTitle));
        frameLayout.addView(headerCell);

        for (int a = 0; a < options.size(); a++) {

            RadioOptionCell cell = new RadioOptionCell(context);
            cell.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
            cell.setTag(a);
            cell.setColors(Theme.getColor("radioBackground"), Theme.getColor("dialogRadioBackgroundChecked"));

            cell.setTextAndChecked(options.get(a), AppSettings.mapPreviewProvider == optionIds.get(a));
            linearLayout.addView(cell);
            cell.setOnClickListener(v -> onMapProviderClick(optionIds, builder, v));
        }

        builder.setCustomView(linearLayout);

        AlertDialog2 dialog = builder.create();
        showDialog(dialog);
    }

    /**
     * Stores the chosen id, schedules the map row re-bind 500 ms later and dismisses the sheet.
     * The store happens before the dismiss, so the delayed bind already sees the new value.
     */
    private void onMapProviderClick(ArrayList<Integer> optionIds, AlertDialog2.BottomSheetBuilder builder, View v) {
        Integer which = (Integer) v.getTag();
        AppSettings.setMapPreviewProvider(optionIds.get(which));
        AndroidUtilities.runOnUIThread(() -> refreshMapRow(), 500);

        builder.getDismissRunnable().run();
    }

    private void refreshMapRow() {
        chatAdapter.notifyItemChanged(mapProviderRow);
    }

    /**
     * Radio sheet for the chat preview type. The ids are listed 2, 1, 0, so the first row stores
     * 2.
     */
    private void showChatPreviewTypeMenu() {

        if (getParentActivity() == null) {
            return;
        }
        Activity context = getParentActivity();
        ArrayList<String> options = new ArrayList<>();
        ArrayList<Integer> optionIds = new ArrayList<>();
        options.add(LocaleController.getString("Disabled", R.string.Disabled));
        optionIds.add(2);
        options.add(LocaleController.getString("Telegram", R.string.Telegram));
        optionIds.add(1);
        options.add(LocaleController.getString("yeneAppNew", R.string.yeneAppNew));
        optionIds.add(0);

        AlertDialog2.BottomSheetBuilder builder = new AlertDialog2.BottomSheetBuilder(context);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        FrameLayout frameLayout = new FrameLayout(context);
        linearLayout.addView(frameLayout);
        final HeaderCell headerCell = new HeaderCell(context, "dialogTextBlue2", 23, 15, false);
        headerCell.setHeight(47);
        headerCell.setText(LocaleController.getString("ChatPreviewType", R.string.ChatPreviewType));
        frameLayout.addView(headerCell);

        for (int a = 0; a < options.size(); a++) {

            RadioOptionCell cell = new RadioOptionCell(context);
            cell.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
            cell.setTag(a);
            cell.setColors(Theme.getColor("radioBackground"), Theme.getColor("dialogRadioBackgroundChecked"));

            // The entries are listed in reverse id order (2, 1, 0), so the tapped index is mapped
            // through optionIds.
            cell.setTextAndChecked(options.get(a), AppSettings.chatPreviewType == optionIds.get(a));
            linearLayout.addView(cell);
            cell.setOnClickListener(v -> onChatPreviewTypeClick(optionIds, builder, v));
        }

        builder.setCustomView(linearLayout);

        AlertDialog2 dialog = builder.create();
        showDialog(dialog);
    }

    /**
     * Tag 0 stores id 2, which the summary row shows as Disabled. Ids 0 and 1 show their labels
     * there only while AppSettings.enableChatPreview is set.
     */
    private void onChatPreviewTypeClick(ArrayList<Integer> optionIds, AlertDialog2.BottomSheetBuilder builder, View v) {
        Integer which = (Integer) v.getTag();
        AppSettings.setChatPreviewType(optionIds.get(which));
        AndroidUtilities.runOnUIThread(() -> refreshChatPreviewRow(), 500);

        builder.getDismissRunnable().run();
    }

    private void refreshChatPreviewRow() {
        mainAdapter.notifyItemChanged(chatPreviewRow);
    }

    /**
     * Radio sheet with values 0, 1 and 2 in list order, built on the context passed in. The
     * attachment check still uses getParentActivity.
     */
    private void showAvatarInsteadOfMenuSheet(Context context) {

        if (getParentActivity() == null) {
            return;
        }

        ArrayList<String> options = new ArrayList<>();
        ArrayList<Integer> optionIds = new ArrayList<>();
        options.add(LocaleController.getString("Never", R.string.Never));
        optionIds.add(0);
        options.add(LocaleController.getString("MultiAccountEnable", R.string.MultiAccountEnable));
        optionIds.add(1);
        options.add(LocaleController.getString("Always", R.string.Always));
        optionIds.add(2);

        AlertDialog2.BottomSheetBuilder builder = new AlertDialog2.BottomSheetBuilder(context);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        FrameLayout frameLayout = new FrameLayout(context);
        linearLayout.addView(frameLayout);
        final HeaderCell headerCell = new HeaderCell(context, "dialogTextBlue2", 23, 15, false);
        headerCell.setHeight(47);
        headerCell.setText(LocaleController.getString("ShowAvatarInsteadOfMenu", R.string.ShowAvatarInsteadOfMenu));
        frameLayout.addView(headerCell);

        for (int a = 0; a < options.size(); a++) {

            RadioOptionCell cell = new RadioOptionCell(context);
            cell.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
            cell.setTag(a);
            cell.setColors(Theme.getColor("radioBackground"), Theme.getColor("dialogRadioBackgroundChecked"));

            cell.setTextAndChecked(options.get(a), AppSettings.showAvatarInsteadOfMenu == optionIds.get(a));
            linearLayout.addView(cell);
            cell.setOnClickListener(v -> onAvatarActionMenuClick(optionIds, builder, v));
        }

        builder.setCustomView(linearLayout);

        AlertDialog2 dialog = builder.create();
        showDialog(dialog);
    }

    /**
     * After storing and dismissing, every fragment of the parent LaunchActivity is rebuilt so the
     * new choice reaches screens already on the stack. The parent activity must be a
     * LaunchActivity, or the cast throws.
     */
    private void onAvatarActionMenuClick(ArrayList<Integer> optionIds, AlertDialog2.BottomSheetBuilder builder, View v) {
        Integer which = (Integer) v.getTag();
        AppSettings.setShowAvatarInsteadOfMenu(optionIds.get(which));
        AndroidUtilities.runOnUIThread(() -> refreshShowAvatarInsteadOfMenuRow(), 500);

        builder.getDismissRunnable().run();
        ((LaunchActivity) getParentActivity()).rebuildAllFragments(false);
    }

    private void refreshShowAvatarInsteadOfMenuRow() {
        mainAdapter.notifyItemChanged(showAvatarInsteadOfMenuRow);
    }

    /**
     * Builds the whole screen: action bar, a FrameLayout that turns horizontal drags into page
     * changes, the tab strip, two pages and the shared adapters. It ends by binding pages[0] to
     * the strip's current tab and recording whether that tab is the first.
     */
    @Override
    public View createView(Context context) {

        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("yeneAppNewSettings", R.string.yeneAppNewSettings));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // Id -1 is the back button.
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Read once per view creation; the release handler caps computed velocities at this value.
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        fragmentView = new FrameLayout(context) {

            // isTouchHandled means a touch went down and no swipe has started yet; isSwipeActive
            // means the pages follow the finger. touchStartX moves to the current x whenever a
            // swipe starts, so dx counts from that point.
            private boolean isSwipeActive;
            private boolean isTouchHandled;
            private VelocityTracker velocityTracker;
            private int touchStartX;
            private int touchStartY;
            private int pointerId;

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // Intercepts while an animation is unfinished, while the tab strip scrolls, or
                // once onTouchEvent reports a swipe. From then on the list below no longer
                // receives the gesture.
                return settleSwipe() || tabStrip.isTabsScrolling() || onTouchEvent(ev);
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Takes the full size offered, measures the action bar and every other visible
                // child, then lets FrameLayout measure again for the final layout.
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
                measureChildWithMargins(actionBar, widthMeasureSpec, 0, heightMeasureSpec, 0);
                int childCount = getChildCount();

                for (int i = 0; i < childCount; i++) {
                    View child = getChildAt(i);
                    if (child == null || child.getVisibility() == GONE || child == actionBar) {
                        continue;
                    }
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

            @Override
            public boolean hasOverlappingRendering() {
                // Reports no overlapping content, so alpha changes on this view can skip an
                // offscreen layer.
                return false;
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                // Touches are ignored while the parent layout runs a fragment transition or a page
                // animation is still settling.
                if (parentLayout.isTransitioning()) {
                    return false;
                }

                if (settleSwipe()) {
                    return false;
                }

                // A down event starts tracking only when no swipe is running. The velocity tracker
                // is cleared so a new gesture does not reuse old samples.
                if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN && !isSwipeActive && !isTouchHandled) {
                    // Only the pointer that went down is followed; later move and up events must
                    // carry the same id at index 0.
                    pointerId = ev.getPointerId(0);
                    isTouchHandled = true;
                    touchStartX = (int) ev.getX();
                    touchStartY = (int) ev.getY();
                    if (velocityTracker != null) {
                        velocityTracker.clear();
                    }
                } else if (ev != null && ev.getAction() == MotionEvent.ACTION_MOVE
                        && ev.getPointerId(0) == pointerId) {
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    }
                    int dx = (int) (ev.getX() - touchStartX);
                    // dx is signed, negative meaning leftward, which is a forward swipe; dy is
                    // kept as a magnitude.
                    int dy = Math.abs((int) ev.getY() - touchStartY);
                    velocityTracker.addMovement(ev);

                    // During a swipe the finger crossed back past the start point, for example dx
                    // turning positive on a forward swipe, so the swipe restarts in the other
                    // direction. If no tab lies that way, the handler returns to waiting and puts
                    // both pages at their rest positions.
                    if (isSwipeActive && (isSwipeForward && dx > 0 || !isSwipeForward && dx < 0)) {
                        if (!startSwipe(ev, dx < 0)) {
                            isTouchHandled = true;
                            isSwipeActive = false;

                            pages[0].setTranslationX(0);
                            if (isSwipeForward) {
                                pages[1].setTranslationX(pages[0].getMeasuredWidth());
                            } else {
                                pages[1].setTranslationX(-pages[0].getMeasuredWidth());
                            }
                        }
                    }
                    if (isTouchHandled && !isSwipeActive) {
                        // A swipe starts once the horizontal move reaches 0.3 cm and is more than
                        // three times the vertical move. With dx of 60 px, the vertical move must
                        // be under 20 px.
                        final float touchSlop = AndroidUtilities.getPixelsInCM(0.3f, true);
                        if (Math.abs(dx) >= touchSlop && Math.abs(dx) / 3 > dy) {
                            startSwipe(ev, dx < 0);
                        }

                    } else if (isSwipeActive) {
                        // pages[0] follows the finger and pages[1] stays one page width away on
                        // its side. The tab indicator follows |dx| / width; for example, dx of
                        // -270 on a 1080 px page puts pages[1] at 810 and gives progress 0.25.
                        pages[0].setTranslationX(dx);
                        if (isSwipeForward) {
                            pages[1].setTranslationX(pages[0].getMeasuredWidth() + dx);
                        } else {
                            pages[1].setTranslationX(dx - pages[0].getMeasuredWidth());
                        }
                        float progress = (float) Math.abs(dx) / pages[0].getMeasuredWidth();
                        tabStrip.setScrollProgress(pages[1].tabId, progress);

                    }

                } else if (ev != null && ev.getPointerId(0) == pointerId &&
                        (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_POINTER_UP)) {

                    // computeCurrentVelocity(1000, ...) yields pixels per second, capped at
                    // maxFlingVelocity.
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    }
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

                    if (!isSwipeActive) {
                        final float velX = velocityTracker.getXVelocity();
                        final float velY = velocityTracker.getYVelocity();
                        // A quick flick without a prior swipe still changes page: it needs at
                        // least 3000 px/s horizontally, faster than the vertical speed.
                        if (Math.abs(velX) >= 3000 && Math.abs(velX) > Math.abs(velY)) {
                            startSwipe(ev, velX < 0);
                        }
                    }

                    if (isSwipeActive) {
                        // getX includes translation and the page has no horizontal margin, so
                        // transX is how far pages[0] has been dragged.
                        final float transX = pages[0].getX();
                        pageAnimator = new AnimatorSet();
                        float velX = velocityTracker.getXVelocity();
                        float velY = velocityTracker.getYVelocity();
                        // Reverts when the page moved less than a third of its width and the
                        // release was either slow (under 3500 px/s) or mostly vertical. With width
                        // 1080, 200 px at 1000 px/s reverts, while 200 px at 4000 px/s with little
                        // vertical speed completes.
                        isSwipeRevert = Math.abs(transX) < pages[0].getMeasuredWidth() / 3.0f && (Math.abs(velX) < 3500 || Math.abs(velX) < Math.abs(velY));
                        // distance is what remains to travel: back to 0 on revert, or the rest of
                        // the width otherwise.
                        float distance;
                        if (isSwipeRevert) {
                            distance = Math.abs(transX);
                            if (isSwipeForward) {
                                pageAnimator.playTogether(
                                        ObjectAnimator.ofFloat(pages[0], View.TRANSLATION_X, 0),
                                        ObjectAnimator.ofFloat(pages[1], View.TRANSLATION_X, pages[1].getMeasuredWidth())
                                );
                            } else {
                                pageAnimator.playTogether(
                                        ObjectAnimator.ofFloat(pages[0], View.TRANSLATION_X, 0),
                                        ObjectAnimator.ofFloat(pages[1], View.TRANSLATION_X, -pages[1].getMeasuredWidth())
                                );
                            }
                        } else {
                            distance = pages[0].getMeasuredWidth() - Math.abs(transX);
                            if (isSwipeForward) {
                                pageAnimator.playTogether(
                                        ObjectAnimator.ofFloat(pages[0], View.TRANSLATION_X, -pages[0].getMeasuredWidth()),
                                        ObjectAnimator.ofFloat(pages[1], View.TRANSLATION_X, 0)
                                );
                            } else {
                                pageAnimator.playTogether(
                                        ObjectAnimator.ofFloat(pages[0], View.TRANSLATION_X, pages[0].getMeasuredWidth()),
                                        ObjectAnimator.ofFloat(pages[1], View.TRANSLATION_X, 0)
                                );
                            }
                        }
                        pageAnimator.setInterpolator(EASE_OUT_INTERPOLATOR);
                        // With horizontal speed, the duration is 4 × 1000 × influence-adjusted
                        // distance / speed, in ms. Without speed it is (distance / width + 1) ×
                        // 100 ms, so half a page gives 150 ms. Either result is clamped to
                        // 150..600 ms.
                        int width = getMeasuredWidth();
                        int halfWidth = width / 2;
                        float distanceRatio = Math.min(1.0f, 1.0f * distance / width);
                        float distanceForInfluence = halfWidth + halfWidth * AndroidUtilities.distanceInfluenceForSnapDuration(distanceRatio);
                        int duration;
                        velX = Math.abs(velX);
                        if (velX > 0) {
                            duration = 4 * Math.round(1000 * Math.abs(distanceForInfluence / velX));
                        } else {
                            float pageDelta = distance / getMeasuredWidth();
                            duration = (int) ((pageDelta + 1.0f) * 100.0f);
                        }
                        duration = Math.max(150, Math.min(duration, 600));
                        pageAnimator.setDuration(duration);
                        pageAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // On completion the incoming page becomes pages[0] and the old one
                                // is hidden in pages[1]; on revert pages[1] is simply hidden. Both
                                // paths re-enable the action bar and tab strip that startSwipe
                                // disabled.
                                pageAnimator = null;
                                if (isSwipeRevert) {
                                    pages[1].setVisibility(View.GONE);
                                } else {
                                    SettingsPage temp = pages[0];
                                    pages[0] = pages[1];
                                    pages[1] = temp;
                                    pages[1].setVisibility(View.GONE);
                                    // Recomputed here so isSwipeBackEnabled matches the newly
                                    // shown tab.
                                    isFirstPageSelected = (pages[0].tabId == tabStrip.getFirstTabId());
                                    tabStrip.setScrollProgress(pages[0].tabId, 1.0f);
                                }
                                isPageAnimating = false;
                                isTouchHandled = false;
                                isSwipeActive = false;
                                actionBar.setEnabled(true);
                                tabStrip.setEnabled(true);
                            }
                        });
                        pageAnimator.start();
                        // Set right after start; settleSwipe and each page's setTranslationX
                        // override check it.
                        isPageAnimating = true;

                    } else {
                        // No swipe took place, which includes a reversed swipe that found no tab:
                        // return to idle and re-enable the bars.
                        isTouchHandled = false;
                        isSwipeActive = false;
                        actionBar.setEnabled(true);
                        tabStrip.setEnabled(true);
                    }
                    // The tracker is recycled at the end of every gesture and obtained again on
                    // the next move.
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                }
                // True only during a swipe, so taps and vertical scrolls still reach the list.
                return isSwipeActive;
            }

            // Prepares pages[1] for the neighbouring tab in the given direction and places it off
            // screen on that side. It returns false and changes nothing when the strip reports no
            // such tab, shown by an id below 0.
            private boolean startSwipe(MotionEvent ev, boolean forward) {
                int nextTab = tabStrip.getAdjacentTabId(forward);
                if (nextTab < 0) {
                    return false;
                }
                // Stops ancestors from intercepting the rest of this gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                isTouchHandled = false;
                isSwipeActive = true;
                touchStartX = (int) ev.getX();
                // The action bar and strip stay disabled until the gesture ends without a swipe or
                // the animation listener runs.
                actionBar.setEnabled(false);
                tabStrip.setEnabled(false);

                pages[1].tabId = nextTab;
                pages[1].setVisibility(View.VISIBLE);
                isSwipeForward = forward;
                // The tab's adapter is bound to pages[1] before the page becomes visible under the
                // finger.
                setPageAdapter(true);
                if (forward) {
                    pages[1].setTranslationX(pages[0].getMeasuredWidth());
                } else {
                    pages[1].setTranslationX(-pages[0].getMeasuredWidth());
                }

                return true;
            }

            @Override
            public void requestLayout() {
                super.requestLayout();
            }

            @Override
            public void setPadding(int left, int top, int right, int bottom) {
                super.setPadding(left, top, right, bottom);
            }
        };
        FrameLayout frameLayout = (FrameLayout) fragmentView;

        // A 12 dp shadowed strip at the very top, behind the tab container.
        View divider = new ShadowSectionCell(context);
        Drawable shadowDrawable = Theme.getThemedDrawable(context, R.drawable.greydivider, "windowBackgroundGrayShadow");
        CombinedDrawable combinedDrawable = new CombinedDrawable(new ColorDrawable(Theme.getColor("windowBackgroundWhite")), shadowDrawable);
        combinedDrawable.setFullsize(true);
        divider.setBackgroundDrawable(combinedDrawable);
        frameLayout.addView(divider, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 12, Gravity.TOP));

        // Tab 1 is selected first. The delegate below drives the same two pages as the swipe code.
        tabStrip = new ScrollSlidingTextTabStrip(context);
        tabStrip.setInitialTabId(1);
        tabStrip.setDelegate(new ScrollSlidingTextTabStrip.ScrollDelegate() {
            @Override
            public void onTabSelected(int id, boolean isForward) {
                // Tapping another tab prepares pages[1] for it, and the strip then reports scroll
                // progress that moves the pages. Tapping the shown tab returns here;
                // onSameTabSelected scrolls that list to the top instead.
                if (pages[0].tabId == id)
                    return;
                isFirstPageSelected = (id == tabStrip.getFirstTabId());
                pages[1].tabId = id;
                pages[1].setVisibility(View.VISIBLE);
                setPageAdapter(true);
                isSwipeForward = isForward;
            }

            @Override
            public void onSameTabSelected() {
                pages[0].recyclerView.smoothScrollToPosition(0);
            }

            @Override
            public void onScrollProgress(float progress) {
                // Progress 1 with pages[1] hidden means the swap below has already run, and it
                // must not run twice.
                if (progress == 1 && pages[1].getVisibility() != View.VISIBLE) {
                    return;
                }
                // Forward: pages[0] leaves to the left while pages[1] enters from the right. At
                // progress 0.5 on a 1080 px page they sit at -540 and 540.
                if (isSwipeForward) {
                    pages[0].setTranslationX(-progress * pages[0].getMeasuredWidth());
                    pages[1].setTranslationX(pages[0].getMeasuredWidth() - (pages[0].getMeasuredWidth() * progress));
                } else {
                    pages[0].setTranslationX(pages[0].getMeasuredWidth() * progress);
                    pages[1].setTranslationX(pages[0].getMeasuredWidth() * progress - pages[0].getMeasuredWidth());
                }

                // At full progress the slots swap, as at the end of a swipe animation.
                if (progress == 1) {
                    SettingsPage tempPage = pages[0];
                    pages[0] = pages[1];
                    pages[1] = tempPage;
                    pages[1].setVisibility(View.GONE);
                }

            }
        });

        // The adapters are created once per view creation and shared by both pages; which one a
        // page shows is set only in setPageAdapter.
        generalAdapter = new GeneralSettingsAdapter(context);
        mainAdapter = new MainSettingsAdapter(context);
        chatAdapter = new ChatSettingsAdapter(context);
        rateAdapter = new RateAppAdapter(context);

        // If the pages already exist because the view is being recreated, the first visible row of
        // the shown list and its top offset are saved so the new list reopens at the same place. A
        // last visible row or a missing holder means no position is saved.
        int index = -1, top = 0;
        for (int i = 0; i < pages.length; i++) {
            if (i == 0 && pages[i] != null && pages[i].layoutManager != null) {
                index = pages[i].layoutManager.findFirstVisibleItemPosition();
                if (index != pages[i].layoutManager.getItemCount() - 1) {
                    RecyclerView.ViewHolder holder = pages[i].recyclerView.findViewHolderForAdapterPosition(index);
                    if (holder != null) {
                        top = holder.itemView.getTop();
                    } else {
                        index = -1;
                    }
                } else {
                    index = -1;
                }
            }
            // While a swipe animation runs, each move of the shown page reports |translation| /
            // width to the tab strip, so the indicator tracks the animation.
            SettingsPage page = new SettingsPage(context) {
                @Override
                public void setTranslationX(float translationX) {
                    super.setTranslationX(translationX);
                    if (isPageAnimating && pages[0] == this) {
                        float progress = Math.abs(pages[0].getTranslationX()) / pages[0].getMeasuredWidth();
                        tabStrip.setScrollProgress(pages[1].tabId, progress);
                    }
                }
            };
            // Pages start 52 dp from the top, just below the tab container (12 dp margin plus 40
            // dp height).
            frameLayout.addView(page, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.TOP, 0, 52, 0, 0));
            pages[i] = page;
            // Each page adds a reverse header shadow placed 48 dp above the bottom and shifted
            // down by 48 dp.
            View shadowView = new View(context);
            shadowView.setBackgroundResource(R.drawable.header_shadow_reverse);

            shadowView.setTranslationY(AndroidUtilities.dp(48));
            frameLayout.addView(shadowView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 3, Gravity.LEFT | Gravity.BOTTOM, 0, 0, 0, 48));

            // Predictive item animations are turned off for these lists.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean supportsPredictiveItemAnimations() {
                    return false;
                }
            };
            pages[i].layoutManager = layoutManager;

            pages[i].recyclerView = new RecyclerListView(context);
            // No item animator, so notifyItemChanged re-binds rows without a change animation.
            pages[i].recyclerView.setItemAnimator(null);
            pages[i].recyclerView.setClipToPadding(false);
            pages[i].recyclerView.setLayoutManager(layoutManager);
            pages[i].addView(pages[i].recyclerView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
            pages[i].recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        // Starting a drag hides the keyboard of whichever view has focus.
                        AndroidUtilities.hideKeyboard(getParentActivity().getCurrentFocus());
                    }
                }
            });
            // Only the shown page restores the saved position.
            if (i == 0 && index != -1) {
                layoutManager.scrollToPositionWithOffset(index, top);
            }
            // Clicks pass the page along, so the handler reads that page's tabId to know which
            // tab's row fields the position refers to.
            pages[i].recyclerView.setOnItemClickListener((view, position) -> {
                onSettingsItemClick(page, context, view, position);
            });
            // pages[1] starts hidden until a swipe or tab tap brings it in.
            if (i != 0) {
                pages[i].setVisibility(View.GONE);
            }
        }

        // The tab strip sits in a rounded container of the action bar colour, inset 12 dp from the
        // left, right and top.
        LinearLayout tabsContainer = new LinearLayout(context);
        tabsContainer.setBackgroundColor(Theme.getColor("actionBarDefault"));
        tabsContainer.addView(tabStrip, LayoutHelper.createLinear(100, 40, 1.0f, Gravity.CENTER_HORIZONTAL));
        tabsContainer.setBackgroundDrawable(Theme.createRoundRectDrawable(AndroidUtilities.dp(18), Theme.getColor("actionBarDefault")));
        frameLayout.addView(tabsContainer, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 40, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 12, 12, 12, 0));

        // Tabs must exist first, because setPageAdapter picks the adapter of pages[0] from its
        // tabId.
        updateTabTitles();
        setPageAdapter(false);
        isFirstPageSelected = (tabStrip.getCurrentTabId() == tabStrip.getFirstTabId());
        return fragmentView;
    }

    /**
     * Negative positions return at once, so rows numbered -1 can never match. For each tab the
     * position is compared with that tab's row fields. Positions of different tabs overlap, so the
     * tabId check always comes first.
     */
    private void onSettingsItemClick(SettingsPage page, Context context, View view, int position) {
        if (position < 0) {
            return;
        }
        // Tab 1 rows open another fragment; fragment stays null for the row that acts in place.
        if (page.tabId == 1 && generalAdapter != null) {
            BaseFragment fragment = null;
            if (position == generalGeneralRow) {
                fragment = new SettingsFragment();
            } else if (position == generalContactsRow) {
                fragment = new SyncContactsActivity();
            } else if (position == generalDrawerRow) {
                fragment = new DrawerSettingsFragment();
            } else if (position == generalStorageRow) {
                fragment = new StorageSettingsFragment();
            } else if (position == generalNotificationsRow) {
                fragment = new ToastNotificationSettingsFragment();
            } else if (position == generalContactChangesRow) {
                fragment = new ContactChangesActivity();
            } else if (position == generalStickersRow) {
                fragment = new EmojiSettingsActivity();
            } else if (position == generalPasscodeRow) {
                // An empty passcodeHash means no passcode, and the row opens PasscodeActivity(0).
                // Otherwise PasscodeActivity(2, type) opens for types 0, 1 and 2. Any other type
                // leaves fragment null, and nothing opens.
                if (SharedConfig.passcodeHash.length() > 0) {
                    if (SharedConfig.passcodeType == 0) {
                        fragment = new PasscodeActivity(2, 0);
                    } else if (SharedConfig.passcodeType == 1) {
                        fragment = new PasscodeActivity(2, 1);
                    } else if (SharedConfig.passcodeType == 2) {
                        fragment = new PasscodeActivity(2, 2);
                    }
                } else {
                    fragment = new PasscodeActivity(0);
                }
            } else if (position == generalLockChatsRow) {
                fragment = new LockChatsFragment();
            } else if (position == generalHiddenRow) {
                // The hidden section is behind the same passcode check. It opens HiddenSectionSettings
                // directly only when no passcode is set.
                if (SharedConfig.passcodeHash.length() > 0) {
                    // Same type-to-screen mapping as the passcode row.
                    if (SharedConfig.passcodeType == 0) {
                        fragment = new PasscodeActivity(2, 0);
                    } else if (SharedConfig.passcodeType == 1) {
                        fragment = new PasscodeActivity(2, 1);
                    } else if (SharedConfig.passcodeType == 2) {
                        fragment = new PasscodeActivity(2, 2);
                    }
                } else {
                    fragment = new HiddenSectionSettings();
                }
            } else if (position == generalBackupRow) {
                fragment = new BackupRestoreFragment();
            } else if (position == generalVoiceChangerRow) {
                fragment = new VoiceChangerSettings();
            } else if (position == generalSmartProxyRow) {
                // This row toggles in place instead of opening a fragment. The check is updated,
                // every fragment of LaunchActivity is rebuilt and this fragment closes.
                AppSettings.toggleShowSmartProxyChanger();
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(AppSettings.showSmartProxyChanger);
                }
                ((LaunchActivity) getParentActivity()).rebuildAllFragments(true);
                finishFragment();
            } else if (position == generalDeleteAccountRow) {
                fragment = new DeleteAccountFragment();
            }
            if (fragment != null) {
                presentFragment(fragment);
            }
        }
        if (page.tabId == 2 && mainAdapter != null) {
            if (position == avatarAsBackgroundRow) {
                // Turning the drawer avatar background on or off also changes which rows exist.
                // The preview transition starts first so the preview change animates. Rows are
                // renumbered before the insert, which uses the new blurAvatarRow, while the
                // removal is notified before renumbering and uses the old one. Both ranges are 2
                // rows.
                AppSettings.toggleAvatarAsDrawerBackground();
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(AppSettings.avatarAsDrawerBackground);
                }
                // mainUserInfoChanged is posted so listeners of that notification can redraw with
                // the new setting.
                getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    TransitionManager.beginDelayedTransition(previewCell);
                }
                mainAdapter.notifyItemChanged(previewRow);
                mainAdapter.notifyItemChanged(hidePhoneRow);
                if (AppSettings.avatarAsDrawerBackground) {
                    updateMainRows(false);
                    mainAdapter.notifyItemRangeInserted(blurAvatarRow, 2);
                } else {
                    mainAdapter.notifyItemRangeRemoved(blurAvatarRow, 2);
                    updateMainRows(false);
                }
            } else if (position == hidePhoneRow) {
                AppSettings.toggleShowUserNameInsteadOfMobile();
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(AppSettings.showUserNameInsteadOfMobile);
                }
                getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
                mainAdapter.notifyItemChanged(previewRow);
            } else if (position == blurAvatarRow) {
                AppSettings.toggleAvatarBackgroundBlur();
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(AppSettings.avatarBackgroundBlur);
                }
                getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
                mainAdapter.notifyItemChanged(previewRow);
            } else if (position == darkenAvatarRow) {
                AppSettings.toggleAvatarBackgroundDarken();
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(AppSettings.avatarBackgroundDarken);
                }
                getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
                mainAdapter.notifyItemChanged(previewRow);
            } else if (position == mainPageIconsRow) {
                // Link rows push their fragment directly, and the avatar-instead-of-menu row opens
                // its radio sheet.
                presentFragment(new MainPageIconsFragment());
            } else if (position == showAvatarInsteadOfMenuRow) {
                showAvatarInsteadOfMenuSheet(context);
            } else if (position == folderRow) {
                presentFragment(new FolderSettingsFragment());
            } else if (position == actionBarShadowRow) {
                // The shadow switches only store the value; nothing else on this screen
                // re-renders.
                AppSettings.toggleActionBarShadow();
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(AppSettings.actionBarShadow);
                }
            } else if (position == tabBarShadowRow) {
                AppSettings.toggleTabBarShadow();
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(AppSettings.tabBarShadow);
                }
            } else if (position == unlimitedPinnedRow) {
                AppSettings.toggleUnlimitedPinnedDialogs();
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(AppSettings.unlimitedPinnedDialogs);
                }
            } else if (position == mediaPreviewRow) {
                AppSettings.toggleMediaPreview();
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(AppSettings.mediaPreview);
                }

            } else if (position == dialogOperationRow) {
                showDialogOperationMenu();
            } else if (position == chatPreviewRow) {
                showChatPreviewTypeMenu();
            } else if (position == chatPreviewVibrateRow) {
                AppSettings.toggleChatPreviewVibrateOnShow();
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(AppSettings.chatPreviewVibrateOnShow);
                }
            } else if (position == quotationHistoryRow) {
                // this row has no click action
            } else if (position == touchOnUserAvatarRow) {
                // Radio sheet for what a tap on a user avatar does. Ids are 0, 2, 1 in list order,
                // matching the labels the summary row shows for each value.
                ArrayList<String> operationLabels = new ArrayList<>();
                ArrayList<Integer> optionIds = new ArrayList<>();

                operationLabels.add(LocaleController.getString("Disable", R.string.Disable));
                optionIds.add(0);

                operationLabels.add(LocaleController.getString("OpenProfile", R.string.OpenProfile));
                optionIds.add(2);

                operationLabels.add(LocaleController.getString("OpenProfilePhoto", R.string.OpenProfilePhoto));
                optionIds.add(1);

                AlertDialog2.BottomSheetBuilder builder = new AlertDialog2.BottomSheetBuilder(context);

                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);

                FrameLayout frameLayout = new FrameLayout(context);
                linearLayout.addView(frameLayout);
                final HeaderCell headerCell = new HeaderCell(context, "dialogTextBlue2", 23, 15, false);
                headerCell.setHeight(47);
                headerCell.setText(LocaleController.getString("TouchOnUserAvatar", R.string.TouchOnUserAvatar));
                frameLayout.addView(headerCell);

                for (int a = 0; a < operationLabels.size(); a++) {

                    RadioOptionCell cell = new RadioOptionCell(context);
                    cell.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
                    cell.setTag(a);
                    cell.setColors(Theme.getColor("radioBackground"), Theme.getColor("dialogRadioBackgroundChecked"));

                    // Each row is checked when the stored value equals its id.
                    cell.setTextAndChecked(operationLabels.get(a), AppSettings.touchOnUserAvatar == optionIds.get(a));

                    linearLayout.addView(cell);
                    cell.setOnClickListener(v -> onTouchOnUserAvatarClick(optionIds, builder, v));
                }

                builder.setCustomView(linearLayout);

                AlertDialog2 dialog = builder.create();

                showDialog(dialog);
            } else if (position == touchOnGroupAvatarRow) {
                // Same sheet for group avatars, stored through onTouchOnGroupAvatarClick.
                ArrayList<String> items = new ArrayList<>();
                ArrayList<Integer> itemIds = new ArrayList<>();

                items.add(LocaleController.getString("Disable", R.string.Disable));
                itemIds.add(0);

                items.add(LocaleController.getString("OpenProfile", R.string.OpenProfile));
                itemIds.add(2);

                items.add(LocaleController.getString("OpenProfilePhoto", R.string.OpenProfilePhoto));
                itemIds.add(1);

                AlertDialog2.BottomSheetBuilder builder = new AlertDialog2.BottomSheetBuilder(context);

                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);

                FrameLayout frameLayout = new FrameLayout(context);
                linearLayout.addView(frameLayout);
                final HeaderCell headerCell = new HeaderCell(context, "dialogTextBlue2", 23, 15, false);
                headerCell.setHeight(47);
                headerCell.setText(LocaleController.getString("TouchOnGroupAvatar", R.string.TouchOnGroupAvatar));
                frameLayout.addView(headerCell);

                for (int a = 0; a < items.size(); a++) {

                    RadioOptionCell cell = new RadioOptionCell(context);
                    cell.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
                    cell.setTag(a);
                    cell.setColors(Theme.getColor("radioBackground"), Theme.getColor("dialogRadioBackgroundChecked"));

                    cell.setTextAndChecked(items.get(a), AppSettings.touchOnGroupAvatar == itemIds.get(a));

                    linearLayout.addView(cell);
                    cell.setOnClickListener(v -> onTouchOnGroupAvatarClick(itemIds, builder, v));
                }

                builder.setCustomView(linearLayout);

                AlertDialog2 dialog = builder.create();

                showDialog(dialog);
            }
        }
        // In tab 3, rows with sheets or fragments open them. Switch rows toggle the setting and
        // move the tapped TextCheckCell to the stored value.
        if (page.tabId == 3 && chatAdapter != null) {
            if (position == chatPageIconsRow) {
                showChatIconsMenu();
            } else if (position == showUserBioRow) {
                AppSettings.toggleShowUserBio();
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(AppSettings.showUserBio);
                }
            } else if (position == messageOperationRow) {
                showMessageMenu();
            } else if (position == mapProviderRow) {
                showMapProviderMenu();
            } else if (position == textSizeRow) {
                showTextSizeSheet();
            } else if (position == bubbleRadiusRow) {
                showBubbleRadiusSheet();
            } else if (position == ignoreBlockedRow) {
                AppSettings.toggleIgnoreBlocked();
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(AppSettings.ignoreBlocked);
                }
            } else if (position == replyWithSwipeRow) {
                AppSettings.toggleReplyWithSwipe();
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(AppSettings.replyWithSwipe);
                }
            } else if (position == vibrateWhenSwipeRow) {
                AppSettings.toggleVibrateWhenSwipe();
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(AppSettings.vibrateWhenSwipe);
                }
            } else if (position == showContactStatusRow) {
                AppSettings.toggleShowContactStatusInGroups();
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(AppSettings.showContactStatusInGroups);
                }
            } else if (position == confirmBeforeSendAudioRow) {
                AppSettings.toggleConfirmationBeforeSendAudio();
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(AppSettings.confirmationBeforeSendAudio);
                }
            } else if (position == confirmBeforeSendVideoRow) {
                AppSettings.toggleConfirmationBeforeSendVideo();
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(AppSettings.confirmationBeforeSendVideo);
                }
            } else if (position == removeMuteBarRow) {
                AppSettings.toggleRemoveMuteUnmuteBar();
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(AppSettings.removeMuteUnmuteBar);
                }
            } else if (position == voiceChangerRow) {
                presentFragment(new VoiceChangerSettings());
            } else if (position == inappCameraRow) {
                // As in onBindViewHolder, the check shows the inverse of inappCamera.
                SharedConfig.toggleInappCamera();
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(!SharedConfig.inappCamera);
                }
            } else if (position == pauseMusicRow) {
                SharedConfig.togglePauseMusicOnRecord();
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(SharedConfig.pauseMusicOnRecord);
                }

            } else if (position == photoQualityRow) {
                showPhotoQualitySheet();
            } else if (position == showPhotoQualityBarRow) {
                AppSettings.toggleShowPhotoQualityBar();
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(AppSettings.showPhotoQualityBar);
                }
            } else if (position == disablePhotoSideActionRow) {
                AppSettings.toggleDisablePhotoSideAction();
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(AppSettings.disablePhotoSideAction);
                }
            } else if (position == showMessageBubbleRow) {
                AppSettings.toggleShowMessageBubble();
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(AppSettings.showMessageBubble);
                }
            }
        }
        // Row 3 of the info tab opens the app's store page in the store app. If no activity
        // handles that intent, the same page opens through a general view intent.
        // FLAG_ACTIVITY_NEW_TASK is required because both start from the application context, not
        // an activity.
        if (page.tabId == 4 && rateAdapter != null) {
            if (position == 3) {
                Uri uri = Uri.parse("market://details?id=com.example.messenger");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    goToMarket.setPackage("com.android.vending");
                    ApplicationLoader.applicationContext.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.example.messenger"));
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ApplicationLoader.applicationContext.startActivity(browserIntent);
                }
            }
        }
    }

    /**
     * Re-binds the touch-on-user-avatar row 500 ms after a choice in its sheet.
     */
    private void refreshTouchOnUserAvatarRow() {
        mainAdapter.notifyItemChanged(touchOnUserAvatarRow);
    }

    /**
     * Group counterpart of onTouchOnUserAvatarClick: the tapped index is mapped through itemIds,
     * so the third row stores 1.
     */
    private void onTouchOnGroupAvatarClick(ArrayList<Integer> itemIds, AlertDialog2.BottomSheetBuilder builder, View v) {

        Integer which = (Integer) v.getTag();
        AppSettings.setTouchOnGroupAvatar(itemIds.get(which));
        AndroidUtilities.runOnUIThread(() -> refreshTouchOnGroupAvatarRow(), 500);

        builder.getDismissRunnable().run();
    }

    /**
     * Numbers tab 2 like updateChatRows, with fourteen rows shown (0 to 13). notify is false when
     * the caller sends finer notifications itself, as the avatar background toggle does.
     */
    private void updateMainRows(boolean notify) {
        // rows set to -1 are hidden
        mainItemCount = 0;
        mainSpacerRow = mainItemCount++;
        mainHeaderRow = mainItemCount++;
        mainPageIconsRow = mainItemCount++;
        showAvatarInsteadOfMenuRow = mainItemCount++;
        folderRow = mainItemCount++;
        mainDividerRow = mainItemCount++;
        // The drawer block, both shadow switches and the second divider are hidden.
        // shadowsHeaderRow therefore takes 6, right after the main divider at 5.
        drawerHeaderRow = -1;
        previewRow = -1;
        avatarAsBackgroundRow = -1;
        hidePhoneRow = -1;
        blurAvatarRow = -1;
        darkenAvatarRow = -1;
        avatarSpareRow = -1;
        shadowsHeaderRow = mainItemCount++;
        actionBarShadowRow = -1;
        tabBarShadowRow = -1;
        mainSecondDividerRow = -1;
        listHeaderRow = mainItemCount++;
        unlimitedPinnedRow = mainItemCount++;
        mediaPreviewRow = mainItemCount++;
        dialogOperationRow = mainItemCount++;
        chatPreviewRow = -1;
        chatPreviewVibrateRow = -1;
        quotationHistoryRow = -1;
        touchOnUserAvatarRow = mainItemCount++;
        touchOnGroupAvatarRow = mainItemCount++;
        mainFooterRow = mainItemCount++;

        if (notify && mainAdapter != null) {
            mainAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapter for tab 1: fragment links with icons or plain text, two section headers, dividers
     * and one switch.
     */
    private class GeneralSettingsAdapter extends RecyclerListView.SelectionAdapter {
        private Context context;

        public GeneralSettingsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            int position = holder.getAdapterPosition();
            // Every row that opens something or toggles is enabled; headers and dividers are not.
            return position == generalGeneralRow ||
                    position == generalContactsRow ||
                    position == generalDrawerRow ||
                    position == generalStorageRow ||
                    position == generalNotificationsRow ||
                    position == generalContactChangesRow ||
                    position == generalStickersRow ||
                    position == generalPasscodeRow ||
                    position == generalLockChatsRow ||
                    position == generalHiddenRow ||
                    position == generalBackupRow ||
                    position == generalVoiceChangerRow ||
                    position == generalDeleteAccountRow ||
                    position == generalSmartProxyRow;
        }

        @Override
        public int getItemCount() {
            return generalItemCount;
        }

        @Override
        public int getItemViewType(int position) {
            // Types: 1 divider, 2 link row, 3 section header, 4 smart proxy switch.
            if (position == generalDividerRow ||
                    position == privacyDividerRow ||
                    position == otherDividerRow ||
                    position == generalLastDividerRow) {
                return 1;
            }
            if (position == generalGeneralRow ||
                    position == generalContactsRow ||
                    position == generalDrawerRow ||
                    position == generalStorageRow ||
                    position == generalNotificationsRow ||
                    position == generalContactChangesRow ||
                    position == generalStickersRow ||
                    position == generalPasscodeRow ||
                    position == generalLockChatsRow ||
                    position == generalHiddenRow ||
                    position == generalBackupRow ||
                    position == generalVoiceChangerRow ||
                    position == generalDeleteAccountRow) {
                return 2;
            }
            if (position == privacyHeaderRow ||
                    position == otherSettingsHeaderRow) {
                return 3;
            }
            if (position == generalSmartProxyRow) {
                return 4;
            }
            return 5;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case 2: {
                    TextDetailSettingsCell textCell = (TextDetailSettingsCell) holder.itemView;
                    if (position == generalGeneralRow) {
                        // The last argument is false for the stickers, hidden and delete-account
                        // rows, which each end a section.
                        textCell.setTextAndIcon(LocaleController.getString("General", R.string.General), R.drawable.menu_settings, true);
                    } else if (position == generalContactsRow) {
                        textCell.setTextAndIcon(LocaleController.getString("Contacts", R.string.Contacts), R.drawable.menu_contacts, true);
                    } else if (position == generalDrawerRow) {
                        textCell.setTextAndIcon(LocaleController.getString("Drawer", R.string.Drawer), R.drawable.msg_list, true);
                    } else if (position == generalStorageRow) {
                        textCell.setTextAndIcon(LocaleController.getString("StorageAndMedia", R.string.StorageAndMedia), R.drawable.menu_data, true);
                    } else if (position == generalNotificationsRow) {
                        textCell.setTextAndIcon(LocaleController.getString("ToastNotifications", R.string.ToastNotifications), R.drawable.menu_notifications, true);
                    } else if (position == generalContactChangesRow) {
                        textCell.setTextAndIcon(LocaleController.getString("ContactChanges", R.string.ContactChanges), R.drawable.menu_contacts_changes, true);
                    } else if (position == generalStickersRow) {
                        textCell.setTextAndIcon(LocaleController.getString("EmojiAndStickers", R.string.EmojiAndStickers), R.drawable.msg_sticker, false);
                    } else if (position == generalPasscodeRow) {
                        textCell.setTextAndIcon(LocaleController.getString("Passcode", R.string.Passcode), R.drawable.menu_secret, true);
                    } else if (position == generalLockChatsRow) {
                        textCell.setTextAndIcon(LocaleController.getString("LockChats", R.string.LockChats), R.drawable.menu_locked_chats, true);
                    } else if (position == generalHiddenRow) {
                        textCell.setTextAndIcon(LocaleController.getString("HiddenSection", R.string.HiddenSection), R.drawable.msg_hide, false);
                    } else if (position == generalBackupRow) {
                        textCell.setText(LocaleController.getString("BackUpAndRestore", R.string.BackUpAndRestore), true);
                    } else if (position == generalVoiceChangerRow) {
                        textCell.setText(LocaleController.getString("VoiceChanger", R.string.VoiceChanger), true);
                    } else if (position == generalDeleteAccountRow) {
                        textCell.setText(LocaleController.getString("DeleteAccount", R.string.DeleteAccount), false);
                    }
                    break;
                }
                case 3: {
                    HeaderCell headerCell = (HeaderCell) holder.itemView;
                    if (position == privacyHeaderRow) {
                        headerCell.setText(LocaleController.getString("PrivacyHeader", R.string.PrivacyHeader));
                    } else if (position == otherSettingsHeaderRow) {
                        headerCell.setText(LocaleController.getString("OtherSettingsHeader", R.string.OtherSettingsHeader));
                    }
                    break;
                }
                case 4: {
                    TextCheckCell textCell = (TextCheckCell) holder.itemView;
                    if (position == generalSmartProxyRow) {
                        textCell.setTextAndCheck(LocaleController.getString("smartProxyRow", R.string.SmartProxyChanger), AppSettings.showSmartProxyChanger, true);
                    }
                    break;
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = null;

            switch (viewType) {
                case 1:
                    view = new ShadowSectionCell(context);
                    Drawable shadowDrawable = Theme.getThemedDrawable(context, R.drawable.greydivider, "windowBackgroundGrayShadow");
                    CombinedDrawable combinedDrawable = new CombinedDrawable(new ColorDrawable(Theme.getColor("windowBackgroundGray")), shadowDrawable);
                    combinedDrawable.setFullsize(true);
                    view.setBackgroundDrawable(combinedDrawable);
                    break;
                case 2:
                    view = new TextDetailSettingsCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                case 3:
                    // Section headers here are built with 16, unlike the plain headers of the
                    // other tabs.
                    view = new HeaderCell(context, 16);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                case 4:
                    view = new TextCheckCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(view);
        }
    }

    /**
     * Adapter for tab 2. Besides headers, switches, summaries and links, it can show the drawer
     * preview row of type 8, whose cell is kept in previewCell.
     */
    private class MainSettingsAdapter extends RecyclerListView.SelectionAdapter {
        private Context context;

        public MainSettingsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            int position = holder.getAdapterPosition();
            // Hidden rows listed here hold -1 and never match.
            return position == mainPageIconsRow ||
                    position == folderRow ||
                    position == showAvatarInsteadOfMenuRow ||
                    position == actionBarShadowRow ||
                    position == tabBarShadowRow ||
                    position == avatarAsBackgroundRow ||
                    position == blurAvatarRow ||
                    position == darkenAvatarRow ||
                    position == hidePhoneRow ||
                    position == dialogOperationRow ||
                    position == chatPreviewRow ||
                    position == unlimitedPinnedRow ||
                    position == mediaPreviewRow ||
                    position == chatPreviewVibrateRow ||
                    position == quotationHistoryRow ||
                    position == touchOnGroupAvatarRow ||
                    position == touchOnUserAvatarRow;
        }

        @Override
        public int getItemCount() {
            return mainItemCount;
        }

        @Override
        public int getItemViewType(int position) {
            // Types: 1 header, 2 switch, 3 summary with value, 5 plain link, 6 divider, 8 preview.
            if (position == mainHeaderRow ||
                    position == shadowsHeaderRow ||
                    position == listHeaderRow ||
                    position == drawerHeaderRow) {
                return 1;
            }
            if (position == actionBarShadowRow ||
                    position == tabBarShadowRow ||
                    position == chatPreviewVibrateRow ||
                    position == quotationHistoryRow ||
                    position == avatarAsBackgroundRow ||
                    position == blurAvatarRow ||
                    position == darkenAvatarRow ||
                    position == hidePhoneRow ||
                    position == unlimitedPinnedRow ||
                    position == mediaPreviewRow) {
                return 2;
            }

            if (position == showAvatarInsteadOfMenuRow ||
                    position == dialogOperationRow ||
                    position == chatPreviewRow ||
                    position == touchOnUserAvatarRow ||
                    position == touchOnGroupAvatarRow) {
                return 3;
            }
            if (position == mainPageIconsRow ||
                    position == folderRow) {
                return 5;
            }
            if (position == mainDividerRow ||
                    position == avatarSpareRow ||
                    position == mainSecondDividerRow ||
                    position == mainFooterRow ||
                    position == mainSpacerRow) {
                return 6;
            }
            if (position == previewRow) {
                return 8;
            }
            return 9;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case 1: {
                    HeaderCell headerCell = (HeaderCell) holder.itemView;
                    if (position == mainHeaderRow) {
                        headerCell.setText(LocaleController.getString("Header", R.string.Header));
                    } else if (position == shadowsHeaderRow) {
                        headerCell.setText(LocaleController.getString("Shadows", R.string.Shadows));
                    } else if (position == listHeaderRow) {
                        headerCell.setText(LocaleController.getString("List", R.string.List));
                    } else if (position == drawerHeaderRow) {
                        headerCell.setText(LocaleController.getString("Drawer", R.string.Drawer));
                    }
                    break;
                }
                case 2: {
                    TextCheckCell textCell = (TextCheckCell) holder.itemView;
                    if (position == actionBarShadowRow) {
                        textCell.setTextAndCheck(LocaleController.getString("ActionBarShadow", R.string.ActionBarShadow), AppSettings.actionBarShadow, true);
                    } else if (position == tabBarShadowRow) {
                        textCell.setTextAndCheck(LocaleController.getString("TabBarShadow", R.string.TabBarShadow), AppSettings.tabBarShadow, false);
                    } else if (position == chatPreviewVibrateRow) {
                        textCell.setTextAndCheck(LocaleController.getString("ChatPreviewVibrateOnShow", R.string.ChatPreviewVibrateOnShow), AppSettings.chatPreviewVibrateOnShow, true);
                    } else if (position == quotationHistoryRow) {
                        textCell.setTextAndValueAndCheck
                                (LocaleController.getString("QuotationHistoryWasCleared", R.string.QuotationHistoryWasCleared),
                                        LocaleController.getString("QuotationHistoryWasClearedDesc", R.string.QuotationHistoryWasClearedDesc),
                                        AppSettings.quotationHistoryWasCleared, true, true);
                    }
                    // This chain is separate from the one above; a position matches at most one
                    // row, so only one branch of either chain sets the cell.
                    if (position == avatarAsBackgroundRow) {
                        textCell.setTextAndCheck(LocaleController.getString("AvatarAsBackground", R.string.AvatarAsBackground), AppSettings.avatarAsDrawerBackground, true);
                    } else if (position == blurAvatarRow) {
                        textCell.setTextAndCheck(LocaleController.getString("BlurAvatarBackground", R.string.BlurAvatarBackground), AppSettings.avatarBackgroundBlur, true);
                    } else if (position == hidePhoneRow) {
                        // The last argument follows avatarAsDrawerBackground, so this row's
                        // divider depends on that setting.
                        textCell.setTextAndCheck(LocaleController.getString("HidePhone", R.string.HidePhone), AppSettings.showUserNameInsteadOfMobile, AppSettings.avatarAsDrawerBackground);
                    } else if (position == darkenAvatarRow) {
                        textCell.setTextAndCheck(LocaleController.getString("DarkenAvatarBackground", R.string.DarkenAvatarBackground), AppSettings.avatarBackgroundDarken, false);
                    } else if (position == unlimitedPinnedRow) {
                        textCell.setTextAndValueAndCheck(LocaleController.getString("UnlimitedPinnedDialogs", R.string.UnlimitedPinnedDialogs), LocaleController.getString("UnlimitedPinnedDialogsAbout", R.string.UnlimitedPinnedDialogsAbout), AppSettings.unlimitedPinnedDialogs, true, true);
                    } else if (position == mediaPreviewRow) {
                        textCell.setTextAndCheck(LocaleController.getString("MediaPreview", R.string.MediaPreview), AppSettings.mediaPreview, true);
                    }
                    break;
                }
                case 3: {
                    TextDetailSettingsCell textCell = (TextDetailSettingsCell) holder.itemView;
                    textCell.setMultilineDetail(true);
                    if (position == showAvatarInsteadOfMenuRow) {
                        String value;
                        // Values 0 and 1 have their own labels; 2 and any other value show Always.
                        switch (AppSettings.showAvatarInsteadOfMenu) {
                            case 0:
                                value = LocaleController.getString("Never", R.string.Never);
                                break;
                            case 1:
                                value = LocaleController.getString("MultiAccountEnable", R.string.MultiAccountEnable);
                                break;
                            default:
                                value = LocaleController.getString("Always", R.string.Always);
                                break;
                        }
                        textCell.setTextAndValue(LocaleController.getString("ShowAvatarInsteadOfMenu", R.string.ShowAvatarInsteadOfMenu), value, true);
                    } else {
                        String detail = "";
                        // Joins the labels of all enabled long-press flags, nine in all, with ", "
                        // between them; four of them are set from showDialogOperationMenu. With
                        // every flag off the detail is empty.
                        if (position == dialogOperationRow) {
                            if (AppSettings.addToFavoriteDialog) {
                                detail += LocaleController.getString("AddToFavorites", R.string.AddToFavorites);
                            }
                            if (AppSettings.selectAllRowDialog) {
                                if (detail.length() != 0) {
                                    detail += ", ";
                                }
                                detail += LocaleController.getString("SelectAll", R.string.SelectAll);
                            }
                            if (AppSettings.chatPreviewDialog) {
                                if (detail.length() != 0) {
                                    detail += ", ";
                                }
                                detail += LocaleController.getString("ChatPreview", R.string.ChatPreview);
                            }
                            if (AppSettings.chatSettingsDialog) {
                                if (detail.length() != 0) {
                                    detail += ", ";
                                }
                                detail += LocaleController.getString("ChatSettings", R.string.ChatSettings);
                            }
                            if (AppSettings.copyLinkDialog) {
                                if (detail.length() != 0) {
                                    detail += ", ";
                                }
                                detail += LocaleController.getString("CopyLink", R.string.CopyLink);
                            }
                            if (AppSettings.hideRowDialog) {
                                if (detail.length() != 0) {
                                    detail += ", ";
                                }
                                detail += LocaleController.getString("Hide", R.string.Hide);
                            }
                            if (AppSettings.lockChatDialog) {
                                if (detail.length() != 0) {
                                    detail += ", ";
                                }
                                detail += LocaleController.getString("LockChats", R.string.LockChats);
                            }
                            if (AppSettings.addToGroupOrChannelDialog) {
                                if (detail.length() != 0) {
                                    detail += ", ";
                                }
                                detail += LocaleController.getString("AddToGroupOrChannel", R.string.AddToGroupOrChannel);
                            }
                            if (AppSettings.addToHomeScreenDialog) {
                                if (detail.length() != 0) {
                                    detail += ", ";
                                }
                                detail += LocaleController.getString("AddToHomeScreen", R.string.AddToHomeScreen);
                            }
                            textCell.setTextAndValue(LocaleController.getString("DialogOperationItems", R.string.DialogOperationItems), detail, true);
                        } else if (position == chatPreviewRow) {
                            // Types 0 and 1 show their labels only while enableChatPreview is set,
                            // and type 2 shows Disabled. Any other combination leaves the detail
                            // empty.
                            if (AppSettings.chatPreviewType == 0 && AppSettings.enableChatPreview) {
                                detail = LocaleController.getString("yeneAppNew", R.string.yeneAppNew);
                            } else if (AppSettings.chatPreviewType == 1 && AppSettings.enableChatPreview) {
                                detail = LocaleController.getString("Telegram", R.string.Telegram);
                            } else if (AppSettings.chatPreviewType == 2) {
                                detail = LocaleController.getString("Disabled", R.string.Disabled);
                            }
                            textCell.setTextAndValue(LocaleController.getString("EnableChatPreview", R.string.EnableChatPreview), detail, true);
                        }
                    }
                    // For these two rows the else branch above runs but sets nothing, since
                    // neither of its cases matches; this chain then fills the cell.
                    if (position == touchOnUserAvatarRow) {
                        String name;
                        // 0 shows Disable, 2 shows OpenProfile, and 1 or any other value shows
                        // OpenProfilePhoto.
                        switch (AppSettings.touchOnUserAvatar) {
                            case 0:
                                name = LocaleController.getString("Disable", R.string.Disable);
                                break;
                            case 2:
                                name = LocaleController.getString("OpenProfile", R.string.OpenProfile);
                                break;
                            default:
                                name = LocaleController.getString("OpenProfilePhoto", R.string.OpenProfilePhoto);
                                break;
                        }
                        textCell.setTextAndValue(LocaleController.getString("TouchOnUserAvatar", R.string.TouchOnUserAvatar), name, true);
                    } else if (position == touchOnGroupAvatarRow) {
                        String name;
                        switch (AppSettings.touchOnGroupAvatar) {
                            case 0:
                                name = LocaleController.getString("Disable", R.string.Disable);
                                break;
                            case 2:
                                name = LocaleController.getString("OpenProfile", R.string.OpenProfile);
                                break;
                            default:
                                name = LocaleController.getString("OpenProfilePhoto", R.string.OpenProfilePhoto);
                                break;
                        }
                        textCell.setTextAndValue(LocaleController.getString("TouchOnGroupAvatar", R.string.TouchOnGroupAvatar), name, false);
                    }
                    break;
                }
                case 5: {
                    TextDetailSettingsCell textCell = (TextDetailSettingsCell) holder.itemView;
                    if (position == mainPageIconsRow) {
                        textCell.setText(LocaleController.getString("MainPageIcons", R.string.MainPageIcons), true);
                    } else if (position == folderRow) {
                        textCell.setText(LocaleController.getString("Folder", R.string.Folder), false);
                    }
                    break;
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = null;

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
                    view = new TextDetailSettingsCell(context);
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
                case 6: {
                    view = new ShadowSectionCell(context);
                    Drawable shadowDrawable = Theme.getThemedDrawable(context, R.drawable.greydivider, "windowBackgroundGrayShadow");
                    CombinedDrawable combinedDrawable = new CombinedDrawable(new ColorDrawable(Theme.getColor("windowBackgroundGray")), shadowDrawable);
                    combinedDrawable.setFullsize(true);
                    view.setBackgroundDrawable(combinedDrawable);
                    break;
                }
                case 8: {
                    // The preview cell is kept so the avatar background toggle can run a
                    // transition on it.
                    previewCell = new ChatPreviewCell(context);
                    view = previewCell;
                    view.setBackground(Theme.getThemedDrawable(context, R.drawable.greydivider, "windowBackgroundGrayShadow"));
                    break;
                }
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(view);
        }
    }

    /**
     * The tag is the option's index in the order the sheet lists them, from 0 to 7.
     */
    private void onMessageOperationClick(CheckTextDetailCell cell, View v) {

        // Each branch toggles the setting and animates the tapped cell to the value read back from
        // AppSettings. The summary row in tab 3 is re-bound 500 ms later.
        Integer which = (Integer) v.getTag();

        if (which.intValue() == 0) {
            AppSettings.toggleMessageOptionCopyPartOfText();
            cell.setChecked(AppSettings.messageOptionCopyPartOfText, true);
        } else if (which.intValue() == 1) {
            AppSettings.toggleMessageOptionForwardWithOutQuot();
            cell.setChecked(AppSettings.messageOptionForwardWithOutQuot, true);
        } else if (which.intValue() == 2) {
            AppSettings.toggleMessageOptionForwardWithQuot();
            cell.setChecked(AppSettings.messageOptionForwardWithQuot, true);
        } else if (which.intValue() == 3) {
            AppSettings.toggleMessageOptionSpecialForward();
            cell.setChecked(AppSettings.messageOptionSpecialForward, true);
        } else if (which.intValue() == 4) {
            AppSettings.toggleMessageOptionTranslator();
            cell.setChecked(AppSettings.messageOptionTranslator, true);
        } else if (which.intValue() == 5) {
            AppSettings.toggleMessageOptionAddToDownloadQueue();
            cell.setChecked(AppSettings.messageOptionAddToDownloadQueue, true);
        } else if (which.intValue() == 6) {
            AppSettings.toggleMessageOptionSaveToCloud();
            cell.setChecked(AppSettings.messageOptionSaveToCloud, true);
        } else if (which.intValue() == 7) {
            AppSettings.toggleMessageOptionMessageDetail();
            cell.setChecked(AppSettings.messageOptionMessageDetail, true);
        }

        AndroidUtilities.runOnUIThread(() -> refreshMessageOperationRow(), 500);
    }

    private void refreshMessageOperationRow() {
        chatAdapter.notifyItemChanged(messageOperationRow);
    }

    private void onPhotoQualitySaved(int[] draggedQuality, AlertDialog2.BottomSheetBuilder builder, View v) {
        // Stores the dragged percent and schedules the photo quality row re-bind 500 ms later.
        AppSettings.setPhotoQualityRow(draggedQuality[0]);
        AndroidUtilities.runOnUIThread(() -> refreshPhotoQualityRow(), 500);
        builder.create().dismiss();
    }

    private void refreshPhotoQualityRow() {
        chatAdapter.notifyItemChanged(photoQualityRow);
    }

    /**
     * Numbers the rows of tabs 1 to 3. Adapters are created only in createView, so if it has not
     * run yet the notifications inside the update methods are skipped.
     */
    @Override
    public boolean onFragmentCreate() {
        super.onFragmentCreate();

        updateGeneralRows();
        updateMainRows(true);
        updateChatRows();
        onDataUpdated();
        return true;
    }

    @Override
    public boolean isSwipeBackEnabled(MotionEvent ev) {
        // Back-swipe is allowed only on the first tab.
        return isFirstPageSelected;
    }

    private void onDataUpdated() {
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
    }

    /**
     * Binds the page chosen by incomingPage (pages[1] if true, else pages[0]) to the adapter for
     * its tabId: 1 general, 2 main, 3 chat, 4 info. Both lists stop scrolling first, so a fling
     * does not carry on through the change.
     */
    private void setPageAdapter(boolean incomingPage) {
        for (int i = 0; i < pages.length; i++) {
            pages[i].recyclerView.stopScroll();
        }

        // The current adapter is read first so the comparisons below skip setAdapter when the page
        // already shows that tab.
        RecyclerView.Adapter adapter = pages[incomingPage ? 1 : 0].recyclerView.getAdapter();
        pages[incomingPage ? 1 : 0].recyclerView.setPinnedHeaderShadowDrawable(null);

        if (pages[incomingPage ? 1 : 0].tabId == 1) {
            if (adapter != generalAdapter) {
                pages[incomingPage ? 1 : 0].recyclerView.setAdapter(generalAdapter);
            }
        } else if (pages[incomingPage ? 1 : 0].tabId == 2) {
            if (adapter != mainAdapter) {
                pages[incomingPage ? 1 : 0].recyclerView.setAdapter(mainAdapter);
            }
        } else if (pages[incomingPage ? 1 : 0].tabId == 3) {
            if (adapter != chatAdapter) {
                pages[incomingPage ? 1 : 0].recyclerView.setAdapter(chatAdapter);
            }
        } else if (pages[incomingPage ? 1 : 0].tabId == 4) {
            if (adapter != rateAdapter) {
                pages[incomingPage ? 1 : 0].recyclerView.setAdapter(rateAdapter);
            }
        }
        pages[incomingPage ? 1 : 0].recyclerView.setVisibility(View.VISIBLE);

        // If the action bar has been moved vertically, the list scrolls to its first row, offset
        // by that amount.
        if (actionBar.getTranslationY() != 0) {
            pages[incomingPage ? 1 : 0].layoutManager.scrollToPositionWithOffset(0, (int) actionBar.getTranslationY());
        }
    }
}
