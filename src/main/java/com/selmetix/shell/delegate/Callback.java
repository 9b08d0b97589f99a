package com.selmetix.shell.delegate;

/** Receives the result of a delegate call that answers later (share, input, login). */
public interface Callback<T> {
    void callback(T result);
}
