/*
 * Supplies a value of type T on demand; ModuleHub.subscribe takes one per key.
 */
package app.screen;

public interface Provider<T> {
    T get();
}
