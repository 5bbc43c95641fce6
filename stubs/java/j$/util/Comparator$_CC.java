// Stand-in for the desugared library's j$.util.Comparator$_CC: the default methods of the Java 8
// comparator interface as static helpers taking the comparator as their first argument.
package j$.util;

import j$.util.function.Function;
import j$.util.function.ToDoubleFunction;
import j$.util.function.ToIntFunction;
import j$.util.function.ToLongFunction;

import java.util.Collections;
import java.util.Objects;

public final class Comparator$_CC {

    private Comparator$_CC() {
    }

    public static <T> java.util.Comparator<T> $default$reversed(java.util.Comparator<T> comparator) {
        return Collections.reverseOrder(comparator);
    }

    public static <T> java.util.Comparator<T> $default$thenComparing(java.util.Comparator<T> comparator, java.util.Comparator<? super T> other) {
        Objects.requireNonNull(other);
        return (a, b) -> {
            int result = comparator.compare(a, b);
            return result != 0 ? result : other.compare(a, b);
        };
    }

    public static <T, U extends Comparable<? super U>> java.util.Comparator<T> $default$thenComparing(java.util.Comparator<T> comparator, Function<? super T, ? extends U> keyExtractor) {
        Objects.requireNonNull(keyExtractor);
        java.util.Comparator<T> byKey = (a, b) -> keyExtractor.apply(a).compareTo(keyExtractor.apply(b));
        return $default$thenComparing(comparator, byKey);
    }

    public static <T, U> java.util.Comparator<T> $default$thenComparing(java.util.Comparator<T> comparator, Function<? super T, ? extends U> keyExtractor, java.util.Comparator<? super U> keyComparator) {
        Objects.requireNonNull(keyExtractor);
        Objects.requireNonNull(keyComparator);
        java.util.Comparator<T> byKey = (a, b) -> keyComparator.compare(keyExtractor.apply(a), keyExtractor.apply(b));
        return $default$thenComparing(comparator, byKey);
    }

    public static <T> java.util.Comparator<T> $default$thenComparingDouble(java.util.Comparator<T> comparator, ToDoubleFunction<? super T> keyExtractor) {
        Objects.requireNonNull(keyExtractor);
        java.util.Comparator<T> byKey = (a, b) -> Double.compare(keyExtractor.applyAsDouble(a), keyExtractor.applyAsDouble(b));
        return $default$thenComparing(comparator, byKey);
    }

    public static <T> java.util.Comparator<T> $default$thenComparingInt(java.util.Comparator<T> comparator, ToIntFunction<? super T> keyExtractor) {
        Objects.requireNonNull(keyExtractor);
        java.util.Comparator<T> byKey = (a, b) -> Integer.compare(keyExtractor.applyAsInt(a), keyExtractor.applyAsInt(b));
        return $default$thenComparing(comparator, byKey);
    }

    public static <T> java.util.Comparator<T> $default$thenComparingLong(java.util.Comparator<T> comparator, ToLongFunction<? super T> keyExtractor) {
        Objects.requireNonNull(keyExtractor);
        java.util.Comparator<T> byKey = (a, b) -> Long.compare(keyExtractor.applyAsLong(a), keyExtractor.applyAsLong(b));
        return $default$thenComparing(comparator, byKey);
    }
}
