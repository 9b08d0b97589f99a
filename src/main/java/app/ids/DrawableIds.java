/*
 * Maps drawable resource names to int identifiers. Each of the 328 fields is public, static and
 * final, and the values rise strictly in declaration order from 2131230727 to 2131231091, with no
 * value used twice. Nothing here runs logic or keeps mutable state; callers only read fields. Of
 * the 328, 326 take their value from an initializer and count as constant variables, so the
 * compiler copies their numbers into every class that reads them. The other two, bfapp_logo and
 * ic_close, are blank finals filled in by the static block at the end, which runs once when the
 * class is first initialized.
 */
package app.ids;

/**
 * With no methods and no instance fields, the class serves only as a namespace, so every use is a
 * static read such as DrawableIds.nav_home, which yields 2131231009; declaring it final only stops
 * subclassing.
 */
public final class DrawableIds {

  /**
   * This field and every other initialized field is a constant variable, so a reader's class file
   * holds the number itself rather than a reference to this field. If a value here changes, each
   * class that reads it must be recompiled, or it keeps using the old number. This is the smallest
   * value in the class.
   */
  public final static int abc_ab_share_pack_mtrl_alpha = 2131230727;

  /**
   * The abc_ names take one consecutive value each, so 2131230727 is followed directly by
   * 2131230728. A name inserted inside this run has no free number between its neighbours unless
   * every later value is shifted.
   */
  public final static int abc_action_bar_item_background_material = 2131230728;

  public final static int abc_btn_borderless_material = 2131230729;

  public final static int abc_btn_check_material = 2131230730;

  public final static int abc_btn_check_material_anim = 2131230731;

  public final static int abc_btn_check_to_on_mtrl_000 = 2131230732;

  public final static int abc_btn_check_to_on_mtrl_015 = 2131230733;

  public final static int abc_btn_colored_material = 2131230734;

  public final static int abc_btn_default_mtrl_shape = 2131230735;

  public final static int abc_btn_radio_material = 2131230736;

  public final static int abc_btn_radio_material_anim = 2131230737;

  public final static int abc_btn_radio_to_on_mtrl_000 = 2131230738;

  public final static int abc_btn_radio_to_on_mtrl_015 = 2131230739;

  /**
   * Digits at the end of a name say nothing about its value: this entry and the next end in 00001
   * and 00012, eleven apart, yet their values 2131230740 and 2131230741 differ by one.
   */
  public final static int abc_btn_switch_to_on_mtrl_00001 = 2131230740;

  public final static int abc_btn_switch_to_on_mtrl_00012 = 2131230741;

  public final static int abc_cab_background_internal_bg = 2131230742;

  public final static int abc_cab_background_top_material = 2131230743;

  public final static int abc_cab_background_top_mtrl_alpha = 2131230744;

  public final static int abc_control_background_material = 2131230745;

  public final static int abc_dialog_material_background = 2131230746;

  public final static int abc_edit_text_material = 2131230747;

  public final static int abc_ic_ab_back_material = 2131230748;

  public final static int abc_ic_arrow_drop_right_black_24dp = 2131230749;

  public final static int abc_ic_clear_material = 2131230750;

  public final static int abc_ic_commit_search_api_mtrl_alpha = 2131230751;

  public final static int abc_ic_go_search_api_material = 2131230752;

  public final static int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;

  public final static int abc_ic_menu_cut_mtrl_alpha = 2131230754;

  public final static int abc_ic_menu_overflow_material = 2131230755;

  public final static int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;

  public final static int abc_ic_menu_selectall_mtrl_alpha = 2131230757;

  public final static int abc_ic_menu_share_mtrl_alpha = 2131230758;

  public final static int abc_ic_search_api_material = 2131230759;

  public final static int abc_ic_voice_search_api_material = 2131230760;

  public final static int abc_item_background_holo_dark = 2131230761;

  public final static int abc_item_background_holo_light = 2131230762;

  public final static int abc_list_divider_material = 2131230763;

  public final static int abc_list_divider_mtrl_alpha = 2131230764;

  public final static int abc_list_focused_holo = 2131230765;

  public final static int abc_list_longpressed_holo = 2131230766;

