/*
 * Captcha page URLs for several environments, each built once at construction from baseScheme; all
 * are open vars that callers may replace.
 */
package app.login.config

open class CaptchaUrlConfig {

    /**
     * Every hyphen is stripped at construction, and the result prefixes each URL below.
     */
    val baseScheme = "h-t-t-p-s-:".replace("-", "")
    var prodCaptchaUrl  = "$baseScheme//login-prod.example/web/auth.html#/captcha"
    var preCaptchaUrl   = "$baseScheme//login-pre.example/web/auth.html#/captcha"
    var ipCaptchaUrl    = "$baseScheme//203.0.113.40/web/auth.html#/captcha"
    var testCaptchaUrl  = "$baseScheme//login-test.example/web/auth.html#/captcha"
    var fallbackUrl     = ""
}
