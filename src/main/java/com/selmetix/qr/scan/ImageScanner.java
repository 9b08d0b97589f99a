/*
 * Holds a native zbar scanner handle, scans Image objects through the native scanImage call and
 * exposes the results as a SymbolSet.
 */
package com.selmetix.qr.scan;

public class ImageScanner {
    /**
     * Created during field initialization, so the handle exists before the constructor body runs.
     */
    public long nativeHandle = create();
    public native int scanImage(Image image);

    public native void setConfig(int i, int i2, int i3) throws IllegalArgumentException;

    static {
        System.loadLibrary("zbar");
        init();
    }

    public final native long create();

    public final native void destroy(long handle);

    public final native long getResults(long handle);

    public static native void init();

    public ImageScanner() {
    }

    public SymbolSet getSymbols() {
        // Each call wraps the current result handle in a new SymbolSet.
        return new SymbolSet(getResults(this.nativeHandle));
    }

    public void finalize() {
        synchronized (this) {
            long handle = this.nativeHandle;
            if (handle != 0) {
                destroy(handle);
                this.nativeHandle = 0;
            }
        }
    }
}
