// Stand-in for the desugared library's j$.util.Comparator: the Java 8 comparator interface as the
// library ships it for old Android versions. Implementers forward its methods to Comparator$_CC.
package j$.util;

import j$.util.function.Function;
import j$.util.function.ToDoubleFunction;
import j$.util.function.ToIntFunction;
import j$.util.function.ToLongFunction;

public interface Comparator<T> {

    int compare(T o1, T o2);

    java.util.Comparator<T> reversed();

    java.util.Comparator<T> thenComparing(java.util.Comparator<? super T> other);

    <U extends Comparable<? super U>> java.util.Comparator<T> thenComparing(Function<? super T, ? extends U> keyExtractor);

    <U> java.util.Comparator<T> thenComparing(Function<? super T, ? extends U> keyExtractor, java.util.Comparator<? super U> keyComparator);

    java.util.Comparator<T> thenComparingDouble(ToDoubleFunction<? super T> keyExtractor);

    java.util.Comparator<T> thenComparingInt(ToIntFunction<? super T> keyExtractor);

    java.util.Comparator<T> thenComparingLong(ToLongFunction<? super T> keyExtractor);
}
