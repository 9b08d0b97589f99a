/*
 * Starts WeChat login as soon as the view is initialised. initView first registers observers for
 * loginResult and smsForBindResult. It then checks that the WeChat client is installed and that
 * LoginFlags.authInProgress is set, and hands a WeChatAuthListener to the WeChat wrapper
 * registered in ShareManager. Through the PageCallback, onPageDone sends the returned code with
 * the configured appId to loginByThirdParty. onPageResult clears the back stack and opens the
 * maxLoginCount page if no fragment remains.
 */
package app.login.ui

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selmetix.login.R.layout as LayoutRes2
import app.login.LoginHelper
import app.login.LoginStrings
import app.login.sms.ThirdLoginCallback
import app.share2.ShareManager
import app.sky.util.LogUtils
import app.sky.util.ToastHelper
import com.selmetix.share.config.PlatformName
import login.callback.PageCallback
import login.host.LoginArgs
import login.wechat.LoginFlags
import login.wechat.WeChatAuthListener

class WeChatLoginFragment : BaseLoginFragment() {
    companion object {
        const val FLAG_NONE = 0
    }

    override fun getLayoutId(): Int {
        return 20
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutRes2.login_fragment_onekey, container, false)
    }

    override fun initView(root: View) {
        // Both observers use this fragment as lifecycle owner and are registered before any login
        // request is sent.
        mLoginViewModel.loginResult.observe(this, WeiXinLoginObserver(this))
        mLoginViewModel.smsForBindResult.observe(this, WeiXinBindObserver(this))
        loginHost.finishActivity()
        val context = context
        if (context != null) {
            //发起微信登录操作
            val jumpParam = LoginArgs().apply {
                setFragmentType(20)
            }
            val callback = object : PageCallback {
                override fun onPageResult(extras: LoginArgs, resultCode: Int) {
                    loginHost.clearBackStack()
                    // The fallback page opens only if clearing left no current fragment, and it
                    // gets maxLoginCount from the config and no arguments.
                    if (loginHost.getCurrentFragment() == null) {
                        loginHost.switchFragment(LoginHelper.loginSupportConfig.maxLoginCount, false, null)
                    }
                }

                override fun onPageDone(jumpParam: LoginArgs) {
                    val wxCode = jumpParam.getWeiXinCode()
                    LogUtils.b("微信登录", " wxLogin code=" + wxCode)
                    val viewModel = mLoginViewModel
                    val appId: String = LoginHelper.loginSupportConfig.wxConfig.appId
                    // A missing code is sent as an empty string because loginByThirdParty takes a
                    // non-null String.
                    val code: String = wxCode ?: ""
                    viewModel.loginRepository.loginByThirdParty(appId, code, ThirdLoginCallback(viewModel, code))
                }
            }
            //检查是否安装了微信客户端
            val installed = try {
                val packageManager = context.packageManager
                // getPackageInfo throws NameNotFoundException when the package is absent, and the
                // catch turns that into false; the null check covers a null packageManager.
                packageManager?.getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES) != null
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.b("微信登录", "初始化识别" + e.localizedMessage)
                false
            }
            if (installed) {
                // When authInProgress is false, a toast shows and onPageResult with -1 runs the
                // back-stack fallback.
                if (LoginFlags.authInProgress) {
                    val platform = PlatformName.WeChat
                    val listener = WeChatAuthListener(callback, jumpParam)
                    //交给已注册的微信平台处理授权
                    val handler = ShareManager.wrappers[platform]
                    // If no wrapper is registered for WeChat, nothing further happens and no
                    // callback fires.
                    if (handler != null) {
                        try {
                            handler.onShareResult(null, listener)
                        } catch (e: Throwable) {
                            listener.onFailure(platform, e)
                        }
                    }
                } else {
                    ToastHelper.showToastMessage("微信SDK未初始化")
                    callback.onPageResult(jumpParam, -1)
                }
            } else {
                LogUtils.b("微信登录", "您的设备未安装微信客户端")
                // When the client is not installed, only a log entry and a toast result; no
                // callback or fallback runs.
                ToastHelper.showToastResource(LoginStrings.login_unknown_weixin)
            }
        } else {
            // Without a context the package check cannot run, so the same fallback as onPageResult
            // is applied directly.
            loginHost.clearBackStack()
            if (loginHost.getCurrentFragment() == null) {
                loginHost.switchFragment(LoginHelper.loginSupportConfig.maxLoginCount, false, null)
            }
        }
    }

}
