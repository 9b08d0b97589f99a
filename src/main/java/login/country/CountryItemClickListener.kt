/*
 * Handles taps in the country list. A selectable entry returns its area code under "country_code"
 * as an OK result and closes the screen. Any other entry only shows an unsupported-area toast.
 */
package login.country

import android.app.Activity
import android.content.Intent
import android.view.View
import app.login.LoginStrings
import com.selmetix.lib.pui.clever.ItemClickListener
import app.sky.util.ToastHelper
import com.selmetix.login.ui.country.CountryCodeSelectActivity

class CountryItemClickListener(val activity: CountryCodeSelectActivity) : ItemClickListener {
    override fun onItemChildClick(view: View, position: Int) {}

    override fun onItemClick(view: View, position: Int) {
        // position indexes the adapter's current mData, so it refers to the list as it is shown,
        // including a filtered one.
        val data = activity.adapter.mData[position]
        if (data.enableSelection) {
            val extras = Intent().apply {
                putExtra("country_code", data.data.areaCode)
            }
            activity.setResult(Activity.RESULT_OK, extras)
            activity.finish()
        } else {
            ToastHelper.showToastMessage(activity.getString(LoginStrings.login_area_unsupport))
        }
    }
}