  public final static int abc_list_pressed_holo_dark = 2131230767;

  public final static int abc_list_pressed_holo_light = 2131230768;

  public final static int abc_list_selector_background_transition_holo_dark = 2131230769;

  public final static int abc_list_selector_background_transition_holo_light = 2131230770;

  public final static int abc_list_selector_disabled_holo_dark = 2131230771;

  public final static int abc_list_selector_disabled_holo_light = 2131230772;

  public final static int abc_list_selector_holo_dark = 2131230773;

  public final static int abc_list_selector_holo_light = 2131230774;

  public final static int abc_menu_hardkey_panel_mtrl_mult = 2131230775;

  public final static int abc_popup_background_mtrl_mult = 2131230776;

  public final static int abc_ratingbar_indicator_material = 2131230777;

  public final static int abc_ratingbar_material = 2131230778;

  public final static int abc_ratingbar_small_material = 2131230779;

  public final static int abc_scrubber_control_off_mtrl_alpha = 2131230780;

  public final static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230781;

  public final static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230782;

  public final static int abc_scrubber_primary_mtrl_alpha = 2131230783;

  public final static int abc_scrubber_track_mtrl_alpha = 2131230784;

  public final static int abc_seekbar_thumb_material = 2131230785;

  public final static int abc_seekbar_tick_mark_material = 2131230786;

  public final static int abc_seekbar_track_material = 2131230787;

  public final static int abc_spinner_mtrl_am_alpha = 2131230788;

  public final static int abc_spinner_textfield_background_material = 2131230789;

  public final static int abc_star_black_48dp = 2131230790;

  public final static int abc_star_half_black_48dp = 2131230791;

  public final static int abc_switch_thumb_material = 2131230792;

  public final static int abc_switch_track_mtrl_alpha = 2131230793;

  public final static int abc_tab_indicator_material = 2131230794;

  public final static int abc_tab_indicator_mtrl_alpha = 2131230795;

  public final static int abc_text_cursor_material = 2131230796;

  public final static int abc_text_select_handle_left_mtrl = 2131230797;

  public final static int abc_text_select_handle_middle_mtrl = 2131230798;

  public final static int abc_text_select_handle_right_mtrl = 2131230799;

  public final static int abc_textfield_activated_mtrl_alpha = 2131230800;

  public final static int abc_textfield_default_mtrl_alpha = 2131230801;

  public final static int abc_textfield_search_activated_mtrl_alpha = 2131230802;

  public final static int abc_textfield_search_default_mtrl_alpha = 2131230803;

  public final static int abc_textfield_search_material = 2131230804;

  /**
   * Last of the 79 abc_ names; they fill 2131230727 through 2131230805 with no gap, since 805
   * minus 727 plus 1 is 79.
   */
  public final static int abc_vector_test = 2131230805;

  /**
   * The two avd_ names continue the count without a break at 2131230806 and 2131230807, directly
   * after the abc_ run.
   */
  public final static int avd_hide_password = 2131230806;

  public final static int avd_show_password = 2131230807;

  public final static int base_icon_empty = 2131230808;

  /**
   * A blank final with no initializer, so it is not a constant variable. Readers fetch it at run
   * time, and the first read from another class triggers initialization of this class, which runs
   * the static block that stores 2131230809. For the same reason it cannot serve as a switch case
   * label or an annotation element value, since both need constant expressions. Its value falls
   * between base_icon_empty at 2131230808 and the next field at 2131230810, which keeps the
   * ascending order.
   */
  public final static int bfapp_logo;

  /**
   * The next name is at 2131230812, so 2131230811 belongs to no field. Unlike the abc_ run, the
   * rest of the class has 37 such unused numbers, because the range 2131230727 to 2131231091 spans
   * 365 values but holds only 328 names.
   */
  public final static int bg_all_radius = 2131230810;

  public final static int bg_btn_dis = 2131230812;

  public final static int bg_btn_nor = 2131230813;

  public final static int bg_btn_pre = 2131230814;

  /**
   * 2131230816, between this value and the next, belongs to no field.
   */
  public final static int bg_button_director_pressed_corner20 = 2131230815;

  public final static int bg_dialog_chat_pop_text_left_nine = 2131230817;

