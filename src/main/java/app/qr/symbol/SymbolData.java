/*
 * Holds one mutable string field named data and has no behaviour.
 */
package app.qr.symbol;

public class SymbolData {
    public String data;
}
