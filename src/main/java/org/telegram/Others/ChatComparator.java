package org.telegram.Others;

import j$.util.Comparator$_CC;
import j$.util.function.Function;
import j$.util.function.ToDoubleFunction;
import j$.util.function.ToIntFunction;
import j$.util.function.ToLongFunction;

import java.util.Comparator;

/**
 * Orders sort items by delegating to the sorter. It implements both the platform comparator and
 * the desugared library comparator so it can be passed to either API.
 */
public final class ChatComparator implements Comparator, j$.util.Comparator {
    public final DialogSorter sorter;

    public ChatComparator(DialogSorter dialogSorter) {
        this.sorter = dialogSorter;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Both arguments must be sort items; any other type throws a ClassCastException.
        return this.sorter.compareItems((DialogSorter.SortItem) obj, (DialogSorter.SortItem) obj2);
    }

    @Override // java.util.Comparator
    public Comparator reversed() {
        // The default comparator methods below are forwarded to the desugared library's helpers,
        // so they work on platform versions without them.
        return Comparator$_CC.$default$reversed(this);
    }

    @Override // java.util.Comparator
    public Comparator thenComparing(Function function) {
        return Comparator$_CC.$default$thenComparing(this, function);
    }

    @Override // java.util.Comparator
    public Comparator thenComparing(Function function, Comparator comparator) {
        return Comparator$_CC.$default$thenComparing(this, function, comparator);
    }

    @Override // java.util.Comparator
    public Comparator thenComparing(Comparator comparator) {
        return Comparator$_CC.$default$thenComparing(this, comparator);
    }

    @Override // java.util.Comparator
    public Comparator thenComparingDouble(ToDoubleFunction toDoubleFunction) {
        return Comparator$_CC.$default$thenComparingDouble(this, toDoubleFunction);
    }

    @Override // java.util.Comparator
    public Comparator thenComparingInt(ToIntFunction toIntFunction) {
        return Comparator$_CC.$default$thenComparingInt(this, toIntFunction);
    }

    @Override // java.util.Comparator
    public Comparator thenComparingLong(ToLongFunction toLongFunction) {
        return Comparator$_CC.$default$thenComparingLong(this, toLongFunction);
    }
}
