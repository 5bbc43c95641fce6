/*
 * Holds a restore choice made in BackupRestoreFragment.showRestoreDialog, namely the file name and
 * path and whether a favorites.db was found beside it, and on OK queues a RestoreRunnable on the
 * UI thread that reads these fields.
 */
package org.telegram.Others;

import android.content.DialogInterface;

import org.telegram.messenger.AndroidUtilities;

class RestoreConfirmListener implements DialogInterface.OnClickListener {
    final BackupRestoreFragment fragment;
    final String fileName;
    final String filePath;
    final boolean favoritesExists;
    final String favoritesPath;

    RestoreConfirmListener(BackupRestoreFragment fragment, String fileName, String filePath, boolean favoritesExists, String favoritesPath) {
        this.fragment = fragment;
        this.fileName = fileName;
        this.filePath = filePath;
        this.favoritesExists = favoritesExists;
        this.favoritesPath = favoritesPath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AndroidUtilities.runOnUIThread(new RestoreRunnable(this));
    }
}
