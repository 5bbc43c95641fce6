/*
 * Robolectric tests for the settings hub opened from the side menu. Setup forces the settings the
 * tests read into known values, opens the drawer, taps the hub entry and checks that the hub is on
 * top. The tests then move between the hub's tabs by tab title or by a swipe, tap rows by position
 * and work the radio, check-box and slider sheets that rows open. Each result is checked in the
 * stored preferences, in the static AppSettings or SharedConfig fields and in the row's texts. Row
 * positions are fixed in the tests, so adding or reordering hub rows changes which screen or
 * setting each index reaches.
 */
package org.telegram.Others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.telegram.Others.contactchanges.ContactChangesActivity;
import org.telegram.Others.notify.HiddenSectionSettings;
import org.telegram.Screens;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.SharedConfig;
import org.telegram.ui.ActionBar.ActionBarMenuItem;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Cells.ChatMessageCell;
import org.telegram.ui.Cells.ChatPreviewLayout;
import org.telegram.ui.Cells.CheckTextDetailCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.SeekBarView;
import org.telegram.ui.DialogsActivity;
import org.telegram.ui.FolderSettingsFragment;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.PasscodeActivity;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsHubTest {

    private LaunchActivity activity;

    @Before
    public void openHubFromSideMenu() {
        // Avatar-touch choice 1, select-all on, unlimited pins off and the hub's side-menu entry
        // on are the starting states the assertions below are written against.
        AppSettings.setTouchOnUserAvatar(1);
        if (!AppSettings.selectAllRowDialog) AppSettings.toggleSelectAllRowDialog();
        if (AppSettings.unlimitedPinnedDialogs) AppSettings.toggleUnlimitedPinnedDialogs();
        if (!AppSettings.mainMenuXTelSettings) AppSettings.toggleMainMenuXTelSettings();
        // commit writes at once, and loadConfig then reads 16 and 10 into SharedConfig, so the
        // sliders start from known values.
        MessagesController.getGlobalMainSettings().edit().putInt("fons_size", 16).putInt("bubbleRadius", 10).commit();
        SharedConfig.loadConfig();
        SharedConfig.passcodeHash = "";
        activity = Screens.start();
        // The drawer is opened so its hub entry can be found by its text and clicked.
        activity.drawerLayoutContainer.openDrawer(false);
        Screens.findText(activity.getWindow().getDecorView(), text(R.string.yeneAppNewSettings)).performClick();
        idle(100);
        assertTrue(top() instanceof ChatSettingsFragment);
    }

    private static String text(int resId) {
        return ApplicationLoader.applicationContext.getString(resId);
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private BaseFragment top() {
        return activity.actionBarLayout.getLastFragment();
    }

    private RecyclerListView list() {
        return Screens.find(activity.getWindow().getDecorView(), RecyclerListView.class);
    }

    private void openTab(int resId) {
        // Tab titles are shown in upper case, so the label is upper-cased before the search; the
        // wait covers the tab switch.
        Screens.findText(activity.getWindow().getDecorView(), text(resId).toUpperCase()).performClick();
        idle(1000);
    }

    private static View sheet() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Clicks the label's parent, the option row that holds the listener, then waits for the sheet
     * to react.
     */
    private static void tapOption(String label) {
        ((View) Screens.findText(sheet(), label).getParent()).performClick();
        idle(600);
    }

    /** A tap on the sheet's slider at the fraction of its width. */
    private static void slide(float fraction) {
        SeekBarView slider = Screens.find(sheet(), SeekBarView.class);
        // The tap lands at that share of the slider's width: 1 is the right end and 0 the left,
        // which the tests read as the slider's maximum and minimum.
        float x = slider.getWidth() * fraction;
        long time = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart, at y 5 inside the slider, make a single
        // tap that moves the thumb there.
        slider.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 5, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, 5, 0));
        idle(100);
    }

    @Test
    public void sideMenuOpensHubAndEachMainTabRowOpensItsScreen() {
        // Indexed by row position on the hub's first tab; a null entry means that row is not
        // checked by opening a screen, so it is skipped.
        Class<?>[] screens = {null, SettingsFragment.class, SyncContactsActivity.class, DrawerSettingsFragment.class,
                StorageSettingsFragment.class, ToastNotificationSettingsFragment.class, ContactChangesActivity.class,
                EmojiSettingsActivity.class, null, null, PasscodeActivity.class, LockChatsFragment.class,
                HiddenSectionSettings.class, null, null, BackupRestoreFragment.class, VoiceChangerSettings.class, null,
                DeleteAccountFragment.class};
        for (int position = 0; position < screens.length; position++) {
            if (screens[position] == null) {
                continue;
            }
            Screens.tapRow(list(), position);
            assertEquals(screens[position], top().getClass());
            // Each screen is closed with Back, and the hub must be on top again before the next
            // row is tapped.
            activity.onBackPressed();
            idle(100);
            assertTrue(top() instanceof ChatSettingsFragment);
        }

        // Row 17 is a switch: its check mark must match the stored flag, and tapping it flips the
        // flag and leaves the hub, with the chat list on top afterwards.
        boolean proxySwitch = AppSettings.showSmartProxyChanger;
        assertEquals(proxySwitch, ((TextCheckCell) Screens.row(list(), 17)).isChecked());
        Screens.tapRow(list(), 17);
        assertEquals(!proxySwitch, AppSettings.showSmartProxyChanger);
        assertTrue(top() instanceof DialogsActivity);
    }

    @Test
    public void dialogTabRadioSheetCheckSheetAndSwitchAreStoredAndShown() {
        // The touches go to the view two levels above the list so the hub's tab container receives
        // the gesture.
        ViewGroup hubView = (ViewGroup) list().getParent().getParent();
        long time = SystemClock.uptimeMillis();
        // Down at x 300, moves to 290, 250 and 20, then up at 20, all at y 300 over 400 ms: a
        // leftward swipe that moves the hub to its next tab, whose row 2 reads MainPageIcons.
        float[] xs = {300, 290, 250, 20};
        for (int i = 0; i < xs.length; i++) {
            hubView.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 100, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xs[i], 300, 0));
        }
        hubView.dispatchTouchEvent(MotionEvent.obtain(time, time + 400, MotionEvent.ACTION_UP, 20, 300, 0));
        idle(1000);
        assertEquals(text(R.string.MainPageIcons), Screens.texts(Screens.row(list(), 2), false).get(0));

        Screens.tapRow(list(), 11);
        // Choosing Open Profile must close the sheet and store 2 in place of the 1 from setup.
        tapOption(text(R.string.OpenProfile));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, myconfig().getInt("touchOnUserAvatar", 1));
        assertEquals(Arrays.asList(text(R.string.TouchOnUserAvatar), text(R.string.OpenProfile)), Screens.texts(Screens.row(list(), 11), false));

        Screens.tapRow(list(), 10);
        // The check cell is two parents above the label text.
        CheckTextDetailCell selectAll = (CheckTextDetailCell) Screens.findText(sheet(), text(R.string.SelectAll)).getParent().getParent();
        selectAll.performClick();
        idle(600);
        assertFalse(selectAll.isChecked());
        assertFalse(myconfig().getBoolean("selectAllRowDialog", true));
        // The row's detail lists the enabled items: after select-all is unchecked it still names
        // Chat Preview but no longer Select All.
        String detail = Screens.texts(Screens.row(list(), 10), false).get(1);
        assertTrue(detail, detail.contains(text(R.string.ChatPreview)) && !detail.contains(text(R.string.SelectAll)));

        // Setup turned unlimited pins off, so one tap must store true and check the switch.
        Screens.tapRow(list(), 8);
        assertTrue(myconfig().getBoolean("unlimitedPinnedDialogs", false));
        assertTrue(((TextCheckCell) Screens.row(list(), 8)).isChecked());

        Screens.tapRow(list(), 4);
        assertTrue(top() instanceof FolderSettingsFragment);
    }

    @Test
    public void textSizeAndBubbleRadiusSheetsStoreShowResetAndSurviveFreshLoad() {
        openTab(R.string.ChatTab);
        Screens.tapRow(list(), 8);
        // With the slider at the right end, 30 must be stored as the text size and shown in row 8.
        slide(1);
        assertEquals(30, MessagesController.getGlobalMainSettings().getInt("fons_size", 0));
        assertEquals(Arrays.asList(text(R.string.TextSizeHeader), "30"), Screens.texts(Screens.row(list(), 8), false));
        // The sheet's preview cell must lay out its message text at 30 dp, so the preview follows
        // the slider.
        ChatMessageCell preview = Screens.find(sheet(), ChatPreviewLayout.class).getCells()[0];
        assertEquals(AndroidUtilities.dp(30), preview.getMessageObject().getTextLayout(100).getPaint().getTextSize(), 0.1f);
        ShadowDialog.getLatestDialog().dismiss();

        Screens.tapRow(list(), 9);
        // With the slider at the left end, 0 must be stored as the bubble radius.
        slide(0);
        assertEquals(0, MessagesController.getGlobalMainSettings().getInt("bubbleRadius", 10));
        assertEquals(Arrays.asList(text(R.string.BubbleRadius), "0"), Screens.texts(Screens.row(list(), 9), false));
        ShadowDialog.getLatestDialog().dismiss();

        // The fields are set to -1 before reloading, so the 30 and 0 read back can only come from
        // storage.
        SharedConfig.fontSize = -1;
        SharedConfig.bubbleRadius = -1;
        SharedConfig.loadConfig();
        assertEquals(30, SharedConfig.fontSize);
        assertEquals(0, SharedConfig.bubbleRadius);

        Screens.tapRow(list(), 8);
        // The sheet's menu item opens a popup window, found through the application shadow; its
        // Reset entry must set the text size back to 16 in storage and in row 8.
        Screens.find(sheet(), ActionBarMenuItem.class).performClick();
        View menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.findText(menu, text(R.string.Reset)).performClick();
        idle(100);
        assertEquals(16, MessagesController.getGlobalMainSettings().getInt("fons_size", 0));
        assertEquals(Arrays.asList(text(R.string.TextSizeHeader), "16"), Screens.texts(Screens.row(list(), 8), false));
    }

    @Test
    public void infoTabShowsVersionAndRateRowStartsStoreIntent() {
        openTab(R.string.InfoTab);
        // The Info tab's texts are joined into one string so a single check can look for the app
        // name, the version line and the rating entry.
        String shown = Screens.texts(list(), false).toString();
        assertTrue(shown, shown.contains(text(R.string.yeneAppNew)) && shown.contains("Version v1.0 (1)") && shown.contains(text(R.string.RateTheApp)));
        Screens.tapRow(list(), 3);
        // Robolectric records started activities instead of launching them, so the intent fired by
        // row 3 can be read back and checked for action, store URI and target package.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.messenger", intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());
    }

    /**
     * Reads the named preferences file directly, so assertions check what was stored rather than
     * in-memory fields.
     */
    private static SharedPreferences myconfig() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("myconfig", Context.MODE_PRIVATE);
    }
}
