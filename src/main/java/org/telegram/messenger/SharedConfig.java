/*
 * Process-wide settings kept in static fields. They are loaded from the mainconfig preferences
 * when the class is first used and written back key by key. proxyList lives only in memory here. A
 * passcode is stored as a SHA-256 hex digest and checked by hashing the input the same way.
 */
package org.telegram.messenger;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;

public class SharedConfig {

    /**
     * These defaults apply until loadConfig runs, and loadConfig uses the same values as fallbacks
     * for missing keys.
     */
    public static int fontSize = 16;
    public static int bubbleRadius = 10;
    public static boolean inappCamera = true;
    public static boolean pauseMusicOnRecord = true;
    public static boolean noStatusBar;
    public static boolean allowBigEmoji = true;
    public static String passcodeHash = "";
    public static int passcodeType;
    /**
     * This class never loads or saves the list; ProxyManager adds entries and sorts it.
     */
    public static ArrayList<ProxyInfo> proxyList = new ArrayList<>();

    public static class ProxyInfo {
        public String address;
        public int port;
        public String username;
        public String password;
        public String secret;

        public ProxyInfo(String address, int port, String username, String password, String secret) {
            this.address = address;
            this.port = port;
            this.username = username;
            this.password = password;
            this.secret = secret;
        }
    }

    static {
        // Runs when the class is first used, so ApplicationLoader.applicationContext must already
        // be set by then.
        loadConfig();
    }

    /** The global settings file, the one MessagesController.getGlobalMainSettings() answers. */
    static SharedPreferences preferences() {
        return ApplicationLoader.applicationContext.getSharedPreferences("mainconfig", Context.MODE_PRIVATE);
    }

    public static void loadConfig() {
        SharedPreferences preferences = preferences();
        fontSize = preferences.getInt("fons_size", 16);
        bubbleRadius = preferences.getInt("bubbleRadius", 10);
        inappCamera = preferences.getBoolean("inappCamera", true);
        pauseMusicOnRecord = preferences.getBoolean("pauseMusicOnRecord", true);
        noStatusBar = preferences.getBoolean("noStatusBar", false);
        allowBigEmoji = preferences.getBoolean("allowBigEmoji", true);
        passcodeHash = preferences.getString("passcodeHash", "");
        passcodeType = preferences.getInt("passcodeType", 0);
    }

    public static void saveConfig() {
        // Writes only the passcode fields; each toggle saves its own key. commit writes
        // synchronously and returns only when the write is done.
        preferences().edit()
                .putString("passcodeHash", passcodeHash)
                .putInt("passcodeType", passcodeType)
                .commit();
    }

    public static void setPasscode(String passcode, int type) {
        passcodeHash = hash(passcode);
        passcodeType = type;
        saveConfig();
    }

    public static boolean checkPasscode(String passcode) {
        // An empty hash means no passcode is set, and then every input is rejected, including an
        // empty one.
        return passcodeHash.length() != 0 && passcodeHash.equals(hash(passcode));
    }

    private static String hash(String passcode) {
        try {
            // Each of the 32 digest bytes becomes two lowercase hex digits, for a 64-character
            // string.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(passcode.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            // Any failure becomes an unchecked exception, so callers need no catch.
            throw new IllegalStateException(e);
        }
    }

    private static void toggle(String key, boolean value) {
        preferences().edit().putBoolean(key, value).commit();
    }

    public static void toggleInappCamera() {
        // Flips the field first and then stores the new value. For example, true becomes false,
        // and false is what gets committed.
        toggle("inappCamera", inappCamera = !inappCamera);
    }

    public static void togglePauseMusicOnRecord() {
        toggle("pauseMusicOnRecord", pauseMusicOnRecord = !pauseMusicOnRecord);
    }

    public static void toggleNoStatusBar() {
        toggle("noStatusBar", noStatusBar = !noStatusBar);
    }

    public static void toggleBigEmoji() {
        toggle("allowBigEmoji", allowBigEmoji = !allowBigEmoji);
    }
}
