/*
 * Re-exports string resource ids from R.string as plain int constants, grouped by name prefix into
 * download, ssl and webshell texts.
 */
package app.res;

public final class StringIds {
    public static final int download_name_size = R.string.download_name_size;
    public static final int download_remind = R.string.download_remind;
    public static final int download_size = R.string.download_size;
    public static final int sure = R.string.sure;

    public static final int ssl_cancel = R.string.ssl_cancel;
    public static final int ssl_certificate_error = R.string.ssl_certificate_error;
    public static final int ssl_date_invalid = R.string.ssl_date_invalid;
    public static final int ssl_expired = R.string.ssl_expired;
    public static final int ssl_idmismatch = R.string.ssl_idmismatch;
    public static final int ssl_notyetvalid = R.string.ssl_notyetvalid;
    public static final int ssl_ok = R.string.ssl_ok;
    public static final int ssl_tip = R.string.ssl_tip;
    public static final int ssl_untrusted = R.string.ssl_untrusted;

    public static final int webshell_permission_rationale_camera = R.string.webshell_permission_rationale_camera;

    /**
     * The R.string reference must use the resource's declared spelling, capital L included, or
     * this line will not compile.
     */
    public static final int webshelL_permission_rationale_camera_storage = R.string.webshelL_permission_rationale_camera_storage;
    public static final int webshell_choose_album = R.string.webshell_choose_album;
    public static final int webshell_choose_image = R.string.webshell_choose_image;
    public static final int webshell_permission_picture_storage_refuse = R.string.webshell_permission_picture_storage_refuse;
    public static final int webshell_permission_rationale_storage = R.string.webshell_permission_rationale_storage;
    public static final int webshell_take_photo = R.string.webshell_take_photo;
}
