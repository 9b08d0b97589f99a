/*
 * Orders countries by the first character of regionEn only.
 */
package login.country

import com.selmetix.login.ui.country.data.SelectCountryCode

class RegionNameComparator<T> : Comparator<SelectCountryCode> {
    override fun compare(o1: SelectCountryCode, o2: SelectCountryCode): Int {
        // "Chad" and "Chile" compare equal, and an empty regionEn fails on [0].
        return compareValues(o1.data.regionEn[0], o2.data.regionEn[0])
    }
}
