// Stand-in for the desugared library's j$.util.function.ToDoubleFunction (java.util.function.ToDoubleFunction for old Android versions).
package j$.util.function;

@FunctionalInterface
public interface ToDoubleFunction<T> {
    double applyAsDouble(T t);
}
