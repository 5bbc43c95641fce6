/*
 * A per-account observer registry. Observers subscribe to integer event ids, and
 * postNotificationName calls each of them with the account and the arguments, synchronously on the
 * posting thread. Event ids are given out one after another as the class loads, starting at 1.
 */
package org.telegram.messenger;

import android.util.SparseArray;

import java.util.ArrayList;

public class NotificationCenter {

    /**
     * Hands out distinct ids during static initialization, so it must be declared before the
     * constants that read it.
     */
    private static int totalEvents = 1;

    public static final int mainUserInfoChanged = totalEvents++;
    public static final int refreshDrawerProfileCell = totalEvents++;
    public static final int toastNotificationChange = totalEvents++;
    public static final int updateInterfaces = totalEvents++;
    public static final int dialogsNeedReload = totalEvents++;
    public static final int needCheckSystemBarColors = totalEvents++;
    public static final int hideFloatingButton = totalEvents++;

    public interface NotificationCenterDelegate {
        void didReceivedNotification(int id, int account, Object... args);
    }

    private static final SparseArray<NotificationCenter> instances = new SparseArray<>();
    /**
     * Observers receive -1 as its account. This instance is separate from anything getInstance(-1)
     * creates.
     */
    private static final NotificationCenter globalInstance = new NotificationCenter(-1);

    private final SparseArray<ArrayList<NotificationCenterDelegate>> observers = new SparseArray<>();
    private final int currentAccount;

    private NotificationCenter(int account) {
        currentAccount = account;
    }

    public static synchronized NotificationCenter getInstance(int account) {
        NotificationCenter center = instances.get(account);
        if (center == null) {
            center = new NotificationCenter(account);
            instances.put(account, center);
        }
        return center;
    }

    public static NotificationCenter getGlobalInstance() {
        return globalInstance;
    }

    public void addObserver(NotificationCenterDelegate observer, int id) {
        ArrayList<NotificationCenterDelegate> list = observers.get(id);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(id, list);
        }
        // An observer is registered at most once per id; adding it again does nothing.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public void removeObserver(NotificationCenterDelegate observer, int id) {
        ArrayList<NotificationCenterDelegate> list = observers.get(id);
        if (list != null) {
            list.remove(observer);
        }
    }

    public void postNotificationName(int id, Object... args) {
        ArrayList<NotificationCenterDelegate> list = observers.get(id);
        // Posting an id that has no observers does nothing.
        if (list == null) {
            return;
        }
        // Iterating over a copy lets observers add or remove themselves during dispatch without a
        // ConcurrentModificationException. An observer removed mid-dispatch still receives this
        // post.
        for (NotificationCenterDelegate observer : new ArrayList<>(list)) {
            observer.didReceivedNotification(id, currentAccount, args);
        }
    }
}