  public final static int bg_dialog_chat_pop_text_right_nine = 2131230818;

  public final static int bg_folder_item = 2131230819;

  public final static int bg_image_folder = 2131230820;

  public final static int bg_item_live_living = 2131230821;

  public final static int bg_popup_tip_bg_white = 2131230822;

  public final static int bg_radius_red = 2131230823;

  public final static int bg_radius_stroke_f8 = 2131230824;

  public final static int bg_rect_common_8 = 2131230825;

  public final static int bg_rect_common_w_8 = 2131230826;

  public final static int bg_rtc_big_w = 2131230827;

  public final static int bg_rtc_btn_gray_fill_3 = 2131230828;

  public final static int bg_rtc_btn_red = 2131230829;

  public final static int bg_rtc_btn_red_fill = 2131230830;

  public final static int bg_rtc_btn_red_fill_2 = 2131230831;

  public final static int bg_rtc_btn_red_fill_3 = 2131230832;

  public final static int bg_rtc_download = 2131230833;

  public final static int bg_rtc_edit_text_new = 2131230834;

  public final static int bg_rtc_fragment_header_button = 2131230835;

  public final static int bg_rtc_red_fill_2_unable = 2131230836;

  /**
   * The next field jumps to 2131230840, leaving 2131230838 and 2131230839 unused.
   */
  public final static int bg_view_bg_w = 2131230837;

  public final static int btn_checkbox_checked_mtrl = 2131230840;

  public final static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230841;

  public final static int btn_checkbox_unchecked_mtrl = 2131230842;

  public final static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230843;

  public final static int btn_radio_off_mtrl = 2131230844;

  public final static int btn_radio_off_to_on_mtrl_animation = 2131230845;

  public final static int btn_radio_on_mtrl = 2131230846;

  public final static int btn_radio_on_to_off_mtrl_animation = 2131230847;

  public final static int btn_yellow_login = 2131230848;

  public final static int btn_yellow_login_normal = 2131230849;

  public final static int btn_yellow_login_pressed = 2131230850;

  public final static int calendar_3c_bg = 2131230851;

  public final static int calendar_common_bg = 2131230852;

  public final static int calendar_eco_bg = 2131230853;

  public final static int calendar_stock_bg = 2131230854;

  public final static int chat_corner_round = 2131230855;

  public final static int chat_head_frame = 2131230856;

  /**
   * Three numbers, 2131230858 through 2131230860, lie unused before the next field.
   */
  public final static int check_bg = 2131230857;

  public final static int circle_trans_black = 2131230861;

  public final static int design_fab_background = 2131230863;

  public final static int design_ic_visibility = 2131230864;

  public final static int design_ic_visibility_off = 2131230865;

  public final static int design_password_eye = 2131230866;

  public final static int design_snackbar_background = 2131230867;

  public final static int divider_inset = 2131230868;

  public final static int drop_down_checked = 2131230869;

  public final static int error_icon_black = 2131230870;

  public final static int error_icon_white = 2131230871;

  /**
   * The name f8 also appears as the suffix of bg_radius_stroke_f8 at 2131230824, but the two hold
   * unrelated values; a shared piece of a name never implies a shared number.
   */
  public final static int f8 = 2131230872;

  public final static int fragmentation_help = 2131230873;

  public final static int fragmentation_ic_expandable = 2131230874;

  public final static int fragmentation_ic_right = 2131230875;

  public final static int fragmentation_ic_stack = 2131230876;

  /**
   * Preceded by three unused numbers, 2131230877 through 2131230879.
   */
  public final static int gt_one_login_bg = 2131230880;

  /**
   * The widest gap in the class lies just before this field: eleven numbers, 2131230881 through
   * 2131230891, sit between gt_one_login_bg and this name with no field.
   */
  public final static int ic_arrow_back = 2131230892;

  public final static int ic_back = 2131230893;

  public final static int ic_baifeng_launcher = 2131230894;

  public final static int ic_check_red_checked = 2131230895;

  public final static int ic_check_red_normal = 2131230896;

  public final static int ic_clock_black_24dp = 2131230897;

