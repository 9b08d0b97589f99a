/*
 * Holds a flat table of named int constants, one public static final field per name, with no
 * methods and no other state. Each field is initialised with a literal, so it is a compile-time
 * constant: a class that reads one gets the number copied into its own class file when it is
 * compiled, not loaded from here at run time. Values rise strictly from the top of the table to
 * the bottom, so no two fields share a value. The steps between them are uneven, and names that
 * differ only in letter case or underscores still carry separate values.
 */
package app.ids;

/**
 * Callers use the fields through the class name. Because the initialisers are literals, changing a
 * value here leaves any class compiled against the old value still holding the old number until it
 * is recompiled too. Since every value is distinct and constant, any mix of these fields can serve
 * together as case labels in one switch without a duplicate-label error.
 */
public final class ViewIds {
    /**
     * Names with capital letters come first and take the lowest values, from BOTTOM_END at
     * 2131296257 up to Up at 2131296285. The lower-case names carry on from accelerate at
     * 2131296286.
     */
    public static final int BOTTOM_END = 2131296257;
    public static final int BOTTOM_START = 2131296258;
    /**
     * Not every integer in the range has a name. Nothing here holds 2131296259, which falls
     * between BOTTOM_START (2131296258) and CW270 (2131296260), so code must not reach the next
     * constant by adding one.
     */
    public static final int CW270 = 2131296260;
    public static final int CW90 = 2131296261;
    public static final int Down = 2131296262;
    public static final int FixedBehind = 2131296264;
    public static final int FixedFront = 2131296265;
    public static final int Left = 2131296266;
    public static final int MatchLayout = 2131296268;
    public static final int NO_DEBUG = 2131296269;
    /**
     * Java names are case-sensitive, so None (2131296270) and the lower-case none (2131296750) are
     * separate fields with different values. The same holds for Left and left (2131296266 vs
     * 2131296611), Right and right (2131296271 vs 2131296803), Scale and scale (2131296277 vs
     * 2131296830), and Up and up (2131296285 vs 2131296999).
     */
    public static final int None = 2131296270;
    public static final int Right = 2131296271;
    public static final int SHOW_ALL = 2131296273;
    public static final int SHOW_PATH = 2131296274;
    public static final int SHOW_PROGRESS = 2131296275;
    public static final int Scale = 2131296277;
    public static final int SelfBegin = 2131296278;
    public static final int SelfCenter = 2131296279;
    public static final int SelfEnd = 2131296280;
    public static final int TOP_END = 2131296281;
    public static final int TOP_START = 2131296282;
    public static final int TargetCenter = 2131296283;
    public static final int Translate = 2131296284;
    public static final int Up = 2131296285;
    public static final int accelerate = 2131296286;
    public static final int accessibility_action_clickable_span = 2131296287;
    /**
     * The 32 numbered fields from accessibility_custom_action_0 to _31 fill 2131296288 through
     * 2131296319 without a gap, but they are listed by character order rather than by number. For
     * example, _1 is 2131296289 and _10 is 2131296290, so accessibility_custom_action_0 + 2 lands
     * on _10, not _2. An index n therefore cannot be turned into its field by adding n to _0.
     */
    public static final int accessibility_custom_action_0 = 2131296288;
    public static final int accessibility_custom_action_1 = 2131296289;
    public static final int accessibility_custom_action_10 = 2131296290;
    public static final int accessibility_custom_action_11 = 2131296291;
    public static final int accessibility_custom_action_12 = 2131296292;
    public static final int accessibility_custom_action_13 = 2131296293;
    public static final int accessibility_custom_action_14 = 2131296294;
    public static final int accessibility_custom_action_15 = 2131296295;
    public static final int accessibility_custom_action_16 = 2131296296;
    public static final int accessibility_custom_action_17 = 2131296297;
    public static final int accessibility_custom_action_18 = 2131296298;
    public static final int accessibility_custom_action_19 = 2131296299;
    public static final int accessibility_custom_action_2 = 2131296300;
    public static final int accessibility_custom_action_20 = 2131296301;
    public static final int accessibility_custom_action_21 = 2131296302;
    public static final int accessibility_custom_action_22 = 2131296303;
    public static final int accessibility_custom_action_23 = 2131296304;
    public static final int accessibility_custom_action_24 = 2131296305;
    public static final int accessibility_custom_action_25 = 2131296306;
    public static final int accessibility_custom_action_26 = 2131296307;
    public static final int accessibility_custom_action_27 = 2131296308;
    public static final int accessibility_custom_action_28 = 2131296309;
    public static final int accessibility_custom_action_29 = 2131296310;
    public static final int accessibility_custom_action_3 = 2131296311;
    public static final int accessibility_custom_action_30 = 2131296312;
    public static final int accessibility_custom_action_31 = 2131296313;
    public static final int accessibility_custom_action_4 = 2131296314;
    public static final int accessibility_custom_action_5 = 2131296315;
    public static final int accessibility_custom_action_6 = 2131296316;
    public static final int accessibility_custom_action_7 = 2131296317;
    public static final int accessibility_custom_action_8 = 2131296318;
    public static final int accessibility_custom_action_9 = 2131296319;
    public static final int action0 = 2131296320;
    public static final int action_bar = 2131296321;
    public static final int action_bar_activity_content = 2131296322;
    public static final int action_bar_container = 2131296323;
    public static final int action_bar_root = 2131296324;
    public static final int action_bar_spinner = 2131296325;
    public static final int action_bar_subtitle = 2131296326;
    public static final int action_bar_title = 2131296327;
    public static final int action_container = 2131296328;
    public static final int action_context_bar = 2131296329;
    public static final int action_divider = 2131296330;
    public static final int action_image = 2131296331;
    public static final int action_menu_divider = 2131296332;
    public static final int action_menu_presenter = 2131296333;
    public static final int action_mode_bar = 2131296334;
    public static final int action_mode_bar_stub = 2131296335;
    public static final int action_mode_close_button = 2131296336;
    public static final int action_text = 2131296337;
    public static final int actions = 2131296338;
    public static final int activity_chooser_view_content = 2131296339;
    public static final int add = 2131296340;
    public static final int agree = 2131296341;
    public static final int alertTitle = 2131296342;
    public static final int alert_tv_message = 2131296343;
    public static final int aligned = 2131296344;
    public static final int alwaysHide = 2131296347;
    public static final int alwaysShow = 2131296348;
    public static final int alwaysShowAfterTouch = 2131296349;
    public static final int animateToEnd = 2131296350;
    public static final int animateToStart = 2131296351;
    public static final int arc = 2131296352;
    public static final int asConfigured = 2131296353;
    public static final int async = 2131296354;
    public static final int auto = 2131296355;
    public static final int autoComplete = 2131296356;
    public static final int autoCompleteToEnd = 2131296357;
    public static final int autoCompleteToStart = 2131296358;
    public static final int barrier = 2131296359;
    public static final int base_list_title = 2131296360;
    public static final int baseline = 2131296361;
    public static final int bg_dialog_chat_pop_text_holder = 2131296364;
    public static final int bg_dialog_chat_pop_text_root = 2131296365;
    public static final int blocking = 2131296366;
    public static final int bottom = 2131296367;
    public static final int bottom_bar = 2131296368;
    public static final int bottom_cancel = 2131296369;
    public static final int bottom_line = 2131296370;
    public static final int bottom_navigation = 2131296371;
    public static final int bottom_sheet_gap = 2131296372;
    public static final int bottom_sheet_list = 2131296373;
    public static final int bounce = 2131296374;
    public static final int btn_area = 2131296375;
    public static final int btn_back = 2131296376;
    public static final int btn_browser = 2131296377;
    public static final int btn_copy_link = 2131296378;
    public static final int btn_del = 2131296379;
    public static final int btn_friends = 2131296380;
    public static final int btn_layout = 2131296381;
    public static final int btn_line = 2131296382;
    public static final int btn_moment = 2131296383;
    public static final int btn_ok = 2131296384;
    public static final int btn_preview = 2131296385;
    public static final int buttonPanel = 2131296386;
    public static final int button_layout_id = 2131296387;
    public static final int camera = 2131296389;
    public static final int cancel = 2131296390;
    public static final int cancel_action = 2131296391;
    /**
     * cancel_button (2131296392) and cancel_button_id (2131296393) are two fields with different
     * values. The same is true of confirm_button (2131296432) and confirm_button_id (2131296433),
     * so picking the wrong spelling yields a different number.
     */
    public static final int cancel_button = 2131296392;
    public static final int cancel_button_id = 2131296393;
    public static final int card_alert_layout = 2131296394;
    public static final int cb_check = 2131296395;
    public static final int cb_origin = 2131296396;
    public static final int center = 2131296397;
    public static final int chain = 2131296400;
    public static final int chat_more_empty_layout_1 = 2131296402;
    public static final int chat_more_empty_layout_2 = 2131296403;
    public static final int chat_more_pic_frame = 2131296404;
    public static final int chat_more_pic_layout = 2131296405;
    public static final int chat_more_refresh_layout = 2131296406;
    public static final int chat_more_vote_frame = 2131296407;
    public static final int checkView = 2131296408;
    public static final int checkbox = 2131296409;
    public static final int checkbox_item = 2131296410;
    public static final int checked = 2131296411;
    public static final int chip = 2131296412;
    /**
     * chip, chip1, chip2 and chip3 happen to be consecutive (2131296412 to 2131296415), so chip +
     * 2 equals chip2 with the values as they stand. Arithmetic like this holds only while no name
     * is inserted between them.
     */
    public static final int chip1 = 2131296413;
    public static final int chip2 = 2131296414;
    public static final int chip3 = 2131296415;
    public static final int chip_group = 2131296416;
    public static final int chronometer = 2131296417;
    public static final int circle = 2131296418;
    public static final int circle_center = 2131296419;
    public static final int circle_square = 2131296420;
    public static final int clear_text = 2131296421;
    public static final int clockwise = 2131296424;
    public static final int cnv_left_bottom = 2131296425;
    public static final int cnv_left_top = 2131296426;
    public static final int cnv_right_bottom = 2131296427;
    public static final int cnv_right_top = 2131296428;
    public static final int column = 2131296430;
    public static final int column_reverse = 2131296431;
    public static final int confirm_button = 2131296432;
    public static final int confirm_button_id = 2131296433;
    public static final int conform = 2131296434;
    public static final int constellation = 2131296435;
    public static final int container = 2131296436;
    public static final int content = 2131296437;
    public static final int contentPanel = 2131296438;
    public static final int content_view = 2131296439;
    public static final int contiguous = 2131296440;
    public static final int coordinator = 2131296441;
    public static final int cos = 2131296442;
    public static final int counterclockwise = 2131296443;
    public static final int cp = 2131296444;
    public static final int custom = 2131296445;
    public static final int customPanel = 2131296446;
    public static final int cut = 2131296447;
    public static final int cv_crop_image = 2131296448;
    public static final int date_picker_actions = 2131296449;
    public static final int decelerate = 2131296450;
    public static final int decelerateAndComplete = 2131296451;
    public static final int decor_content_parent = 2131296452;
    public static final int default_activity_button = 2131296453;
    public static final int deltaRelative = 2131296454;
    public static final int design_bottom_sheet = 2131296456;
    public static final int design_menu_item_action_area = 2131296457;
    public static final int design_menu_item_action_area_stub = 2131296458;
    public static final int design_menu_item_text = 2131296459;
    public static final int design_navigation_view = 2131296460;
    public static final int dialog_bootoom_sheet_cancel = 2131296461;
    public static final int dialog_bootoom_sheet_list = 2131296462;
    public static final int dialog_button = 2131296463;
    public static final int dialog_container = 2131296464;
    public static final int dialog_put_top_btn_cancel = 2131296465;
    public static final int dialog_put_top_guzhaiji = 2131296466;
    public static final int dialog_put_top_link = 2131296467;
    public static final int dialog_title_two_btn_vertical_btn_cancel = 2131296468;
    public static final int dialog_title_two_btn_vertical_btn_ok = 2131296469;
    public static final int dialog_title_two_btn_vertical_content = 2131296470;
    public static final int dialog_title_two_btn_vertical_root = 2131296471;
    public static final int dialog_title_two_btn_vertical_title = 2131296472;
    public static final int disjoint = 2131296478;
    public static final int divider_line = 2131296479;
    public static final int dragDown = 2131296480;
    public static final int dragEnd = 2131296481;
    public static final int dragLeft = 2131296482;
    public static final int dragRight = 2131296483;
    public static final int dragStart = 2131296484;
    public static final int dragUp = 2131296485;
    public static final int dropdown_menu = 2131296486;
    public static final int dsx_dialog_left_btn_text = 2131296487;
    public static final int easeIn = 2131296488;
    public static final int easeInOut = 2131296489;
    public static final int easeOut = 2131296490;
    public static final int ed_search = 2131296491;
    public static final int edit_query = 2131296492;
    public static final int elastic = 2131296493;
    public static final int empty_img = 2131296494;
    public static final int empty_label = 2131296495;
    public static final int empty_view = 2131296496;
    public static final int end = 2131296497;
    public static final int endToStart = 2131296498;
    public static final int end_padder = 2131296499;
    public static final int expand_activities_button = 2131296503;
    public static final int expanded_menu = 2131296504;
    public static final int fade = 2131296505;
    public static final int fast = 2131296506;
    public static final int fastest = 2131296507;
    public static final int fill = 2131296508;
    public static final int filled = 2131296511;
    public static final int fit_image = 2131296513;
    public static final int fixed = 2131296514;
    public static final int fl_pop_blank = 2131296515;
    public static final int fl_scan = 2131296516;
    public static final int fl_title = 2131296517;
    public static final int flex_end = 2131296518;
    public static final int flex_start = 2131296519;
    public static final int flip = 2131296520;
    public static final int floating = 2131296521;
    public static final int footer_bar = 2131296522;
    public static final int forever = 2131296523;
    public static final int fragment_container_view_tag = 2131296524;
    public static final int fragment_root = 2131296525;
    public static final int free = 2131296526;
    public static final int freeCropImageView = 2131296527;
    public static final int ghost_view = 2131296528;
    public static final int ghost_view_holder = 2131296529;
    public static final int glide_custom_view_target_tag = 2131296530;
    public static final int gone = 2131296531;
    public static final int group_divider = 2131296534;
    /**
     * guideline at 2131296565 follows group_divider at 2131296534, leaving thirty integers in
     * between with no name here. A range check across this boundary would accept numbers that
     * match no field.
     */
    public static final int guideline = 2131296565;
    public static final int h_line = 2131296566;
    public static final int head_container = 2131296567;
    public static final int head_line = 2131296568;
    public static final int header_title = 2131296569;
    public static final int hierarchy = 2131296571;
    public static final int home = 2131296572;
    public static final int honorRequest = 2131296574;
    public static final int horizontal = 2131296575;
    public static final int icon = 2131296576;
    public static final int icon_back = 2131296577;
    public static final int icon_group = 2131296578;
    public static final int ignore = 2131296580;
    public static final int ignoreRequest = 2131296581;
    public static final int image = 2131296582;
    public static final int img = 2131296583;
    public static final int immersion_navigation_bar_view = 2131296585;
    public static final int indicator_container = 2131296587;
    public static final int info = 2131296588;
    public static final int invisible = 2131296589;
    public static final int inward = 2131296590;
    public static final int ip_rl_box = 2131296591;
    public static final int isexpand = 2131296592;
    public static final int italic = 2131296593;
    public static final int item_btn = 2131296594;
    public static final int item_name = 2131296595;
    public static final int item_touch_helper_previous_elevation = 2131296596;
    public static final int item_txt = 2131296597;
    public static final int iv_album = 2131296598;
    public static final int iv_cover = 2131296599;
    public static final int iv_flash = 2131296600;
    public static final int iv_folder_check = 2131296601;
    public static final int iv_future_close_msg = 2131296602;
    public static final int iv_icon_horizational = 2131296603;
    public static final int iv_icon_vertical = 2131296604;
    public static final int iv_scan_line = 2131296605;
    public static final int iv_thumb = 2131296606;
    public static final int jumpToEnd = 2131296607;
    public static final int jumpToStart = 2131296608;
    public static final int labeled = 2131296609;
    public static final int layout = 2131296610;
    public static final int left = 2131296611;
    public static final int leftBottom = 2131296612;
    public static final int leftToRight = 2131296613;
    public static final int leftTop = 2131296614;
    public static final int left_img = 2131296615;
    public static final int lib_pick_crop_cancel = 2131296616;
    public static final int lib_pick_crop_confirm = 2131296617;
    public static final int lib_pick_crop_rotate = 2131296618;
    public static final int lib_pick_menu_down = 2131296619;
    public static final int line = 2131296620;
    /**
     * line1 is 2131296621 and line3 is 2131296622, so the digits are not offsets. line1 + 2 gives
     * 2131296623, which is linear, not line3.
     */
    public static final int line1 = 2131296621;
    public static final int line3 = 2131296622;
    public static final int linear = 2131296623;
    public static final int listMode = 2131296624;
    public static final int listView = 2131296625;
    public static final int list_item = 2131296626;
    public static final int ll_content = 2131296627;
    public static final int ll_dir = 2131296628;
    /**
     * The 45 fields from login_action (2131296629) to login_view_top (2131296673) are contiguous.
     * A range test from the first to the last of them matches exactly this group, for as long as
     * no other value falls inside it.
     */
    public static final int login_action = 2131296629;
    public static final int login_agreement_item_checkbox = 2131296630;
    public static final int login_agreement_item_content = 2131296631;
    public static final int login_area = 2131296632;
    public static final int login_area_down = 2131296633;
    public static final int login_cancel_agree_id = 2131296634;
    public static final int login_comm_progressBar = 2131296635;
    public static final int login_comm_web_view = 2131296636;
    public static final int login_extra_view = 2131296637;
    public static final int login_frag_container = 2131296638;
    public static final int login_frag_container_overlay = 2131296639;
    public static final int login_logo_appname = 2131296640;
    public static final int login_logo_icon = 2131296641;
    public static final int login_onekey_others = 2131296642;
    public static final int login_other_icon = 2131296643;
    public static final int login_other_name = 2131296644;
    public static final int login_other_padding = 2131296645;
    public static final int login_other_verify = 2131296646;
    public static final int login_other_verify_icon = 2131296647;
    public static final int login_other_verify_name = 2131296648;
    public static final int login_others_parent = 2131296649;
    public static final int login_phone_account = 2131296650;
    public static final int login_phone_account_edit = 2131296651;
    public static final int login_phone_send_verifycode = 2131296652;
    public static final int login_phone_verifycode = 2131296653;
    public static final int login_pwd_account = 2131296654;
    public static final int login_pwd_account_delete = 2131296655;
    public static final int login_pwd_forget = 2131296656;
    public static final int login_pwd_pwd = 2131296657;
    public static final int login_pwd_pwd_delete = 2131296658;
    public static final int login_pwd_show = 2131296659;
    public static final int login_pwd_show_icon = 2131296660;
    public static final int login_register = 2131296661;
    public static final int login_reset_pwd_new1 = 2131296662;
    public static final int login_reset_pwd_new2 = 2131296663;
    public static final int login_rest_pwd_tips = 2131296664;
    public static final int login_top_close = 2131296665;
    public static final int login_top_language = 2131296666;
    public static final int login_verify_email = 2131296667;
    public static final int login_view_account_pwd = 2131296668;
    public static final int login_view_agreement = 2131296669;
    public static final int login_view_logo = 2131296670;
    public static final int login_view_phone_input = 2131296671;
    public static final int login_view_phone_verify = 2131296672;
    public static final int login_view_top = 2131296673;
    public static final int margin = 2131296674;
    public static final int margin_bottom = 2131296675;
    public static final int mask = 2131296676;
    public static final int masked = 2131296677;
    public static final int masker = 2131296678;
    public static final int material_clock_display = 2131296679;
    public static final int material_clock_face = 2131296680;
    public static final int material_clock_hand = 2131296681;
    public static final int material_clock_period_am_button = 2131296682;
    public static final int material_clock_period_pm_button = 2131296683;
    public static final int material_clock_period_toggle = 2131296684;
    public static final int material_hour_text_input = 2131296685;
    public static final int material_hour_tv = 2131296686;
    public static final int material_label = 2131296687;
    public static final int material_minute_text_input = 2131296688;
    public static final int material_minute_tv = 2131296689;
    public static final int material_textinput_timepicker = 2131296690;
    public static final int material_timepicker_cancel_button = 2131296691;
    public static final int material_timepicker_container = 2131296692;
    public static final int material_timepicker_edit_text = 2131296693;
    public static final int material_timepicker_mode_button = 2131296694;
    public static final int material_timepicker_ok_button = 2131296695;
    public static final int material_timepicker_view = 2131296696;
    public static final int material_value_index = 2131296697;
    public static final int media_actions = 2131296698;
    public static final int message = 2131296699;
    public static final int message_text_id = 2131296700;
    public static final int message_textview = 2131296701;
    public static final int middle = 2131296702;
    public static final int middle_line = 2131296703;
    public static final int mini = 2131296704;
    public static final int mo_scanner_back = 2131296705;
    public static final int month_grid = 2131296706;
    public static final int month_navigation_bar = 2131296707;
    public static final int month_navigation_fragment_toggle = 2131296708;
    public static final int month_navigation_next = 2131296709;
    public static final int month_navigation_previous = 2131296710;
    public static final int month_title = 2131296711;
    public static final int motion_base = 2131296712;
    public static final int mtrl_anchor_parent = 2131296713;
    public static final int mtrl_calendar_day_selector_frame = 2131296714;
    public static final int mtrl_calendar_days_of_week = 2131296715;
    public static final int mtrl_calendar_frame = 2131296716;
    public static final int mtrl_calendar_main_pane = 2131296717;
    public static final int mtrl_calendar_months = 2131296718;
    public static final int mtrl_calendar_selection_frame = 2131296719;
    public static final int mtrl_calendar_text_input_frame = 2131296720;
    public static final int mtrl_calendar_year_selector_frame = 2131296721;
    public static final int mtrl_card_checked_layer_id = 2131296722;
    public static final int mtrl_child_content_container = 2131296723;
    public static final int mtrl_internal_children_alpha_tag = 2131296724;
    public static final int mtrl_motion_snapshot_view = 2131296725;
    public static final int mtrl_picker_fullscreen = 2131296726;
    public static final int mtrl_picker_header = 2131296727;
    public static final int mtrl_picker_header_selection_text = 2131296728;
    public static final int mtrl_picker_header_title_and_selection = 2131296729;
    public static final int mtrl_picker_header_toggle = 2131296730;
    public static final int mtrl_picker_text_input_date = 2131296731;
    public static final int mtrl_picker_text_input_range_end = 2131296732;
    public static final int mtrl_picker_text_input_range_start = 2131296733;
    public static final int mtrl_picker_title_text = 2131296734;
    public static final int mtrl_view_tag_bottom_padding = 2131296735;
    public static final int multiply = 2131296736;
    public static final int myProgressBar = 2131296737;
    public static final int nav_controller_view_tag = 2131296738;
    public static final int nav_home = 2131296739;
    public static final int nav_host_fragment_container = 2131296740;
    public static final int nav_mine = 2131296741;
    public static final int nav_workbench = 2131296742;
    public static final int navigation_bar_item_icon_view = 2131296743;
    public static final int navigation_bar_item_labels_group = 2131296744;
    public static final int navigation_bar_item_large_label_view = 2131296745;
    public static final int navigation_bar_item_small_label_view = 2131296746;
    public static final int navigation_header_container = 2131296747;
    public static final int none = 2131296750;
    public static final int normal = 2131296751;
    public static final int not_show = 2131296752;
    public static final int notification_background = 2131296753;
    public static final int notification_main_column = 2131296754;
    public static final int notification_main_column_container = 2131296755;
    public static final int nowrap = 2131296756;
    public static final int number = 2131296757;
    public static final int off = 2131296758;
    public static final int on = 2131296759;
    public static final int other = 2131296760;
    public static final int outline = 2131296761;
    public static final int outward = 2131296762;
    public static final int packed = 2131296763;
    public static final int parallax = 2131296764;
    public static final int parent = 2131296765;
    public static final int parentPanel = 2131296766;
    public static final int parentRelative = 2131296767;
    public static final int parent_matrix = 2131296768;
    public static final int password_toggle = 2131296769;
    public static final int path = 2131296770;
    public static final int pathRelative = 2131296771;
    public static final int pb_loading = 2131296772;
    public static final int pc_im_id = 2131296773;
    public static final int pc_text_id = 2131296774;
    public static final int percent = 2131296776;
    public static final int pin = 2131296777;
    public static final int position = 2131296778;
    public static final int postLayout = 2131296779;
    public static final int progress = 2131296780;
    public static final int progressBar1 = 2131296781;
    public static final int progress_circular = 2131296782;
    public static final int progress_horizontal = 2131296783;
    public static final int progress_img = 2131296784;
    public static final int radio = 2131296785;
    public static final int range = 2131296786;
    /**
     * The ratio_ fields are sorted by character order, not by the ratio they name. ratio_16_9
     * (2131296788) comes before ratio_3_4 (2131296789), so comparing two of these values says
     * nothing about the ratios themselves.
     */
    public static final int ratio_16_9 = 2131296788;
    public static final int ratio_3_4 = 2131296789;
    public static final int ratio_4_3 = 2131296790;
    public static final int ratio_9_16 = 2131296791;
    public static final int rectangle = 2131296792;
    public static final int rectangles = 2131296793;
    /**
     * recycler, recyclerView, recycler_view and recyclerview are four distinct fields, from
     * 2131296794 to 2131296797. Only the exact spelling the caller uses decides which number it
     * gets.
     */
    public static final int recycler = 2131296794;
    public static final int recyclerView = 2131296795;
    public static final int recycler_view = 2131296796;
    public static final int recyclerview = 2131296797;
    /**
     * refreshLayout (2131296798) and refresh_layout (2131296799) differ only by an underscore and
     * case, yet they are separate values. smt_refreshLayout further down is a third, unrelated
     * one.
     */
    public static final int refreshLayout = 2131296798;
    public static final int refresh_layout = 2131296799;
    public static final int reject = 2131296800;
    public static final int rescan_button_id = 2131296801;
    public static final int reverseSawtooth = 2131296802;
    public static final int right = 2131296803;
    public static final int rightBottom = 2131296804;
    public static final int rightToLeft = 2131296805;
    public static final int rightTop = 2131296806;
    public static final int right_btn_1 = 2131296807;
    public static final int right_btn_2 = 2131296808;
    public static final int right_btn_text = 2131296809;
    public static final int right_icon = 2131296810;
    public static final int right_img = 2131296811;
    public static final int right_side = 2131296812;
    public static final int root_toast_horizational = 2131296813;
    public static final int root_toast_vertical = 2131296814;
    public static final int rounded = 2131296815;
    public static final int row = 2131296816;
    public static final int row_index_key = 2131296817;
    public static final int row_reverse = 2131296818;
    public static final int rtc_tips_content = 2131296819;
    public static final int rtc_tips_line1 = 2131296820;
    public static final int rtc_tips_line2 = 2131296821;
    public static final int rtc_tips_neg = 2131296822;
    public static final int rtc_tips_pos = 2131296823;
    public static final int rtc_tips_root = 2131296824;
    public static final int rtc_tips_title = 2131296825;
    public static final int safe_verify_tips = 2131296826;
    public static final int save_non_transition_alpha = 2131296827;
    public static final int save_overlay_view = 2131296828;
    public static final int sawtooth = 2131296829;
    public static final int scale = 2131296830;
    public static final int screen = 2131296831;
    public static final int scrollIndicatorDown = 2131296833;
    public static final int scrollIndicatorUp = 2131296834;
    /**
     * scrollView (2131296835) and scroll_view (2131296836) are separate values, as with the other
     * camel-case and underscore pairs in this table.
     */
    public static final int scrollView = 2131296835;
    public static final int scroll_view = 2131296836;
    public static final int scrollable = 2131296837;
    public static final int search_badge = 2131296838;
    public static final int search_bar = 2131296839;
    public static final int search_button = 2131296840;
    public static final int search_close_btn = 2131296841;
    public static final int search_edit_frame = 2131296842;
    public static final int search_go_btn = 2131296843;
    public static final int search_mag_icon = 2131296844;
    public static final int search_parent = 2131296845;
    public static final int search_plate = 2131296846;
    public static final int search_selected_bg = 2131296847;
    public static final int search_src_text = 2131296848;
    public static final int search_voice_btn = 2131296849;
    public static final int select_dialog_listview = 2131296850;
    public static final int selected = 2131296851;
    public static final int selected_bg = 2131296852;
    public static final int selection_type = 2131296853;
    public static final int shortcut = 2131296854;
    public static final int showWhenTouch = 2131296858;
    public static final int show_always = 2131296859;
    public static final int show_on_touch = 2131296860;
    public static final int sideBar = 2131296861;
    public static final int simple_back = 2131296862;
    public static final int simple_title = 2131296863;
    public static final int sin = 2131296864;
    public static final int single = 2131296865;
    public static final int single_btn_text = 2131296866;
    public static final int slide = 2131296868;
    public static final int slow = 2131296869;
    public static final int slowest = 2131296870;
    public static final int smt_ivEmpty = 2131296871;
    public static final int smt_llEmptyContainer = 2131296872;
    public static final int smt_llListContainer = 2131296873;
    public static final int smt_recyclerView = 2131296874;
    public static final int smt_refreshLayout = 2131296875;
    public static final int smt_tvBottomLine = 2131296876;
    public static final int smt_tvEmpty = 2131296877;
    public static final int snackbar_action = 2131296878;
    public static final int snackbar_text = 2131296879;
    public static final int space_around = 2131296882;
    public static final int space_between = 2131296883;
    public static final int space_evenly = 2131296884;
    public static final int spacer = 2131296885;
    public static final int special_effects_controller_view_tag = 2131296886;
    public static final int spline = 2131296887;
    public static final int split_action_bar = 2131296888;
    public static final int spread = 2131296889;
    public static final int spread_inside = 2131296890;
    public static final int square = 2131296891;
    public static final int src_atop = 2131296892;
    public static final int src_in = 2131296893;
    public static final int src_over = 2131296894;
    public static final int srl_classics_arrow = 2131296895;
    public static final int srl_classics_center = 2131296896;
    public static final int srl_classics_progress = 2131296897;
    public static final int srl_classics_title = 2131296898;
    public static final int srl_classics_update = 2131296899;
    public static final int srl_tag = 2131296900;
    public static final int standard = 2131296901;
    public static final int start = 2131296902;
    public static final int startHorizontal = 2131296903;
    public static final int startToEnd = 2131296904;
    public static final int startVertical = 2131296905;
    public static final int staticLayout = 2131296906;
    public static final int staticPostLayout = 2131296907;
    public static final int status_bar_latest_event_content = 2131296908;
    public static final int stop = 2131296909;
    public static final int stretch = 2131296910;
    public static final int submenuarrow = 2131296911;
    public static final int submit_area = 2131296912;
    public static final int sv = 2131296913;
    public static final int tabMode = 2131296914;
    /**
     * The 14 tag_ fields from tag_accessibility_actions (2131296915) to
     * tag_window_insets_animation_callback (2131296928) run without gaps.
     */
    public static final int tag_accessibility_actions = 2131296915;
    public static final int tag_accessibility_clickable_spans = 2131296916;
    public static final int tag_accessibility_heading = 2131296917;
    public static final int tag_accessibility_pane_title = 2131296918;
    public static final int tag_on_apply_window_listener = 2131296919;
    public static final int tag_on_receive_content_listener = 2131296920;
    public static final int tag_on_receive_content_mime_types = 2131296921;
    public static final int tag_screen_reader_focusable = 2131296922;
    public static final int tag_state_description = 2131296923;
    public static final int tag_transition_group = 2131296924;
    public static final int tag_unhandled_key_event_manager = 2131296925;
    public static final int tag_unhandled_key_listeners = 2131296926;
    public static final int tag_webview_ssl_tip = 2131296927;
    public static final int tag_window_insets_animation_callback = 2131296928;
    public static final int test_checkbox_android_button_tint = 2131296929;
    public static final int test_checkbox_app_button_tint = 2131296930;
    public static final int test_radiobutton_android_button_tint = 2131296931;
    public static final int test_radiobutton_app_button_tint = 2131296932;
    public static final int text = 2131296933;
    public static final int text2 = 2131296934;
    public static final int textSpacerNoButtons = 2131296936;
    public static final int textSpacerNoTitle = 2131296937;
    public static final int text_area_content = 2131296940;
    public static final int text_area_wrapper = 2131296941;
    public static final int text_input_end_icon = 2131296942;
    public static final int text_input_error_icon = 2131296943;
    public static final int text_input_start_icon = 2131296944;
    public static final int textinput_counter = 2131296945;
    public static final int textinput_error = 2131296946;
    public static final int textinput_helper_text = 2131296947;
    public static final int textinput_placeholder = 2131296948;
    public static final int textinput_prefix_text = 2131296949;
    public static final int textinput_suffix_text = 2131296950;
    public static final int time = 2131296951;
    public static final int title = 2131296952;
    /**
     * titleBar (2131296953) and title_bar (2131296956) are different values, with
     * titleDividerNoCustom and title_area lying between them.
     */
    public static final int titleBar = 2131296953;
    public static final int titleDividerNoCustom = 2131296954;
    public static final int title_area = 2131296955;
    public static final int title_bar = 2131296956;
    public static final int title_container = 2131296957;
    public static final int title_divider = 2131296958;
    public static final int title_template = 2131296959;
    public static final int toolbar = 2131296961;
    public static final int toolbarLayout = 2131296962;
    public static final int top = 2131296963;
    public static final int topPanel = 2131296964;
    public static final int top_bar = 2131296965;
    public static final int top_line = 2131296966;
    public static final int top_text_area = 2131296967;
    public static final int touch_outside = 2131296968;
    public static final int transition_current_scene = 2131296971;
    public static final int transition_layout_save = 2131296972;
    public static final int transition_position = 2131296973;
    public static final int transition_scene_layoutid_cache = 2131296974;
    public static final int transition_transform = 2131296975;
    public static final int triangle = 2131296976;
    public static final int tv = 2131296977;
    public static final int tv_code = 2131296978;
    public static final int tv_content = 2131296979;
    public static final int tv_delete = 2131296980;
    public static final int tv_des = 2131296981;
    public static final int tv_dir = 2131296982;
    public static final int tv_folder_name = 2131296983;
    public static final int tv_hint = 2131296984;
    public static final int tv_image_count = 2131296985;
    /**
     * tv_item1 to tv_item3 are consecutive (2131296986 to 2131296988), but tv_item_file_name
     * follows at 2131296989. An offset from tv_item1 past 2 reaches that field, not a fourth item.
     */
    public static final int tv_item1 = 2131296986;
    public static final int tv_item2 = 2131296987;
    public static final int tv_item3 = 2131296988;
    public static final int tv_item_file_name = 2131296989;
    public static final int tv_item_file_sub_name = 2131296990;
    public static final int tv_item_image = 2131296991;
    public static final int tv_name = 2131296992;
    public static final int tv_tip = 2131296993;
    public static final int tv_title = 2131296994;
    public static final int two_btn_area = 2131296995;
    public static final int unchecked = 2131296996;
    public static final int uniform = 2131296997;
    public static final int unlabeled = 2131296998;
    public static final int up = 2131296999;
    public static final int utvBottomIconView = 2131297001;
    public static final int utvLeftIconView = 2131297002;
    public static final int utvRightIconView = 2131297003;
    public static final int utvTopIconView = 2131297004;
    public static final int vertical = 2131297005;
    public static final int vertical_line = 2131297006;
    public static final int view_offset_helper = 2131297007;
    public static final int view_tree_lifecycle_owner = 2131297008;
    public static final int view_tree_saved_state_registry_owner = 2131297009;
    public static final int view_tree_view_model_store_owner = 2131297010;
    public static final int viewpager = 2131297011;
    public static final int visible = 2131297012;
    public static final int visible_removing_fragment_view_tag = 2131297013;
    public static final int vsb_zoom = 2131297014;
    public static final int webview = 2131297015;
    public static final int webview_overlay_root = 2131297016;
    public static final int webview_video_view = 2131297017;
    public static final int withinBounds = 2131297019;
    public static final int wrap = 2131297020;
    public static final int wrap_content = 2131297021;
    public static final int wrap_reverse = 2131297022;
    /**
     * This is the highest value, 2131297023, which sits 16186624 below Integer.MAX_VALUE
     * (2147483647). Adding any two of these fields as int overflows: for example, 2131296257 +
     * 2131296258 wraps to -32374781, so sums or differences must be done in long.
     */
    public static final int zero_corner_chip = 2131297023;
}
