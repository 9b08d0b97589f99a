/*
 * Holds the agreement page URLs; each is built once, when the object loads, by joining a scheme,
 * the host and a fixed path.
 */
package app.entry.agreement

object AgreementUrls {
    @JvmField
    val BASE_URL = "https_//".replace("_", ":")
    @JvmField
    val HOST = "portal_example".replace("_",".")
    @JvmField
    val PRIVACY_URL: String = BASE_URL + HOST + "/docs/info/privacypolicy.html"
    @JvmField
    val USER_AGREEMENT_URL: String = BASE_URL + HOST + "/docs/info/useragreement.html"
}
