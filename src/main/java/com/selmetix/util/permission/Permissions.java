package com.selmetix.util.permission;

/**
 * NOT_FOUND is a separate outcome from DENIED.
 */
public enum Permissions {
    /**
     * Permission is granted
     */
    GRANTED,

    /**
     * Permission denied
     */
    DENIED,

    /**
     * Permission not found
     */
    NOT_FOUND,
}
