package com.selmetix.qr.scan;

/**
 * Wraps a native zbar image handle. A handle of 0 means it has been released. The library is
 * loaded and initialised in the static block before any native call.
 */
public class Image {
    public long nativeHandle;
    public native void setCrop(int i, int i2, int i3, int i4);

    public native void setData(byte[] bArr);

    public native void setData(int[] iArr);

    public native void setFormat(String str);

    public native void setSize(int i, int i2);

    static {
        System.loadLibrary("zbar");
        init();
    }

    public final native long convert(long j, String str);

    public final native long create();

    public final native void destroy(long j);

    public static native void init();

    /**
     * Takes ownership of the handle, which finalize will destroy.
     */
    public Image(long j) {
        this.nativeHandle = j;
    }

    public Image() {
        this.nativeHandle = create();
    }

    public Image(int i, int i2, String str) {
        this.nativeHandle = create();
        setSize(i, i2);
        setFormat(str);
    }

    /**
     * Returns null when native conversion yields no handle.
     */
    public Image convertTo(String str) {
        long j = convert(this.nativeHandle, str);
        if (j == 0) {
            return null;
        }
        return new Image(j);
    }

    /**
     * Zeroing the handle under the lock stops a second destroy of the same handle.
     */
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
