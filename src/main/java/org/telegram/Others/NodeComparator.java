/*
 * Lets Java sorting use DialogSorter's own ordering: each comparison is passed unchanged to
 * compareItems on the sorter supplied at construction.
 */
package org.telegram.Others;

import java.util.Comparator;

/**
 * Sorts DialogSorter.SortItem values through owner.compareItems.
 */
public final class NodeComparator implements Comparator<DialogSorter.SortItem> {
    public final DialogSorter owner;

    public NodeComparator(DialogSorter dialogSorter) {
        this.owner = dialogSorter;
    }

    @Override
    public final int compare(DialogSorter.SortItem valueA, DialogSorter.SortItem valueB) {
        return owner.compareItems(valueA, valueB);
    }
}
