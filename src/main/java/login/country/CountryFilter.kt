/*
 * CountryFilter turns a search string into a Flowable of the countries to show. An empty string
 * gives the activity's full list. Any other string keeps the entries whose mix() text contains it,
 * ignoring case, then removes duplicate ids.
 */
package login.country

import android.text.TextUtils
import io.reactivex.plugins.RxJavaPlugins
import com.selmetix.login.ui.country.CountryCodeSelectActivity
import com.selmetix.login.ui.country.data.SelectCountryCode
import io.reactivex.Flowable
import io.reactivex.functions.Function
import io.reactivex.internal.operators.flowable.FlowableJust
import io.reactivex.internal.operators.flowable.FlowableMap
import java.util.Locale
import java.util.Objects

class CountryFilter(val activity: CountryCodeSelectActivity) : Function<String, Flowable<List<SelectCountryCode>>> {

    override fun apply(str: String): Flowable<List<SelectCountryCode>> = if (!TextUtils.isEmpty(str)) {

        // The matching list is built when apply runs, not when the Flowable is subscribed.
        val filterList = mutableListOf<SelectCountryCode>()
        for (data in activity.countries) {
            // Both sides are lowercased in the default locale, so the query "CHI" matches mix()
            // text containing "chi".
            if (data.data.mix().lowercase(Locale.getDefault())
                    .contains(str.lowercase(Locale.getDefault()))
            ) {
                filterList.add(data)
            }
        }

        // 按 id 去重
        val source = RxJavaPlugins.onAssembly(FlowableJust<List<SelectCountryCode>>(filterList))
        // DistinctByIdMapper runs at subscription and keeps the first entry for each id.
        RxJavaPlugins.onAssembly(FlowableMap(source, DistinctByIdMapper))
    } else {
        // If countries is null, this throws a NullPointerException with the message "item is
        // null".
        Objects.requireNonNull(activity.countries, "item is null")
        RxJavaPlugins.onAssembly(FlowableJust<List<SelectCountryCode>>(activity.countries))
    }
}
