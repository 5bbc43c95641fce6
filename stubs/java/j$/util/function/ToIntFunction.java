// Stand-in for the desugared library's j$.util.function.ToIntFunction (java.util.function.ToIntFunction for old Android versions).
package j$.util.function;

@FunctionalInterface
public interface ToIntFunction<T> {
    int applyAsInt(T t);
}
