/*
 * Robolectric UI tests for the passcode, locked chats, hidden chats and hidden section settings.
 * Before each test, reset reloads server data and dialogs, clears the passcode, resets every
 * hidden-section and lock setting, and unhides all hidden dialogs. The activity is started
 * separately through start, so a test can set a passcode or a setting before the screens are
 * built. The helpers type a passcode and press a button, and click dialog entries by their text,
 * idling after each step so that assertions see the result.
 */
package org.telegram.Others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.telegram.Others.notify.HiddenSectionSettings;
import org.telegram.Screens;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.SharedConfig;
import org.telegram.tgnet.LocalServer;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarMenu;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextColorCell;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.Components.PasscodeOverlayView;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.DialogsActivity;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.PasscodeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HiddenAndLockTest {

    private LaunchActivity activity;
    private View root;

    @Before
    public void reset() {
        LocalServer.getInstance().reload();
        MessagesController.getInstance(0).loadDialogs();
        SharedConfig.passcodeHash = "";
        SharedConfig.passcodeType = 0;
        AppSettings.enableHiddenSection = false;
        AppSettings.lockChatEnabled = false;
        AppSettings.hideRowDialog = true;
        AppSettings.hiddenSectionEnterWithOutPassword = false;
        AppSettings.accessTypeHiddenSection = 0;
        // Iterates over a copy, so the loop still works if getHiddenList returns the same list
        // that removeHidden changes.
        for (Long id : new ArrayList<>(HiddenChatsManager.getInstance(0).getHiddenList())) {
            HiddenChatsManager.getInstance(0).removeHidden(id);
        }
    }

    private void start() {
        activity = Screens.start();
        root = activity.getWindow().getDecorView();
    }

    private static String text(int resId) {
        return ApplicationLoader.applicationContext.getString(resId);
    }

    private BaseFragment top() {
        return activity.actionBarLayout.getLastFragment();
    }

    private RecyclerListView list() {
        return Screens.find(root, RecyclerListView.class);
    }

    /**
     * Types into the first EditText inside the given view, then clicks the button with the given
     * text, so it serves both the passcode screen and the overlay.
     */
    private static void enter(View screen, String passcode, int button) {
        Screens.find(screen, EditText.class).setText(passcode);
        Screens.findText(screen, text(button)).performClick();
        Screens.idle();
    }

    private static View dialogView() {
        Screens.idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void clickDialogText(int resId) {
        // Some dialog rows keep their click listener on the container rather than the label, so
        // the label's parent is clicked when the label has none.
        TextView item = Screens.findText(dialogView(), text(resId));
        (item.hasOnClickListeners() ? item : (View) item.getParent()).performClick();
        Screens.idle();
    }

    @Test
    public void setsPasscode() {
        start();
        Screens.present(activity, new PasscodeActivity(0));
        // The first toggle opens a new PasscodeActivity to set a passcode, on top of the one
        // presented.
        Screens.find(root, TextCheckCell.class).performClick();
        Screens.idle();
        assertTrue(top() instanceof PasscodeActivity);
        enter(root, "1234", R.string.Set);

        assertTrue(SharedConfig.checkPasscode("1234"));
        // The hash must also be saved under passcodeHash in the global settings, not just held in
        // memory.
        assertEquals(SharedConfig.passcodeHash, MessagesController.getGlobalMainSettings().getString("passcodeHash", ""));
        assertTrue(Screens.find(root, TextCheckCell.class).isChecked());
    }

    @Test
    public void lockChatsNeedsPasscode() {
        start();
        Screens.present(activity, new LockChatsFragment());
        // Without a passcode, the toggle does not enable locking; it opens the passcode screen
        // instead.
        Screens.tapRow(list(), 1);
        assertFalse(AppSettings.lockChatEnabled);
        assertTrue(top() instanceof PasscodeActivity);
        enter(root, "1234", R.string.Set);

        assertTrue(top() instanceof LockChatsFragment);
        // After the passcode is set, the lock list comes back behind an overlay that must be
        // unlocked before the toggle works.
        enter(Screens.find(root, PasscodeOverlayView.class), "1234", R.string.OK);
        Screens.tapRow(list(), 1);
        assertTrue(AppSettings.lockChatEnabled);
        // The setting is saved in the myconfig preferences under lockChatenableLockChat.
        assertTrue(ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Context.MODE_PRIVATE).getBoolean("lockChatenableLockChat", false));
        assertTrue(((TextCheckCell) Screens.row(list(), 1)).isChecked());
    }

    @Test
    public void hidesChatAndUnhidesIt() {
        start();
        Screens.longPressRow(list(), 1);
        clickDialogText(R.string.Hide);
        // After hiding row 1, the dialog list holds only the other three chats, each as a name and
        // its last message.
        assertEquals(Arrays.asList("Book Club", "Meeting on Sunday then.", "Ben Ortiz", "Beautiful colours!", "Dan Moss", "Any time."), Screens.texts(root, true));

        Screens.present(activity, new HiddenChatsFragment());
        assertEquals(Arrays.asList("Ada Park", "Great, I will bring the maps."), Screens.texts(root, true));
        // Row 0 of the hidden list is Ada Park, and it gives pressed feedback.
        assertTrue(Screens.rowShowsPressed(list(), 0));
        Screens.longPressRow(list(), 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // the list still taps the row after a long press its listener leaves unconsumed (HiddenChatsFragment returns false)
        if (top() instanceof ChatActivity) {
            activity.onBackPressed();
        }
        // OK is clicked in the confirmation saved before back was pressed, not in whatever dialog
        // is now latest.
        Screens.findText(confirm.getWindow().getDecorView(), "Ok").performClick();
        assertEquals(Arrays.asList(), Screens.texts(root, true));
        // Unhiding removes dialog 2 from both the hidden list and the manager.
        assertFalse(HiddenChatsManager.getInstance(0).isHidden(2L));

        activity.onBackPressed();
        // Back on the main list, the unhidden chat is shown again.
        assertTrue(Screens.texts(root, true).contains("Ada Park"));
    }

    @Test
    public void accessElementOpensHiddenChats() {
        SharedConfig.setPasscode("1234", 0);
        AppSettings.enableHiddenSection = true;
        start();
        DialogsActivity dialogs = (DialogsActivity) top();
        ActionBarMenu menu = Screens.find(root, ActionBarMenu.class);
        ActionBar actionBar = Screens.find(root, ActionBar.class);
        // The index of each element is the access type that opens hidden chats from it; type 3,
        // the action bar, matches the value LongPressActionBar stores in the settings test.
        View[] elements = {dialogs.floatingButton, menu.getChildAt(1), menu.getChildAt(0), actionBar, actionBar.getBackButton()};
        for (int type = 0; type < elements.length; type++) {
            AppSettings.setAccessTypeHiddenSection(type);
            // The next element, wrapping from the back button to the floating button, must not
            // react to a long press under this type.
            assertFalse(elements[(type + 1) % elements.length].performLongClick());
            assertTrue(elements[type].performLongClick());
            Screens.idle();
            assertTrue(top() instanceof HiddenChatsFragment);
            activity.onBackPressed();
            Screens.idle();
            assertTrue(top() instanceof DialogsActivity);
        }
    }

    @Test
    public void overlayRefusesWrongPasscode() {
        SharedConfig.setPasscode("1234", 0);
        start();
        Screens.present(activity, new HiddenChatsFragment());
        PasscodeOverlayView overlay = Screens.find(root, PasscodeOverlayView.class);
        // A wrong code keeps the overlay attached and shows the error text; the right one removes
        // the overlay from its parent.
        enter(overlay, "0000", R.string.OK);
        assertNotNull(overlay.getParent());
        assertNotNull(Screens.findText(overlay, text(R.string.WrongPasscode)));
        enter(overlay, "1234", R.string.OK);
        assertNull(overlay.getParent());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void hiddenSectionSettingsAreStoredAndShown() {
        SharedConfig.setPasscode("1234", 0);
        start();
        Screens.present(activity, new HiddenSectionSettings());
        SharedPreferences notify = MessagesController.getNotificationsSettings(0);

        Screens.tapRow(list(), 1);
        assertTrue(AppSettings.enableHiddenSection);
        assertTrue(((TextCheckCell) Screens.row(list(), 1)).isChecked());

        Screens.tapRow(list(), 4);
        clickDialogText(R.string.LongPressActionBar);
        // Runs the main looper 600 ms ahead so that any delayed work from the pick has run before
        // the stored value is read.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // Choosing LongPressActionBar stores access type 3 in myconfig, and the row then shows it
        // as its value.
        assertEquals(3, ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Context.MODE_PRIVATE).getInt("accessTypeHiddenSection", 0));
        assertEquals(Arrays.asList(text(R.string.AccessType), text(R.string.LongPressActionBar)), Screens.texts(Screens.row(list(), 4), false));

        Screens.tapRow(list(), 6);
        clickDialogText(R.string.ColorGreen);
        Screens.findText(dialogView(), text(R.string.Set)).performClick();
        Screens.idle();
        // Choosing green, the fourth colour, stores ledValues[3] under ChannelLed.
        assertEquals(TextColorCell.ledValues[3], notify.getInt("ChannelLed", 0));
        View ledRow = Screens.row(list(), 6);
        Bitmap bitmap = Bitmap.createBitmap(ledRow.getWidth(), ledRow.getHeight(), Bitmap.Config.ARGB_8888);
        ledRow.draw(new Canvas(bitmap));
        // The pixel 33 dp in from the right edge, at half height, must be colors[3], the same
        // index as the stored LED value.
        assertEquals(TextColorCell.colors[3], bitmap.getPixel(ledRow.getWidth() - AndroidUtilities.dp(33), ledRow.getHeight() / 2));

        assertTrue(Screens.rowShowsPressed(list(), 7));
        Screens.tapRow(list(), 7);
        clickDialogText(R.string.Long);
        // Choosing Long stores 3 under vibrate_channel and becomes the row's value.
        assertEquals(3, notify.getInt("vibrate_channel", 0));
        assertEquals(Arrays.asList(text(R.string.Vibrate), text(R.string.Long)), Screens.texts(Screens.row(list(), 7), false));

        Screens.tapRow(list(), 8);
        // Row 8 starts the system ringtone picker for a result, not a dialog.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        Uri sound = Uri.parse("content://media/internal/audio/media/7");
        // Sending back a picked sound stores its URI under ChannelSoundPath, and the row then
        // shows the name saved under ChannelSound.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound));
        assertEquals(sound.toString(), notify.getString("ChannelSoundPath", null));
        assertEquals(Arrays.asList(text(R.string.Sound), notify.getString("ChannelSound", null)), Screens.texts(Screens.row(list(), 8), false));
    }
}
