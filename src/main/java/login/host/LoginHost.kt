package login.host

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.login.sms.LoginViewModel

/**
 * Operations a login page may ask of its hosting activity.
 */
interface LoginHost {

    /**
     * 返回上一页，同按返回键
     */
    fun goBack()

    /**
     * 清空fragment回退栈
     */
    fun clearBackStack()

    /**
     * 获取当前的fragment
     */
    fun getCurrentFragment(): Fragment?

    /**
     * finish 当前的 activity
     */
    fun finishActivity()

    /**
     * 获取选中的值
     */
    fun getSelectionState(): LoginViewModel

    /**
     * 获取当前的 activity
     */
    fun getHostActivity(): FragmentActivity

    /**
     * 切换不同的页面
     * flag: true，切换到左侧， false 切换到又侧
     */
    fun switchFragment(type: Int, flag: Boolean, extras: LoginArgs?)
}
