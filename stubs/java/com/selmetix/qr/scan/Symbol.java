// Stand-in for libzbar's JNI Symbol (libzbar's native library can't be had here): one decoded code,
// its type (ZBar's numbering) and text. The app's SymbolIterator walks symbols by handle
// (new Symbol(handle), next() returning the next handle, 0 at the end), so each symbol of a set gets
// a handle in a table here. The static fields are the scanner settings and preview sizes that
// NewScanActivity stores on Symbol and CameraFrameDecoder / ScanCallbackImpl read back.
package com.selmetix.qr.scan;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Symbol {
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static final Map<Long, Symbol> HANDLES = new ConcurrentHashMap<>();

    public static int partialCount;
    public static int dataLength;
    public static int yCoord;
    public static int quality;
    public static int orientation;
    public static int bounds;
    public static boolean hasData;
    public static boolean isComplete;
    public static boolean isAdded;
    public static boolean isValid;
    public static int rotation;

    public int type;
    private String data;
    long nextHandle;

    Symbol(int type, String data) {
        this.type = type;
        this.data = data;
    }

    /** Takes over the symbol registered under the handle (its handle is then free). */
    public Symbol(long handle) {
        Symbol s = HANDLES.remove(handle);
        if (s != null) {
            this.type = s.type;
            this.data = s.data;
            this.nextHandle = s.nextHandle;
        }
    }

    static long register(Symbol s) {
        long handle = NEXT_HANDLE.getAndIncrement();
        HANDLES.put(handle, s);
        return handle;
    }

    public String getData() {
        return data;
    }

    /** Handle of the next symbol of the same set, or 0 after the last. */
    public long next() {
        return nextHandle;
    }
}
