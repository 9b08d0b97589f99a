/*
 * View ids for an alert card, a common dialog and toast layouts, stored as literal constants.
 * ViewIds.cancel is a view id with a different value from StringIds.cancel, so the two cannot
 * stand in for each other.
 */
package app.resource;

public final class ViewIds {

    public static final int alert_tv_message = 2131296343;
    public static final int btn_layout = 2131296381;
    public static final int btn_line = 2131296382;
    public static final int cancel = 2131296390;
    public static final int card_alert_layout = 2131296394;
    public static final int conform = 2131296434;
    public static final int content = 2131296437;
    public static final int iv_future_close_msg = 2131296602;
    public static final int line = 2131296620;
    public static final int title = 2131296952;

    /**
     * The horizational and vertical roots and icons match, by name, the two wui_view_toast_icon
     * layouts in LayoutIds. The four utv ids name icon views on each side.
     */
    public static final int root_toast_horizational = 2131296813;
    public static final int root_toast_vertical = 2131296814;
    public static final int iv_icon_vertical = 2131296604;
    public static final int iv_icon_horizational = 2131296603;
    public static final int tv_content = 2131296979;

    public static final int utvTopIconView = 2131297004;
    public static final int utvBottomIconView = 2131297001;
    public static final int utvLeftIconView = 2131297002;
    public static final int utvRightIconView = 2131297003;
}
