/*
 * Per-account user settings: the syncContacts flag from a preferences file named per account, and
 * the signed-in user's id, which is fetched from the server at construction. getCurrentUser looks
 * that id up in MessagesController's user cache.
 */
package org.telegram.messenger;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.UserRecord;

public class UserConfig {

    public static int selectedAccount;

    private static final SparseArray<UserConfig> instances = new SparseArray<>();

    private final int currentAccount;
    /**
     * Stays 0 until the GetSelf reply arrives, so early callers see no user.
     */
    private int clientUserId;
    public boolean syncContacts = true;

    public static synchronized UserConfig getInstance(int account) {
        UserConfig config = instances.get(account);
        if (config == null) {
            config = new UserConfig(account);
            instances.put(account, config);
        }
        return config;
    }

    private UserConfig(int account) {
        currentAccount = account;
        // Read from the per-account file named userconfing followed by the account number.
        syncContacts = preferences().getBoolean("syncContacts", true);
        loadCurrentUser();
    }

    /** Asks the server who is signed in; the id is 0 when nobody is. */
    public void loadCurrentUser() {
        ConnectionsManager.getInstance(currentAccount).sendRequest(new TLRPC.GetSelf(), response -> {
            // A null reply sets 0 instead of keeping any earlier id.
            clientUserId = response == null ? 0 : ((UserRecord) response).id;
        });
    }

    private SharedPreferences preferences() {
        return ApplicationLoader.applicationContext.getSharedPreferences("userconfing" + currentAccount, Context.MODE_PRIVATE);
    }

    public void saveConfig(boolean withFile) {
        // Commits syncContacts synchronously to the per-account file.
        preferences().edit().putBoolean("syncContacts", syncContacts).commit();
    }

    public int getClientUserId() {
        return clientUserId;
    }

    public UserRecord getCurrentUser() {
        // Gives null until the id is known and MessagesController holds that user.
        return MessagesController.getInstance(currentAccount).getUser(clientUserId);
    }
}
