/*
 * LoginNavigator declares what the login flow asks of its navigator: opening the login screen,
 * switching fragments and pages, authorizing, reporting events, showing toasts and handling login
 * success. How any of this behaves depends on the implementing class.
 */
package login.callback

import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import login.host.LoginArgs
import app.login.privacy.AgreementMeta
import com.selmetix.sky.api.data.AuthData

interface LoginNavigator {
    fun addContainerView(view: Int, linearLayout: LinearLayout)

    /**
     *  拉起登录页面
     */
    fun openLoginScreen(context: FragmentActivity, extras: Bundle?)

    /**
     *  展示不同fragment
     */
    fun startFragment(context: Context, flag: Boolean, type: Int, args: LoginArgs?)

    /**
     * args here is the PageCallback that receives results, and the login arguments travel in
     * extras.
     */
    fun showPage(args: PageCallback, index: Int, extras: LoginArgs)

    /**
     * args may be null, so implementations must accept a call with no AuthData.
     */
    fun authorize(callback: PageCallback, loginType: Int, args: AuthData?, extras: LoginArgs)

    fun reportEvent(key: String, params: HashMap<String, String>)

    fun shouldIntercept(extras: LoginArgs): Boolean

    /**
     * extras may be null here.
     */
    fun handleLogin(context: Context, meta: AgreementMeta, flag: Boolean, extras: Bundle?): Boolean

    fun showToast(msg: String)

    fun onLoginSuccess(context: Context, extras: Bundle?)

    fun launchLogin(context: Context, extras: Bundle?)
}
