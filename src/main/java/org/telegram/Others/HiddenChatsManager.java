/*
 * Keeps, for each account slot, an in-memory list of hidden dialog ids loaded from the database
 * handler, and sends every add and remove to the database as well. getInstance creates a slot's
 * instance lazily under a lock on the class, checking the slot again inside; slots run 0 to 9, and
 * any other index throws. getHiddenList hands out the list field itself, and isHidden searches it.
 */
package org.telegram.Others;

import java.util.ArrayList;

import org.telegram.messenger.ApplicationLoader;

public class HiddenChatsManager {

    private static volatile HiddenChatsManager[] Instance = new HiddenChatsManager[10];

    private ArrayList<Long> hiddenIds = new ArrayList<>();

    public HiddenChatsManager(int account) {
        hiddenIds = ApplicationLoader.databaseHandler.getHideList();
    }

    public static HiddenChatsManager getInstance(int account) {
        HiddenChatsManager localInstance = Instance[account];
        if (localInstance == null) {
            synchronized (HiddenChatsManager.class) {
                localInstance = Instance[account];
                if (localInstance == null) {
                    Instance[account] = localInstance = new HiddenChatsManager(account);
                }
            }
        }
        return localInstance;
    }

    public void addHidden(Long dialogId){
        // An id that is already present is not added twice, so one removal unhides it.
        if (!hiddenIds.contains(dialogId))
            hiddenIds.add(dialogId);
        ApplicationLoader.databaseHandler.addHide(dialogId);
    }

    public void removeHidden(Long dialogId){
        // With a Long argument this calls remove(Object), so the first equal id is removed, not an
        // index.
        hiddenIds.remove(dialogId);
        ApplicationLoader.databaseHandler.deleteHide(dialogId);
    }

    public ArrayList<Long> getHiddenList(){
        return hiddenIds;
    }

    public boolean isHidden(Long dialogId){
        return hiddenIds.contains(dialogId);
    }
}
