/*
 * Shows the one-key login screen, and initView either starts one-key authorization or falls back
 * to another login page. The fallback happens when the site tag is 2, when AuthHelper reports no
 * support, or when authorization later fails through the page callback. onPause clears the host
 * back stack.
 */
package app.login.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.globals.AppGlobals
import app.sky.login.site.SiteManager
import com.selmetix.login.R.layout as LayoutRes2
import app.login.LoginHelper
import app.login.LoginStrings
import login.callback.PageCallback
import login.host.LoginArgs
import onelogin.authresult.AuthHelper
import app.sky.util.ClickGuard
import app.sky.util.LogUtils
import app.sky.util.ToastHelper

//本地认证页面
class OneKeyLoginFragment : BaseLoginFragment() {
    companion object {
        internal const val REQUEST_CODE = 0
    }

    override fun getLayoutId() = 2

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutRes2.login_fragment_onekey, container, false)
    }

    override fun initView(rootView: View) {
        //该站点不支持一键登录，尝试进行登录方式转换
        if (SiteManager.currentTag == 2) {
            // A failed string lookup becomes empty toast text rather than an exception.
            var errorMsg = try {
                AppGlobals.context.getString(LoginStrings.login_onekey_unavailable)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                ""
            }
            ToastHelper.showToastMessage(errorMsg)
            // The switch happens only when no fragment is current, so a page already shown is not
            // replaced.
            if (loginHost.getCurrentFragment() == null) {
                loginHost.switchFragment(
                    LoginHelper.loginSupportConfig.maxLoginCount,
                    false,
                    null
                )
            }
            return
        }
        val loginHost = loginHost
        val extras = LoginArgs().apply { setFragmentType(2) }
        // This is the failure path for all later steps: it switches to a fallback page if none is
        // current and dismisses AuthHelper's loading. Success needs nothing here.
        val callback = object : PageCallback {
            override fun onPageResult(jumpParam: LoginArgs, error: Int) {
                LogUtils.log("一键登录", "失败 error=$error")
                if (this@OneKeyLoginFragment.loginHost.getCurrentFragment() == null) {
                    this@OneKeyLoginFragment.loginHost.switchFragment(
                        LoginHelper.loginSupportConfig.maxLoginCount,
                        false,
                        null
                    )
                }
                AuthHelper.instance.dismissLoading()
            }

            override fun onPageDone(jumpParam: LoginArgs) {
            }
        }
        loginHost.finishActivity()
        val l = OneKeyLoginCallback(this, loginHost, callback, extras)
        //判断是否能进行一键登录
        if (!AuthHelper.instance.isSupported()) {
            // Tag -1 makes OneKeyLoginCallback consider the last_page toast before the fallback
            // switch.
            l.onError(-1, "当前不支持一键登录")
            return
        }
        // A repeated fast trigger stops here, after finishActivity has run and the callback has
        // been built.
        if (ClickGuard.isFastClick()) {
            return
        }

        // Results arrive through l, which either falls back or continues to token verification.
        AuthHelper.instance.startAuth(loginHost,l,5)
    }

    override fun onPause() {
        super.onPause()
        loginHost.clearBackStack()
    }



}
