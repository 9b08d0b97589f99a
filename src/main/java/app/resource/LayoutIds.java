/*
 * Layout ids for a dialog fragment, an alert card and toast views, stored as literal constants
 * that compile into each caller.
 */
package app.resource;

public final class LayoutIds {

    public static final int fragment_common_dialog = 2131492932;

    /**
     * alert
     */
    public static final int item_card_alert = 2131492950;

    public static final int wui_view_toast_icon_horizational = 2131493085;
    public static final int wui_view_toast_icon_vertical = 2131493086;

    public static final int utils_toast_view = 2131493078;
}
