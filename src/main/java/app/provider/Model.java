/*
 * Marker interface with no methods that bounds the type a ModelProvider returns.
 */
package app.provider;

public interface Model {
}
