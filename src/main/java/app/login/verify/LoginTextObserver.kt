/*
 * Writes each emitted country code into the picker's text field after normalizeCountryCode formats
 * it.
 */
package app.login.verify

import androidx.lifecycle.Observer

/**
 * 登录界面的文本观察者
 */
class LoginTextObserver(private val owner: CountryCodePicker) : Observer<String> {
    override fun onChanged(s: String) {
        owner.countryCodeText.setText(owner.normalizeCountryCode(s))
    }
}
