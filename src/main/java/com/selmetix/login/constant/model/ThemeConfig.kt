/*
 * Holds the resource ids and resource names that style the login screens, with one instance per
 * theme. The companion keeps a map of registered themes keyed by theme type and a current
 * themeType, and every color getter reads the current theme's id. Each id is resolved through the
 * resources of LoginHelper.context, falling back to a fixed color when the lookup throws, so that
 * context must be usable before any getter is read. Themes should be registered and themeType set
 * before the getters are read.
 */
package com.selmetix.login.constant.model

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.selmetix.login.R.color as ColorRes2
import app.ids.DrawableIds as LoginDrawables
import app.login.LoginHelper
import app.login.LoginStyles
import com.selmetix.init.iface.IData

class ThemeConfig : IData {
    @ColorRes
    var bgColorResId: Int = ColorRes2.login_color_f8

    @DrawableRes
    var dialogBgDrawableResId: Int = LoginDrawables.login_dialog_bg_white

    @DrawableRes
    var toastBgDrawableResId: Int = LoginDrawables.login_shape_toast_bg_white

    @DrawableRes
    var loginBtnBgDrawableResId: Int = LoginDrawables.login_btn_bg_blue_00aec7

    @DrawableRes
    var disableLoginBtnDrawableResId: Int = LoginDrawables.login_btn_bg_gray_999999

    /**
     * Takes the value loginBtnBgDrawableResId has at construction, because properties initialize
     * in declaration order. Setting loginBtnBgDrawableResId later does not change this field.
     */
    @DrawableRes
    var normalBtnDrawableResId: Int = loginBtnBgDrawableResId

    @DrawableRes
    var checkBoxStyleResId: Int = LoginDrawables.login_checkbox_style

    @ColorRes
    var agreementClickColorResId: Int = ColorRes2.login_color_00aec7

    @ColorRes
    var agreementDialogColorResId: Int = ColorRes2.login_color_00aec7

    /**
     * Zero means unset, and agreementAgreeBtnTxtColor then uses agreeBtnTxtColorId instead.
     */
    @ColorRes
    var agreementDialogAgreeBtnTxtColorId: Int = 0

    @ColorRes
    var normalTxtColorResId: Int = ColorRes2.login_color_131313

    @ColorRes
    var loginTxtColorResId: Int = ColorRes2.login_white

    var loginPageBgDrawableResName: String = "login_bg_white"

    var loginBtnBgDrawableResName: String = "login_btn_blue"

    var oneKeyCheckBoxDrawableResName: String = "login_check_circle"

    var oneKeyFilledCheckBoxDrawableResName: String = "login_check_circle_filled"

    var hintTextColorResId: Int = ColorRes2.login_color_c6c6c6
    var hintPlusTextColorResId: Int = ColorRes2.color_99
    var highlightColorId: Int = ColorRes2.login_color_00aec7
    var agreeBtnTxtColorId: Int = ColorRes2.login_color_00aec7

