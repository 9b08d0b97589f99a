package com.selmetix.shell.delegate;

/** A handler the app registers on an X5 JsBridge (methodCallbacks) for one page method; gets the page's arguments. */
public interface MethodCallback {
    void command(Object[] params);
}
