/*
 * Walks a chain of Symbols, starting from the one given to the constructor. Each call to next
 * returns the current symbol and moves to the one named by the long handle that Symbol.next()
 * returns. The chain is read-only.
 */
package app.qr.symbol;

import com.selmetix.qr.scan.Symbol;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class SymbolIterator implements Iterator {
    public Symbol current;

    public SymbolIterator(Symbol symbol) {
        current = symbol;
    }

    /** Checks if there is a next Symbol. */
    @Override
    public boolean hasNext() {
        return (current != null);
    }

    /** Returns the next Symbol.
     * @throws NoSuchElementException
     */
    @Override
    public Object next() {
        if (current == null)
            throw new NoSuchElementException("access past end of SymbolIterator");
        Symbol next = current;
        // A handle of 0 ends the chain, and any other value is wrapped in a new Symbol.
        long nextSym = current.next();
        if (nextSym != 0)
            current = new Symbol(nextSym);
        else
            current = null;
        return next;
    }

    /** Removes the next element.
     * @throws UnsupportedOperationException
     */
    @Override
    public void remove() {
        throw new UnsupportedOperationException("SymbolIterator is immutable");
    }
}
