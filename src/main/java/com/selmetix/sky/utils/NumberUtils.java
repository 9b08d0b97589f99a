package com.selmetix.sky.utils;

import java.util.ArrayList;

/**
 * Byte conversions for Sky bodies. Bodies are little-endian (PacketStream.writeInt/readInt); the
 * "I"/"B" variants read big-endian (PacketStream.readIntSwapped/readDoubleLE).
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /** The low len bytes of value, least significant first when littleEndian. */
    public static byte[] toBytes(long value, int len, boolean littleEndian) {
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            byte b = (byte) (value >>> (8 * i));
            out[littleEndian ? i : len - 1 - i] = b;
        }
        return out;
    }

    public static byte[] floatToBytes(float value, boolean littleEndian) {
        return toBytes(Float.floatToIntBits(value) & 0xFFFFFFFFL, 4, littleEndian);
    }

    public static byte[] doubleToBytes(double value, boolean littleEndian) {
        return toBytes(Double.doubleToLongBits(value), 8, littleEndian);
    }

    private static long fromBytes(byte[] b, int len, boolean littleEndian) {
        long v = 0;
        for (int i = 0; i < len; i++) {
            int idx = littleEndian ? len - 1 - i : i;
            v = (v << 8) | (b[idx] & 0xFF);
        }
        return v;
    }

    public static int byte2ToJavaShort(byte[] b) {
        return (short) fromBytes(b, 2, true);
    }

    public static int byte4ToJavaInt(byte[] b) {
        return (int) fromBytes(b, 4, true);
    }

    public static int byte4ToJavaIInt(byte[] b) {
        return (int) fromBytes(b, 4, false);
    }

    public static long byte8ToJavaLong(byte[] b) {
        return fromBytes(b, 8, true);
    }

    public static float byte4ToJavaFloat(byte[] b) {
        return Float.intBitsToFloat(byte4ToJavaInt(b));
    }

    public static double byte8ToJavaDouble(byte[] b) {
        return Double.longBitsToDouble(fromBytes(b, 8, true));
    }

    public static double byte8ToJavaDoubleB(byte[] b) {
        return Double.longBitsToDouble(fromBytes(b, 8, false));
    }

    public static int valueOfInt(String s) {
        return valueOfInt(s, 0);
    }

    public static int valueOfInt(String s, int defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Splits on the literal separator, keeping non-empty trimmed parts. */
    public static ArrayList<String> split(String s, String separator) {
        ArrayList<String> out = new ArrayList<>();
        if (s == null) {
            return out;
        }
        int start = 0;
        while (start <= s.length()) {
            int end = s.indexOf(separator, start);
            if (end < 0) {
                end = s.length();
            }
            String part = s.substring(start, end).trim();
            if (!part.isEmpty()) {
                out.add(part);
            }
            start = end + separator.length();
        }
        return out;
    }
}
