/*
 * Presents the native result set of a scan as a Java collection: size comes from native code, and
 * iteration starts from the first symbol handle.
 */
package com.selmetix.qr.scan;

import app.qr.symbol.SymbolIterator;

import java.util.AbstractCollection;
import java.util.Iterator;

public class SymbolSet extends AbstractCollection<Symbol> {
    public long nativeHandle;

    static {
        System.loadLibrary("zbar");
        init();
    }

    public final native void destroy(long j);

    public final native long firstSymbol(long j);

    public static native void init();

    public SymbolSet(long j) {
        this.nativeHandle = j;
    }

    public void finalize() {
        synchronized (this) {
            long j = this.nativeHandle;
            if (j != 0) {
                destroy(j);
                this.nativeHandle = 0;
            }
        }
    }
    /**
     * AbstractCollection's isEmpty relies on this native count.
     */
    public native int size();

    public Iterator<Symbol> iterator() {
        long firstSymbol = firstSymbol(this.nativeHandle);
        // A zero handle means there are no symbols, so the iterator starts from null.
        if (firstSymbol == 0) {
            return new SymbolIterator(null);
        }
        return new SymbolIterator(new Symbol(firstSymbol));
    }
}
