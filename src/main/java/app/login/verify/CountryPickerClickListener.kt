/*
 * Opens the country code selection screen from the picker's host activity. The result is routed
 * back through a CountryCodeResultCallback built for the same picker, so the chosen code reaches
 * the picker that started it.
 */
package app.login.verify

import android.content.Intent
import android.view.View
import app.callback5.ActivityResultHelper
import com.selmetix.login.ui.country.CountryCodeSelectActivity

class CountryPickerClickListener(private val owner: CountryCodePicker) : View.OnClickListener {
    override fun onClick(v: View) {
        val intent = Intent(owner.host.getHostActivity(), CountryCodeSelectActivity::class.java)
        // 在当前页面启动 CountryCodeSelectActivity
        ActivityResultHelper.getInstance().startForResult(
            owner.host.getHostActivity(),
            intent,
            CountryCodeResultCallback(owner)
        )
    }
}
