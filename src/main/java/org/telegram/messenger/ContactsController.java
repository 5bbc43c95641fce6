/*
 * Keeps one contact list per account, filled from the server's GetContacts reply. The users in the
 * same reply are passed to MessagesController, and MessagesController.isUserToRecord reads this
 * list to decide whose changes are logged.
 */
package org.telegram.messenger;

import android.util.SparseArray;

import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.ContactRecord;
import org.telegram.tgnet.TLRPC;

import java.util.ArrayList;

public class ContactsController {

    private static final SparseArray<ContactsController> instances = new SparseArray<>();

    private final int currentAccount;
    public ArrayList<ContactRecord> contacts = new ArrayList<>();

    public static ContactsController getInstance(int account) {
        ContactsController controller;
        synchronized (instances) {
            controller = instances.get(account);
            if (controller != null) {
                return controller;
            }
            controller = new ContactsController(account);
            instances.put(account, controller);
        }
        // Only a newly created controller starts a load, and it does so outside the lock. Later
        // calls return the cached controller without fetching again.
        controller.loadContacts();
        return controller;
    }

    private ContactsController(int account) {
        currentAccount = account;
    }

    /** Replaces the contacts with the server's and stores their users in MessagesController. */
    public void loadContacts() {
        ConnectionsManager.getInstance(currentAccount).sendRequest(new TLRPC.GetContacts(), response -> {
            TLRPC.Contacts res = (TLRPC.Contacts) response;
            MessagesController.getInstance(currentAccount).putUsers(res.users);
            // Clearing before addAll replaces the list completely, so contacts that are gone from
            // the reply disappear here too.
            contacts.clear();
            contacts.addAll(res.contacts);
        });
    }
}
