/*
 * A global, mutable language code; only "cn" selects Chinese dialog text.
 */
package app.agreement.locale

object LanguageSettings {
  @JvmField
  var language = "cn"
}
