/*
 * After each back stack change, points proxy.hostFragment at the fragment now in
 * login_frag_container, which may be null.
 */
package login.host

import androidx.fragment.app.FragmentManager
import app.ids.ViewIds as LoginIds
import com.selmetix.login.ui.BaseLoginProxy

class BackStackListener(val proxy: BaseLoginProxy) : FragmentManager.OnBackStackChangedListener {

    override fun onBackStackChanged() {
        proxy.hostFragment = proxy.hostActivity.supportFragmentManager.findFragmentById(LoginIds.login_frag_container)
    }
}
