// Stand-in for libzbar's JNI Image class (the binding the app keeps in com.selmetix.qr.scan; libzbar's
// native library can't be had here). Holds the picture in Java: "RGB4" images keep ARGB ints,
// convert("Y800") makes the 8-bit grey copy that ImageScanner hands on to ZXing. Written from the
// calls in ImageDecoder: new Image(width, height, format), setData(int[]), convert(format).
package com.selmetix.qr.scan;

public class Image {
    final int width;
    final int height;
    final String format;
    int[] argb;
    byte[] grey;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setData(int[] data) {
        this.argb = data;
    }

    /** Returns a copy in the given format ("Y800" grey or "RGB4"), or null for a format it can't make. */
    public Image convert(String toFormat) {
        Image out = new Image(width, height, toFormat);
        if ("Y800".equals(toFormat) || "GREY".equals(toFormat)) {
            if (grey != null) {
                out.grey = grey.clone();
            } else if (argb != null) {
                out.grey = new byte[width * height];
                for (int i = 0; i < out.grey.length; i++) {
                    int p = argb[i];
                    // Rec. 601 luma.
                    int y = (((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000;
                    out.grey[i] = (byte) y;
                }
            } else {
                return null;
            }
            return out;
        }
        if ("RGB4".equals(toFormat) && argb != null) {
            out.argb = argb.clone();
            return out;
        }
        return null;
    }
}