    companion object {
        const val Theme_White = 0
        const val Theme_Black = 1
        const val Theme_Dark = 2

        // Registered themes by theme type; missing types fall back to getDefaultTheme
        @JvmField
        val themes = mutableMapOf<Int, ThemeConfig>()

        /**
         * Any Int is accepted. A value outside 0 to 2 with no registered theme gets white defaults
         * from getDefaultTheme and the white style from getThemeResId.
         */
        @JvmField
        var themeType = 0

        /**
         * With nothing registered under themeType, each read builds a new ThemeConfig, so edits to
         * the returned object are lost unless it is stored in themes.
         */
        @JvmStatic
        val theme: ThemeConfig
            get() = themes[themeType] ?: getDefaultTheme(themeType)

        @JvmStatic
        val bgColor: Int
            get() = getResColor(theme.bgColorResId, ColorRes2.login_color_f8)

        @JvmStatic
        fun getThemeResId(themeType: Int): Int {
            return when (themeType) {
                Theme_White -> LoginStyles.login_white_theme
                // Theme_Dark shares the black style resource, but in getDefaultTheme only
                // Theme_Black gets the dark color overrides.
                Theme_Black, Theme_Dark -> LoginStyles.login_blcak_theme
                else -> LoginStyles.login_white_theme
            }
        }

        @JvmStatic
        val themeResId: Int
            get() = getThemeResId(themeType)

        @JvmStatic
        val isWhiteTheme: Boolean
            get() = themeType == Theme_White

        @JvmStatic
        fun getTheme(themeType: Int): ThemeConfig {
            return themes[themeType] ?: getDefaultTheme(themeType)
        }

        @JvmStatic
        fun getDefaultTheme(themeType: Int): ThemeConfig {
            // For example, getDefaultTheme(2) returns an unmodified ThemeConfig, the same as for
            // Theme_White.
            return if (themeType == Theme_Black) {
                ThemeConfig().apply {
                    bgColorResId = ColorRes2.login_color_131313
                    dialogBgDrawableResId = LoginDrawables.login_dialog_bg_black
                    normalTxtColorResId = ColorRes2.login_color_dddddd
                    hintTextColorResId = ColorRes2.login_color_4b4b4b
                    hintPlusTextColorResId = ColorRes2.login_color_ff787878
                    loginPageBgDrawableResName = "login_bg_black"
                    toastBgDrawableResId = LoginDrawables.login_shape_toast_bg_black
                }
            } else {
                ThemeConfig()
            }
        }

        @JvmStatic
        val agreeBtnTxtColor: Int
            get() = getResColor(theme.agreeBtnTxtColorId, ColorRes2.login_color_00aec7)

        @JvmStatic
        val normalTxtColor: Int
            get() = getResColor(theme.normalTxtColorResId, ColorRes2.login_color_131313)

        @JvmStatic
        val loginTxtColor: Int
            get() = getResColor(theme.loginTxtColorResId, ColorRes2.login_white)

        @JvmStatic
        val hintTxtColor: Int
            get() = getResColor(theme.hintTextColorResId, ColorRes2.login_color_c6c6c6)

        @JvmStatic
        val highLightTxtColor: Int
            get() = getResColor(theme.highlightColorId, ColorRes2.login_color_00aec7)

        @JvmStatic
        val hintPlusTxtColor: Int
            get() = getResColor(theme.hintPlusTextColorResId, ColorRes2.login_color_99)

        @JvmStatic
        val agreementAgreeBtnTxtColor: Int
            get() = if (theme.agreementDialogAgreeBtnTxtColorId != 0) {
                getResColor(theme.agreementDialogAgreeBtnTxtColorId, ColorRes2.login_color_00aec7)
            } else {
                getResColor(theme.agreeBtnTxtColorId, ColorRes2.login_color_00aec7)
            }

        // The dialog background is a shape drawable, so its fill color is read; any other
        // drawable, or none, gives the fixed color.
        @JvmStatic
        val dialogBg: Int
            get() = (getResDrawable(LoginHelper.context, theme.dialogBgDrawableResId) as? GradientDrawable)
                ?.color?.defaultColor ?: getResColor(ColorRes2.login_color_00aec7)

        @JvmStatic
        fun getResColor(resColor: Int): Int {
            // Resources.getColor throws Resources.NotFoundException for an unknown id, which is
            // caught here and replaced by the white color. An exception from the fallback lookup
            // is not caught.
            return try {
                LoginHelper.context.resources.getColor(resColor)
            } catch (e: Exception) {
                e.printStackTrace()
                LoginHelper.context.resources.getColor(ColorRes2.login_white)
            }
        }

        @JvmStatic
        fun getResColor(resColor: Int, defaultColor: Int): Int {
            return try {
                LoginHelper.context.resources.getColor(resColor)
            } catch (e: Exception) {
                e.printStackTrace()
                LoginHelper.context.resources.getColor(defaultColor)
            }
        }

        @JvmStatic
        fun getResDrawable(context: Context, resDrawable: Int): Drawable? {
            return try {
                context.getDrawable(resDrawable)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        @JvmStatic
        fun setBackgroundColor(view: View, resColor: Int, defaultColor: Int) {
            try {
                view.setBackgroundColor(getResColor(resColor, defaultColor))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
