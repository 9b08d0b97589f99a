package com.selmetix.login.ui.country.data

/**
 * A row of the country list: the entry, whether it may be picked and whether it is the current one.
 */
class SelectCountryCode {
    lateinit var data: CountryCodeBean
    var enableSelection = true
    var isSelected = false
}
