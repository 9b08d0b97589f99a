package com.selmetix.messagechannel.util;

/**
 * The thread a @Subscribe method is called on: the posting thread, or the main thread.
 */
public enum ThreadType {
    POSTING,
    MAIN
}
