/*
 * Holds per-account caches of users, chats, dialogs and each dialog's top message, fills them from
 * ConnectionsManager replies and announces changes through NotificationCenter. getInstance creates
 * the controller, starts a dialog load and subscribes processUserUpdate to user changes the server
 * pushes. User records stay as stable objects: putUsers and processUserUpdate copy new fields into
 * an existing record instead of replacing it. processUserUpdate also uses AppSettings and the
 * contact list to decide whether a change is written to the favourites database.
 */
package org.telegram.messenger;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import org.telegram.Others.AppSettings;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.ContactRecord;
import org.telegram.tgnet.Dialog;
import org.telegram.tgnet.ProfilePhoto;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.UserRecord;
import org.telegram.ui.ActionBar.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public class MessagesController {

    /**
     * Bit flags combined into the mask sent with updateInterfaces. For example, a rename plus a
     * new photo gives 1 | 2 = 3.
     */
    public static int UPDATE_MASK_NAME = 1;
    public static int UPDATE_MASK_AVATAR = 2;
    public static int UPDATE_MASK_STATUS = 4;

    private static final SparseArray<MessagesController> instances = new SparseArray<>();

    private final int currentAccount;
    /**
     * Keyed by user id. These are the records that putUsers and processUserUpdate update in place.
     */
    private final ConcurrentHashMap<Integer, UserRecord> users = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Integer, TLRPC.Chat> chats = new ConcurrentHashMap<>();
    /**
     * dialogs holds the sorted order and dialogs_dict holds the same Dialog objects by id. Both
     * must change together, as they do in loadDialogs and forwardMessage.
     */
    public ArrayList<Dialog> dialogs = new ArrayList<>();
    public HashMap<Long, Dialog> dialogs_dict = new HashMap<>();
    /** The top message of each dialog, by dialog id. */
    public HashMap<Long, TLRPC.Message> dialogMessage = new HashMap<>();
    public ConcurrentHashMap<Integer, Integer> onlinePrivacy = new ConcurrentHashMap<>();

    public static MessagesController getInstance(int account) {
        MessagesController controller;
        synchronized (instances) {
            controller = instances.get(account);
            if (controller != null) {
                return controller;
            }
            controller = new MessagesController(account);
            instances.put(account, controller);
        }
        // Loading and listener registration happen only for a newly created controller, outside
        // the lock.
        controller.loadDialogs();
        ConnectionsManager.getInstance(account).setUserUpdateListener(controller::processUserUpdate);
        return controller;
    }

    private MessagesController(int account) {
        currentAccount = account;
    }

    public static SharedPreferences getGlobalMainSettings() {
        // The same file that SharedConfig reads and writes.
        return ApplicationLoader.applicationContext.getSharedPreferences("mainconfig", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getNotificationsSettings(int account) {
        // One notification settings file per account, named by appending the account number.
        return ApplicationLoader.applicationContext.getSharedPreferences("Notifications" + account, Context.MODE_PRIVATE);
    }

    /** Replaces users, chats and dialogs with the server's, then posts dialogsNeedReload. */
    public void loadDialogs() {
        ConnectionsManager.getInstance(currentAccount).sendRequest(new TLRPC.GetDialogs(), response -> {
            TLRPC.Dialogs res = (TLRPC.Dialogs) response;
            // Every cache is cleared before it is refilled, so anything missing from this reply is
            // dropped.
            users.clear();
            chats.clear();
            dialogs.clear();
            dialogs_dict.clear();
            dialogMessage.clear();
            putUsers(res.users);
            for (TLRPC.Chat chat : res.chats) {
                chats.put(chat.id, chat);
            }
            for (TLRPC.Message message : res.messages) {
                // When two messages share a dialog_id, the later one in the reply overwrites the
                // earlier.
                dialogMessage.put(message.dialog_id, message);
            }
            for (Dialog dialog : res.dialogs) {
                dialogs.add(dialog);
                dialogs_dict.put(dialog.id, dialog);
            }
            // Sorting before the post means observers see the list already in order.
            sortDialogs();
            NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.dialogsNeedReload);
        });
    }

    private void sortDialogs() {
        // Newest last_message_date first; on equal dates the higher top_message comes first. For
        // example, (50,3), (70,5), (70,9) sorts to (70,9), (70,5), (50,3).
        dialogs.sort((a, b) -> a.last_message_date != b.last_message_date ? Integer.compare(b.last_message_date, a.last_message_date) : Integer.compare(b.top_message, a.top_message));
    }

    public void putUsers(ArrayList<UserRecord> list) {
        for (UserRecord user : list) {
            UserRecord old = users.get(user.id);
            if (old != null) {
                // An existing record is updated in place, so objects already handed out show the
                // new values.
                copyUser(user, old);
            } else {
                users.put(user.id, user);
            }
        }
    }

    public UserRecord getUser(Integer id) {
        // The boxed Integer lets a caller pass null and get null back instead of an exception.
        return id == null ? null : users.get(id);
    }

    public TLRPC.Chat getChat(Integer id) {
        return id == null ? null : chats.get(id);
    }

    public boolean checkCanOpenChat(Bundle bundle, BaseFragment fragment) {
        return true;
    }

    /** The messages of a dialog, oldest first, handed to onDone on the UI thread. */
    public void loadHistory(long dialogId, Consumer<ArrayList<TLRPC.Message>> onDone) {
        TLRPC.GetHistory req = new TLRPC.GetHistory();
        req.dialog_id = dialogId;
        // The reply is cast unchecked, so this request must answer with a list of messages.
        ConnectionsManager.getInstance(currentAccount).sendRequest(req, response -> onDone.accept((ArrayList<TLRPC.Message>) response));
    }

    /** Forwards a message to a dialog with a new text; the new message (null on failure) goes to onDone. */
    public void forwardMessage(int messageId, long toDialogId, String text, Consumer<TLRPC.Message> onDone) {
        TLRPC.ForwardMessage req = new TLRPC.ForwardMessage();
        req.id = messageId;
        req.to_dialog_id = toDialogId;
        req.text = text;
        ConnectionsManager.getInstance(currentAccount).sendRequest(req, response -> {
            TLRPC.Message message = (TLRPC.Message) response;
            if (message != null) {
                // Forwarding into a dialog that isn't listed yet creates it in both the list and
                // the map.
                Dialog dialog = dialogs_dict.get(toDialogId);
                if (dialog == null) {
                    dialog = new Dialog();
                    dialog.id = toDialogId;
                    dialogs.add(dialog);
                    dialogs_dict.put(toDialogId, dialog);
                }
                // The forwarded message becomes the dialog's top message, and the re-sort moves
                // the dialog up by its new date.
                dialog.top_message = message.id;
                dialog.last_message_date = message.date;
                dialogMessage.put(toDialogId, message);
                sortDialogs();
                NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.dialogsNeedReload);
            }
            // onDone runs even when the message is null, so callers also learn of failure. The
            // dialog caches change only on success.
            if (onDone != null) {
                onDone.accept(message);
            }
        });
    }

    public void forceImportContacts() {
        // Reloads the contact list from the server and replaces ContactsController's copy.
        ContactsController.getInstance(currentAccount).loadContacts();
    }

    public void deleteAllContacts(Runnable onDone) {
        ConnectionsManager.getInstance(currentAccount).sendRequest(new TLRPC.DeleteContacts(), response -> {
            // Only the local list is cleared; the reply's content is not checked.
            ContactsController.getInstance(currentAccount).contacts.clear();
            if (onDone != null) {
                onDone.run();
            }
        });
    }

    /** A user change pushed by the server: applied to the stored user, then updateInterfaces with the mask. */
    public void processUserUpdate(UserRecord user) {
        UserRecord old = users.get(user.id);
        // An unknown user is stored as it is: no mask, no post and nothing logged.
        if (old == null) {
            users.put(user.id, user);
            return;
        }
        // The mask starts at 0, and updateInterfaces is posted even if it stays 0.
        int mask = 0;
        if (!TextUtils.equals(old.firstName, user.firstName) || !TextUtils.equals(old.lastName, user.lastName) || !TextUtils.equals(old.username, user.username)) {
            mask |= UPDATE_MASK_NAME;
        }
        // The avatar bit is set when the photo wrapper appears or disappears, when its
        // profilePhoto appears or disappears, or when both exist and b or c differ. The clauses
        // are ordered so user.photo is read only after the first clause has shown it is non-null
        // whenever old.photo is.
        if ((old.photo == null) != (user.photo == null) || old.photo != null && (old.photo.profilePhoto == null) != (user.photo.profilePhoto == null)
                || old.photo != null && old.photo.profilePhoto != null && (old.photo.profilePhoto.b != user.photo.profilePhoto.b || old.photo.profilePhoto.c != user.photo.profilePhoto.c)) {
            mask |= UPDATE_MASK_AVATAR;
        }
        // A null status counts as expires 0, so a status that appears with expires 0 sets no bit.
        if ((old.status == null ? 0 : old.status.expires) != (user.status == null ? 0 : user.status.expires)) {
            mask |= UPDATE_MASK_STATUS;
        }
        // Logging needs both the contact-type setting and one of the change-kind settings to
        // match. The time stored is the server time from ConnectionsManager.
        if (isUserToRecord(user.id) && isContactChangeToRecord(old, user)) {
            ApplicationLoader.databaseHandler.addContactChange(user.id, ConnectionsManager.getInstance(currentAccount).getCurrentTime());
        }
        // This copy must come after every comparison above, because they read old's previous
        // values. Copying first would make every check see no change.
        copyUser(user, old);
        NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.updateInterfaces, mask);
    }

    /** Whether AppSettings.contactTypeInContactChange covers the user: 0 any user, 1 a contact, 2 a mutual contact, 3 none. */
    private boolean isUserToRecord(int userId) {
        int type = AppSettings.contactTypeInContactChange;
        if (type == 0) {
            return true;
        }
        for (ContactRecord contact : ContactsController.getInstance(currentAccount).contacts) {
            if (contact.userId == userId) {
                // Type 1 records any listed contact and type 2 only a mutual one. Type 3 or any
                // other value returns false. For example, type 2 with a contact whose mutual is
                // false gives false.
                return type == 1 || type == 2 && contact.mutual;
            }
        }
        // When the type isn't 0, users missing from the contact list are never recorded.
        return false;
    }

    /** Whether the change is of a kind AppSettings says to record on the contact-changes screen. */
    private static boolean isContactChangeToRecord(UserRecord old, UserRecord user) {
        ProfilePhoto oldPhoto = old.photo != null ? old.photo.profilePhoto : null;
        ProfilePhoto newPhoto = user.photo != null ? user.photo.profilePhoto : null;
        // Gaining or changing a profile photo counts for photoChange, and losing one counts for
        // photoRemoveChange. The name is compared by first and last name only, while phone and
        // username have their own flags. Blocking and unblocking each count in one direction only.
        // Any single enabled flag with its matching change is enough.
        return AppSettings.photoChange && newPhoto != null && (oldPhoto == null || oldPhoto.b != newPhoto.b || oldPhoto.c != newPhoto.c)
                || AppSettings.photoRemoveChange && oldPhoto != null && newPhoto == null
                || AppSettings.nameChange && (!TextUtils.equals(old.firstName, user.firstName) || !TextUtils.equals(old.lastName, user.lastName))
                || AppSettings.phoneNumberChange && !TextUtils.equals(old.phone, user.phone)
                || AppSettings.usernameChange && !TextUtils.equals(old.username, user.username)
                || AppSettings.blockedChange && !old.blocked && user.blocked
                || AppSettings.unBlockedChange && old.blocked && !user.blocked;
    }

    private static void copyUser(UserRecord from, UserRecord to) {
        // Copies every field except id, so the record keeps its identity and takes on the new
        // values.
        to.firstName = from.firstName;
        to.lastName = from.lastName;
        to.username = from.username;
        to.phone = from.phone;
        to.photo = from.photo;
        to.status = from.status;
        to.blocked = from.blocked;
    }
}
