/*
 * Empty class with no fields or methods.
 */
package app.protocol.data;

public class PlaceholderData {
}