  /**
   * Second blank final, assigned 2131230898 in the static block. Like bfapp_logo, it is read at
   * run time, so a change to its assigned value reaches readers without recompiling them, and it
   * cannot appear as a case label. The value falls between ic_clock_black_24dp at 2131230897 and
   * ic_cover_shade at 2131230899, so the strict ordering still holds.
   */
  public final static int ic_close;

  public final static int ic_cover_shade = 2131230899;

  public final static int ic_default_image = 2131230900;

  public final static int ic_keyboard_black_24dp = 2131230901;

  /**
   * 2131230902, between ic_keyboard_black_24dp and this field, belongs to no name.
   */
  public final static int ic_launcher_background = 2131230903;

  public final static int ic_launcher_foreground = 2131230904;

  public final static int ic_mtrl_checked_circle = 2131230905;

  public final static int ic_mtrl_chip_checked_black = 2131230906;

  public final static int ic_mtrl_chip_checked_circle = 2131230907;

  public final static int ic_mtrl_chip_close_circle = 2131230908;

  public final static int ic_share_copyurl = 2131230909;

  public final static int ic_share_forwardurl = 2131230910;

  public final static int ic_share_wx = 2131230911;

  public final static int ic_share_wxs = 2131230912;

  public final static int ic_vector_check = 2131230913;

  public final static int ic_vector_delete = 2131230914;

  public final static int icon_alert_close = 2131230915;

  public final static int icon_invalid = 2131230916;

  public final static int image_download = 2131230917;

  public final static int img_guzhaiji_midle = 2131230918;

  public final static int img_hot = 2131230919;

  public final static int img_lianjie_midle = 2131230920;

  public final static int img_like = 2131230921;

  public final static int img_like_no = 2131230922;

  public final static int img_more = 2131230923;

  public final static int item_icon_tint_bottom = 2131230924;

  public final static int lib_picker_ic_back = 2131230925;

  public final static int lib_picker_ic_camera = 2131230926;

  public final static int lib_picker_ic_confirm = 2131230927;

  public final static int lib_picker_ic_menu_down = 2131230928;

  public final static int lib_picker_ic_rotate = 2131230929;

  public final static int lib_pui_layer_list_progress = 2131230930;

  public final static int lib_pui_selector_red_btn = 2131230931;

  public final static int lib_pui_selector_red_btn_2 = 2131230932;

  public final static int lib_pui_shape_ccc_fill_2 = 2131230933;

  public final static int lib_pui_shape_red_btn_disable = 2131230934;

  public final static int lib_pui_shape_red_btn_normal = 2131230935;

  public final static int lib_pui_shape_red_btn_press = 2131230936;

  public final static int lib_pui_shape_red_fill_2 = 2131230937;

  public final static int lib_pui_shape_stroke_f2_corner_2 = 2131230938;

  public final static int lib_pui_shape_text_cursor = 2131230939;

  public final static int lib_pui_shape_toast_bg = 2131230940;

  public final static int lib_pui_shape_white_fill_2 = 2131230941;

  public final static int lib_pui_tab_indicator = 2131230942;

  public final static int live_document_empty = 2131230943;

  public final static int loading00 = 2131230944;

  /**
   * Starts a run of 44 login_ names with consecutive values, 2131230945 through 2131230988, ending
   * at login_wx_app_logo; 988 minus 945 plus 1 is 44.
   */
  public final static int login_auth_login_b = 2131230945;

  public final static int login_auth_login_w = 2131230946;

  public final static int login_bg_all_radius = 2131230947;

  public final static int login_bg_black = 2131230948;

  public final static int login_bg_frame_blue = 2131230949;

  public final static int login_bg_password_showbt_state = 2131230950;

  public final static int login_bg_shape_search_black = 2131230951;

  public final static int login_bg_shape_search_white = 2131230952;

  public final static int login_bg_white = 2131230953;

  public final static int login_btn_bg_427ddd = 2131230954;

  public final static int login_btn_bg_blue_00aec7 = 2131230955;

  public final static int login_btn_bg_gray_999999 = 2131230956;

  public final static int login_btn_blue = 2131230957;

  public final static int login_btn_blue_disable = 2131230958;

  public final static int login_btn_blue_pressed = 2131230959;

