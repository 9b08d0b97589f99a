/*
 * Declares an empty final generic class that carries only its type parameter.
 */
package http;

public final class Marker<T> {
}
