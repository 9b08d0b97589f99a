/*
 * Holds named int constants for login, agreement and account text, one public static final field
 * per entry. Each value is a compile-time constant, so Java copies it into any class that reads
 * it; a changed value reaches that class only after it is recompiled. No two fields share a value,
 * and within the login_ block the values rise down the list in the same order as the names.
 */
package app.login;

public final class LoginStrings {

    public static final int login_account_init_tip = 2131755186;

    public static final int login_account_not_exist = 2131755187;

    public static final int login_after_bing_phone_number = 2131755188;

    public static final int login_after_sometimes = 2131755189;

    public static final int login_agreement_agreetxt = 2131755190;

    public static final int login_agreement_and_end = 2131755191;

    public static final int login_agreement_and_start = 2131755192;

    public static final int login_agreement_and_start1 = 2131755193;

    public static final int login_agreement_service = 2131755194;

    public static final int login_agreement_tips_content = 2131755195;

    public static final int login_area_unsupport = 2131755196;

    public static final int login_auto_register = 2131755197;

    public static final int login_bind_title = 2131755198;

    public static final int login_check_phone = 2131755199;

    public static final int login_device_verify = 2131755200;

    public static final int login_dialog_leave = 2131755201;

    public static final int login_dialog_title = 2131755202;

    public static final int login_email_verify_name = 2131755203;

    /**
     * Values jump here from 2131755203 to 2131755207; no field of this class holds the numbers in
     * between.
     */
    public static final int login_forget_pwd = 2131755207;

    public static final int login_hint_phone = 2131755208;

    public static final int login_hint_pwd = 2131755209;

    public static final int login_input_email_or_verify_code_error = 2131755210;

    public static final int login_input_phone_or_verify_code_error = 2131755211;

    public static final int login_kit = 2131755212;

    public static final int login_list_end_tip = 2131755213;

    public static final int login_local_mobile_agreement = 2131755214;

    public static final int login_login = 2131755215;

    public static final int login_mobile_num = 2131755216;

    /**
     * Values jump from 2131755216 to 2131755218 here; no field in this class uses 2131755217.
     */
    public static final int login_new_pwd_not_valid = 2131755218;

    public static final int login_next_step = 2131755219;

    public static final int login_no_network = 2131755220;

    public static final int login_nw_agree = 2131755221;

    public static final int login_nw_agree_login = 2131755222;

    public static final int login_nw_disagree = 2131755223;

    public static final int login_onekey_unavailable = 2131755224;

    public static final int login_other_login = 2131755225;

    public static final int login_phone_not_exist = 2131755226;

    /**
     * Values jump from 2131755226 to 2131755228; 2131755227 is held by no field here.
     */
    public static final int login_phone_verify_name = 2131755228;

    public static final int login_ps_choose_other_login = 2131755229;

    public static final int login_ps_input_code = 2131755230;

    public static final int login_ps_input_correct = 2131755231;

    public static final int login_ps_input_email = 2131755232;

    public static final int login_ps_input_empty = 2131755233;

    public static final int login_ps_input_new_pwd = 2131755234;

    public static final int login_ps_input_new_pwd_again = 2131755235;

    public static final int login_ps_input_phone_number = 2131755236;

    public static final int login_ps_input_pwd_hint = 2131755237;

    public static final int login_ps_input_verify_code = 2131755238;

    public static final int login_ps_select_agreemnet = 2131755239;

    public static final int login_pwd_be_contain_s = 2131755240;

    public static final int login_pwd_be_less_than_six = 2131755241;

    public static final int login_pwd_be_more_than_20 = 2131755242;

    public static final int login_pwd_be_only_number = 2131755243;

    public static final int login_pwd_error_lock = 2131755244;

    public static final int login_pwd_error_tip = 2131755245;

    public static final int login_pwd_not_same_tips = 2131755246;

    public static final int login_pwd_register_tip = 2131755247;

    public static final int login_pwd_set_not_same = 2131755248;

    public static final int login_pwd_set_rule = 2131755249;

    public static final int login_pwd_strength_3 = 2131755250;

