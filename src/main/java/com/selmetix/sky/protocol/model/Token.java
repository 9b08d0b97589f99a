/*
 * Mutable wrapper whose equals and hashCode delegate to the wrapped value.
 */
package com.selmetix.sky.protocol.model;

public class Token<T> {
    public Token(T token) {
        this.mt = token;
    }

    public T mt;

    public void setValue(T t) {
        this.mt = t;
    }

    public T tokenValue() {
        return this.mt;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object o) {
        if (o != null && o instanceof Token) {
            // Any Token subclass matches when the values are equal, so IntegerToken(5) equals a
            // Token<Integer>(5). setValue changes the hash.
            return ((Token) o).tokenValue().equals(tokenValue());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return tokenValue().hashCode();
    }
}
