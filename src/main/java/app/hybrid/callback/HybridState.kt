/*
 * Holds two process-wide mutable strings that start empty and can be read or overwritten from
 * anywhere.
 */
package app.hybrid.callback

object HybridState {
    var baseAssetPath = ""
    var zipName = ""
}
