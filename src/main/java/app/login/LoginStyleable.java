/*
 * Pairs two int arrays with index constants: each login_actionbar_ index, 0 to 11, picks an entry
 * of the twelve-entry login_actionbar, and each login_waveSideBar_ index, 0 to 5, picks an entry
 * of the six-entry login_waveSideBar. The indices follow array order, so inserting or reordering
 * an element shifts every later index. For example, login_actionbar_login_titleText = 9 selects
 * login_actionbar[9], which is 2130969248.
 */
package app.login;

/**
 * <p>主题样式属性名称</p>
 */
public final class LoginStyleable {

    public static final int login_actionbar_login_iconBackColor = 0;

    public static final int login_actionbar_login_iconBackText = 1;

    public static final int login_actionbar_login_iconBackVisible = 2;

    public static final int login_actionbar_login_isMarquee = 3;

    public static final int login_actionbar_login_isShowDivider = 4;

    public static final int login_actionbar_login_rightBtn1Color = 5;

    public static final int login_actionbar_login_rightBtn1Text = 6;

    public static final int login_actionbar_login_rightBtn2Color = 7;

    public static final int login_actionbar_login_rightBtn2Text = 8;

    public static final int login_actionbar_login_titleText = 9;

    public static final int login_actionbar_login_titleTextSize = 10;

    public static final int login_actionbar_login_titleTxtColor = 11;
    /**
     * Entries ascend but are not consecutive: 2130969234 is followed by 2130969237.
     */
    public static final int[] login_actionbar = new int[]{
            2130969230,
            2130969231,
            2130969232,
            2130969233,
            2130969234,
            2130969237,
            2130969238,
            2130969239,
            2130969240,
            2130969248,
            2130969249,
            2130969250
    };
    /**
     * Indices restart at 0 for the second array.
     */
    public static final int login_waveSideBar_login_sidebar_lazy_respond = 0;

    public static final int login_waveSideBar_login_sidebar_max_offset_ui = 1;

    public static final int login_waveSideBar_login_sidebar_position_ui = 2;

    public static final int login_waveSideBar_login_sidebar_text_alignment = 3;

    public static final int login_waveSideBar_login_sidebar_text_color_ui = 4;

    public static final int login_waveSideBar_login_sidebar_text_size_ui = 5;
    /**
     * Its six values, 2130969242 to 2130969247, fill the gap between login_actionbar[8] and
     * login_actionbar[9].
     */
    public static final int[] login_waveSideBar = new int[]{
            2130969242,
            2130969243,
            2130969244,
            2130969245,
            2130969246,
            2130969247
   };
}
