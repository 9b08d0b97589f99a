/*
 * Removes duplicate countries by data.id and keeps the order of the list.
 */
package login.country

import com.selmetix.login.ui.country.data.SelectCountryCode
import io.reactivex.functions.Function

object DistinctByIdMapper : Function<List<SelectCountryCode>, List<SelectCountryCode>> {

    override fun apply(countryCodeList: List<SelectCountryCode>): List<SelectCountryCode> {
        val idSet = HashSet<Any?>()
        val result = ArrayList<SelectCountryCode>()
        for (item in countryCodeList) {
            // add returns false for an id already seen, so ids [1, 2, 1] keep only the first two
            // items.
            if (idSet.add(item.data.id)) {
                result.add(item)
            }
        }
        return result
    }
}
