/*
 * Holds named int identifiers as public static final fields of a single class that has no methods,
 * so callers only ever read values from it. Most fields take their value from an initializer on
 * the declaration. That makes each of them a compile-time constant, which javac copies into any
 * class that reads it. Twenty fields are declared blank and assigned exactly once in the static
 * block at the end of the class, so they are read at run time instead. Taken in declaration order,
 * with the block-assigned values slotted in where their fields are declared, the values climb from
 * 0x7f090001 to 0x7f0902ff with some numbers skipped. Because they climb, no two fields share a
 * value.
 */
package app.res2;

/**
 * Because the class is final, it cannot be subclassed. Every member is static, so the only use of
 * the class is reading fields by name, such as ResourceIds.title. Field names follow plain string
 * order, with upper-case names before lower-case ones. The values follow that same order, so a new
 * entry only keeps the rising sequence if its value falls between those of its alphabetical
 * neighbours.
 */
public final class ResourceIds {
	/**
	 * This is the smallest value in the class, 0x7f090001. Each later field, in declaration order,
	 * holds a larger value than the one before it. Keeping that order makes a clash easy to spot,
	 * since two fields with the same number would break the climb.
	 */
	public static final int BOTTOM_END = 0x7f090001;
	public static final int BOTTOM_START = 0x7f090002;
	/**
	 * The numbering skips values here. BOTTOM_START is 0x7f090002 and CW270 is 0x7f090004, so
	 * 0x7f090003 is used by no field. Gaps like this recur through the list, for example between
	 * 0x7f090006 and 0x7f090008. Nothing in the class relies on the values being consecutive.
	 */
	public static final int CW270 = 0x7f090004;
	public static final int CW90 = 0x7f090005;
	/**
	 * Down is a different field from any lower-case spelling, because Java names are
	 * case-sensitive. Upper-case names sort before lower-case ones, which is why this block of
	 * capitalised names sits at the low end of the range.
	 */
	public static final int Down = 0x7f090006;
	public static final int FixedBehind = 0x7f090008;
	public static final int FixedFront = 0x7f090009;
	/**
	 * Left (0x7f09000a) and left (0x7f090163) are two separate fields with different values, and
	 * the same holds for Right and right. Mistyping the case of a reference compiles without
	 * complaint but yields the other number.
	 */
	public static final int Left = 0x7f09000a;
	public static final int MatchLayout = 0x7f09000c;
	public static final int NO_DEBUG = 0x7f09000d;
	/**
	 * None here is 0x7f09000e, while none further down is 0x7f0901ee. Code that compares an
	 * incoming id against one of them will not match the other.
	 */
	public static final int None = 0x7f09000e;
	public static final int Right = 0x7f09000f;
	public static final int SHOW_ALL = 0x7f090011;
	public static final int SHOW_PATH = 0x7f090012;
	public static final int SHOW_PROGRESS = 0x7f090013;
	/**
	 * Scale (0x7f090015) and scale (0x7f09023e) differ only in the case of the first letter. Like
	 * the other mixed-case pairs, they are independent fields with their own values.
	 */
	public static final int Scale = 0x7f090015;
	public static final int SelfBegin = 0x7f090016;
	public static final int SelfCenter = 0x7f090017;
	public static final int SelfEnd = 0x7f090018;
	public static final int TOP_END = 0x7f090019;
	public static final int TOP_START = 0x7f09001a;
	public static final int TargetCenter = 0x7f09001b;
	public static final int Translate = 0x7f09001c;
	/**
	 * Up (0x7f09001d) closes the run of capitalised names. The lower-case up appears near the end
	 * of the class with 0x7f0902e7.
	 */
	public static final int Up = 0x7f09001d;
	public static final int accelerate = 0x7f09001e;
	public static final int accessibility_action_clickable_span = 0x7f09001f;
	/**
	 * The thirty-two accessibility_custom_action fields are ordered as strings, not by their
	 * numeric suffix, and their values follow that string order. For example, suffix 0 gets
	 * 0x7f090020, suffix 1 gets 0x7f090021, suffix 10 gets 0x7f090022, and suffix 19 gets
	 * 0x7f09002b. Suffix 2 only comes after all of those, at 0x7f09002c. Code that builds the
	 * value from the suffix by adding it to a base would therefore pick the wrong field.
	 */
	public static final int accessibility_custom_action_0 = 0x7f090020;
	public static final int accessibility_custom_action_1 = 0x7f090021;
	public static final int accessibility_custom_action_10 = 0x7f090022;
	public static final int accessibility_custom_action_11 = 0x7f090023;
	public static final int accessibility_custom_action_12 = 0x7f090024;
	public static final int accessibility_custom_action_13 = 0x7f090025;
	public static final int accessibility_custom_action_14 = 0x7f090026;
	public static final int accessibility_custom_action_15 = 0x7f090027;
	public static final int accessibility_custom_action_16 = 0x7f090028;
	public static final int accessibility_custom_action_17 = 0x7f090029;
	public static final int accessibility_custom_action_18 = 0x7f09002a;
	public static final int accessibility_custom_action_19 = 0x7f09002b;
	public static final int accessibility_custom_action_2 = 0x7f09002c;
	public static final int accessibility_custom_action_20 = 0x7f09002d;
	public static final int accessibility_custom_action_21 = 0x7f09002e;
	public static final int accessibility_custom_action_22 = 0x7f09002f;
	public static final int accessibility_custom_action_23 = 0x7f090030;
	public static final int accessibility_custom_action_24 = 0x7f090031;
	public static final int accessibility_custom_action_25 = 0x7f090032;
	public static final int accessibility_custom_action_26 = 0x7f090033;
	public static final int accessibility_custom_action_27 = 0x7f090034;
	public static final int accessibility_custom_action_28 = 0x7f090035;
	public static final int accessibility_custom_action_29 = 0x7f090036;
	public static final int accessibility_custom_action_3 = 0x7f090037;
	public static final int accessibility_custom_action_30 = 0x7f090038;
	public static final int accessibility_custom_action_31 = 0x7f090039;
	public static final int accessibility_custom_action_4 = 0x7f09003a;
	public static final int accessibility_custom_action_5 = 0x7f09003b;
	public static final int accessibility_custom_action_6 = 0x7f09003c;
	public static final int accessibility_custom_action_7 = 0x7f09003d;
	public static final int accessibility_custom_action_8 = 0x7f09003e;
	public static final int accessibility_custom_action_9 = 0x7f09003f;
	/**
	 * From here the list continues in one unbroken run up to 0x7f090058: action0 is 0x7f090040,
	 * and every value up to aligned follows without a gap.
	 */
	public static final int action0 = 0x7f090040;
	public static final int action_bar = 0x7f090041;
	public static final int action_bar_activity_content = 0x7f090042;
	public static final int action_bar_container = 0x7f090043;
	public static final int action_bar_root = 0x7f090044;
	public static final int action_bar_spinner = 0x7f090045;
	public static final int action_bar_subtitle = 0x7f090046;
	public static final int action_bar_title = 0x7f090047;
	public static final int action_container = 0x7f090048;
	public static final int action_context_bar = 0x7f090049;
	public static final int action_divider = 0x7f09004a;
	public static final int action_image = 0x7f09004b;
	public static final int action_menu_divider = 0x7f09004c;
	public static final int action_menu_presenter = 0x7f09004d;
	public static final int action_mode_bar = 0x7f09004e;
	public static final int action_mode_bar_stub = 0x7f09004f;
	public static final int action_mode_close_button = 0x7f090050;
	public static final int action_text = 0x7f090051;
	public static final int actions = 0x7f090052;
	public static final int activity_chooser_view_content = 0x7f090053;
	public static final int add = 0x7f090054;
	public static final int agree = 0x7f090055;
	public static final int alertTitle = 0x7f090056;
	public static final int alert_tv_message = 0x7f090057;
	public static final int aligned = 0x7f090058;
	/**
	 * The numbering skips 0x7f090059 and 0x7f09005a between aligned and alwaysHide.
	 */
	public static final int alwaysHide = 0x7f09005b;
	public static final int alwaysShow = 0x7f09005c;
	public static final int alwaysShowAfterTouch = 0x7f09005d;
	public static final int animateToEnd = 0x7f09005e;
	public static final int animateToStart = 0x7f09005f;
	public static final int arc = 0x7f090060;
	public static final int asConfigured = 0x7f090061;
	public static final int async = 0x7f090062;
	public static final int auto = 0x7f090063;
	public static final int autoComplete = 0x7f090064;
	public static final int autoCompleteToEnd = 0x7f090065;
	public static final int autoCompleteToStart = 0x7f090066;
	/**
	 * The gaps widen in places. baseline at 0x7f090069 is followed by
	 * bg_dialog_chat_pop_text_holder at 0x7f09006c, and bottom_bar at 0x7f090070 by
	 * bottom_sheet_gap at 0x7f090074.
	 */
	public static final int barrier = 0x7f090067;
	public static final int base_list_title = 0x7f090068;
	public static final int baseline = 0x7f090069;
	public static final int bg_dialog_chat_pop_text_holder = 0x7f09006c;
	public static final int bg_dialog_chat_pop_text_root = 0x7f09006d;
	public static final int blocking = 0x7f09006e;
	public static final int bottom = 0x7f09006f;
	public static final int bottom_bar = 0x7f090070;
	public static final int bottom_sheet_gap = 0x7f090074;
	public static final int bottom_sheet_list = 0x7f090075;
	public static final int bounce = 0x7f090076;
	public static final int btn_area = 0x7f090077;
	public static final int btn_back = 0x7f090078;
	public static final int btn_del = 0x7f09007b;
	public static final int btn_layout = 0x7f09007d;
	public static final int btn_line = 0x7f09007e;
	public static final int btn_ok = 0x7f090080;
	public static final int btn_preview = 0x7f090081;
	/**
	 * buttonPanel is 0x7f090082 and camera is 0x7f090085. The blank field declared between them
	 * receives 0x7f090083 in the static block, so the climb is kept even though the value is not
	 * written here.
	 */
	public static final int buttonPanel = 0x7f090082;
	/**
	 * button_layout_id is a blank final, so it is not a compile-time constant even though its
	 * value never changes after class initialization. Readers in other classes fetch it at run
	 * time rather than having the number copied in when they are compiled. Because it is not a
	 * constant expression, it cannot serve as a case label in a switch statement; comparisons
	 * against it must use if/else instead.
	 */
	public static final int button_layout_id;
	public static final int camera = 0x7f090085;
	public static final int cancel = 0x7f090086;
	public static final int cancel_action = 0x7f090087;
	public static final int cancel_button = 0x7f090088;
	/**
	 * cancel_button_id is set to 0x7f090089 in the static block, which falls between cancel_button
	 * (0x7f090088) and card_alert_layout (0x7f09008a). It is a separate field from cancel_button,
	 * with a value one higher.
	 */
	public static final int cancel_button_id;
	public static final int card_alert_layout = 0x7f09008a;
	public static final int cb_check = 0x7f09008b;
	public static final int cb_origin = 0x7f09008c;
	public static final int center = 0x7f09008d;
	public static final int chain = 0x7f090090;
	public static final int checkView = 0x7f090098;
	public static final int checkbox = 0x7f090099;
	public static final int checkbox_item = 0x7f09009a;
	public static final int checked = 0x7f09009b;
	public static final int chip = 0x7f09009c;
	public static final int chip1 = 0x7f09009d;
	public static final int chip2 = 0x7f09009e;
	public static final int chip3 = 0x7f09009f;
	public static final int chip_group = 0x7f0900a0;
	public static final int chronometer = 0x7f0900a1;
	public static final int circle = 0x7f0900a2;
	public static final int circle_center = 0x7f0900a3;
	public static final int circle_square = 0x7f0900a4;
	public static final int clear_text = 0x7f0900a5;
	public static final int clockwise = 0x7f0900a8;
	/**
	 * The four cnv_ fields are all blank finals. The static block gives them consecutive values
	 * from 0x7f0900a9 to 0x7f0900ac, in the same order as they are declared here. clockwise
	 * (0x7f0900a8) sits just below them and column (0x7f0900ae) just above.
	 */
	public static final int cnv_left_bottom;
	public static final int cnv_left_top;
	public static final int cnv_right_bottom;
	public static final int cnv_right_top;
	public static final int column = 0x7f0900ae;
	public static final int column_reverse = 0x7f0900af;
	public static final int confirm_button = 0x7f0900b0;
	/**
	 * confirm_button_id receives 0x7f0900b1 in the static block, one above confirm_button
	 * (0x7f0900b0) and one below conform (0x7f0900b2).
	 */
	public static final int confirm_button_id;
	public static final int conform = 0x7f0900b2;
	public static final int constellation = 0x7f0900b3;
	public static final int container = 0x7f0900b4;
	public static final int content = 0x7f0900b5;
	public static final int contentPanel = 0x7f0900b6;
	public static final int content_view = 0x7f0900b7;
	public static final int contiguous = 0x7f0900b8;
	public static final int coordinator = 0x7f0900b9;
	public static final int cos = 0x7f0900ba;
	public static final int counterclockwise = 0x7f0900bb;
	/**
	 * cp is assigned 0x7f0900bc in the static block, which places it between counterclockwise
	 * (0x7f0900bb) and custom (0x7f0900bd).
	 */
	public static final int cp;
	public static final int custom = 0x7f0900bd;
	public static final int customPanel = 0x7f0900be;
	public static final int cut = 0x7f0900bf;
	public static final int cv_crop_image = 0x7f0900c0;
	public static final int date_picker_actions = 0x7f0900c1;
	public static final int decelerate = 0x7f0900c2;
	public static final int decelerateAndComplete = 0x7f0900c3;
	public static final int decor_content_parent = 0x7f0900c4;
	public static final int default_activity_button = 0x7f0900c5;
	public static final int deltaRelative = 0x7f0900c6;
	public static final int design_bottom_sheet = 0x7f0900c8;
	public static final int design_menu_item_action_area = 0x7f0900c9;
	public static final int design_menu_item_action_area_stub = 0x7f0900ca;
	public static final int design_menu_item_text = 0x7f0900cb;
	public static final int design_navigation_view = 0x7f0900cc;
	/**
	 * Names are used exactly as written, including their spelling. A reference has to match the
	 * declared name character for character, or it will not compile.
	 */
	public static final int dialog_bootoom_sheet_cancel = 0x7f0900cd;
	public static final int dialog_bootoom_sheet_list = 0x7f0900ce;
	public static final int dialog_button = 0x7f0900cf;
	public static final int dialog_container = 0x7f0900d0;
	public static final int dialog_put_top_btn_cancel = 0x7f0900d1;
	public static final int dialog_put_top_guzhaiji = 0x7f0900d2;
	public static final int dialog_put_top_link = 0x7f0900d3;
	public static final int dialog_title_two_btn_vertical_btn_cancel = 0x7f0900d4;
	public static final int dialog_title_two_btn_vertical_btn_ok = 0x7f0900d5;
	public static final int dialog_title_two_btn_vertical_content = 0x7f0900d6;
	public static final int dialog_title_two_btn_vertical_root = 0x7f0900d7;
	public static final int dialog_title_two_btn_vertical_title = 0x7f0900d8;
	public static final int disjoint = 0x7f0900de;
	public static final int divider_line = 0x7f0900df;
	public static final int dragDown = 0x7f0900e0;
	public static final int dragEnd = 0x7f0900e1;
	public static final int dragLeft = 0x7f0900e2;
	public static final int dragRight = 0x7f0900e3;
	public static final int dragStart = 0x7f0900e4;
	public static final int dragUp = 0x7f0900e5;
	public static final int dropdown_menu = 0x7f0900e6;
	public static final int dsx_dialog_left_btn_text = 0x7f0900e7;
	public static final int easeIn = 0x7f0900e8;
	public static final int easeInOut = 0x7f0900e9;
	public static final int easeOut = 0x7f0900ea;
	public static final int ed_search = 0x7f0900eb;
	public static final int edit_query = 0x7f0900ec;
	public static final int elastic = 0x7f0900ed;
	public static final int empty_img = 0x7f0900ee;
	public static final int empty_label = 0x7f0900ef;
	public static final int empty_view = 0x7f0900f0;
	public static final int end = 0x7f0900f1;
	public static final int endToStart = 0x7f0900f2;
	public static final int end_padder = 0x7f0900f3;
	public static final int expand_activities_button = 0x7f0900f7;
	public static final int expanded_menu = 0x7f0900f8;
	public static final int fade = 0x7f0900f9;
	public static final int fast = 0x7f0900fa;
	public static final int fastest = 0x7f0900fb;
	public static final int fill = 0x7f0900fc;
	public static final int filled = 0x7f0900ff;
	public static final int fit_image = 0x7f090101;
	public static final int fixed = 0x7f090102;
	public static final int fl_pop_blank = 0x7f090103;
	/**
	 * fl_scan and fl_title are blank finals, assigned 0x7f090104 and 0x7f090105. Those values fall
	 * between fl_pop_blank (0x7f090103) and flex_end (0x7f090106).
	 */
	public static final int fl_scan;
	public static final int fl_title;
	public static final int flex_end = 0x7f090106;
	public static final int flex_start = 0x7f090107;
	public static final int flip = 0x7f090108;
	public static final int floating = 0x7f090109;
	public static final int footer_bar = 0x7f09010a;
	public static final int forever = 0x7f09010b;
	public static final int fragment_container_view_tag = 0x7f09010c;
	public static final int fragment_root = 0x7f09010d;
	public static final int free = 0x7f09010e;
	public static final int freeCropImageView = 0x7f09010f;
	public static final int ghost_view = 0x7f090110;
	public static final int ghost_view_holder = 0x7f090111;
	public static final int glide_custom_view_target_tag = 0x7f090112;
	public static final int gone = 0x7f090113;
	public static final int group_divider = 0x7f090116;
	/**
	 * The largest gap in the class is here. group_divider is 0x7f090116 and guideline is
	 * 0x7f090135, and no field holds a value in between.
	 */
	public static final int guideline = 0x7f090135;
	public static final int h_line = 0x7f090136;
	public static final int head_line = 0x7f090138;
	public static final int header_title = 0x7f090139;
	public static final int hierarchy = 0x7f09013b;
	public static final int home = 0x7f09013c;
	public static final int honorRequest = 0x7f09013e;
	public static final int horizontal = 0x7f09013f;
	public static final int icon = 0x7f090140;
	public static final int icon_back = 0x7f090141;
	public static final int icon_group = 0x7f090142;
	public static final int ignore = 0x7f090144;
	public static final int ignoreRequest = 0x7f090145;
	public static final int image = 0x7f090146;
	public static final int img = 0x7f090147;
	public static final int immersion_navigation_bar_view = 0x7f090149;
	public static final int indicator_container = 0x7f09014b;
	public static final int info = 0x7f09014c;
	public static final int invisible = 0x7f09014d;
	public static final int inward = 0x7f09014e;
	public static final int ip_rl_box = 0x7f09014f;
	public static final int isexpand = 0x7f090150;
	public static final int italic = 0x7f090151;
	public static final int item_btn = 0x7f090152;
	public static final int item_name = 0x7f090153;
	public static final int item_touch_helper_previous_elevation = 0x7f090154;
	public static final int item_txt = 0x7f090155;
	/**
	 * iv_album (0x7f090156), iv_flash (0x7f090158) and iv_scan_line (0x7f09015d) are blank finals.
	 * Each one's value fills the slot between its constant-initialized neighbours, for example
	 * iv_cover at 0x7f090157 sitting between iv_album and iv_flash.
	 */
	public static final int iv_album;
	public static final int iv_cover = 0x7f090157;
	public static final int iv_flash;
	public static final int iv_folder_check = 0x7f090159;
	public static final int iv_future_close_msg = 0x7f09015a;
	public static final int iv_icon_horizational = 0x7f09015b;
	public static final int iv_icon_vertical = 0x7f09015c;
	public static final int iv_scan_line;
	public static final int iv_thumb = 0x7f09015e;
	public static final int jumpToEnd = 0x7f09015f;
	public static final int jumpToStart = 0x7f090160;
	public static final int labeled = 0x7f090161;
	public static final int layout = 0x7f090162;
	public static final int left = 0x7f090163;
	public static final int leftBottom = 0x7f090164;
	public static final int leftToRight = 0x7f090165;
	public static final int leftTop = 0x7f090166;
	public static final int left_img = 0x7f090167;
	public static final int lib_pick_crop_cancel = 0x7f090168;
	public static final int lib_pick_crop_confirm = 0x7f090169;
	public static final int lib_pick_crop_rotate = 0x7f09016a;
	public static final int lib_pick_menu_down = 0x7f09016b;
	public static final int line = 0x7f09016c;
	public static final int line1 = 0x7f09016d;
	public static final int line3 = 0x7f09016e;
	public static final int linear = 0x7f09016f;
	public static final int listMode = 0x7f090170;
	public static final int listView = 0x7f090171;
	public static final int list_item = 0x7f090172;
	public static final int ll_content = 0x7f090173;
	public static final int ll_dir = 0x7f090174;
	/**
	 * The login_ fields form one block with consecutive values from 0x7f090175 to 0x7f0901a1. A
	 * new entry in this block would need a value outside that run, or it would collide with an
	 * existing field.
	 */
	public static final int login_action = 0x7f090175;
	public static final int login_agreement_item_checkbox = 0x7f090176;
	public static final int login_agreement_item_content = 0x7f090177;
	public static final int login_area = 0x7f090178;
	public static final int login_area_down = 0x7f090179;
	public static final int login_cancel_agree_id = 0x7f09017a;
	public static final int login_comm_progressBar = 0x7f09017b;
	public static final int login_comm_web_view = 0x7f09017c;
	public static final int login_extra_view = 0x7f09017d;
	public static final int login_frag_container = 0x7f09017e;
	public static final int login_frag_container_overlay = 0x7f09017f;
	public static final int login_logo_appname = 0x7f090180;
	public static final int login_logo_icon = 0x7f090181;
	public static final int login_onekey_others = 0x7f090182;
	public static final int login_other_icon = 0x7f090183;
	public static final int login_other_name = 0x7f090184;
	public static final int login_other_padding = 0x7f090185;
	public static final int login_other_verify = 0x7f090186;
	public static final int login_other_verify_icon = 0x7f090187;
	public static final int login_other_verify_name = 0x7f090188;
	public static final int login_others_parent = 0x7f090189;
	public static final int login_phone_account = 0x7f09018a;
	public static final int login_phone_account_edit = 0x7f09018b;
	public static final int login_phone_send_verifycode = 0x7f09018c;
	public static final int login_phone_verifycode = 0x7f09018d;
	public static final int login_pwd_account = 0x7f09018e;
	public static final int login_pwd_account_delete = 0x7f09018f;
	public static final int login_pwd_forget = 0x7f090190;
	public static final int login_pwd_pwd = 0x7f090191;
	public static final int login_pwd_pwd_delete = 0x7f090192;
	public static final int login_pwd_show = 0x7f090193;
	public static final int login_pwd_show_icon = 0x7f090194;
	public static final int login_register = 0x7f090195;
	public static final int login_reset_pwd_new1 = 0x7f090196;
	public static final int login_reset_pwd_new2 = 0x7f090197;
	public static final int login_rest_pwd_tips = 0x7f090198;
	public static final int login_top_close = 0x7f090199;
	public static final int login_top_language = 0x7f09019a;
	public static final int login_verify_email = 0x7f09019b;
	public static final int login_view_account_pwd = 0x7f09019c;
	public static final int login_view_agreement = 0x7f09019d;
	public static final int login_view_logo = 0x7f09019e;
	public static final int login_view_phone_input = 0x7f09019f;
	public static final int login_view_phone_verify = 0x7f0901a0;
	public static final int login_view_top = 0x7f0901a1;
	public static final int margin = 0x7f0901a2;
	public static final int margin_bottom = 0x7f0901a3;
	public static final int mask = 0x7f0901a4;
	public static final int masked = 0x7f0901a5;
	public static final int masker = 0x7f0901a6;
	public static final int material_clock_display = 0x7f0901a7;
	public static final int material_clock_face = 0x7f0901a8;
	public static final int material_clock_hand = 0x7f0901a9;
	public static final int material_clock_period_am_button = 0x7f0901aa;
	public static final int material_clock_period_pm_button = 0x7f0901ab;
	public static final int material_clock_period_toggle = 0x7f0901ac;
	public static final int material_hour_text_input = 0x7f0901ad;
	public static final int material_hour_tv = 0x7f0901ae;
	public static final int material_label = 0x7f0901af;
	public static final int material_minute_text_input = 0x7f0901b0;
	public static final int material_minute_tv = 0x7f0901b1;
	public static final int material_textinput_timepicker = 0x7f0901b2;
	public static final int material_timepicker_cancel_button = 0x7f0901b3;
	public static final int material_timepicker_container = 0x7f0901b4;
	public static final int material_timepicker_edit_text = 0x7f0901b5;
	public static final int material_timepicker_mode_button = 0x7f0901b6;
	public static final int material_timepicker_ok_button = 0x7f0901b7;
	public static final int material_timepicker_view = 0x7f0901b8;
	public static final int material_value_index = 0x7f0901b9;
	public static final int media_actions = 0x7f0901ba;
	public static final int message = 0x7f0901bb;
	/**
	 * message_text_id is assigned 0x7f0901bc in the static block. That places it between message
	 * (0x7f0901bb) and message_textview (0x7f0901bd).
	 */
	public static final int message_text_id;
	public static final int message_textview = 0x7f0901bd;
	public static final int middle = 0x7f0901be;
	public static final int middle_line = 0x7f0901bf;
	public static final int mini = 0x7f0901c0;
	/**
	 * mo_scanner_back receives 0x7f0901c1, between mini (0x7f0901c0) and month_grid (0x7f0901c2).
	 */
	public static final int mo_scanner_back;
	public static final int month_grid = 0x7f0901c2;
	public static final int month_navigation_bar = 0x7f0901c3;
	public static final int month_navigation_fragment_toggle = 0x7f0901c4;
	public static final int month_navigation_next = 0x7f0901c5;
	public static final int month_navigation_previous = 0x7f0901c6;
	public static final int month_title = 0x7f0901c7;
	public static final int motion_base = 0x7f0901c8;
	public static final int mtrl_anchor_parent = 0x7f0901c9;
	public static final int mtrl_calendar_day_selector_frame = 0x7f0901ca;
	public static final int mtrl_calendar_days_of_week = 0x7f0901cb;
	public static final int mtrl_calendar_frame = 0x7f0901cc;
	public static final int mtrl_calendar_main_pane = 0x7f0901cd;
	public static final int mtrl_calendar_months = 0x7f0901ce;
	public static final int mtrl_calendar_selection_frame = 0x7f0901cf;
	public static final int mtrl_calendar_text_input_frame = 0x7f0901d0;
	public static final int mtrl_calendar_year_selector_frame = 0x7f0901d1;
	public static final int mtrl_card_checked_layer_id = 0x7f0901d2;
	public static final int mtrl_child_content_container = 0x7f0901d3;
	public static final int mtrl_internal_children_alpha_tag = 0x7f0901d4;
	public static final int mtrl_motion_snapshot_view = 0x7f0901d5;
	public static final int mtrl_picker_fullscreen = 0x7f0901d6;
	public static final int mtrl_picker_header = 0x7f0901d7;
	public static final int mtrl_picker_header_selection_text = 0x7f0901d8;
	public static final int mtrl_picker_header_title_and_selection = 0x7f0901d9;
	public static final int mtrl_picker_header_toggle = 0x7f0901da;
	public static final int mtrl_picker_text_input_date = 0x7f0901db;
	public static final int mtrl_picker_text_input_range_end = 0x7f0901dc;
	public static final int mtrl_picker_text_input_range_start = 0x7f0901dd;
	public static final int mtrl_picker_title_text = 0x7f0901de;
	public static final int mtrl_view_tag_bottom_padding = 0x7f0901df;
	/**
	 * The numbering skips 0x7f0901e1 after multiply, 0x7f0901e3 after nav_controller_view_tag, and
	 * 0x7f0901e5 and 0x7f0901e6 after nav_host_fragment_container.
	 */
	public static final int multiply = 0x7f0901e0;
	public static final int nav_controller_view_tag = 0x7f0901e2;
	public static final int nav_host_fragment_container = 0x7f0901e4;
	public static final int navigation_bar_item_icon_view = 0x7f0901e7;
	public static final int navigation_bar_item_labels_group = 0x7f0901e8;
	public static final int navigation_bar_item_large_label_view = 0x7f0901e9;
	public static final int navigation_bar_item_small_label_view = 0x7f0901ea;
	public static final int navigation_header_container = 0x7f0901eb;
	public static final int none = 0x7f0901ee;
	public static final int normal = 0x7f0901ef;
	public static final int not_show = 0x7f0901f0;
	public static final int notification_background = 0x7f0901f1;
	public static final int notification_main_column = 0x7f0901f2;
	public static final int notification_main_column_container = 0x7f0901f3;
	public static final int nowrap = 0x7f0901f4;
	public static final int number = 0x7f0901f5;
	public static final int off = 0x7f0901f6;
	public static final int on = 0x7f0901f7;
	public static final int other = 0x7f0901f8;
	public static final int outline = 0x7f0901f9;
	public static final int outward = 0x7f0901fa;
	public static final int packed = 0x7f0901fb;
	public static final int parallax = 0x7f0901fc;
	public static final int parent = 0x7f0901fd;
	public static final int parentPanel = 0x7f0901fe;
	public static final int parentRelative = 0x7f0901ff;
	public static final int parent_matrix = 0x7f090200;
	public static final int password_toggle = 0x7f090201;
	public static final int path = 0x7f090202;
	public static final int pathRelative = 0x7f090203;
	public static final int pb_loading = 0x7f090204;
	public static final int pc_im_id = 0x7f090205;
	public static final int pc_text_id = 0x7f090206;
	public static final int percent = 0x7f090208;
	public static final int pin = 0x7f090209;
	public static final int position = 0x7f09020a;
	public static final int postLayout = 0x7f09020b;
	public static final int progress = 0x7f09020c;
	public static final int progressBar1 = 0x7f09020d;
	public static final int progress_circular = 0x7f09020e;
	public static final int progress_horizontal = 0x7f09020f;
	public static final int progress_img = 0x7f090210;
	public static final int radio = 0x7f090211;
	public static final int range = 0x7f090212;
	public static final int ratio_16_9 = 0x7f090214;
	public static final int ratio_3_4 = 0x7f090215;
	public static final int ratio_4_3 = 0x7f090216;
	public static final int ratio_9_16 = 0x7f090217;
	public static final int rectangle = 0x7f090218;
	public static final int rectangles = 0x7f090219;
	/**
	 * recycler, recyclerView, recycler_view and recyclerview are four separate fields with values
	 * 0x7f09021a to 0x7f09021d. A lookup by any one of them matches only that value, so code must
	 * use the same spelling as the place that assigned the id.
	 */
	public static final int recycler = 0x7f09021a;
	public static final int recyclerView = 0x7f09021b;
	public static final int recycler_view = 0x7f09021c;
	public static final int recyclerview = 0x7f09021d;
	/**
	 * refreshLayout (0x7f09021e) and refresh_layout (0x7f09021f) are likewise distinct, differing
	 * only in naming style.
	 */
	public static final int refreshLayout = 0x7f09021e;
	public static final int refresh_layout = 0x7f09021f;
	public static final int reject = 0x7f090220;
	public static final int rescan_button_id = 0x7f090221;
	public static final int reverseSawtooth = 0x7f090222;
	public static final int right = 0x7f090223;
	public static final int rightBottom = 0x7f090224;
	public static final int rightToLeft = 0x7f090225;
	public static final int rightTop = 0x7f090226;
	public static final int right_btn_1 = 0x7f090227;
	public static final int right_btn_2 = 0x7f090228;
	public static final int right_btn_text = 0x7f090229;
	public static final int right_icon = 0x7f09022a;
	public static final int right_img = 0x7f09022b;
	public static final int right_side = 0x7f09022c;
	public static final int root_toast_horizational = 0x7f09022d;
	public static final int root_toast_vertical = 0x7f09022e;
	public static final int rounded = 0x7f09022f;
	public static final int row = 0x7f090230;
	public static final int row_index_key = 0x7f090231;
	public static final int row_reverse = 0x7f090232;
	public static final int rtc_tips_content = 0x7f090233;
	public static final int rtc_tips_line1 = 0x7f090234;
	public static final int rtc_tips_line2 = 0x7f090235;
	public static final int rtc_tips_neg = 0x7f090236;
	public static final int rtc_tips_pos = 0x7f090237;
	public static final int rtc_tips_root = 0x7f090238;
	public static final int rtc_tips_title = 0x7f090239;
	public static final int safe_verify_tips = 0x7f09023a;
	public static final int save_non_transition_alpha = 0x7f09023b;
	public static final int save_overlay_view = 0x7f09023c;
	public static final int sawtooth = 0x7f09023d;
	public static final int scale = 0x7f09023e;
	public static final int screen = 0x7f09023f;
	public static final int scrollIndicatorDown = 0x7f090241;
	public static final int scrollIndicatorUp = 0x7f090242;
	/**
	 * scrollView (0x7f090243) and scroll_view (0x7f090244) are another near-duplicate pair that
	 * resolve to different numbers.
	 */
	public static final int scrollView = 0x7f090243;
	public static final int scroll_view = 0x7f090244;
	public static final int scrollable = 0x7f090245;
	public static final int search_badge = 0x7f090246;
	public static final int search_bar = 0x7f090247;
	public static final int search_button = 0x7f090248;
	public static final int search_close_btn = 0x7f090249;
	public static final int search_edit_frame = 0x7f09024a;
	public static final int search_go_btn = 0x7f09024b;
	public static final int search_mag_icon = 0x7f09024c;
	public static final int search_parent = 0x7f09024d;
	public static final int search_plate = 0x7f09024e;
	public static final int search_selected_bg = 0x7f09024f;
	public static final int search_src_text = 0x7f090250;
	public static final int search_voice_btn = 0x7f090251;
	public static final int select_dialog_listview = 0x7f090252;
	public static final int selected = 0x7f090253;
	public static final int selected_bg = 0x7f090254;
	public static final int selection_type = 0x7f090255;
	public static final int shortcut = 0x7f090256;
	public static final int showWhenTouch = 0x7f09025a;
	public static final int show_always = 0x7f09025b;
	public static final int show_on_touch = 0x7f09025c;
	public static final int sideBar = 0x7f09025d;
	public static final int simple_back = 0x7f09025e;
	public static final int simple_title = 0x7f09025f;
	public static final int sin = 0x7f090260;
	public static final int single = 0x7f090261;
	public static final int single_btn_text = 0x7f090262;
	public static final int slide = 0x7f090264;
	public static final int slow = 0x7f090265;
	public static final int slowest = 0x7f090266;
	public static final int smt_ivEmpty = 0x7f090267;
	public static final int smt_llEmptyContainer = 0x7f090268;
	public static final int smt_llListContainer = 0x7f090269;
	public static final int smt_recyclerView = 0x7f09026a;
	public static final int smt_refreshLayout = 0x7f09026b;
	public static final int smt_tvBottomLine = 0x7f09026c;
	public static final int smt_tvEmpty = 0x7f09026d;
	public static final int snackbar_action = 0x7f09026e;
	public static final int snackbar_text = 0x7f09026f;
	public static final int space_around = 0x7f090272;
	public static final int space_between = 0x7f090273;
	public static final int space_evenly = 0x7f090274;
	public static final int spacer = 0x7f090275;
	public static final int special_effects_controller_view_tag = 0x7f090276;
	public static final int spline = 0x7f090277;
	public static final int split_action_bar = 0x7f090278;
	public static final int spread = 0x7f090279;
	public static final int spread_inside = 0x7f09027a;
	public static final int square = 0x7f09027b;
	public static final int src_atop = 0x7f09027c;
	public static final int src_in = 0x7f09027d;
	public static final int src_over = 0x7f09027e;
	public static final int srl_classics_arrow = 0x7f09027f;
	public static final int srl_classics_center = 0x7f090280;
	public static final int srl_classics_progress = 0x7f090281;
	public static final int srl_classics_title = 0x7f090282;
	public static final int srl_classics_update = 0x7f090283;
	public static final int srl_tag = 0x7f090284;
	public static final int standard = 0x7f090285;
	public static final int start = 0x7f090286;
	public static final int startHorizontal = 0x7f090287;
	public static final int startToEnd = 0x7f090288;
	public static final int startVertical = 0x7f090289;
	public static final int staticLayout = 0x7f09028a;
	public static final int staticPostLayout = 0x7f09028b;
	public static final int status_bar_latest_event_content = 0x7f09028c;
	public static final int stop = 0x7f09028d;
	public static final int stretch = 0x7f09028e;
	public static final int submenuarrow = 0x7f09028f;
	public static final int submit_area = 0x7f090290;
	/**
	 * sv is a blank final assigned 0x7f090291 in the static block, between submit_area
	 * (0x7f090290) and tabMode (0x7f090292).
	 */
	public static final int sv;
	public static final int tabMode = 0x7f090292;
	public static final int tag_accessibility_actions = 0x7f090293;
	public static final int tag_accessibility_clickable_spans = 0x7f090294;
	public static final int tag_accessibility_heading = 0x7f090295;
	public static final int tag_accessibility_pane_title = 0x7f090296;
	public static final int tag_on_apply_window_listener = 0x7f090297;
	public static final int tag_on_receive_content_listener = 0x7f090298;
	public static final int tag_on_receive_content_mime_types = 0x7f090299;
	public static final int tag_screen_reader_focusable = 0x7f09029a;
	public static final int tag_state_description = 0x7f09029b;
	public static final int tag_transition_group = 0x7f09029c;
	public static final int tag_unhandled_key_event_manager = 0x7f09029d;
	public static final int tag_unhandled_key_listeners = 0x7f09029e;
	public static final int tag_webview_ssl_tip = 0x7f09029f;
	public static final int tag_window_insets_animation_callback = 0x7f0902a0;
	public static final int test_checkbox_android_button_tint = 0x7f0902a1;
	public static final int test_checkbox_app_button_tint = 0x7f0902a2;
	public static final int test_radiobutton_android_button_tint = 0x7f0902a3;
	public static final int test_radiobutton_app_button_tint = 0x7f0902a4;
	public static final int text = 0x7f0902a5;
	public static final int text2 = 0x7f0902a6;
	public static final int textSpacerNoButtons = 0x7f0902a8;
	public static final int textSpacerNoTitle = 0x7f0902a9;
	public static final int text_area_content = 0x7f0902ac;
	public static final int text_area_wrapper = 0x7f0902ad;
	public static final int text_input_end_icon = 0x7f0902ae;
	public static final int text_input_error_icon = 0x7f0902af;
	public static final int text_input_start_icon = 0x7f0902b0;
	public static final int textinput_counter = 0x7f0902b1;
	public static final int textinput_error = 0x7f0902b2;
	public static final int textinput_helper_text = 0x7f0902b3;
	public static final int textinput_placeholder = 0x7f0902b4;
	public static final int textinput_prefix_text = 0x7f0902b5;
	public static final int textinput_suffix_text = 0x7f0902b6;
	public static final int time = 0x7f0902b7;
	public static final int title = 0x7f0902b8;
	public static final int titleBar = 0x7f0902b9;
	public static final int titleDividerNoCustom = 0x7f0902ba;
	public static final int title_area = 0x7f0902bb;
	public static final int title_bar = 0x7f0902bc;
	public static final int title_container = 0x7f0902bd;
	public static final int title_divider = 0x7f0902be;
	public static final int title_template = 0x7f0902bf;
	/**
	 * toolbar and toolbarLayout sit at 0x7f0902c1 and 0x7f0902c2, with 0x7f0902c0 skipped just
	 * before them.
	 */
	public static final int toolbar = 0x7f0902c1;
	public static final int toolbarLayout = 0x7f0902c2;
	public static final int top = 0x7f0902c3;
	public static final int topPanel = 0x7f0902c4;
	public static final int top_bar = 0x7f0902c5;
	public static final int top_text_area = 0x7f0902c7;
	public static final int touch_outside = 0x7f0902c8;
	public static final int transition_current_scene = 0x7f0902cb;
	public static final int transition_layout_save = 0x7f0902cc;
	public static final int transition_position = 0x7f0902cd;
	public static final int transition_scene_layoutid_cache = 0x7f0902ce;
	public static final int transition_transform = 0x7f0902cf;
	public static final int triangle = 0x7f0902d0;
	public static final int tv = 0x7f0902d1;
	public static final int tv_code = 0x7f0902d2;
	public static final int tv_content = 0x7f0902d3;
	public static final int tv_delete = 0x7f0902d4;
	/**
	 * tv_des (0x7f0902d5), tv_hint (0x7f0902d8) and tv_title (0x7f0902e2) are blank finals. Each
	 * value lies between those of the fields declared directly around it, for example tv_title
	 * falling between tv_tip (0x7f0902e1) and two_btn_area (0x7f0902e3).
	 */
	public static final int tv_des;
	public static final int tv_dir = 0x7f0902d6;
	public static final int tv_folder_name = 0x7f0902d7;
	public static final int tv_hint;
	public static final int tv_image_count = 0x7f0902d9;
	public static final int tv_item1 = 0x7f0902da;
	public static final int tv_item2 = 0x7f0902db;
	public static final int tv_item3 = 0x7f0902dc;
	public static final int tv_item_file_name = 0x7f0902dd;
	public static final int tv_item_file_sub_name = 0x7f0902de;
	public static final int tv_item_image = 0x7f0902df;
	public static final int tv_name = 0x7f0902e0;
	public static final int tv_tip = 0x7f0902e1;
	public static final int tv_title;
	public static final int two_btn_area = 0x7f0902e3;
	public static final int unchecked = 0x7f0902e4;
	public static final int uniform = 0x7f0902e5;
	public static final int unlabeled = 0x7f0902e6;
	/**
	 * up (0x7f0902e7) is the lower-case counterpart of Up (0x7f09001d). The numbering then skips
	 * 0x7f0902e8 before utvBottomIconView.
	 */
	public static final int up = 0x7f0902e7;
	public static final int utvBottomIconView = 0x7f0902e9;
	public static final int utvLeftIconView = 0x7f0902ea;
	public static final int utvRightIconView = 0x7f0902eb;
	public static final int utvTopIconView = 0x7f0902ec;
	public static final int vertical = 0x7f0902ed;
	public static final int vertical_line = 0x7f0902ee;
	public static final int view_offset_helper = 0x7f0902ef;
	public static final int view_tree_lifecycle_owner = 0x7f0902f0;
	public static final int view_tree_saved_state_registry_owner = 0x7f0902f1;
	public static final int view_tree_view_model_store_owner = 0x7f0902f2;
	public static final int viewpager = 0x7f0902f3;
	public static final int visible = 0x7f0902f4;
	public static final int visible_removing_fragment_view_tag = 0x7f0902f5;
	/**
	 * vsb_zoom is the last blank final and receives 0x7f0902f6. The next field, withinBounds, is
	 * 0x7f0902fb, so 0x7f0902f7 to 0x7f0902fa are unused.
	 */
	public static final int vsb_zoom;
	public static final int withinBounds = 0x7f0902fb;
	public static final int wrap = 0x7f0902fc;
	public static final int wrap_content = 0x7f0902fd;
	public static final int wrap_reverse = 0x7f0902fe;
	/**
	 * This is the largest value in the class, 0x7f0902ff. All of the hex values fit below
	 * 0x80000000, so each int is positive.
	 */
	public static final int zero_corner_chip = 0x7f0902ff;

