package org.telegram.Others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.telegram.Screens;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.AlertDialog3;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.LaunchActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    private LaunchActivity activity;
    /**
     * Backups are written here, and the picker is browsed into it by name.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Telegram");

    @Before
    public void open() {
        activity = Screens.start();
        Screens.present(activity, new BackupRestoreFragment());
    }

    private static SharedPreferences myconfig() {
        return ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Context.MODE_PRIVATE);
    }

    private RecyclerListView list() {
        return Screens.find(activity.actionBarLayout, RecyclerListView.class);
    }

    private void save(String name) {
        // Row 2 is save, row 4 opens the picker and row 6 is reset.
        Screens.tapRow(list(), 2);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Screens.find(dialog.getWindow().getDecorView(), EditText.class).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    /** Opens the picker, enters the backup folder and picks the file; returns the restore question. */
    private AlertDialog pick(String fileName) {
        Screens.tapRow(list(), 4);
        // The picker is a DialogSorter pushed onto the same stack, so list() now finds its list.
        assertTrue(activity.actionBarLayout.getLastFragment() instanceof DialogSorter);
        tapText("Telegram");
        tapText(fileName);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The restore question shows the picked file name as its message.
        assertEquals(fileName, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private void tapText(String text) {
        RecyclerListView list = list();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            if (Screens.findText(Screens.row(list, position), text) != null) {
                Screens.tapRow(list, position);
                return;
            }
        }
        throw new AssertionError(text + " not in " + Screens.texts(list, true));
    }

    @Test
    public void saveWritesSettingsAndDatabaseUnderTheName() throws Exception {
        // Rows 2 and 6 give press feedback, while row 0 does not.
        assertTrue(Screens.rowShowsPressed(list(), 2) && Screens.rowShowsPressed(list(), 6));
        assertFalse(Screens.rowShowsPressed(list(), 0));
        // A probe key that must turn up in the saved XML.
        myconfig().edit().putInt("backupProbe", 7).commit();
        // An empty name is refused with the NameTooShort toast.
        save("");
        assertEquals(activity.getString(R.string.NameTooShort), ShadowToast.getTextOfLatestToast());
        save("mine");
        assertTrue(new String(Files.readAllBytes(new File(folder, "mine.xml").toPath())).contains("backupProbe"));
        // The database is saved as favorites.db next to the XML, whatever name was typed.
        assertTrue(new File(folder, "favorites.db").length() > 0);
    }

    @Test
    public void restoringPickedXmlBringsStoredValueBackThenOffersDatabase() {
        // Toggled first, so the saved value is known and then differs from the stored one after
        // the save.
        AppSettings.toggleMainMenuSpecialContact();
        boolean saved = AppSettings.mainMenuSpecialContact;
        save("before");
        AppSettings.toggleMainMenuSpecialContact();
        assertEquals(!saved, myconfig().getBoolean("mainMenuSpecialContact", saved));

        pick("before.xml").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();

        assertEquals(saved, myconfig().getBoolean("mainMenuSpecialContact", !saved));
        // After the XML is restored, the next question offers the database.
        assertEquals("favorites.db", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void restoringDatabaseBringsHiddenChatBackAndAsksToRestart() {
        // The chat is hidden before the save and unhidden after it, so only the restore can bring
        // it back.
        ApplicationLoader.databaseHandler.addHide(77L);
        save("db");
        ApplicationLoader.databaseHandler.deleteHide(77L);

        pick("favorites.db").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();

        assertTrue(ApplicationLoader.databaseHandler.getHideList().contains(77L));
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog3);
        // The second text in the dialog is the restart request.
        assertEquals(activity.getString(R.string.RestartTheApp), Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), false).get(1));
    }

    @Test
    public void pickerListsFoldersFirstAndOnlyAllowedFiles() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "picktest");
        new File(dir, "zeta").mkdirs();
        new File(dir, "Alpha").mkdirs();
        for (String name : new String[]{"b.db", "a.xml", "c.txt"}) {
            new File(dir, name).createNewFile();
        }
        Screens.tapRow(list(), 4);
        tapText("picktest");
        // ".." comes first, then the folders, then only the .xml and .db files, so c.txt is left
        // out.
        assertEquals(Arrays.asList("..", "Alpha", "zeta", "a.xml", "b.db"), Screens.texts(list(), true));
        tapText("..");
        // ".." goes back to the parent folder, where picktest is listed.
        assertNotNull(Screens.findText(list(), "picktest"));
    }

    @Test
    public void resetClearsSettingsAndRestarts() {
        myconfig().edit().putInt("backupProbe", 7).commit();
        Screens.tapRow(list(), 6);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper one second ahead, so work posted after the reset runs before the
        // checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertTrue(myconfig().getAll().isEmpty());
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
