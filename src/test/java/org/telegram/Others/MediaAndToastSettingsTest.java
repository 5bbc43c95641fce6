/*
 * Robolectric tests that open the emoji, folder, storage and toast-notification settings screens
 * in a started LaunchActivity. They drive each screen through row taps, bottom sheets and
 * synthetic touches, then check three places for every change: the static AppSettings field, the
 * "myconfig" preferences file and what the row shows afterwards. Each test first forces the flags
 * it touches into a known state, because AppSettings values are static and stored, so a test's
 * starting point would otherwise depend on earlier tests. The last test keeps one shown Toast and
 * follows it through each setting change.
 */
package org.telegram.Others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.telegram.Screens;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.tgnet.LocalServer;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Components.ColorPicker;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.FolderSettingsFragment;
import org.telegram.ui.LaunchActivity;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MediaAndToastSettingsTest {

    /**
     * Started fresh in setUp for each test; fragments are presented on top of its action bar
     * layout, which list searches.
     */
    private LaunchActivity activity;

    @Before
    public void setUp() {
        // The local server and the dialog list are loaded before Screens.start, so the activity
        // starts with data to show.
        LocalServer.getInstance().reload();
        MessagesController.getInstance(0).loadDialogs();
        activity = Screens.start();
    }

    /**
     * Returns the first RecyclerListView under the action bar layout, which the tests treat as the
     * list of the screen just presented; it is looked up again after each tap instead of being
     * kept.
     */
    private RecyclerListView list() {
        return Screens.find(activity.actionBarLayout, RecyclerListView.class);
    }

    private SharedPreferences stored() {
        return activity.getSharedPreferences("myconfig", Activity.MODE_PRIVATE);
    }

    /**
     * Takes the most recently shown dialog, so it must be called after the tap that opens a sheet
     * and before any other dialog appears.
     */
    private static View sheet() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the sheet's text, or the cell holding it: the nearest one that takes clicks. */
    private static void tapInSheet(String text) {
        // Lets pending work run first so the sheet's views exist before the text is searched.
        Screens.idle();
        View view = Screens.findText(sheet(), text);
        // Labels often have no listener of their own, so the loop climbs to the enclosing option
        // cell; it relies on some ancestor having a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Advances the main looper by 1100 ms so delayed work after the click, such as closing the
        // sheet and saving, finishes before the caller asserts.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
    }

    private static String text(String key, int res) {
        return LocaleController.getString(key, res);
    }

    @Test
    public void emojiRowsAndStickerSets() {
        // Forces the flag off first so the single tap below is known to switch it on.
        if (AppSettings.useSystemEmojiRow) {
            AppSettings.toggleUseSystemEmoji();
        }
        Screens.present(activity, new EmojiSettingsActivity());
        Screens.tapRow(list(), 1);
        // Checks both the static field and the stored preference, so a change made only in memory
        // fails.
        assertTrue(AppSettings.useSystemEmojiRow && stored().getBoolean("useSystemEmojiRow", false));
        assertTrue(((TextCheckCell) Screens.row(list(), 1)).isChecked());

        Screens.tapRow(list(), 3);
        // After the tap on row 3 the list found is the newly shown one, and its texts must be
        // exactly these four, in this order.
        assertEquals(Arrays.asList("Cats", "3", "Weather", "4"), Screens.texts(list(), true));
    }

    @Test
    public void folderSwitches() {
        // Prior values are captured rather than forced, so each assertion expects their inverse
        // after one tap per row.
        boolean icons = AppSettings.folderIconTabs;
        boolean users = AppSettings.getChatSortItems().get(0).enabled;
        Screens.present(activity, new FolderSettingsFragment());
        Screens.tapRow(list(), 0);
        Screens.tapRow(list(), 3);
        assertEquals(!icons, stored().getBoolean("folderIconTabs", false));
        // Reloading from storage before reading the first sort item shows that the toggle was
        // persisted and not only changed in memory.
        AppSettings.loadChatSortItems();
        assertEquals(!users, AppSettings.getChatSortItems().get(0).enabled);
        TextCheckCell row = (TextCheckCell) Screens.row(list(), 3);
        // Row 3 must be the Users entry, and its check mark must match the stored value.
        assertEquals(text("Users", R.string.Users), Screens.texts(row, false).get(0));
        assertEquals(!users, row.isChecked());
    }

    @Test
    public void storageRows() {
        boolean keep = AppSettings.keepOriginalFileName;
        Screens.present(activity, new StorageSettingsFragment());
        Screens.tapRow(list(), 0);
        assertEquals(!keep, stored().getBoolean("keepOriginalFileName", true));

        Screens.tapRow(list(), 1);
        // Row 1 opens a sheet with an input field; the typed name is saved only after the Save
        // tap, then checked in the field, in the preferences and in the row's two texts.
        Screens.find(sheet(), EditText.class).setText("Downloads");
        tapInSheet(text("Save", R.string.Save));
        assertEquals("Downloads", AppSettings.boltPath);
        assertEquals("Downloads", stored().getString("boltPath", null));
        assertEquals(Arrays.asList(text("StorageFolder", R.string.StorageFolder), "Downloads"), Screens.texts(Screens.row(list(), 1), false));
    }

    @Test
    public void toastStatusSheet() {
        // All four flags start off, so one tap on the online option must turn on both that status
        // and the toast feature itself, as the assertion below expects.
        if (AppSettings.enableToastNotificationRow) {
            AppSettings.toggleEnableToastNotificationRow();
        }
        if (AppSettings.typingStatus) {
            AppSettings.toggleTypingStatus();
        }
        if (AppSettings.onlineStatus) {
            AppSettings.toggleOnlineStatus();
        }
        if (AppSettings.offlineStatus) {
            AppSettings.toggleOfflineStatus();
        }
        Screens.present(activity, new ToastNotificationSettingsFragment());
        Screens.tapRow(list(), 1);
        tapInSheet(text("OnlineStatus", R.string.OnlineStatus));
        assertTrue(AppSettings.enableToastNotificationRow && AppSettings.onlineStatus && stored().getBoolean("onlineStatus", false));
        // The row's second text shows the chosen status.
        assertEquals(text("OnlineStatus", R.string.OnlineStatus), Screens.texts(Screens.row(list(), 1), false).get(1));
    }

    @Test
    public void previewToastFollowsSettings() {
        // Bottom is turned off and position and size are set to 1 and 13 as known starting values;
        // the tap on row 6 must then switch bottom on, because the first toast's gravity contains
        // BOTTOM, and position 1 is expected to mean centred.
        if (AppSettings.toastNotifBottomRow) {
            AppSettings.toggleToastNotifBottomRow();
        }
        AppSettings.setToastNotificationPositionRow(1);
        AppSettings.setToastNotificationSizeRow(13);
        Screens.present(activity, new ToastNotificationSettingsFragment());
        Screens.tapRow(list(), 6);
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        // The toast captured here is checked again after each later change, so those changes must
        // restyle this same Toast; the last assertion confirms that no newer toast replaced it.
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, toast.getGravity());

        Screens.tapRow(list(), 9);
        tapInSheet(text("Left", R.string.Left));
        // Choosing Left stores position 0 and changes the gravity to BOTTOM | LEFT, keeping the
        // bottom edge.
        assertEquals(0, stored().getInt("toastNotificationPositionRow", -1));
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, toast.getGravity());
        assertEquals(text("Left", R.string.Left), Screens.texts(Screens.row(list(), 9), false).get(1));

        Screens.tapRow(list(), 11);
        // Two "+" taps raise the size from 13 to 15 before Save.
        tapInSheet("+");
        tapInSheet("+");
        tapInSheet(text("Save", R.string.Save));
        TextView message = (TextView) ((ViewGroup) toast.getView()).getChildAt(0);
        assertEquals(15, AppSettings.toastNotificationSizeRow);
        // getTextSize returns pixels, so dividing by the display density gives back the set value:
        // at density 2, 30 px gives 15.
        assertEquals(15f, message.getTextSize() / activity.getResources().getDisplayMetrics().density, 0.01f);
        assertEquals("15", Screens.texts(Screens.row(list(), 11), false).get(1));

        // the picker's presets: the fifth swatch is red, the tenth blue
        pickSwatch(7, 4);
        // Row 7 sets the text colour and row 8 the background; each is checked in the setting and
        // on the toast's own views.
        assertEquals(0xffe53935, AppSettings.toastTextColorPicker);
        assertEquals(0xffe53935, message.getCurrentTextColor());
        pickSwatch(8, 9);
        assertEquals(0xff1e88e5, stored().getInt("toastBackgroundPicker", 0));
        // The background is a GradientDrawable whose colour list's default colour must equal the
        // picked value.
        assertEquals(0xff1e88e5, ((GradientDrawable) toast.getView().getBackground()).getColor().getDefaultColor());
        assertTrue(toast == ShadowToast.getLatestToast());
    }

    /**
     * Opens the colour sheet from the given row, taps the preset swatch at the zero-based index
     * and saves.
     */
    private void pickSwatch(int row, int swatch) {
        Screens.tapRow(list(), row);
        Screens.idle();
        View picker = Screens.find(sheet(), ColorPicker.class).getChildAt(0);
        float density = activity.getResources().getDisplayMetrics().density;
        // Assumes twelve equal swatch cells across the width after 16 dp of padding on each side:
        // with a 1000 px picker at density 2, size is (1000 - 64) / 12 = 78 px, and swatch 4 is
        // tapped at x = 32 + 78 × 4.5 = 383 px, the centre of its cell, at a fixed height of 36
        // dp.
        float size = (picker.getWidth() - 32 * density) / 12;
        float x = 16 * density + size * (swatch + 0.5f), y = 36 * density;
        long time = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap, not a drag.
        picker.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        tapInSheet(text("Save", R.string.Save));
    }
}