	static {
		// Assigns the twenty blank finals. Java requires each of them to be assigned exactly once,
		// and this block does so for every one; removing any of these lines would stop the class
		// from compiling. The block runs during class initialization. Until then these fields read
		// as 0, but any access to a static field from another class triggers initialization first,
		// so outside readers always see the values below.
		button_layout_id = 0x7f090083;
		cancel_button_id = 0x7f090089;
		cnv_left_bottom = 0x7f0900a9;
		cnv_left_top = 0x7f0900aa;
		cnv_right_bottom = 0x7f0900ab;
		cnv_right_top = 0x7f0900ac;
		confirm_button_id = 0x7f0900b1;
		// Each assignment here carries the value that fills the gap beside its field's
		// declaration. A changed value must still avoid every number held by the
		// constant-initialized fields, or two names would resolve to the same id.
		cp = 0x7f0900bc;
		fl_scan = 0x7f090104;
		fl_title = 0x7f090105;
		iv_album = 0x7f090156;
		iv_flash = 0x7f090158;
		iv_scan_line = 0x7f09015d;
		message_text_id = 0x7f0901bc;
		mo_scanner_back = 0x7f0901c1;
		sv = 0x7f090291;
		tv_des = 0x7f0902d5;
		tv_hint = 0x7f0902d8;
		tv_title = 0x7f0902e2;
		// This is the final assignment. When the block ends, every field in the class holds its
		// permanent value, and the class has no further state or behaviour.
		vsb_zoom = 0x7f0902f6;
	}
}
