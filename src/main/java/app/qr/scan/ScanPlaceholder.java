/*
 * Declares an empty class with no fields or methods.
 */
package app.qr.scan;

public class ScanPlaceholder {
}
