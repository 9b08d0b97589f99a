/*
 * Passes each filtered list to showCountries, with a flag that is true while the search box holds
 * text.
 */
package login.country

import android.text.TextUtils
import android.widget.EditText
import com.selmetix.login.ui.country.CountryCodeSelectActivity
import com.selmetix.login.ui.country.data.SelectCountryCode
import io.reactivex.functions.Consumer

class SearchResultConsumer(
    val activity: CountryCodeSelectActivity,
    val searchEditView: EditText
) : Consumer<List<SelectCountryCode>> {
    override fun accept(list: List<SelectCountryCode>) {
        activity.showCountries(list, !TextUtils.isEmpty(searchEditView.text))
    }
}
