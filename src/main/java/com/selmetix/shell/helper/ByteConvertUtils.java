/*
 * Turns a byte count into a short size string by picking the unit from thresholds that grow by
 * 1024 each step and formatting the quotient to one decimal place. For example, 1536 is not below
 * 1024 but is below 1048576, so it becomes 1536 / 1024 = 1.5 with the suffix KB.
 */
package com.selmetix.shell.helper;

import app.format.NumberFormatter;

public class ByteConvertUtils {
    private static final long BASE_SIZE_KB = 1024;
    /**
     * Each threshold is the previous one times 1024 in long arithmetic, so the top value 1024^4
     * does not overflow int.
     */
    private static final long BASE_SIZE_M = 1024 * BASE_SIZE_KB;
    private static final long BASE_SIZE_G = 1024 * BASE_SIZE_M;
    private static final long BASE_SIZE_T = 1024 * BASE_SIZE_G;
    /**
     * 将字节数转换为带单位的字符串，保留一位小数
     *
     * @param byteSize 字节数
     * @return xB xKB xM xG
     */
    public static String sizeConvert(long byteSize) {
        if (byteSize < 0) return "1B";
        if (byteSize < BASE_SIZE_KB) {
            return byteSize + "B";
        } else if (byteSize < BASE_SIZE_M) {
            return NumberFormatter.formatDecimal(byteSize * 1.0 / BASE_SIZE_KB, 1) + "KB";
        } else if (byteSize < BASE_SIZE_G) {
            return NumberFormatter.formatDecimal(byteSize * 1.0 / BASE_SIZE_M, 1) + "M";
        } else if (byteSize < BASE_SIZE_T) {
            return NumberFormatter.formatDecimal(byteSize * 1.0 / BASE_SIZE_G, 1) + "G";
        } else {
            return String.valueOf(byteSize);
        }
    }
}
