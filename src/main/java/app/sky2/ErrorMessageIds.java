/*
 * Groups named int constants that callers use in place of literal values. The class has only
 * static final fields and no behaviour, and every value is distinct. Because they are compile-time
 * constants, javac inlines them into callers, so changing one here requires recompiling the code
 * that reads it.
 */
package app.sky2;

public final class ErrorMessageIds {
    public static final int SPEED_POOL_WIND_APP_TEST = 2131755010;

    public final static int WFT_WEB_SERVER_DEV = 2131755011;

    public final static int WFT_WEB_SERVER_TEST = 2131755012;

    public final static int account_disabled_tip = 2131755041;

    public final static int account_expired_tip = 2131755042;

    public final static int account_not_bound = 2131755043;

    public final static int account_password_error = 2131755044;

    public final static int account_unable_record = 2131755045;

    public final static int data_format_error = 2131755079;

    public final static int data_parsing_error = 2131755080;

    public final static int data_request_timeout = 2131755081;

    public final static int error_check_relogin = 2131755098;

    public final static int gps_positioning_shutdown = 2131755116;

    public final static int invalid_data = 2131755141;

    public final static int location_request_timeout = 2131755182;

    public final static int login_success = 2131755282;

    public final static int network_connection_failed = 2131755367;

    public final static int network_in_connection = 2131755368;

    public final static int no_account_exists = 2131755369;

    public final static int no_data = 2131755370;

    public final static int password_error = 2131755381;

    public final static int request_format_error = 2131755419;

    public final static int server_connection_failed = 2131755538;

    public final static int server_error = 2131755539;

    public final static int server_login_failed = 2131755540;

    public final static int sky_return_timeout = 2131755542;

    public final static int terminal_account_tip = 2131755603;

    public final static int unknown_error = 2131755617;

    /**
     * Declared last although its value is the smallest in the class; the other constants appear in
     * ascending value order.
     */
    public static final int GOV_WEB_SERVER_TEST = 2131755008;
}