  public final static int login_btn_normal = 2131230960;

  public final static int login_check_circle = 2131230961;

  public final static int login_check_circle_filled = 2131230962;

  public final static int login_checkbox_style = 2131230963;

  public final static int login_close_x = 2131230964;

  public final static int login_code_login_b = 2131230965;

  public final static int login_code_login_w = 2131230966;

  public final static int login_dialog_bg_black = 2131230967;

  public final static int login_dialog_bg_white = 2131230968;

  public final static int login_dialog_round_edge = 2131230969;

  public final static int login_down_arrow = 2131230970;

  public final static int login_edit_bg_line_black = 2131230971;

  public final static int login_edit_bg_line_w = 2131230972;

  public final static int login_email_click_b = 2131230973;

  public final static int login_email_click_w = 2131230974;

  public final static int login_icon_delete = 2131230975;

  public final static int login_icon_down = 2131230976;

  public final static int login_icon_launcher = 2131230977;

  public final static int login_login_back = 2131230978;

  public final static int login_onekey_login_b = 2131230979;

  public final static int login_onekey_login_w = 2131230980;

  public final static int login_privacy_agree_btn_bg = 2131230981;

  public final static int login_privacy_reject_btn_bg = 2131230982;

  public final static int login_search_thin = 2131230983;

  public final static int login_shape_toast_bg_black = 2131230984;

  public final static int login_shape_toast_bg_white = 2131230985;

  public final static int login_showpw = 2131230986;

  public final static int login_unshowpw = 2131230987;

  public final static int login_wx_app_logo = 2131230988;

  /**
   * Values carry straight on from the login_ run at 2131230989 with no gap, so the change of
   * prefix does not skip any numbers.
   */
  public final static int material_cursor_drawable = 2131230989;

  public final static int material_ic_calendar_black_24dp = 2131230990;

  public final static int material_ic_clear_black_24dp = 2131230991;

  public final static int material_ic_edit_black_24dp = 2131230992;

  public final static int material_ic_keyboard_arrow_left_black_24dp = 2131230993;

  public final static int material_ic_keyboard_arrow_next_black_24dp = 2131230994;

  public final static int material_ic_keyboard_arrow_previous_black_24dp = 2131230995;

  public final static int material_ic_keyboard_arrow_right_black_24dp = 2131230996;

  public final static int material_ic_menu_arrow_down_black_24dp = 2131230997;

  public final static int material_ic_menu_arrow_up_black_24dp = 2131230998;

  public final static int mtrl_dialog_background = 2131230999;

  public final static int mtrl_dropdown_arrow = 2131231000;

  public final static int mtrl_ic_arrow_drop_down = 2131231001;

  public final static int mtrl_ic_arrow_drop_up = 2131231002;

  public final static int mtrl_ic_cancel = 2131231003;

  public final static int mtrl_ic_error = 2131231004;

  public final static int mtrl_navigation_bar_item_background = 2131231005;

  public final static int mtrl_popupmenu_background = 2131231006;

  public final static int mtrl_popupmenu_background_dark = 2131231007;

  public final static int mtrl_tabs_default_indicator = 2131231008;

  /**
   * Within the nav_ group, each base name is followed by its variants, so nav_home,
   * nav_home_checked and nav_home_selector hold three adjacent values starting at 2131231009.
   */
  public final static int nav_home = 2131231009;

  public final static int nav_home_checked = 2131231010;

  public final static int nav_home_selector = 2131231011;

  public final static int nav_mine = 2131231012;

  public final static int nav_mine_checked = 2131231013;

  public final static int nav_mine_selector = 2131231014;

  public final static int nav_workbench = 2131231015;

  public final static int nav_workbench_selector = 2131231016;

  public final static int nav_workbench_svg = 2131231017;

  public final static int navigation_empty_icon = 2131231018;

  public final static int notification_action_background = 2131231019;

  public final static int notification_bg = 2131231020;

  public final static int notification_bg_low = 2131231021;

  public final static int notification_bg_low_normal = 2131231022;

  public final static int notification_bg_low_pressed = 2131231023;

  public final static int notification_bg_normal = 2131231024;

