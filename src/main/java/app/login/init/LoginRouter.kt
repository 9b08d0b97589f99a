/*
 * Implements the navigator hooks that the login module calls to move between screens. The page and
 * authorize steps hand arguments straight back through the page callback. Agreement links open
 * through a launch-service proxy that is created on first use. Analytics maps become user-action
 * parameter items. After login succeeds the user goes to the hide-settings screen. Opening the
 * login screen finishes the current activity and starts the home activity instead.
 */
package app.login.init

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import app.login.privacy.AgreementMeta
import app.router.LaunchService
import app.router.ServiceProxyFactory
import com.selmetix.eagle.useraction.SkyUserAction
import com.selmetix.eagle.useraction.UserAction
import com.selmetix.login.ui.LoginBaseActivity
import com.selmetix.percent.enterprise.hidesettings.CustomHideSettingsActivity
import com.selmetix.percent.enterprise.home.HomeActivity
import com.selmetix.percententerprise.R
import com.selmetix.sky.api.data.AuthData
import login.callback.LoginNavigator
import login.callback.PageCallback
import login.host.LoginArgs
import java.util.HashMap

class LoginRouter : LoginNavigator {
    override fun showPage(helper: PageCallback, i: Int, loginParams: LoginArgs) {
        // Tags the args with a user-type extra before they go back to the callback, so the next
        // step receives it in the same bundle.
        loginParams.extras.putString("specificusertype", "S")
        helper.onPageDone(loginParams)
    }

    override fun authorize(helper: PageCallback, i: Int, authData: AuthData?, otherParams: LoginArgs) {
        // The auth data and the incoming args are both ignored, and the callback always receives a
        // new, empty LoginArgs.
        helper.onPageDone(LoginArgs())
    }

    override fun handleLogin(context: Context, meta: AgreementMeta, otherLogin: Boolean, extras: Bundle?): Boolean {
        val extras = Bundle()
        extras.putString("fragment_head_title", meta.getAgreeTitle())
        extras.putBoolean("has_fragment_head", true)
        extras.putBoolean("local_main_page", false)
        extras.putInt("simpleTitleBgColor", context.resources.getColor(R.color.blue_3E7AFC))
        extras.putInt("simpleTitleBgTitleColor", context.resources.getColor(R.color.white_EFF4FF))
        extras.putString("stock_commom_url", meta.url)
        // Create the launch service proxy on first use
        val serviceProxy = ServiceProxyFactory.Holder.instance
        // The proxy is kept on the shared holder, so later calls reuse it and the null check runs
        // only until the first creation.
        if (serviceProxy.launchService == null) {
            serviceProxy.launchService = serviceProxy.createProxy(LaunchService::class.java)
        }
        serviceProxy.launchService.launch(context, extras)
        // Always reports the agreement link as handled, whatever the launch service does with it.
        return true
    }

    override fun showToast(locale: String) {
    }

    override fun startFragment(context: Context, isClickWxLogin: Boolean, loginType: Int, loginParams: LoginArgs?) {
        val intent = Intent(context, LoginBaseActivity::class.java)
        if (loginParams != null) {
            intent.putExtras(loginParams.extras)
        }
        context.startActivity(intent)
    }

    override fun reportEvent(funKey: String, map: HashMap<String, String>) {
        // Each map entry becomes one parameter item in iteration order; an empty map tracks the
        // event with no parameters.
        val items = map.map { SkyUserAction.ParamItem(it.key, it.value) }
        UserAction.InstanceHolder.INSTANCE.trackEvent(funKey, *items.toTypedArray())
    }

    override fun shouldIntercept(loginParams: LoginArgs): Boolean {
        return false
    }

    override fun onLoginSuccess(context: Context, extras: Bundle?) {
        context.startActivity(Intent(context, CustomHideSettingsActivity::class.java))
    }

    override fun openLoginScreen(loginActivity: FragmentActivity, extras: Bundle?) {
        launchLogin(loginActivity, extras)
    }

    override fun addContainerView(i: Int, parentView: LinearLayout) {
    }

    override fun launchLogin(context: Context, bundle: Bundle?) {
        // Only an Activity context can be finished, so any other context simply starts the home
        // screen on top.
        if (context is Activity) {
            context.finish()
        }
        HomeActivity.launch(context, null)
    }
}
