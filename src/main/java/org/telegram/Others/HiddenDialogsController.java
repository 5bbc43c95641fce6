/*
 * Keeps, per account, a list of the loaded dialogs whose ids HiddenChatsManager reports as hidden.
 * Each controller registers for dialogsNeedReload when it is first requested. It rebuilds the list
 * in place on each such notification.
 */
package org.telegram.Others;

import android.util.SparseArray;

import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.tgnet.Dialog;

import java.util.ArrayList;

/** The account's dialogs whose ids HiddenChatsManager holds, made anew on each dialogsNeedReload. */
public class HiddenDialogsController implements NotificationCenter.NotificationCenterDelegate {

    /**
     * One controller per account index, created on the first getInstance call; the method is
     * synchronized so two threads cannot create two controllers for the same account.
     */
    private static final SparseArray<HiddenDialogsController> instances = new SparseArray<>();

    private final int currentAccount;
    /**
     * Cleared and refilled rather than replaced, so a caller holding this list sees each rebuild.
     */
    public ArrayList<Dialog> hiddenDialogs = new ArrayList<>();

    public static synchronized HiddenDialogsController getInstance(int account) {
        HiddenDialogsController controller = instances.get(account);
        if (controller == null) {
            controller = new HiddenDialogsController(account);
            instances.put(account, controller);
        }
        return controller;
    }

    private HiddenDialogsController(int account) {
        currentAccount = account;
        NotificationCenter.getInstance(account).addObserver(this, NotificationCenter.dialogsNeedReload);
        reload();
    }

    private void reload() {
        hiddenDialogs.clear();
        HiddenChatsManager manager = HiddenChatsManager.getInstance(currentAccount);
        // The list keeps the order of MessagesController's dialogs.
        for (Dialog dialog : MessagesController.getInstance(currentAccount).dialogs) {
            if (manager.isHidden(dialog.id)) {
                hiddenDialogs.add(dialog);
            }
        }
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.dialogsNeedReload) {
            reload();
        }
    }
}
