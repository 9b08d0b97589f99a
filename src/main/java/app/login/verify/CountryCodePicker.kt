/*
 * Binds the country-code label and arrow to the host's countryCode LiveData. The current value is
 * shown at once in +prefix form. Later changes arrive through LoginTextObserver. Clicks on either
 * view go to one shared CountryPickerClickListener.
 */
package app.login.verify

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.login.R
import com.selmetix.login.constant.model.ThemeConfig
import login.host.LoginHost

/**
 * 管理国家区号选择区域的视图逻辑类
 */
class CountryCodePicker(
    val host: LoginHost,
    fragment: Fragment,
    countryCodeParent: View
) {

    val countryCodeText: TextView = countryCodeParent.findViewById(R.id.login_area)
    val countryCodeArrow: View = countryCodeParent.findViewById(R.id.login_area_down)

    init {
        // With no value yet, "0086" is shown as "+86".
        countryCodeText.text = normalizeCountryCode(host.getSelectionState().countryCode.value ?: "0086")
        countryCodeText.textSize = 16f
        // fragment.viewLifecycleOwner throws IllegalStateException unless the fragment's view
        // exists, so the picker must be built after the view is created.
        host.getSelectionState().countryCode.observe(
            fragment.viewLifecycleOwner,
            LoginTextObserver(this)
        )
        val pickerClickListener = CountryPickerClickListener(this)
        countryCodeArrow.setOnClickListener(pickerClickListener)
        countryCodeText.setOnClickListener(pickerClickListener)
        countryCodeText.setTextColor(ThemeConfig.normalTxtColor)
    }

    /**
     * 将 countryCode 从 "00852" 转换为 "+852"
     * 若已为 "+xxx" 形式则直接返回。
     */
    fun normalizeCountryCode(code: String): String {
        return when {
            // Examples: "00852" becomes "+852", "852" becomes "+852" and "+852" is returned
            // unchanged; an empty string becomes "+".
            code.startsWith("00") -> code.replaceFirst("00", "+")
            !code.startsWith("+") -> "+$code"
            else -> code
        }
    }
}
