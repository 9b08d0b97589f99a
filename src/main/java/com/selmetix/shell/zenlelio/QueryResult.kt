package com.selmetix.shell.zenlelio

/**
 * One entry of the "queryResult" array that ProductUserAuthInfoService.QueryUserAuthInfo answers
 * (stored under URL_AUTH_CODE): a URL, its product authorisation, and the user's grant if any.
 */
class QueryResult {
    var urlInfo: String? = null
    var authInfo: String? = null
    var prdAuthId: Int? = null
    var userId: String? = null
    var prdUserAuthId: Int? = null
}
