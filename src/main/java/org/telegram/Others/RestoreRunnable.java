/*
 * Performs a confirmed restore: it picks the loader from the chosen file's extension, and on
 * success either chains a confirmation for the favourites database found beside a preferences
 * backup or offers to restart the app. All it needs comes from the RestoreConfirmListener it was
 * given.
 */
package org.telegram.Others;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.Utilities;
import org.telegram.ui.ActionBar.AlertDialog3;

class RestoreRunnable implements Runnable {
    final RestoreConfirmListener listener;

    RestoreRunnable(RestoreConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The extension is the text after the last dot, so "backup.xml" gives "xml"; a name
        // without a dot yields the whole name, which is then tested with contains.
        String[] nameParts = listener.fileName.split("\\.");
        String extension = nameParts[nameParts.length - 1];
        if (extension != null) {
            if (extension.contains("xml")) {
                // Loads the chosen file into the "myconfig" preferences; a result other than
                // RESTORED ends here with no message.
                int res = Utilities.loadPrefFromSD(listener.fragment.getParentActivity(), listener.filePath, "myconfig");
                if (res == Utilities.RESTORED) {
                    // A favorites.db in the same folder opens a second confirmation through
                    // showRestoreDialog, and the restart offer is left to that database restore.
                    if (listener.favoritesExists) {
                        listener.fragment.showRestoreDialog(listener.favoritesPath);
                    } else {
                        // Display a dialog confirming restart
                        AlertDialog3.AlertDialogBuilder alertDialogBuilder = new AlertDialog3.AlertDialogBuilder(listener.fragment.getParentActivity());
                        alertDialogBuilder.setTitle(LocaleController.getString("yeneAppNew", R.string.yeneAppNew));
                        alertDialogBuilder.setMessage(LocaleController.getString("RestartTheApp", R.string.RestartTheApp));
                        alertDialogBuilder.setPositiveButton(LocaleController.getString("Ok",
                                R.string.OK), (dialog, which) -> {
                            // The restart happens only if the user accepts; Cancel only closes the
                            // dialog.
                            Utilities.restartApp(listener.fragment.getParentActivity());
                        });
                        alertDialogBuilder.setNegativeButton(LocaleController.getString("Cancel",
                                R.string.Cancel), (dialog, which) -> {
                            dialog.dismiss();
                        });
                        listener.fragment.showDialog(alertDialogBuilder.create());
                    }
                }
            } else if (extension.contains("db")) {
                // Checked only when the extension does not contain "xml"; this branch loads into
                // "favourites" and never chains, so at most two confirmations follow one pick.
                int res = Utilities.loadDBFromSD(listener.fragment.getParentActivity(), listener.filePath, "favourites");
                if (res == Utilities.RESTORED) {
                    AlertDialog3.AlertDialogBuilder alertDialogBuilder = new AlertDialog3.AlertDialogBuilder(listener.fragment.getParentActivity());
                    alertDialogBuilder.setTitle(LocaleController.getString("yeneAppNew", R.string.yeneAppNew));
                    alertDialogBuilder.setMessage(LocaleController.getString("RestartTheApp", R.string.RestartTheApp));
                    alertDialogBuilder.setPositiveButton(LocaleController.getString("Ok",
                            R.string.OK), (dialog, which) -> {
                        Utilities.restartApp(listener.fragment.getParentActivity());
                    });
                    alertDialogBuilder.setNegativeButton(LocaleController.getString("Cancel",
                            R.string.Cancel), (dialog, which) -> {
                        dialog.dismiss();
                    });
                    listener.fragment.showDialog(alertDialogBuilder.create());
                }
            }
        }
    }
}