  public final static int notification_bg_normal_pressed = 2131231025;

  public final static int notification_icon_background = 2131231026;

  public final static int notification_logo = 2131231027;

  public final static int notification_template_icon_bg = 2131231028;

  public final static int notification_template_icon_low_bg = 2131231029;

  public final static int notification_tile_bg = 2131231030;

  public final static int notify_panel_notification_icon_bg = 2131231031;

  /**
   * The four number_ fields hold paired off and on variants in adjacent values, 2131231032 through
   * 2131231035, with off listed before on in each pair.
   */
  public final static int number_camera_off = 2131231032;

  public final static int number_camera_on = 2131231033;

  public final static int number_mute_off = 2131231034;

  public final static int number_mute_on = 2131231035;

  public final static int pc_image = 2131231036;

  public final static int pc_image_fail = 2131231037;

  public final static int peacall_divider = 2131231038;

  public final static int peacall_lib_ui_dialog_loading = 2131231039;

  public final static int peacall_lib_ui_progress_dialog_bg = 2131231040;

  public final static int peacall_red = 2131231041;

  public final static int peacall_selector_check_red = 2131231042;

  /**
   * Six numbers, 2131231043 through 2131231048, go unused before this field, the second-widest gap
   * after the eleven before ic_arrow_back.
   */
  public final static int progress_round = 2131231049;

  public final static int pui_icon_back = 2131231050;

  public final static int rtc_member_search_back = 2131231051;

  public final static int scanner_album = 2131231052;

  public final static int scanner_back_img = 2131231053;

  public final static int scanner_light = 2131231054;

  public final static int screen_change_l = 2131231055;

  public final static int screen_change_p = 2131231056;

  public final static int seek_bar_thumb = 2131231057;

  public final static int selector_back_press = 2131231058;

  public final static int selector_grid_camera_bg = 2131231059;

  public final static int selector_item_checked = 2131231060;

  /**
   * 2131231061 is skipped just before this value.
   */
  public final static int selector_pressed_red = 2131231062;

  public final static int selector_red_round_bg = 2131231063;

  public final static int selector_top_ok = 2131231064;

  public final static int shadow = 2131231065;

  public final static int shadow_bottom = 2131231066;

  public final static int shadow_left = 2131231067;

  public final static int shadow_right = 2131231068;

  public final static int shape_dialog_bg = 2131231069;

  public final static int shape_line = 2131231070;

  public final static int shape_round_2_bg_f2 = 2131231071;

  /**
   * 2131231072 is skipped just before this value.
   */
  public final static int shape_stroke_red_4 = 2131231073;

  public final static int shape_toast_bg_black = 2131231074;

  public final static int shape_toast_bg_white = 2131231075;

  /**
   * Four numbers, 2131231076 through 2131231079, are unused before this one.
   */
  public final static int test_custom_background = 2131231080;

  public final static int tooltip_frame_dark = 2131231081;

  public final static int tooltip_frame_light = 2131231082;

  public final static int transparent = 2131231083;

  /**
   * 2131231084 goes unused between transparent and this field.
   */
  public final static int uncheck_bg = 2131231085;

  public final static int utils_toast_bg = 2131231086;

  public final static int web_title_bg = 2131231087;

  public final static int white = 2131231088;

  /**
   * 2131231089 goes unused between white and this field.
   */
  public final static int wui_icon_check_circle = 2131231090;

  /**
   * Largest value in the class, so a name added with a higher value belongs after it to keep
   * declaration order matching numeric order. Every value stays well inside int range, since this
   * one is about 16.25 million below Integer.MAX_VALUE of 2147483647.
   */
  public final static int wui_toast_bg_black = 2131231091;

  // Assigned at class initialization, so these two are not compile-time constants.
  static {
    // Runs once during class initialization, when all the constant fields already hold their
    // values. Each blank final must be assigned exactly once here; removing either line stops the
    // class from compiling, because a static final field left unassigned is a definite-assignment
    // error.
    bfapp_logo = 2131230809;
    // The same single-assignment rule as the line above applies, so a second assignment to
    // ic_close anywhere would also fail to compile, and this line is the only place its value can
    // be set.
    ic_close = 2131230898;
  }
}
