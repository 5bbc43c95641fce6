/*
 * Adapts the sorter's item comparison to the Comparator interface, so any sort over SortItem
 * values orders them by whatever compareItems returns.
 */
package org.telegram.Others;

import java.util.Comparator;

/**
 * Orders sort items by delegating to the sorter.
 */
public final class ChatComparator implements Comparator<DialogSorter.SortItem> {
    public final DialogSorter sorter;

    public ChatComparator(DialogSorter dialogSorter) {
        this.sorter = dialogSorter;
    }

    @Override
    public final int compare(DialogSorter.SortItem item, DialogSorter.SortItem item2) {
        return this.sorter.compareItems(item, item2);
    }
}
