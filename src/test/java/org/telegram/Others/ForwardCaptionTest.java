/*
 * Robolectric UI tests for the special forward screen, which sends a message's media to another
 * dialog with an edited caption. Before each test, reset reloads server data and dialogs and turns
 * the SpecialForward message option on. The helpers open dialog 3, long-press its first message
 * and pick SpecialForward from the sheet, then return the screen on top. history sends a
 * GetHistory request straight to the local server, so results are checked without the UI. The
 * tests cover sending the copy, back handling while the keyboard covers the window, and the
 * 200-character caption limit.
 */
package org.telegram.Others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.telegram.Screens;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.tgnet.LocalServer;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Cells.CheckBoxCell;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.LaunchActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ForwardCaptionTest {

    @Before
    public void reset() {
        LocalServer.getInstance().reload();
        MessagesController.getInstance(0).loadDialogs();
        AppSettings.messageOptionSpecialForward = true;
    }

    /** Opens the chat with Ben (dialog 3), long-presses its photo "Sunset at the lake" and picks SpecialForward. */
    private static ForwardCaptionActivity openSpecialForward(LaunchActivity activity) {
        View root = activity.getWindow().getDecorView();
        Screens.idle();
        int row = 0;
        // Scans the loaded dialogs in order for id 3 and uses its index as the list row. If no
        // dialog has that id, get throws IndexOutOfBoundsException once row passes the end.
        while (MessagesController.getInstance(0).dialogs.get(row).id != 3) {
            row++;
        }
        Screens.tapRow(Screens.find(root, RecyclerListView.class), row);
        return pickSpecialForward(activity);
    }

    /** In the open chat, long-presses its first message and picks SpecialForward. */
    private static ForwardCaptionActivity pickSpecialForward(LaunchActivity activity) {
        Screens.longPressRow(Screens.find(activity.getWindow().getDecorView(), RecyclerListView.class), 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        Screens.findText(sheet.getWindow().getDecorView(), activity.getString(R.string.SpecialForward)).performClick();
        Screens.idle();
        // Throws ClassCastException if the pick left any other fragment on top.
        return (ForwardCaptionActivity) activity.actionBarLayout.getLastFragment();
    }

    /** The dialog's messages as the server stand-in holds them, oldest first. */
    private static ArrayList<TLRPC.Message> history(long dialogId) {
        TLRPC.GetHistory req = new TLRPC.GetHistory();
        req.dialog_id = dialogId;
        // handle returns a plain object, so the result is cast to the message list.
        return (ArrayList<TLRPC.Message>) LocalServer.getInstance().handle(req);
    }

    @Test
    public void specialForwardSendsCopyWithNewCaptionToAnotherDialog() {
        LaunchActivity activity = Screens.start();
        ForwardCaptionActivity screen = openSpecialForward(activity);
        EditText field = screen.chatActivityEnterView.getEditField();
        // The caption field starts with the original message's text.
        assertEquals("Sunset at the lake", field.getText().toString());
        field.setText("The lake at dusk");
        screen.chatActivityEnterView.getSendButton().performClick();

        Dialog share = ShadowDialog.getLatestDialog();
        View shareRoot = share.getWindow().getDecorView();
        View cell = Screens.findText(shareRoot, "Ada Park");
        // The dialog name is a label inside the row, so the loop climbs to the CheckBoxCell whose
        // click selects that dialog.
        while (!(cell instanceof CheckBoxCell)) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        Screens.findText(shareRoot, activity.getString(R.string.Forward)).performClick();
        Screens.idle();

        ArrayList<TLRPC.Message> target = history(2);
        // The newest message of dialog 2 is the forwarded copy: after sending, the dialog holds 4
        // messages, and the last one has the new caption and still carries media.
        TLRPC.Message copy = target.get(target.size() - 1);
        assertEquals(4, target.size());
        assertEquals("The lake at dusk", copy.text);
        assertNotNull(copy.media);
        // The original in dialog 3 keeps its own caption.
        assertEquals("Sunset at the lake", history(3).get(0).text);
        assertFalse(share.isShowing());
        assertTrue(activity.actionBarLayout.getLastFragment() instanceof ChatActivity);
        assertTrue(Screens.texts(activity.getWindow().getDecorView(), true).contains("Sunset at the lake"));
        // Opening SpecialForward again fills in the original caption, not the edited one.
        assertEquals("Sunset at the lake", pickSpecialForward(activity).chatActivityEnterView.getEditField().getText().toString());
    }

    @Test
    public void backWithKeyboardOpenOnlyClosesTheKeyboard() {
        LaunchActivity activity = Screens.start();
        ForwardCaptionActivity screen = openSpecialForward(activity);
        View root = activity.getWindow().getDecorView();
        // The current height is saved so the layout can be put back after the keyboard case.
        int height = root.getHeight();
        // The window reaches 300px below its visible frame, as when the keyboard covers it.
        root.layout(0, 0, root.getWidth(), height + 300);
        // With the window taller than its frame, back only hides the keyboard, and the same screen
        // stays on top.
        activity.onBackPressed();
        assertSame(screen, activity.actionBarLayout.getLastFragment());
        // Back at the saved height, back now closes the screen and returns to the chat.
        root.layout(0, 0, root.getWidth(), height);
        activity.onBackPressed();
        Screens.idle();
        assertTrue(activity.actionBarLayout.getLastFragment() instanceof ChatActivity);
    }

    @Test
    public void mediaCaptionOver200CharactersIsCut() {
        ForwardCaptionActivity screen = openSpecialForward(Screens.start());
        EditText field = screen.chatActivityEnterView.getEditField();
        StringBuilder text = new StringBuilder();
        // Each pass adds 8 characters, so the loop ends at 256 characters, after 32 passes. The
        // field must keep only the first 200.
        while (text.length() < 250) {
            text.append("caption ");
        }
        field.setText(text);
        assertEquals(200, field.length());
        assertEquals(text.substring(0, 200), field.getText().toString());
    }
}
