// Stand-in for the desugared library's j$.util.function.ToLongFunction (java.util.function.ToLongFunction for old Android versions).
package j$.util.function;

@FunctionalInterface
public interface ToLongFunction<T> {
    long applyAsLong(T t);
}
