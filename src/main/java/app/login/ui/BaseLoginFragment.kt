/*
 * Base screen for the login pages. On view creation it stores the root view, fetches the
 * activity-scoped LoginViewModel and its navigator, and attaches a keyboard watcher whose events
 * go to overridable hooks. It then applies the content-width padding and only after that calls the
 * subclass's initView. Activity results go to FragmentLifecycle first and reach the default
 * handling only if it does not claim them. Subclasses can recolor the root view from the theme
 * through applyThemeBackground.
 */
package app.login.ui

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.selmetix.login.R.color as LoginColors
import app.login.sms.LoginViewModel
import app.sky.util.KeyboardWatcher
import app.sky.util.LogUtils
import com.selmetix.init.component.FragmentLifecycle
import com.selmetix.login.constant.model.ThemeConfig
import login.host.LoginHost

/**
 * 基界面
 */
public abstract class BaseLoginFragment : Fragment() {

    public var rootView: View? = null
    /**
     * A single listener instance, so the contains check in onViewCreated can stop it being added
     * twice to a watcher; it forwards keyboard events to the open hooks below.
     */
    private val keyboardListener = object : KeyboardWatcher.Listener {
        override fun onKeyboardHidden() {
            getOnKeyboardHidden()
        }

        override fun onKeyboardHeightChanged(keyboardHeight: Int) {
            getOnKeyboardHeightChanged(keyboardHeight)
        }
    }

    /**
     * Set only in onViewCreated when the view model holds a navigator; reading it before that, or
     * when the navigator was null, throws UninitializedPropertyAccessException.
     */
    public lateinit var loginHost: LoginHost
    public var keyboardWatcher: KeyboardWatcher? = null
    public lateinit var mLoginViewModel: LoginViewModel

    /**
     * 布局资源id
     */
    public abstract fun getLayoutId(): Int

    /**
     * 初始化视图
     */
    @CallSuper
    public abstract fun initView(rootView: View);

    open fun getOnKeyboardHidden() {
    }

    open fun getOnKeyboardHeightChanged(keyboardHeight: Int) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A true return means FragmentLifecycle consumed the result, so the fragment's own
        // handling is skipped.
        if (FragmentLifecycle.instance.handleActivityResult(getFragmentManager(), this, requestCode, resultCode, data)) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.log("onConfigurationChanged newConfig.screenWidthDp=${newConfig.screenWidthDp} newConfig.screenHeightDp=" +
                "${newConfig.screenHeightDp}" + "rootParentView.width${rootView?.width}")
        // Posted so the padding is computed after layout, when the root view's width and height
        // are known.
        rootView?.let { it.post(ContentWidthPadder(it)) }
    }

    @CallSuper
    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        this.rootView = rootView
        LogUtils.log("Fragment", "name=${this.javaClass.simpleName}")
        // Without an activity the view model, keyboard watcher, padding and initView are all
        // skipped, which leaves mLoginViewModel and loginHost uninitialized.
        if (activity == null) {
            LogUtils.log("Fragment", "activity 为空")
            return
        }
        mLoginViewModel = ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
        if (mLoginViewModel.loginNavigator != null) {
            loginHost = mLoginViewModel.loginNavigator!!
        }
        val watcher = KeyboardWatcher(activity)
        keyboardWatcher = watcher
        if (!watcher.listeners.contains(keyboardListener)) {
            watcher.listeners.add(keyboardListener)
        }
        // Called directly so the width padding also fits the current configuration on first show,
        // not only after a rotation.
        onConfigurationChanged(resources.configuration)
        initView(rootView)
    }

    /**
     * 应用主题 全局背景视图颜色
     */
    fun applyThemeBackground() {
        // Zero means no theme background color is set, so the view keeps its layout background.
        if (ThemeConfig.theme.bgColorResId != 0) {
            rootView?.let {
                ThemeConfig.setBackgroundColor(
                    it, ThemeConfig.theme.bgColorResId,
                    LoginColors.login_color_f8
                )
            }
        }
    }

    public companion object {
        public const val initialValue = 0
    }
}
