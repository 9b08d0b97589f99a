/*
 * Collects string resource ids as int literal constants in loose groups: dialog words, permission
 * prompts, report-period labels, account and login messages, server and environment names, error
 * texts, email body fields and number units. Each is a constant variable, so its value is inlined
 * into callers at compile time, and callers must be recompiled after an edit. One entry,
 * lifecycleflag, is used by BaseFragment as a view tag key rather than as text.
 */
package app.resource;

public final class StringIds {
    /**
     * Short dialog and date words; yesterday pairs with day_before_yesterday in the alphabetical
     * block below.
     */
    public static final int HiJacking_tip2 = 2131755009;
    public static final int sure = 2131755599;
    public static final int tips = 2131755610;
    public static final int yesterday = 2131755657;

    /**
     * A cancel label, a settings label and rationales for call and location; rationales for the
     * other permission groups appear further down.
     */
    public static final int permission_cancel = 2131755390;
    public static final int permission_rationale_call = 2131755396;
    public static final int permission_rationale_location = 2131755402;
    public static final int permission_setting = 2131755406;

    /**
     * two_quarterly_reports and two_quarterly_report both exist with different values, as do
     * four_quarterly_report and fourth_quarterly_report, so pick by the exact name.
     */
    public static final int annual_report = 2131755053;
    public static final int two_quarterly_reports = 2131755615;
    public static final int quarterly_report = 2131755418;
    public static final int four_quarterly_report = 2131755111;
    public static final int three_quarterly_report = 2131755606;
    public static final int two_quarterly_report = 2131755614;
    public static final int first_quarterly_report = 2131755107;
    public static final int second_quarterly_report = 2131755536;
    public static final int third_quarterly_report = 2131755605;
    public static final int fourth_quarterly_report = 2131755112;

    /**
     * Texts for an expired account and for a check that requires logging in again.
     */
    public static final int account_expired_tip = 2131755042;
    public static final int error_check_relogin = 2131755098;

    /**
     * From here on the entries run in name order, uppercase first as in ASCII, and the values rise
     * with them. The order restarts at follow_system.
     */
    public static final int GOV_WEB_SERVER_TEST = 2131755008;
    public static final int SPEED_POOL_WIND_APP_TEST = 2131755010;
    public static final int WFT_WEB_SERVER_DEV = 2131755011;
    public static final int WFT_WEB_SERVER_TEST = 2131755012;
    /**
     * Number-unit strings are spread by name: a_hundred_million here, and ten_million,
     * ten_thousand and trillions further down.
     */
    public static final int a_hundred_million = 2131755013;
    public static final int account_disabled_tip = 2131755041;
    public static final int account_not_bound = 2131755043;
    public static final int account_password_error = 2131755044;
    public static final int account_unable_record = 2131755045;
    public static final int adf_ensure = 2131755048;
    public static final int cancel = 2131755063;
    public static final int choose_emailbox = 2131755072;
    public static final int data_format_error = 2131755079;
    public static final int data_parsing_error = 2131755080;
    public static final int data_request_timeout = 2131755081;
    public static final int day_before_yesterday = 2131755082;
    /**
     * Email body fields for device, RAM, resolution, SIM, a tip and the username.
     */
    public static final int email_body_device = 2131755090;
    public static final int email_body_ram = 2131755091;
    public static final int email_body_resolution = 2131755092;
    public static final int email_body_sim = 2131755093;
    public static final int email_body_tip = 2131755094;
    public static final int email_body_username = 2131755095;

    public static final int follow_system = 2131755109;
    public static final int format_calendar = 2131755110;
    public static final int gps_positioning_shutdown = 2131755116;
    public static final int invalid_data = 2131755141;
    /**
     * BaseFragment passes this to View.setTag as a key, and Android accepts only app resource ids
     * there, so it has to stay a real id of this app.
     */
    public static final int lifecycleflag = 2131755177;
    public static final int location_request_timeout = 2131755182;
    public static final int login_success = 2131755282;
    public static final int need_storage_perssion = 2131755364;
    public static final int network_connection_failed = 2131755367;
    public static final int network_in_connection = 2131755368;
    public static final int no_account_exists = 2131755369;
    public static final int no_data = 2131755370;
    public static final int password_error = 2131755381;
    /**
     * Rationales for the remaining permission groups, plus an ask-again prompt and an exit
     * message.
     */
    public static final int permission_rationale_ask_again = 2131755394;
    public static final int permission_rationale_calendar = 2131755395;
    public static final int permission_rationale_camera = 2131755397;
    public static final int permission_rationale_camera_storage = 2131755398;
    public static final int permission_rationale_contact = 2131755399;
    public static final int permission_rationale_crm = 2131755400;
    public static final int permission_rationale_exit = 2131755401;
    public static final int permission_rationale_microphone = 2131755403;
    public static final int permission_rationale_storage = 2131755404;
    public static final int pickerview_cancel = 2131755408;
    public static final int pickerview_submit = 2131755409;
    /**
     * Request, server, login, timeout and unknown-case error texts, mixed in by name with the
     * other entries.
     */
    public static final int request_format_error = 2131755419;
    public static final int server_connection_failed = 2131755538;
    public static final int server_error = 2131755539;
    public static final int server_login_failed = 2131755540;
    public static final int sky_return_timeout = 2131755542;
    public static final int sorry_to_quit = 2131755543;
    public static final int ten_million = 2131755601;
    public static final int ten_thousand = 2131755602;
    public static final int terminal_account_tip = 2131755603;
    public static final int trillions = 2131755612;
    public static final int unknown_error = 2131755617;
    public static final int unrecognized = 2131755619;
}
