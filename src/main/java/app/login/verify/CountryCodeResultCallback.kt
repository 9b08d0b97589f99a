/*
 * When the picker screen returns RESULT_OK with a non-empty "country_code" extra, the code is
 * posted to the host's countryCode LiveData. The picker's observer then redraws it. The code is
 * also cached under the same key; cancellation or an empty extra changes nothing.
 */
package app.login.verify

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import app.callback5.ActivityResultHandler
import com.selmetix.util.LiteCache

/**
 * 选择区号页面返回后重新刷新UI
 */
class CountryCodeResultCallback(
    private val countryCodePicker: CountryCodePicker
) : ActivityResultHandler() {

    override fun handleResult(resultCode: Int, data: Intent) {
        if (resultCode == Activity.RESULT_OK) {
            val code = data.getStringExtra("country_code")
            if (!TextUtils.isEmpty(code)) {
                countryCodePicker.host.getSelectionState().countryCode.postValue(code)
                LiteCache.saveCache("country_code", code)
            }
        }
    }
}
