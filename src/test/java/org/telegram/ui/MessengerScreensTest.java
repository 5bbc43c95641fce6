/*
 * Checks the screens against the local server's sample data. Before each test the server state is
 * read again from its file and account 0's controller loads the dialogs, so edits from one test do
 * not reach the next. The tests cover the chat list's order and opening a chat, a profile's texts,
 * and a pushed user change reaching the controller with the right notification mask.
 */
package org.telegram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.telegram.Screens;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.tgnet.LocalServer;
import org.telegram.tgnet.UserRecord;
import org.telegram.ui.Components.RecyclerListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessengerScreensTest {

    @Before
    public void loadSampleData() {
        // The server is a process-wide singleton, so this reload undoes changes such as the rename
        // in the last test.
        LocalServer.getInstance().reload();
        // The dialogs are loaded before the activity starts, so the chat list has rows to show.
        MessagesController.getInstance(0).loadDialogs();
    }

    @Test
    public void chatListShowsDialogsNewestFirstAndOpensOne() {
        LaunchActivity activity = Screens.start();
        // onlyLists keeps only the list texts. Each row gives its title and then its last message,
        // and the rows run newest first.
        assertEquals(Arrays.asList("Book Club", "Meeting on Sunday then.", "Ada Park", "Great, I will bring the maps.",
                "Ben Ortiz", "Beautiful colours!", "Dan Moss", "Any time."), Screens.texts(activity.getWindow().getDecorView(), true));

        // Adapter position 0 is the newest dialog, the first one in the list above.
        Screens.tapRow(Screens.find(activity.getWindow().getDecorView(), RecyclerListView.class), 0);

        assertTrue(activity.actionBarLayout.getLastFragment() instanceof ChatActivity);
        List<String> messages = Screens.texts(activity.getWindow().getDecorView(), true);
        // The history runs oldest first, and its last entry is the same text the chat list showed
        // as that dialog's preview.
        assertEquals(Arrays.asList("Next book: the one about the lighthouse.", "I have a copy to lend.", "Meeting on Sunday then."), messages);
    }

    @Test
    public void profileShowsUser() {
        LaunchActivity activity = Screens.start();
        Bundle args = new Bundle();
        // The profile is chosen by the int argument user_id.
        args.putInt("user_id", 2);
        Screens.present(activity, new ProfileActivity(args));
        ArrayList<String> shown = Screens.texts(activity.getWindow().getDecorView(), false);
        // The texts shown are the assertion message, so a failure reports what was on screen.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Ada Park", "+15550101", "@adapark", "Online")));
    }

    @Test
    public void pushedUserChangeReachesControllerAndPostsMask() throws Exception {
        MessagesController controller = MessagesController.getInstance(0);
        UserRecord user = controller.getUser(3);
        ArrayList<Object> masks = new ArrayList<>();
        // args[0] of each updateInterfaces post is recorded, which is the update mask the
        // assertion below compares.
        NotificationCenter.NotificationCenterDelegate observer = (id, account, args) -> masks.add(args[0]);
        NotificationCenter.getInstance(0).addObserver(observer, NotificationCenter.updateInterfaces);
        LocalServer.getInstance().updateUser(3, new JSONObject().put("first_name", "Benjamin"));
        // The looper is idled so that work queued by the push runs while the observer is still
        // registered.
        ShadowLooper.idleMainLooper();
        NotificationCenter.getInstance(0).removeObserver(observer, NotificationCenter.updateInterfaces);
        // The same object must come back, which means the change was applied to the existing
        // record rather than to a replacement.
        assertSame(user, controller.getUser(3));
        assertEquals("Benjamin", user.firstName);
        // Exactly one post must arrive, and it must carry only the name mask.
        assertEquals(Arrays.asList((Object) MessagesController.UPDATE_MASK_NAME), masks);
    }
}
