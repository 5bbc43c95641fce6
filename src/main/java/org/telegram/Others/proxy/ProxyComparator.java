package org.telegram.Others.proxy;

import j$.util.Comparator$_CC;
import j$.util.function.Function;
import j$.util.function.ToDoubleFunction;
import j$.util.function.ToIntFunction;
import j$.util.function.ToLongFunction;

import java.util.Comparator;

import org.telegram.messenger.SharedConfig;

/**
 * Stateless comparator for proxies. It is reached only through the shared INSTANCE.
 */
public final class ProxyComparator implements Comparator, j$.util.Comparator {

    public static final ProxyComparator INSTANCE = new ProxyComparator();

    private ProxyComparator() {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // The ordering itself lives in ProxyManager. Both arguments must be
        // SharedConfig.ProxyInfo, or the cast throws ClassCastException.
        return ProxyManager.access$6100((SharedConfig.ProxyInfo) o1, (SharedConfig.ProxyInfo) o2);
    }

    @Override
    public Comparator reversed() {
        // This and the overrides below forward to the j$ default implementations. This way
        // reversing and chaining work through both the java.util and the j$ Comparator interfaces.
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
    public Comparator thenComparingDouble(ToDoubleFunction toDoubleFunction) {
        return Comparator$_CC.$default$thenComparingDouble(this, toDoubleFunction);
    }

    @Override
    public Comparator thenComparingInt(ToIntFunction toIntFunction) {
        return Comparator$_CC.$default$thenComparingInt(this, toIntFunction);
    }

    @Override
    public Comparator thenComparingLong(ToLongFunction toLongFunction) {
        return Comparator$_CC.$default$thenComparingLong(this, toLongFunction);
    }
}
