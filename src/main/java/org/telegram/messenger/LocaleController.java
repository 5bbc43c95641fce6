/*
 * Looks up localized strings in the app resources and formats a user's last-seen status and dates.
 */
package org.telegram.messenger;

import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.UserRecord;

import java.text.DateFormat;
import java.util.Date;

public class LocaleController {

    public static boolean isRTL = false;

    public static String getString(String key, int res) {
        // Only res drives the lookup; key plays no part in it.
        return ApplicationLoader.applicationContext.getString(res);
    }

    public static String formatString(String key, int res, Object... args) {
        return String.format(getString(key, res), args);
    }

    public static CharSequence formatUserStatus(int account, UserRecord user) {
        // A missing status or expires of 0 shows Lately. Otherwise expires is compared with the
        // server time: a future value means Online, and a past value gives LastSeenDate with the
        // formatted time.
        if (user == null || user.status == null || user.status.expires == 0) {
            return getString("Lately", R.string.Lately);
        }
        if (user.status.expires > ConnectionsManager.getInstance(account).getCurrentTime()) {
            return getString("Online", R.string.Online);
        }
        return formatString("LastSeenDate", R.string.LastSeenDate, formatLocationUpdateDate(user.status.expires));
    }

    /** The date and time of a unix time in seconds. */
    public static String formatLocationUpdateDate(long date) {
        // Seconds are multiplied by 1000 because Date takes milliseconds. The format uses the
        // default locale and time zone.
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(date * 1000));
    }
}
