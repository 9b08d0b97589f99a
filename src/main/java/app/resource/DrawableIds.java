/*
 * Drawable ids for backgrounds, icons and toast shapes, stored as literal constants that javac
 * copies into every class reading them.
 */
package app.resource;

public final class DrawableIds {

    public static final int bg_rect_common_8 = 2131230825;
    public static final int bg_rect_common_w_8 = 2131230826;
    public static final int icon_alert_close = 2131230915;
    public static final int shape_toast_bg_black = 2131231074;
    public static final int shape_toast_bg_white = 2131231075;
    public static final int wui_icon_check_circle = 2131231090;
    public static final int wui_toast_bg_black = 2131231091;
}
