/*
 * Holds named int constants for login themes and styles; each is a compile-time constant, copied
 * into any class that reads it.
 */
package app.login;

/**
 * <p>主题常量控制类</p>
 */
public final class LoginStyles {

    public static final int login_blcak_theme = 2131821307;

    // 白色
    public static final int login_white_theme = 2131821311;

    //APP主题样式
    public static final int login_myAppBaseTheme = 2131821308;

    public static final int login_noAnimation = 2131821309;

    public static final int login_title_bar_right_btn_style = 2131821310;
    //隐私&协议弹框
    public static final int privacy_dialog = 2131821314;
}
