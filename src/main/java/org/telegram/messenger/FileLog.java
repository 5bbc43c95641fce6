/*
 * Sends an exception to the Android log under the tag messenger, with an empty message.
 */
package org.telegram.messenger;

import android.util.Log;

public class FileLog {

    public static void e(Throwable e) {
        Log.e("messenger", "", e);
    }
}
