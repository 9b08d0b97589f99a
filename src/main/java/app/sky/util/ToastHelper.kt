/*
 * Shows centered toasts with the theme's toast background and a themed white text color, taking
 * text either from a string resource or from a raw message. Both methods create a new ToastUtils
 * on each call and apply the same styling in the same order before calling show.
 */
package app.sky.util

import android.content.res.Resources
import android.text.TextUtils
import android.view.Gravity

import app.kit.login.R.color as ColorRes
import app.util2.ResourceUtils
import com.blankj.utilcode.util.ToastUtils
import com.selmetix.login.constant.model.ThemeConfig

object ToastHelper {

    @JvmStatic
    fun showToastResource(resId: Int) {
        val toast = ToastUtils()
        toast.setBgResource(ThemeConfig.theme.toastBgDrawableResId)
        val colorResId: Int = ColorRes.login_white
        val resColor = ThemeConfig.getResColor(
                colorResId,
                colorResId
        )
        toast.setTextColor(resColor)
        // Centered on screen, then moved by 500 on the y offset.
        toast.setGravity(Gravity.CENTER, 0, 500)
        var str: String? = null
        try {
            str = ResourceUtils.getString2(resId)
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
            // fall back to showing the raw resource id
            str = resId.toString()
        }
        // After a lookup failure, str holds the id's digits, so the toast always has some text.
        toast.show(str as CharSequence?)
    }

    @JvmStatic
    fun showToastMessage(msg: String) {
        // An empty message shows nothing and returns before any toast is built.
        if (TextUtils.isEmpty(msg)) return
        val toast = ToastUtils()
        toast.setBgResource(ThemeConfig.theme.toastBgDrawableResId)
        val colorResId: Int = ColorRes.login_white
        val resColor = ThemeConfig.getResColor(colorResId, colorResId)
        toast.setTextColor(resColor)
        toast.setGravity(Gravity.CENTER, 0, 500)
        // msg is shown as given, without formatting.
        val str = msg
        if (TextUtils.isEmpty(msg)) return
        toast.show(str as CharSequence)
    }
}