    public static final int login_pwd_type = 2131755251;

    public static final int login_quick_register = 2131755252;

    public static final int login_register = 2131755253;

    public static final int login_register_account_exist = 2131755254;

    public static final int login_register_hint_pwd = 2131755255;

    public static final int login_register_hint_pwd_confirm = 2131755256;

    public static final int login_register_tip = 2131755257;

    public static final int login_request_contacts_login = 2131755258;

    public static final int login_reset_code_wrong = 2131755259;

    public static final int login_reset_one_freeze_format = 2131755260;

    public static final int login_reset_pwd_action = 2131755261;

    public static final int login_reset_pwd_confirm = 2131755262;

    public static final int login_reset_pwd_fail = 2131755263;

    public static final int login_reset_pwd_next_step = 2131755264;

    public static final int login_reset_pwd_success = 2131755265;

    public static final int login_reset_pwd_title_1 = 2131755266;

    public static final int login_reset_pwd_title_2 = 2131755267;

    public static final int login_reset_pwd_verify_fail = 2131755268;

    public static final int login_reset_pwd_waiting = 2131755269;

    public static final int login_rest_pwd_tips = 2131755270;

    public static final int login_safe_verify_tips = 2131755271;

    public static final int login_search = 2131755272;

    public static final int login_select_countrycode = 2131755273;

    public static final int login_send_authsms = 2131755274;

    public static final int login_send_device_check_sms_error = 2131755275;

    public static final int login_send_sms_or_email_verifycode_fail = 2131755276;

    public static final int login_send_verifycode_success = 2131755277;

    public static final int login_session_expired = 2131755278;

    public static final int login_set_pwd = 2131755279;

    public static final int login_sms_countdown = 2131755280;

    public static final int login_sms_send_success = 2131755281;

    /**
     * Values jump from 2131755281 to 2131755283; 2131755282 is held by no field here.
     */
    public static final int login_sure = 2131755283;

    public static final int login_tip_agree_terms = 2131755284;

    public static final int login_tip_empty_pwd = 2131755285;

    public static final int login_tip_empty_sms_code = 2131755286;

    public static final int login_tip_login_failed = 2131755287;

    public static final int login_tip_wrong_phone = 2131755288;

    public static final int login_title_register = 2131755289;

    public static final int login_unknown_weixin = 2131755290;

    public static final int login_unsafe = 2131755291;

    public static final int login_user_agree_agreement_tips = 2131755292;

    public static final int login_user_agreement_dialog_title = 2131755293;

    public static final int login_user_agreement_title = 2131755294;

    public static final int login_user_agreement_update_dialog_title = 2131755295;

    public static final int login_user_privacy = 2131755296;

    public static final int login_user_privacy_title = 2131755297;

    public static final int login_verify_code_hint_code = 2131755298;

    public static final int login_verify_code_type = 2131755299;

    public static final int login_verify_error = 2131755300;

    public static final int login_wx_login = 2131755301;

    /**
     * This trailing group breaks the value order: its values lie below the whole login_ block, for
     * example 2131755064 here against 2131755186 for login_account_init_tip.
     */
    public static final int change_account =2131755064;
    public static final int cmcc_service_name =2131755074;
    public static final int current_phone_number_login =2131755078;
    /**
     * agreement_dialog_content and agreement_dialog_content2 take consecutive values, 2131755049
     * and 2131755050.
     */
    public static final int agreement_dialog_content =2131755049;
    public static final int agreement_dialog_content2 =2131755050;
    /**
     * These two hint fields sit at 2131755184 and 2131755185, just below the first value of the
     * login_ block.
     */
    public static final int login_accept_user_protocol_hint =2131755184;
    public static final int login_accept_user_protocol_hint2 =2131755185;
    /**
     * These continue the agreement_dialog_ run: 2131755051 and 2131755052 follow 2131755050 of
     * agreement_dialog_content2.
     */
    public static final int agreement_dialog_unagree_tips_content = 2131755051;

    public static final int agreement_dialog_unagree_tips_content2 = 2131755052;
}
