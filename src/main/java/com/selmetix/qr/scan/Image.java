/*
 * Wraps a native zbar image handle. Constructors obtain or adopt a handle, the native setters
 * describe the pixel data, and finalize releases the handle once.
 */
package com.selmetix.qr.scan;

public class Image {
    public long nativeHandle;
    public native void setCrop(int i, int i2, int i3, int i4);

    public native void setData(byte[] data);

    public native void setData(int[] data);

    public native void setFormat(String format);

    public native void setSize(int width, int height);

    static {
        System.loadLibrary("zbar");
        init();
    }

    public final native long convert(long handle, String format);

    public final native long create();

    public final native void destroy(long handle);

    public static native void init();

    /**
     * Adopts an existing handle, such as one returned by convert, so this object then releases it.
     */
    public Image(long handle) {
        this.nativeHandle = handle;
    }

    public Image() {
        this.nativeHandle = create();
    }

    public Image(int width, int height, String format) {
        this.nativeHandle = create();
        setSize(width, height);
        setFormat(format);
    }

    public Image convertTo(String format) {
        long converted = convert(this.nativeHandle, format);
        // A zero handle means the conversion produced nothing, so null is returned instead of an
        // Image around 0.
        if (converted == 0) {
            return null;
        }
        return new Image(converted);
    }

    public void finalize() {
        synchronized (this) {
            long handle = this.nativeHandle;
            // Zeroing the handle under the lock makes a repeated finalize call skip destroy.
            if (handle != 0) {
                destroy(handle);
                this.nativeHandle = 0;
            }
        }
    }
}
