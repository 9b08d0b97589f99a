/*
 * Handles the page's openSharedBox action. It parses the share data from the first parameter and
 * checks that the package named below is installed. It then shows a ShareDialog on the UI thread,
 * filled with title, desc and link; imgUrl is only logged.
 */
package app.share

import android.app.Application
import annotation.MethodAnnotation
import app.base.WindApp
import app.helper.ActivityHelper
import app.jsbridge.HybridHandler
import app.login.util.LogUtil
import bridge.param.ParamKeys
import app.sky.util.JsonUtils
import app.text.StringUtils
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ThreadUtils
import com.google.auto.service.AutoService

@AutoService(HybridHandler::class)
class ShareJsPlugin : HybridHandler() {

    @MethodAnnotation(action = "openSharedBox")
    fun openSharedBox(params: HashMap<String, String>) {

        // An empty map returns at once, and a null first value makes parseObject return null,
        // which also returns.
        if (params.values.isEmpty()) return
        val data = JSON.parseObject(params[ParamKeys.keys[0]]) ?: return
        val title: String = data.getString("title")
        val desc: String = data.getString("desc")
        val link: String = data.getString("link")
        val imgUrl: String = data.getString("imgUrl")
        LogUtil.logDebug("分享", StringUtils.newBuilder("title=")
            .append(title)
            .append(" desc=")
            .append(desc)
            .append(" link=")
            .append(link)
            .append(" imgUrl=")
            .append(imgUrl).toString())

        //需要app context
        val windApp = WindApp.instance
        // The expression takes instance.app when an instance exists, otherwise sApp, and falls
        // back to ActivityHelper.getApp() only when sApp is null.
        val app: Application? = if (windApp != null) windApp.app else WindApp.sApp ?: ActivityHelper.getApp()
        // If the package is missing, ToastTask runs on the UI thread and no dialog opens.
        if (!JsonUtils.isAppInstalled(app, "com.tencent.mm")) {
            ThreadUtils.runOnUiThread(ToastTask.INSTANCE)
            return
        }
        try {
            // The dialog is built and shown on the UI thread because fragment transactions must
            // run there.
            ThreadUtils.runOnUiThread {
                LogUtil.logDebug("分享", "调起弹框")
                val mShareDialog = ShareDialog().apply{
                    shareTitle = title
                    shareDesc = desc
                    shareLink = link
                }
                // The tag "ShareDialog" names this fragment in the activity's fragment manager.
                mShareDialog.show(getActivity().supportFragmentManager, "ShareDialog")
            }
        } catch (e: Exception) {
            LogUtil.logDebug("分享", "分享异常")
        }
    }
}
