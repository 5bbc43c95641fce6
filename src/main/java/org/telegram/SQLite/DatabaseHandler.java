/*
 * Stores two lists in a local SQLite database through SQLiteOpenHelper: dialog ids to hide, and a
 * log of contact changes as user id and time pairs. Each method opens the readable or writable
 * database when called and runs a single statement, so callers only construct the helper.
 * getLocalUsers reads the log back and folds repeated users according to
 * AppSettings.defaultShowTypeInContactChange.
 */
package org.telegram.SQLite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.telegram.Others.AppSettings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The "favourites" database: the hidden dialog ids and the recorded contact changes. The app has
 * one account, so the account number picks nothing.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    public static class LocalUser {
        public int id;
        /** When the change was seen, in unix seconds. */
        public long date;
    }

    public DatabaseHandler(Context context, int account) {
        super(context, "favourites", null, 1);
        // One plain file, so a backup copy of it holds everything.
        setWriteAheadLoggingEnabled(false);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With dialog_id as the primary key, each id can appear at most once, and addHide relies
        // on this through INSERT OR IGNORE.
        db.execSQL("CREATE TABLE hide_list (dialog_id INTEGER PRIMARY KEY)");
        // AUTOINCREMENT _id gives every recorded change its own row, so one user can have many
        // entries, and the id breaks ties when two dates are equal.
        db.execSQL("CREATE TABLE contact_changes (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, date INTEGER)");
    }

    /**
     * onCreate runs only when the file is first made, so changing the tables needs a higher
     * version in the constructor and migration steps here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<Long> getHideList() {
        ArrayList<Long> ids = new ArrayList<>();
        // try-with-resources closes the cursor even when reading throws.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT dialog_id FROM hide_list", null)) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        }
        return ids;
    }

    public void addHide(Long dialogId) {
        // Adding an id that is already present does nothing, so repeated calls are harmless.
        getWritableDatabase().execSQL("INSERT OR IGNORE INTO hide_list (dialog_id) VALUES (?)", new Object[]{dialogId});
    }

    public void deleteHide(Long dialogId) {
        getWritableDatabase().execSQL("DELETE FROM hide_list WHERE dialog_id = ?", new Object[]{dialogId});
    }

    public void addContactChange(int userId, long date) {
        getWritableDatabase().execSQL("INSERT INTO contact_changes (user_id, date) VALUES (?, ?)", new Object[]{userId, date});
    }

    /** Newest first; only each user's newest change while AppSettings.defaultShowTypeInContactChange is 0. */
    public List<LocalUser> getLocalUsers() {
        ArrayList<LocalUser> users = new ArrayList<>();
        HashSet<Integer> listed = new HashSet<>();
        // Sorting by _id after date puts the later insert of two same-second changes first, and
        // that is the row the folding below keeps.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT user_id, date FROM contact_changes ORDER BY date DESC, _id DESC", null)) {
            while (cursor.moveToNext()) {
                // HashSet.add returns false for a user already seen, and rows arrive newest first,
                // so mode 0 keeps each user's newest row. For example, rows 7@200, 9@150 and 7@100
                // give 7@200 and 9@150. Other modes keep every row.
                if (AppSettings.defaultShowTypeInContactChange == 0 && !listed.add(cursor.getInt(0))) {
                    continue;
                }
                LocalUser user = new LocalUser();
                user.id = cursor.getInt(0);
                user.date = cursor.getLong(1);
                users.add(user);
            }
        }
        return users;
    }

    public void deleteContactChange(int userId) {
        // Removes every change recorded for the user, not just one row.
        getWritableDatabase().execSQL("DELETE FROM contact_changes WHERE user_id = ?", new Object[]{userId});
    }

    public void clearContactChange() {
        getWritableDatabase().execSQL("DELETE FROM contact_changes");
    }
}
