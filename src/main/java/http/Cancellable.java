/*
 * Declares a cancellable operation parameterized by a result type, with a single cancel method.
 */
package http;

public interface Cancellable<T> extends Cloneable {

    void cancel();

}
