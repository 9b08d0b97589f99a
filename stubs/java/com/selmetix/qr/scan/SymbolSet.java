// Stand-in for libzbar's JNI SymbolSet (libzbar's native library can't be had here): the symbols of
// the last ImageScanner.scanImage, as a collection whose iterator is the app's SymbolIterator (which
// ImageDecoder casts it to).
package com.selmetix.qr.scan;

import app.qr.symbol.SymbolIterator;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.List;

public class SymbolSet extends AbstractCollection<Symbol> {
    private final List<Symbol> symbols;

    SymbolSet(List<Symbol> symbols) {
        this.symbols = symbols;
    }

    @Override
    public int size() {
        return symbols.size();
    }

    @Override
    public Iterator<Symbol> iterator() {
        if (symbols.isEmpty()) {
            return new SymbolIterator(null);
        }
        // Chain the symbols by handle, last to first, so that each next() names its follower.
        long next = 0;
        for (int i = symbols.size() - 1; i > 0; i--) {
            Symbol s = new Symbol(symbols.get(i).type, symbols.get(i).getData());
            s.nextHandle = next;
            next = Symbol.register(s);
        }
        Symbol first = new Symbol(symbols.get(0).type, symbols.get(0).getData());
        first.nextHandle = next;
        return new SymbolIterator(first);
    }
}
