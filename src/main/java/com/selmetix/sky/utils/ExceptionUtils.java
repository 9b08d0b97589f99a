package com.selmetix.sky.utils;

/**
 * Short text form of a throwable: its toString and at most maxLines stack frames.
 */
public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    public static String toString(Throwable t, int maxLines) {
        if (t == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(t.toString());
        StackTraceElement[] trace = t.getStackTrace();
        for (int i = 0; trace != null && i < trace.length && i < maxLines; i++) {
            sb.append("\n\tat ").append(trace[i]);
        }
        return sb.toString();
    }
}
