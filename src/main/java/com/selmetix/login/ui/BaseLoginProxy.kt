/*
 * Drives a login screen hosted in a FragmentActivity. attachActivity must run first, since it sets
 * the layout, observes the lifecycle, obtains the view model and wires it to loginHost. It then
 * turns an incoming error code into a dialog, picks the start page from the intent extras or the
 * configured default, and shows that page through showFragment. Fragments navigate through
 * loginHost, which forwards to showFragment, the back press and the subclass's two abstract
 * actions.
 */
package com.selmetix.login.ui

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.geetest.onelogin.OneLoginHelper
import app.globals.AppGlobals
import app.login.LoginHelper
import app.ids.ViewIds as LoginIds
import app.core.login.R.layout as LoginLayouts
import app.login.LoginStrings
import login.host.BackStackListener
import login.host.LoginArgs
import login.host.LoginHost
import app.login.verify.ErrorDialogHelper
import onelogin.authresult.AuthHelper
import app.login.ui.BaseLoginFragment
import app.login.ui.BindPhoneFragment
import app.login.ui.CheckDeviceFragment
import app.login.ui.OneKeyLoginFragment
import app.login.ui.PasswordLoginFragment
import app.login.ui.PhoneLoginFragment
import app.login.ui.ResetPwdStep1Fragment
import app.login.ui.ResetPwdStep2Fragment
import app.login.ui.WeChatLoginFragment
import app.sky.util.LogUtils
import app.login.sms.LoginViewModel
import app.login.sms.LoginViewModelFactory

abstract class BaseLoginProxy : LifecycleEventObserver {

    /**
     * Starts at the configured default page; attachActivity overwrites it from the intent's
     * fragmentType extra when that extra is present.
     */
    protected var fragmentType: Int = LoginHelper.loginSupportConfig.defaultPage
    /**
     * Set in attachActivity; calling getSelectionState on loginHost before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mLoginViewModel: LoginViewModel
    lateinit var hostActivity: FragmentActivity
    /**
     * Tracks only the fragment in the main container. Overlay pages of types 2 and 20 never
     * replace it, so the duplicate check compares against the last non-overlay page.
     */
    var hostFragment: Fragment? = null


    /**
     * Handed to each fragment and to the view model as their navigator. finishActivity maps to
     * onSecondaryAction and clearBackStack maps to onPrimaryAction, leaving their meaning to the
     * subclass.
     */
    protected val loginHost: LoginHost = object : LoginHost {

        override fun getHostActivity(): FragmentActivity {
            return hostActivity;
        }

        override fun switchFragment(type: Int, hide:Boolean, fragArgs: LoginArgs?) {
            showFragment(type, hide, fragArgs)
        }

        override fun getCurrentFragment(): Fragment? {
            return hostFragment
        }

        override fun getSelectionState(): LoginViewModel {
            return mLoginViewModel;
        }

        override fun finishActivity() {
            this@BaseLoginProxy.onSecondaryAction();
        }

        override fun goBack() {
            hostActivity.onBackPressed()
        }

        override fun clearBackStack() {
            onPrimaryAction()
        }

    }


