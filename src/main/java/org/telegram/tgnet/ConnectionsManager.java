package org.telegram.tgnet;

import android.util.SparseArray;

import org.telegram.messenger.AndroidUtilities;

public class ConnectionsManager {

    public interface RequestDelegate {
        void run(Object response);
    }

    /**
     * One manager per account number. It is made on first use and never removed here.
     */
    private static final SparseArray<ConnectionsManager> instances = new SparseArray<>();
    private int lastRequestToken;

    /**
     * Synchronized, so two threads never create two managers for one account.
     */
    public static synchronized ConnectionsManager getInstance(int account) {
        ConnectionsManager manager = instances.get(account);
        if (manager == null) {
            manager = new ConnectionsManager();
            instances.put(account, manager);
        }
        return manager;
    }

    /** Sends the request to the server and hands its answer to onComplete on the UI thread. */
    public int sendRequest(TLRPC.Request request, RequestDelegate onComplete) {
        // The answer is computed at once on the calling thread; only the callback is posted.
        Object response = LocalServer.getInstance().handle(request);
        if (onComplete != null) {
            AndroidUtilities.runOnUIThread(() -> onComplete.run(response));
        }
        // Tokens count up from 1 for each manager.
        return ++lastRequestToken;
    }

    /** The listener gets each user change the server pushes, on the UI thread. */
    public void setUserUpdateListener(LocalServer.UpdateListener listener) {
        LocalServer.getInstance().addUpdateListener(user -> AndroidUtilities.runOnUIThread(() -> listener.onUserUpdate(user)));
    }

    public int getCurrentTime() {
        // Whole seconds since the Unix epoch, the same unit as UserStatus.expires.
        return (int) (System.currentTimeMillis() / 1000);
    }
}
