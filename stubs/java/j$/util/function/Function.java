// Stand-in for the desugared library's j$.util.function.Function (java.util.function.Function for old Android versions).
package j$.util.function;

@FunctionalInterface
public interface Function<T, R> {
    R apply(T t);
}
