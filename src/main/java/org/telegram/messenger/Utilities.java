package org.telegram.messenger;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Process;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;

/**
 * Backup and restore of the settings file and the database, and the app restart. Backups go to
 * `dir` under the external storage folder.
 */
public class Utilities {

    /**
     * The success code of both load methods; 0 means the load failed.
     */
    public static final int RESTORED = 4;

    /** Copies shared_prefs/prefsFile to dir/destName; an existing copy is kept unless overwrite. */
    public static void savePreferencesToSD(Activity activity, String dir, String prefsFile, String destName, boolean overwrite) {
        // Never written yet: commit writes the file (empty), so there is one to copy.
        activity.getSharedPreferences(prefsFile.substring(0, prefsFile.length() - 4), Context.MODE_PRIVATE).edit().commit();
        // The settings file sits in shared_prefs under the data directory; prefsFile keeps the
        // 4-character suffix that the line above strips off.
        copy(new File(new File(activity.getApplicationInfo().dataDir, "shared_prefs"), prefsFile), backupFile(dir, destName), overwrite);
    }

    /** Copies the database dbName to dir/destName; an existing copy is kept unless overwrite. */
    public static void saveDBToSD(Activity activity, String dir, String dbName, String destName, boolean overwrite) {
        File db = activity.getDatabasePath(dbName);
        if (!db.exists()) {
            // Never opened yet: save it empty; its tables are made when it is first opened.
            db.getParentFile().mkdirs();
            // Opening and closing at once leaves an empty database file that can be copied.
            SQLiteDatabase.openOrCreateDatabase(db, null).close();
        }
        // If the backup exists and overwrite is false, this is a no-op.
        copy(db, backupFile(dir, destName), overwrite);
    }

    /** Replaces the entries of the prefs prefsName with those of the shared_prefs XML file at path. */
    public static int loadPrefFromSD(Activity activity, String path, String prefsName) {
        // clear() empties the prefs only when the editor is committed. A parse failure returns
        // before the commit, so the old entries stay.
        SharedPreferences.Editor editor = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().clear();
        try (InputStream in = new FileInputStream(path)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            String setName = null;
            HashSet<String> set = null;
            // A set's strings arrive as string children before its end tag.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // The set is stored at its end tag, under the name taken from its start tag.
                if (event == XmlPullParser.END_TAG && "set".equals(parser.getName())) {
                    editor.putStringSet(setName, set);
                    set = null;
                }
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getAttributeValue(null, "name");
                String value = parser.getAttributeValue(null, "value");
                // Other tags, including the root map, are skipped.
                switch (parser.getName()) {
                    case "string":
                        // Inside a set, a string is a nameless member; outside one, it is a named
                        // entry.
                        if (set != null) {
                            set.add(parser.nextText());
                        } else {
                            editor.putString(name, parser.nextText());
                        }
                        break;
                    case "int":
                        // A missing or malformed value makes the parse throw, which fails the
                        // whole load with 0.
                        editor.putInt(name, Integer.parseInt(value));
                        break;
                    case "long":
                        editor.putLong(name, Long.parseLong(value));
                        break;
                    case "float":
                        editor.putFloat(name, Float.parseFloat(value));
                        break;
                    case "boolean":
                        editor.putBoolean(name, Boolean.parseBoolean(value));
                        break;
                    case "set":
                        setName = name;
                        set = new HashSet<>();
                        break;
                }
            }
        } catch (Exception e) {
            FileLog.e(e);
            // Returns without committing, so the prefs keep their old entries.
            return 0;
        }
        editor.commit();
        return RESTORED;
    }

    /** Copies the file at path over the database dbName; the app restarts to use it. */
    public static int loadDBFromSD(Activity activity, String path, String dbName) {
        // The open database is closed before its file is replaced.
        if (ApplicationLoader.databaseHandler != null) {
            ApplicationLoader.databaseHandler.close();
        }
        File db = activity.getDatabasePath(dbName);
        db.getParentFile().mkdirs();
        // Overwrite is always true here, so only a copy error gives 0.
        return copy(new File(path), db, true) ? RESTORED : 0;
    }

    /** Starts the app's activity in a new task and ends this process, so every setting is read anew. */
    public static void restartApp(Activity activity) {
        if (activity == null) {
            return;
        }
        // makeRestartActivityTask clears the task and starts this activity class as its new root.
        activity.startActivity(Intent.makeRestartActivityTask(new ComponentName(activity, activity.getClass())));
        activity.finish();
        // Ending the process drops every static in memory, so the restored files are read again
        // when the app starts.
        Process.killProcess(Process.myPid());
    }

    private static File backupFile(String dir, String name) {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        // Creates the folder on first use.
        folder.mkdirs();
        return new File(folder, name);
    }

    private static boolean copy(File from, File to, boolean overwrite) {
        // An existing target with overwrite false counts as a failure and is left untouched.
        if (to.exists() && !overwrite) {
            return false;
        }
        try {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (Exception e) {
            FileLog.e(e);
            return false;
        }
    }
}
