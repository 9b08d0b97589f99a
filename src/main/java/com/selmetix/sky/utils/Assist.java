package com.selmetix.sky.utils;

import java.io.UnsupportedEncodingException;

/**
 * Monitor and sleep helpers; each wait/notify takes the object's lock itself.
 */
public final class Assist {

    private Assist() {
    }

    public static void sleep(long millis) throws InterruptedException {
        Thread.sleep(millis);
    }

    public static void wait(Object lock) throws InterruptedException {
        synchronized (lock) {
            lock.wait();
        }
    }

    public static void wait(Object lock, long millis) throws InterruptedException {
        synchronized (lock) {
            lock.wait(Math.max(1L, millis));
        }
    }

    public static void notify(Object lock) {
        synchronized (lock) {
            lock.notify();
        }
    }

    public static void notifyAll(Object lock) {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /** Byte length of str in the given charset; 0 for null. */
    public static int GetBytesLen(String str, String encode) {
        if (str == null) {
            return 0;
        }
        try {
            return str.getBytes(encode).length;
        } catch (UnsupportedEncodingException e) {
            return str.getBytes().length;
        }
    }
}
