/*
 * Robolectric UI tests that drive the launch activity against the local server. They cover
 * deleting synced contacts, marking and unmarking special contacts, recording pushed contact
 * changes under the name-change flag and the contact type, listing changes by show type, deleting
 * changes, and deleting the account. Before each test, reset reloads server and controller state,
 * clears marks and recorded changes, switches the side-menu items on and starts a fresh activity.
 * After each test, restore puts back the settings the tests alter. The helpers idle the looper
 * after each click so that the next lookup sees the resulting screen or dialog.
 */
package org.telegram.Others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.util.SparseArray;
import android.view.ViewParent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.telegram.Others.contactchanges.ContactChangesActivity;
import org.telegram.Others.contactchanges.ContactChangesFragment;
import org.telegram.Others.specialcontacts.SpecialContactsFragment;
import org.telegram.SQLite.DatabaseHandler;
import org.telegram.Screens;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.ContactsController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.ContactRecord;
import org.telegram.tgnet.LocalServer;
import org.telegram.ui.ActionBar.ActionBarMenuItem;
import org.telegram.ui.ActionBar.SimpleTextView;
import org.telegram.ui.Cells.CheckBoxCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.LaunchActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * Replaced by reset before every test; each view helper searches this activity's decor view.
     */
    private LaunchActivity activity;

    @Before
    public void reset() {
        // Signing in first reloads server data and controllers, so every test starts from the same
        // contacts, dialogs and current user, whatever the previous test deleted.
        signIn();
        // Only ids 1 to 6 are cleared here; a key outside that range, such as specific_c99, stays
        // unless the test that sets it removes it.
        for (int id = 1; id <= 6; id++) {
            AppSettings.removePreference("specific_c" + id);
        }
        // Each toggle flips its flag, so it is called only when the flag is off; afterwards all
        // four are on, whatever their earlier state.
        if (!AppSettings.nameChange) AppSettings.toggleNameChange();
        if (!AppSettings.mainMenuSpecialContact) AppSettings.toggleMainMenuSpecialContact();
        if (!AppSettings.mainMenuContactChange) AppSettings.toggleMainMenuContactChange();
        if (!AppSettings.mainMenuDeleteAccount) AppSettings.toggleMainMenuDeleteAccount();
        // Clearing before the start means the contact-changes screens hold only the rows a test
        // adds itself.
        ApplicationLoader.databaseHandler.clearContactChange();
        // Started last, so the screen is built from the settings and data prepared above.
        activity = Screens.start();
    }

    @After
    public void restore() {
        // Puts back the contact type and show type that some tests change and leaves the
        // delete-account menu item off. It signs in again because deleteAccountSignsOut clears the
        // dialogs and the current user.
        AppSettings.setContactTypeInContactChange(0);
        AppSettings.setDefaultShowTypeInContactChange(0);
        if (!AppSettings.nameChange) AppSettings.toggleNameChange();
        if (AppSettings.mainMenuDeleteAccount) AppSettings.toggleMainMenuDeleteAccount();
        signIn();
    }

    private static void signIn() {
        // The server is reloaded before the three loads, so they read the reloaded data rather
        // than whatever the last test left.
        LocalServer.getInstance().reload();
        MessagesController.getInstance(0).loadDialogs();
        ContactsController.getInstance(0).loadContacts();
        UserConfig.getInstance(0).loadCurrentUser();
    }

    private static String text(int resId) {
        return ApplicationLoader.applicationContext.getString(resId);
    }

    private View root() {
        return activity.getWindow().getDecorView();
    }

    private RecyclerListView list() {
        return Screens.find(root(), RecyclerListView.class);
    }

    /**
     * The drawer must be open for its item text to be found; the idle lets the opened screen
     * replace the old one before the caller looks for its list.
     */
    private void openFromSideMenu(int resId) {
        activity.drawerLayoutContainer.openDrawer(false);
        Screens.findText(root(), text(resId)).performClick();
        Screens.idle();
    }

    /**
     * Only the most recently shown dialog is searched, so the caller must have opened the intended
     * dialog just before this call.
     */
    private static void clickInLatestDialog(int resId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.findText(dialog.getWindow().getDecorView(), text(resId)).performClick();
        Screens.idle();
    }

    /**
     * Clicking the action bar menu item opens a popup window, not a dialog, so the item text is
     * looked up in the application's latest popup.
     */
    private void clickSubItem(int resId) {
        Screens.find(root(), ActionBarMenuItem.class).performClick();
        Screens.findText(Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView(), text(resId)).performClick();
        Screens.idle();
    }

    @Test
    public void deleteSyncedContactsEmptiesThemOnServerAndClosesProgress() {
        Screens.present(activity, new SyncContactsActivity());
        // Row 4 holds only the delete text, and both row 3 and row 4 give pressed feedback.
        assertEquals(Arrays.asList(text(R.string.SyncContactsDelete)), Screens.texts(Screens.row(list(), 4), false));
        assertTrue(Screens.rowShowsPressed(list(), 3) && Screens.rowShowsPressed(list(), 4));
        Screens.tapRow(list(), 4);
        clickInLatestDialog(R.string.Delete);
        // Once deletion finishes, the last shown dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ContactsController.getInstance(0).contacts.isEmpty());
        // Reloading from the server and still finding no contacts shows that the deletion reached
        // the server, not just the local list.
        ContactsController.getInstance(0).loadContacts();
        assertTrue(ContactsController.getInstance(0).contacts.isEmpty());
    }

    @Test
    public void specialContactIsMarkedListedAndUnmarked() {
        openFromSideMenu(R.string.SpecialContacts);
        ArrayList<View> fab = new ArrayList<>();
        // The add button is found by its content description rather than by visible text.
        root().findViewsWithText(fab, text(R.string.CreateNewContact), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        fab.get(0).performClick();
        Screens.idle();
        assertTrue(activity.actionBarLayout.getLastFragment() instanceof ContactSettingsFragment);
        // Picking row 0 must mark user 2 under specific_c2 and return to the special contacts
        // list.
        Screens.tapRow(list(), 0);

        assertTrue(AppSettings.hasPreference("specific_c2"));
        assertTrue(activity.actionBarLayout.getLastFragment() instanceof SpecialContactsFragment);
        View cell = Screens.row(list(), 4);
        assertTrue(cell instanceof SpecialContactsFragment.SpecialContactCell);
        assertEquals("Ada Park", Screens.find(cell, SimpleTextView.class).getText().toString());

        // Removal takes two dialogs in turn: Delete in the long-press menu, then OK in the
        // confirmation.
        Screens.longPressRow(list(), 4);
        clickInLatestDialog(R.string.Delete);
        clickInLatestDialog(R.string.OK);
        assertFalse(AppSettings.hasPreference("specific_c2"));
        // After unmarking, the list holds 5 rows and row 4 is no longer a contact cell.
        assertEquals(5, list().getAdapter().getItemCount());
        assertFalse(Screens.row(list(), 4) instanceof SpecialContactsFragment.SpecialContactCell);
    }

    @Test
    public void specialContactWhoseUserIsNotLoadedIsDeletedFromItsRow() {
        ContactRecord contact = new ContactRecord();
        contact.userId = 99;
        // A contact with user id 99 is added and marked, but no user with that id is loaded, so
        // its row has no user behind it.
        ContactsController.getInstance(0).contacts.add(contact);
        AppSettings.putPreferenceInt("specific_c99", 1);
        // After opening, the fourth child of row 4 is clicked directly, and OK in the confirmation
        // must remove the mark even without a loaded user.
        openFromSideMenu(R.string.SpecialContacts);

        ((ViewGroup) Screens.row(list(), 4)).getChildAt(3).performClick();
        clickInLatestDialog(R.string.OK);
        assertFalse(AppSettings.hasPreference("specific_c99"));
        assertEquals(5, list().getAdapter().getItemCount());
    }

    @Test
    public void pushedNameChangeIsRecordedAndListedButNotWhileItsFlagIsOff() throws Exception {
        LocalServer.getInstance().updateUser(3, new JSONObject().put("first_name", "Benjamin"));
        Screens.idle();
        openFromSideMenu(R.string.ContactChanges);
        // The list shows two texts for the single recorded change, and the new first name comes
        // first.
        assertEquals("Benjamin", Screens.texts(list(), true).get(0));
        assertEquals(2, Screens.texts(list(), true).size());

        clickSubItem(R.string.Settings);
        assertTrue(activity.actionBarLayout.getLastFragment() instanceof ContactChangesActivity);
        // Row 3 opens a dialog with one checkbox per change kind.
        Screens.tapRow(list(), 3);
        // findText returns the label, so the loop climbs parents until it reaches the CheckBoxCell
        // that toggles the flag.
        ViewParent cell = Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text(R.string.NameChange)).getParent();
        while (!(cell instanceof CheckBoxCell)) {
            cell = cell.getParent();
        }
        ((CheckBoxCell) cell).performClick();
        // Runs the main looper 500 ms ahead so that any delayed work from the click has run before
        // the flag is checked.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(AppSettings.nameChange);
        assertFalse(((CheckBoxCell) cell).isChecked());
        assertFalse(Screens.texts(Screens.row(list(), 3), false).toString().contains(text(R.string.NameChange)));
        ShadowDialog.getLatestDialog().dismiss();
        // Closing the dialog and the settings screen brings the changes list back on top for the
        // later checks.
        activity.actionBarLayout.getLastFragment().finishFragment();

        // With the flag off, the new name for user 2 is applied to the user but not recorded: the
        // stored count stays 1 and the list is unchanged.
        LocalServer.getInstance().updateUser(2, new JSONObject().put("first_name", "Adele"));
        Screens.idle();
        assertEquals(1, ApplicationLoader.databaseHandler.getLocalUsers().size());
        assertEquals("Adele", MessagesController.getInstance(0).getUser(2).firstName);
        assertEquals("Benjamin", Screens.texts(list(), true).get(0));
        assertEquals(2, Screens.texts(list(), true).size());
    }

    @Test
    public void firstPushedChangeAfterStartIsRecorded() throws Exception {
        // As in a new process, no contacts are known before the app starts.
        Field instances = ContactsController.class.getDeclaredField("instances");
        // Clearing the static instances map makes the next getInstance build a new controller with
        // no loaded contacts.
        instances.setAccessible(true);
        ((SparseArray<?>) instances.get(null)).clear();
        AppSettings.setContactTypeInContactChange(1);
        // This second activity is not stored in the field; only the recorded changes are checked
        // afterwards.
        Screens.start();
        LocalServer.getInstance().updateUser(3, new JSONObject().put("first_name", "Benjamin"));
        Screens.idle();
        assertEquals(1, ApplicationLoader.databaseHandler.getLocalUsers().size());
    }

    @Test
    public void contactTypeChoosesWhoseChangesAreRecorded() throws Exception {
        // In the sample data 2 is a mutual contact, 4 a contact only and 5 no contact.
        Integer[][] recorded = {{2, 4, 5}, {2, 4}, {2}, {}};
        for (int type = 0; type < recorded.length; type++) {
            AppSettings.setContactTypeInContactChange(type);
            // Cleared on every pass so each type is judged only by its own three pushes.
            ApplicationLoader.databaseHandler.clearContactChange();
            for (int id : new int[]{2, 4, 5}) {
                LocalServer.getInstance().updateUser(id, new JSONObject().put("first_name", "Type" + type));
            }
            Screens.idle();
            ArrayList<Integer> ids = new ArrayList<>();
            for (DatabaseHandler.LocalUser user : ApplicationLoader.databaseHandler.getLocalUsers()) {
                ids.add(user.id);
            }
            // Sorted so the check does not depend on the order getLocalUsers returns.
            Collections.sort(ids);
            assertEquals("type " + type, Arrays.asList(recorded[type]), ids);
        }
    }

    @Test
    public void showTypeListsChangedUsersOrEveryChange() {
        // User 3 gets two changes and user 4 one, so a per-user list and an every-change list
        // differ in size.
        ApplicationLoader.databaseHandler.addContactChange(3, 100);
        ApplicationLoader.databaseHandler.addContactChange(4, 200);
        ApplicationLoader.databaseHandler.addContactChange(3, 300);
        Screens.present(activity, new ContactChangesFragment());
        // Show type 0 gives one row per changed user: 2 rows, each with two texts, so Cleo's name
        // is text 2.
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals("Ben", Screens.texts(list(), true).get(0));
        assertEquals("Cleo", Screens.texts(list(), true).get(2));

        AppSettings.setDefaultShowTypeInContactChange(1);
        // The settings screen is shown and closed at once; the counts below rely on the list using
        // the new show type once it is back on top.
        Screens.present(activity, new ContactChangesActivity()).finishFragment();
        // Every change now gets its own row, giving 3 rows, and user 3's second row starts at text
        // 4.
        assertEquals(3, list().getAdapter().getItemCount());
        assertEquals("Ben", Screens.texts(list(), true).get(4));
    }

    @Test
    public void contactChangesDeleteOneThenAll() {
        ApplicationLoader.databaseHandler.addContactChange(3, 100);
        ApplicationLoader.databaseHandler.addContactChange(4, 200);
        Screens.present(activity, new ContactChangesFragment());
        assertEquals("Cleo", Screens.texts(list(), true).get(0));

        Screens.longPressRow(list(), 0);
        clickInLatestDialog(R.string.OK);
        // Deleting the first row removes user 4's change, leaving only user 3's.
        assertEquals(1, ApplicationLoader.databaseHandler.getLocalUsers().size());
        assertEquals(3, ApplicationLoader.databaseHandler.getLocalUsers().get(0).id);
        // Pops any screens left above the changes list so the next lookups find its list.
        while (!(activity.actionBarLayout.getLastFragment() instanceof ContactChangesFragment)) {
            activity.actionBarLayout.getLastFragment().finishFragment();
        }
        assertEquals("Ben", Screens.texts(list(), true).get(0));

        clickSubItem(R.string.DeleteAll);
        clickInLatestDialog(R.string.OK);
        assertTrue(ApplicationLoader.databaseHandler.getLocalUsers().isEmpty());
        // DeleteAll plus OK must empty both the stored changes and the visible list.
        assertEquals(0, list().getAdapter().getItemCount());
    }

    @Test
    public void deleteAccountSignsOut() {
        openFromSideMenu(R.string.DeleteAccount);
        // The first TextSettingsCell on the delete-account screen starts the deletion, and Delete
        // confirms it.
        Screens.find(root(), TextSettingsCell.class).performClick();
        clickInLatestDialog(R.string.Delete);

        assertTrue(MessagesController.getInstance(0).dialogs.isEmpty());
        assertNull(UserConfig.getInstance(0).getCurrentUser());
        assertEquals(0, UserConfig.getInstance(0).getClientUserId());
        assertTrue(Screens.texts(list(), true).isEmpty());
        activity.drawerLayoutContainer.openDrawer(false);
        // With the drawer open again, the signed-in user's name must no longer appear anywhere.
        assertNull(Screens.findText(root(), "Robin Vale"));
    }
}
