/*
 * Color ids for toasts, plain white and black and a numbered chart palette, stored as literal
 * constants inlined into callers. The three toast_*_black entries and the three utils_toast
 * entries each form a block of consecutive values.
 */
package app.resource;

public final class ToastColorIds {

    public static final int toast_bg_black = 2131100053;

    public static final int toast_icon_black = 2131100054;

    public static final int toast_text_black = 2131100055;

    public static final int color_white = 2131099753;
    public static final int color_black = 2131099718;
    /**
     * wind_chart_color_11 to wind_chart_color_20 have consecutive values, but nothing here
     * guarantees that, so go through the names rather than adding an offset to one value.
     */
    public static final int wind_chart_color_11 = 2131100076;

    public static final int wind_chart_color_12 = 2131100077;

    public static final int wind_chart_color_13 = 2131100078;

    public static final int wind_chart_color_14 = 2131100079;

    public static final int wind_chart_color_15 = 2131100080;

    public static final int wind_chart_color_16 = 2131100081;

    public static final int wind_chart_color_17 = 2131100082;

    public static final int wind_chart_color_18 = 2131100083;

    public static final int wind_chart_color_19 = 2131100084;

    public static final int wind_chart_color_20 = 2131100085;

    public static final int utils_toast_bg_black = 2131100064;

    public static final int utils_toast_bg_white = 2131100065;

    public static final int utils_toast_txt_color = 2131100066;
}
