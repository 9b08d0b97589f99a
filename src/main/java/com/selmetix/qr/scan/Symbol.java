/*
 * Wraps one native zbar symbol handle, reads its text and type through native calls, and releases
 * the handle once when finalized.
 */
package com.selmetix.qr.scan;

public class Symbol {
    public long nativeHandle;
    public int type;
    public native String getData();
    /**
     * Returns a raw handle for the following symbol, not a Symbol, so the caller must wrap it.
     */
    public native long next();

    /**
     * The static fields below belong to the class, so their values are shared by every Symbol
     * instance.
     */
    public static int partialCount;

    public static int dataLength;

    public static int errorCount;

    public static int xCoord;

    public static int yCoord;

    public static int quality;

    public static int orientation;

    public static int bounds;

    public static boolean hasData;

    public static boolean isComplete;

    public static boolean isAdded;

    public static boolean isValid;

    public static int rotation;

    static {
        System.loadLibrary("zbar");
        init();
    }

    public final native void destroy(long j);

    public final native int getType(long j);

    public static native void init();

    public Symbol(long j) {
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
}
