/*
 * Checked exception carrying a message and, optionally, the cause behind it.
 */
package com.selmetix.util.hook;

public class Reflector$ReflectedException extends Exception {

    public Reflector$ReflectedException(String msg) {
        super(msg);
    }

    public Reflector$ReflectedException(String msg, Throwable e) {
        super(msg, e);
    }
}
