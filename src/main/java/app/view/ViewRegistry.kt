/*
 * Global mutable map from a String key to ViewData. It starts empty, and any caller may change it.
 */
package app.view

object ViewRegistry {
    val views = hashMapOf<String, ViewData>()
}
