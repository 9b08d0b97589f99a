/*
 * Caps content width at 500dp in landscape by padding both sides equally; e.g. a 900dp-wide view
 * that is wider than tall gets (900 − 500) / 2 = 200dp per side, while portrait or narrower views
 * get no padding.
 */
package app.login.ui

import android.content.res.Resources
import android.view.View
import app.helper.ActivityHelper

/**
 * 内容最大宽度 500dp，横屏超出部分用左右留白填充
 */
public class ContentWidthPadder(public val view: View) : Runnable {

    override fun run() {
        val view = view
        val widthDp = (view.width / Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        if (widthDp > 500 && view.width > view.height) {
            val widthPx: Int = ActivityHelper.dp2px((widthDp - 500).toFloat()) / 2
            view.setPadding(widthPx, 0, widthPx, 0)
        } else {
            view.setPadding(0, 0, 0, 0)
        }
    }
}
