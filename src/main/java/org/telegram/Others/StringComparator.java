package org.telegram.Others;

import java.util.Comparator;

/**
 * Stateless singleton that orders Strings by String.compareTo.
 */
public final class StringComparator implements Comparator<String> {
    public final static StringComparator INSTANCE = new StringComparator();

    private StringComparator() {}

    @Override
    public final int compare(String left, String right) {
        // A null left argument throws NullPointerException.
        return left.compareTo(right);
    }
}
