/*
 * Robolectric tests for the general, drawer, main-page-icons and voice-changer settings screens,
 * each presented on top of a freshly started LaunchActivity. resetSettings forces every
 * AppSettings value the tests touch into a known state, because those values are static and stored
 * between tests. The tests tap rows by position and answer sheets and confirm dialogs. They then
 * check the AppSettings field, the row's text, check state or alpha, and in several cases the
 * effect elsewhere in the app: the side menu, the chat list's action bar and its floating button.
 */
package org.telegram.Others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import org.telegram.ui.ActionBar.DrawerLayoutContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.telegram.Screens;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.SharedConfig;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.ActionBar.ActionBarMenu;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.DialogsActivity;
import org.telegram.ui.LaunchActivity;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private LaunchActivity activity;

    @Before
    public void resetSettings() {
        // Animation type 0, voice changer type 0 with transpose 12, avatar background off, version
        // entry on, proxy, lock and search icons on, floating button shown and left-to-right
        // layout are the starting points the tests assume.
        AppSettings.setAnimationType(0);
        AppSettings.setVoiceChangerType(0);
        AppSettings.setVoiceChangerTranspose(12);
        if (AppSettings.avatarAsDrawerBackground) AppSettings.toggleAvatarAsDrawerBackground();
        if (!AppSettings.mainMenuShowAppVersion) AppSettings.toggleMainMenuShowAppVersion();
        if (!AppSettings.mainPageIconsProxyIcon) AppSettings.toggleMainPageIconsProxyIcon();
        if (!AppSettings.mainPageIconsLockAppIcon) AppSettings.toggleMainPageIconsLockAppIcon();
        if (!AppSettings.mainPageIconsSearchIcon) AppSettings.toggleMainPageIconsSearchIcon();
        if (AppSettings.hideFloatingButtonRow) AppSettings.toggleHideFloatingButtonRow();
        SharedConfig.passcodeHash = "";
        LocaleController.isRTL = false;
        activity = Screens.start();
    }

    private static String text(int resId) {
        return ApplicationLoader.applicationContext.getString(resId);
    }

    private RecyclerListView list() {
        return Screens.find(activity.getWindow().getDecorView(), RecyclerListView.class);
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void generalAnimationTypeSheetStoresAndShowsChoice() {
        Screens.present(activity, new SettingsFragment());
        Screens.tapRow(list(), 2);
        // The dialog is kept so the test can check that clicking the option's parent row closes
        // it, stores 1 and shows the option's label as the row's second text.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((View) Screens.findText(sheet.getWindow().getDecorView(), text(R.string.TelegramX)).getParent()).performClick();
        idle(500);
        assertFalse(sheet.isShowing());
        assertEquals(1, AppSettings.animationType);
        assertEquals(Arrays.asList(text(R.string.AnimationType), text(R.string.TelegramX)), Screens.texts(Screens.row(list(), 2), false));
    }

    @Test
    public void drawerAvatarBackgroundAddsItsRowsAndPreviewShowsUser() {
        Screens.present(activity, new DrawerSettingsFragment());
        // Row 1 is a preview whose first text must begin with the current user's first name.
        assertTrue(Screens.texts(Screens.row(list(), 1), false).get(0).startsWith(UserConfig.getInstance(0).getCurrentUser().firstName));
        Screens.tapRow(list(), 2);
        // Turning the avatar background on must add the blur and darken rows at positions 4 and 5.
        assertTrue(AppSettings.avatarAsDrawerBackground);
        assertTrue(((TextCheckCell) Screens.row(list(), 2)).isChecked());
        assertEquals(text(R.string.BlurAvatarBackground), Screens.texts(Screens.row(list(), 4), false).get(0));
        assertEquals(text(R.string.DarkenAvatarBackground), Screens.texts(Screens.row(list(), 5), false).get(0));
    }

    /** Opens the side menu and tells whether it shows the version entry. */
    private boolean sideMenuShowsVersion() {
        // The drawer's menu is taken as the container's last child.
        DrawerLayoutContainer container = activity.drawerLayoutContainer;
        container.openDrawer(false);
        // The version string is formatted with an empty argument and each shown text is matched by
        // prefix, so the entry is found whatever version it names.
        String version = ApplicationLoader.applicationContext.getString(R.string.yeneAppNewVersion, "");
        return Screens.texts(container.getChildAt(container.getChildCount() - 1), false).stream().anyMatch(t -> t.startsWith(version));
    }

    @Test
    public void drawerVersionEntryOffLeavesSideMenu() {
        assertTrue(sideMenuShowsVersion());

        Screens.present(activity, new DrawerSettingsFragment());
        RecyclerListView list = list();
        // The version switch is the second-to-last row: with 10 items it is row 8.
        int footerRow = list.getAdapter().getItemCount() - 2;
        Screens.tapRow(list, footerRow);

        assertFalse(AppSettings.mainMenuShowAppVersion);
        // A switched-off entry dims its row to 0.3 alpha.
        assertEquals(0.3f, Screens.row(list(), footerRow).getAlpha(), 0.001f);
        assertFalse(sideMenuShowsVersion());
    }

    @Test
    public void drawerResetRebuildsSideMenu() {
        assertTrue(sideMenuShowsVersion());
        Screens.present(activity, new DrawerSettingsFragment());
        // The first action bar item opens the reset dialog; confirming with OK must turn the
        // version entry off and rebuild the side menu without it.
        Screens.find(activity.getWindow().getDecorView(), ActionBarMenu.class).getChildAt(0).performClick();
        Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text(R.string.OK)).performClick();
        Screens.idle();
        assertFalse(AppSettings.mainMenuShowAppVersion);
        assertFalse(sideMenuShowsVersion());
    }

    @Test
    public void mainPageIconsToggleDimsRowAndInfoRowComesAndGoes() {
        Screens.present(activity, new MainPageIconsFragment());
        // Row 1 is the proxy icon: turning it off dims the row to 0.3, leaves only its label as
        // text and keeps that label to the left of the icon.
        Screens.tapRow(list(), 1);
        assertFalse(AppSettings.mainPageIconsProxyIcon);
        View proxyRow = Screens.row(list(), 1);
        assertEquals(Arrays.asList(text(R.string.Proxy)), Screens.texts(proxyRow, false));
        assertEquals(0.3f, proxyRow.getAlpha(), 0.001f);
        assertTrue(Screens.find(proxyRow, TextView.class).getRight() <= Screens.find(proxyRow, ImageView.class).getLeft());

        // The same action bar item toggles an info text at row 0: the first click shows it, and
        // the second leaves that row with no text.
        View infoItem = Screens.find(activity.getWindow().getDecorView(), ActionBarMenu.class).getChildAt(0);
        infoItem.performClick();
        assertEquals(Arrays.asList(text(R.string.MainPageIconsInfo)), Screens.texts(Screens.row(list(), 0), false));
        infoItem.performClick();
        assertEquals(Arrays.asList(), Screens.texts(Screens.row(list(), 0), false));
    }

    @Test
    public void mainPageIconsListScrollsAgainAfterDrag() {
        Screens.present(activity, new MainPageIconsFragment());
        // A long press on row 2 starts a drag; after a second of idle time the list must accept a
        // fling again, which fling reports by returning true.
        Screens.longPressRow(list(), 2);
        idle(1000);
        assertTrue(list().fling(0, 8000));
    }

    @Test
    public void generalResetTurnsRightToLeftOff() {
        // Layout 1 with RTL on, and the locale flag set to match, so the reset must bring both
        // back.
        AppSettings.setScreenLayout(1);
        AppSettings.setRtl(true);
        LocaleController.isRTL = true;
        Screens.present(activity, new SettingsFragment());
        Screens.find(activity.getWindow().getDecorView(), ActionBarMenu.class).getChildAt(0).performClick();
        Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text(R.string.OK)).performClick();
        Screens.idle();
        assertEquals(0, AppSettings.screenLayout);
        assertFalse(LocaleController.isRTL);
    }

    @Test
    public void hideFloatingButtonAndIconsOffLeaveTheChatList() {
        // With a passcode set, the chat list shows two action bar items at first.
        SharedConfig.setPasscode("1234", 0);
        DialogsActivity dialogs = (DialogsActivity) activity.actionBarLayout.getLastFragment();
        // onResume makes the chat list refresh its bar and button for the new passcode before the
        // first count.
        dialogs.onResume();
        assertEquals(View.VISIBLE, dialogs.floatingButton.getVisibility());
        assertEquals(2, visibleItems());

        Screens.present(activity, new SettingsFragment());
        // Row 5 of the general screen hides the floating button at once, even though the chat list
        // is not on top.
        Screens.tapRow(list(), 5);
        assertEquals(View.GONE, dialogs.floatingButton.getVisibility());
        Screens.present(activity, new MainPageIconsFragment());
        // Rows 2 and 3 switch off the two icons that were showing.
        Screens.tapRow(list(), 2);
        Screens.tapRow(list(), 3);
        // Closes every fragment above the chat list so its bar is the one visibleItems finds.
        while (activity.actionBarLayout.getLastFragment() != dialogs) {
            activity.actionBarLayout.getLastFragment().finishFragment();
        }
        Screens.idle();
        assertEquals(0, visibleItems());
        assertEquals(View.GONE, dialogs.floatingButton.getVisibility());
    }

    /** The chat list's bar items that show, with the chat list on top. */
    private int visibleItems() {
        // Uses the first ActionBarMenu found, which is the chat list's bar only when the chat list
        // is on top.
        ActionBarMenu menu = Screens.find(activity.getWindow().getDecorView(), ActionBarMenu.class);
        int count = 0;
        for (int i = 0; i < menu.getChildCount(); i++) {
            count += menu.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return count;
    }

    @Test
    public void voiceChangerModulationSheetSavesTranspose() {
        Screens.present(activity, new VoiceChangerSettings());
        // Tapping row 4 selects modulation, stored as type 5, and opens a sheet that starts from
        // transpose 12.
        Screens.tapRow(list(), 4);
        assertEquals(5, AppSettings.voiceChangerType);
        Dialog sheet = ShadowDialog.getLatestDialog();
        View decor = sheet.getWindow().getDecorView();
        // Two "-" taps lower the transpose from 12 to 10 before Save.
        Screens.findText(decor, "-").performClick();
        Screens.findText(decor, "-").performClick();
        Screens.findText(decor, text(R.string.Save)).performClick();
        idle(500);
        assertFalse(sheet.isShowing());
        assertEquals(10f, AppSettings.voiceChangerTranspose, 0f);
        View row = Screens.row(list(), 4);
        // The row shows the value as a float, "10.0", and its switch is checked.
        assertEquals(Arrays.asList(text(R.string.Modulation), "10.0"), Screens.texts(row, false).subList(0, 2));
        assertTrue(((TextCheckCell) row).isChecked());
    }
}
