/*
 * Plain int constants naming login message resources: device checks, phone and verification code
 * errors, cooldown failures, authorization, signatures, one-key login errors, group accounts and
 * outdated versions.
 */
package app.login.res;

public final class LoginResIds {
	/**
	 * Each value is a compile-time constant, so callers inline it, and changing one here takes
	 * effect in a caller only when that caller is recompiled.
	 */
	public static final int device_double_check_error = 2131755083;
	public static final int device_init_session_error = 2131755084;
	public static final int device_token_empty = 2131755085;
	public static final int device_token_error = 2131755086;
	public static final int login_phone_number_invalid = 2131755227;
	public static final int verifycode_expired = 2131755634;
	public static final int verifycode_error = 2131755633;
	public static final int cooled_fail_pwd = 2131755076;
	public static final int cooled_fail_sms = 2131755077;
	public static final int unsafe_tips = 2131755620;
	public static final int visa_openid_unbound = 2131755636;
	public static final int visa_auth_login_fail = 2131755635;
	public static final int authorization_fail = 2131755056;

	// 新设备验证
	public static final int login_new_deviceve_verify_tips = 2131755217;
	public static final int signatures_fail = 2131755541;
	public static final int login_success = 2131755282;
	// onekey-login
	public static final int onekey_login_error_1 = 2131755375;
	public static final int onekey_login_error_2 = 2131755376;
	public static final int onekey_login_error_3 = 2131755377;
	public static final int onekey_login_error_4 = 2131755378;
	public static final int onekey_login_error_5 = 2131755379;
	public static final int onekey_login_error_6 = 2131755380;
	// 群账号
	public static final int login_error_group_account = 2131755204;
	// 版本过低
	public static final int login_error_version_too_old = 2131755205;

}
