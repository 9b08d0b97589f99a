/*
 * Maps one value of type T to a result of type R.
 */
package app.callback3;

public interface Transformer<T, R> {
    R apply(T data);
}