    fun attachActivity(activity: FragmentActivity) {
        this.hostActivity = activity
        hostActivity.setContentView(LoginLayouts.login_activity_base)
        hostActivity.lifecycle.addObserver(this)

        // Scoped to the activity, so fragments that ask the same provider for this model through
        // the activity get this same instance.
        mLoginViewModel = ViewModelProvider(hostActivity, LoginViewModelFactory()).get(LoginViewModel::class.java)
        mLoginViewModel.loginNavigator = loginHost

        // OneKeyLoginHelper 初始化
        val loginSupportConfig = LoginHelper.loginSupportConfig
        // Registers with the one-key SDK only when page 2 is configured and the auth state is
        // available; an empty appId is logged and not registered.
        if (loginSupportConfig.isPageSupported(2)) {
            if (AuthHelper.instance.state.isAvailable()) {
                val appId = LoginHelper.loginSupportConfig.oneKeyLoginConfig.appId
                if (TextUtils.isEmpty(appId)) {
                    LogUtils.error(" YiMeiLogin", "register appId 为空")
                } else {
                    OneLoginHelper.with().register(appId)
                }
            }
        }

        val oneKeyLoginDefaultPage = LoginHelper.loginSupportConfig.defaultPage

        // 封装参数
        val activityIntent = activity.intent
        val bundle = activityIntent?.extras
        val fragArgs = LoginArgs()
        // Intent extras are copied into the args, so the error checks below and the page shown
        // both see them.
        if (bundle != null) {
            fragArgs.extras.putAll(bundle)
        }

        // getInt returns 0 when the key is absent, so no dialog appears without a code.
        val loginErrorCode = fragArgs.extras.getInt("login_error_code")
        if (loginErrorCode != 0) {
            var message = ""
            // Codes 2 and 3 show the session-expired text. If the resource lookup throws, the
            // dialog still opens, with an empty message.
            if (loginErrorCode == 2 || loginErrorCode == 3) {
                try {
                    val context = AppGlobals.context
                    message = context.getString(LoginStrings.login_session_expired)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                ErrorDialogHelper.showDialog(hostActivity, message)
            } else if (loginErrorCode == 4) {
                try {
                    val context = AppGlobals.context
                    message = context.getString(LoginStrings.login_kit)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                ErrorDialogHelper.showDialog(hostActivity, message)
            } else if (loginErrorCode == 5) {
                try {
                    val context = AppGlobals.context
                    message = context.getString(LoginStrings.login_unsafe)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                ErrorDialogHelper.showDialog(hostActivity, message)
            } else if (loginErrorCode == 99) {
                if (fragArgs.getResultCode() == 100008) {
                    try {
                        val context = AppGlobals.context
                        message = context.getString(LoginStrings.login_session_expired)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    ErrorDialogHelper.showDialog(hostActivity, message)
                } else if (fragArgs.getResultCode() == 1 || fragArgs.getResultCode() == 2) {


                    try {
                        val context = AppGlobals.context
                        message = context.getString(LoginStrings.login_pwd_error_tip)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    ErrorDialogHelper.showDialog(hostActivity, message)
                } else if (fragArgs.getResultCode() == 100010) {

                    try {
                        val context = AppGlobals.context
                        message = context.getString(LoginStrings.login_account_init_tip)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    ErrorDialogHelper.showDialog(hostActivity, message)
                }
            }
        }
        // 外部配置优先
        fragmentType = fragArgs.extras.getInt("fragmentType", oneKeyLoginDefaultPage)


        var addToBackStack = false
        // 第一启动界面为一键登录，然后sdk未初始化成功，先唤起备份界面
        if (LoginHelper.loginSupportConfig.isSupportCodeLogin) {
            // When page 2 starts but the auth state or SDK is not ready, a page typed by
            // maxLoginCount is shown first; page 2 is still requested right after it.
            if (fragmentType == 2) {
                if (!AuthHelper.instance.state.isAvailable() || !OneLoginHelper.with().isInitSuccess() || !OneLoginHelper.with().isPreGetTokenResultValidate()) {
                    LogUtils.debug("一键登录为第一启动界面，然后sdk未初始化成功，先唤起备份界面")
                    val maxLoginCount: Int = LoginHelper.loginSupportConfig.maxLoginCount
                    showFragment(maxLoginCount, addToBackStack, fragArgs)
                }
            }
        }
        // addToBackStack is false, so hide is false here and no existing fragment is removed.
        showFragment(fragmentType, addToBackStack, fragArgs)

        val supportFragmentManager = hostActivity.supportFragmentManager
        supportFragmentManager.addOnBackStackChangedListener(BackStackListener(this))
    }


    fun showFragment(type: Int, hide: Boolean, fragArgs: LoginArgs?) {
        // Any type not listed falls back to the password page.
        val fragment: BaseLoginFragment = when (type) {
            1 -> PhoneLoginFragment()
            2 -> OneKeyLoginFragment()
            5 -> PasswordLoginFragment()
            20 -> WeChatLoginFragment()
            100 -> CheckDeviceFragment()
            101 -> BindPhoneFragment()
            103 -> ResetPwdStep1Fragment()
            104 -> ResetPwdStep2Fragment()
            else -> PasswordLoginFragment()
        }

        fragment.loginHost = loginHost
        // Requesting the page already shown in the main container does nothing, and the new
        // instance is dropped.
        if (fragment.javaClass == hostFragment?.javaClass) {
            return
        }

        fragment.arguments = fragArgs?.extras

        val beginTransaction = hostActivity.supportFragmentManager.beginTransaction()
        // When hide is set, the current main fragment is removed in the same transaction as the
        // new one is added.
        if (hide) {
            hostFragment?.let { beginTransaction.remove(it) }
        }

        // Types 2 and 20 go to the overlay container, which is made visible. They are not pushed
        // onto the back stack and leave hostFragment unchanged.
        if (type == 2 || type == 20) {
            hostActivity.findViewById<View>(LoginIds.login_frag_container_overlay).visibility = View.VISIBLE
            beginTransaction.replace(LoginIds.login_frag_container_overlay, fragment)
            beginTransaction.commitAllowingStateLoss()
        } else {
            // Other pages hide the overlay, replace the main container under a tag equal to the
            // type, and push onto the back stack named login. commitAllowingStateLoss lets this
            // run after state is saved, but such a commit can be lost if the activity is restored.
            hostActivity.findViewById<View>(LoginIds.login_frag_container_overlay).visibility = View.GONE

            val fragmentManager = hostActivity.supportFragmentManager
            val tag = type.toString()
            fragmentManager.findFragmentByTag(tag)
            beginTransaction.replace(LoginIds.login_frag_container, fragment, tag).addToBackStack("login").commitAllowingStateLoss()
            hostFragment = fragment
        }
    }


    /**
     * Registered in attachActivity; every branch is empty, so lifecycle events have no effect
     * here.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
            }
            Lifecycle.Event.ON_PAUSE -> {
            }
            Lifecycle.Event.ON_DESTROY -> {
            }
            else -> {
            }
        }
    }

    /**
     * Reached through loginHost.clearBackStack.
     */
    abstract fun onPrimaryAction()

    /**
     * Reached through loginHost.finishActivity.
     */
    abstract fun onSecondaryAction()

}
