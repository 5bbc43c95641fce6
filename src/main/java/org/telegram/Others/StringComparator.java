package org.telegram.Others;

import j$.util.Comparator$_CC;
import j$.util.function.Function;
import j$.util.function.ToDoubleFunction;
import j$.util.function.ToIntFunction;
import j$.util.function.ToLongFunction;

import java.util.Comparator;

/**
 * Stateless singleton that orders Strings by String.compareTo. It implements both
 * java.util.Comparator and the j$ desugared interface, so each default method is forwarded to
 * Comparator$_CC.
 */
public final class StringComparator implements Comparator, j$.util.Comparator {
    public final static StringComparator INSTANCE = new StringComparator();

    private StringComparator() {}

    @Override
    public final int compare(Object o, Object o2) {
        // Non-String arguments throw ClassCastException. A null left argument throws
        // NullPointerException.
        String left = (String) o;
        return left.compareTo((String) o2);
    }

    @Override
    public Comparator reversed() {
        // The j$ interface requires explicit overrides; each one only forwards to the shared
        // default implementation.
        return Comparator$_CC.$default$reversed(this);
    }

    @Override
    public Comparator thenComparing(Function function) {
        return Comparator$_CC.$default$thenComparing(this, function);
    }

    @Override
    public Comparator thenComparing(Function function, Comparator comparator) {
        return Comparator$_CC.$default$thenComparing(this, function, comparator);
    }

    @Override
    public Comparator thenComparing(Comparator comparator) {
        return Comparator$_CC.$default$thenComparing(this, comparator);
    }

    @Override
    public Comparator thenComparingDouble(ToDoubleFunction function) {
        return Comparator$_CC.$default$thenComparingDouble(this, function);
    }

    @Override
    public Comparator thenComparingInt(ToIntFunction function) {
        return Comparator$_CC.$default$thenComparingInt(this, function);
    }

    @Override
    public Comparator thenComparingLong(ToLongFunction function) {
        return Comparator$_CC.$default$thenComparingLong(this, function);
    }
}
