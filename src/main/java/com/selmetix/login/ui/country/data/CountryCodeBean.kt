package com.selmetix.login.ui.country.data

/**
 * One entry of the asset login_countrycode.json: id, Chinese and English region names and the
 * dialling code (e.g. "+86").
 */
class CountryCodeBean {
    var id: Int = 0
    var region: String = ""
    var regionEn: String = ""
    var areaCode: String = ""

    /** All searchable text of the entry in one string: names and code. */
    fun mix(): String = region + regionEn + areaCode
}
