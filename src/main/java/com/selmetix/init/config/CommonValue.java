/*
 * Holds app-wide display settings as mutable statics: the active style, defaulting to black, and
 * the rise/decline colour scheme, defaulting to red-rise green-decline.
 */
package com.selmetix.init.config;

public class CommonValue {
    // 风格类型
    public static StyleType styleType = StyleType.STYLE_BLACK;
    // 颜色
    public static ColorType colorType = ColorType.RED_RISE_GREEN_DECLINE;

    public static enum StyleType{
        STYLE_BLACK,
        STYLE_WHITE,
        STYLE_FOLLOW,
        STYLE_GOLDEN,
        SKIN_KEY,
        SKIN_KEY1,
        SKIN_SELECT
    }

    public static enum ColorType{
        RED_RISE_GREEN_DECLINE,
        GREEN_RISE_RED_DECLINE,
        COLOR_KEY
    }
}
