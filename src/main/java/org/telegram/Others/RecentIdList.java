/*
 * Keeps one lazily created shared list of Long ids. add appends without checking for duplicates,
 * remove drops the first equal entry, and size reports how many entries remain.
 */
package org.telegram.Others;

import java.util.ArrayList;

public class RecentIdList {

    private static RecentIdList instance;

    private ArrayList<Long> ids = new ArrayList<>();

    public static RecentIdList getInstance() {
        RecentIdList localInstance = instance;
        if (localInstance == null) {
            instance = localInstance = new RecentIdList();
        }
        return localInstance;
    }

    public void add(Long id) {
        ids.add(id);
    }

    public void remove(Long id) {
        // The Long parameter selects ArrayList.remove(Object), so this removes by value rather
        // than by index.
        ids.remove(id);
    }

    public int size() {
        return ids.size();
    }
}
