/*
 * Sorts SharedConfig.ProxyInfo entries by sending every comparison to ProxyManager.compareProxies,
 * and the private constructor leaves INSTANCE as the only object.
 */
package org.telegram.Others.proxy;

import java.util.Comparator;

import org.telegram.messenger.SharedConfig;

public final class ProxyComparator implements Comparator<SharedConfig.ProxyInfo> {
    public static final ProxyComparator INSTANCE = new ProxyComparator();

    private ProxyComparator() {
    }

    @Override
    public final int compare(SharedConfig.ProxyInfo o1, SharedConfig.ProxyInfo o2) {
        // The ordering itself lives in ProxyManager.
        return ProxyManager.compareProxies(o1, o2);
    }
}
