/*
 * Lets callers compute header values per request URL; registering any provider disables the
 * interceptor's static header map.
 */
package app.net.params

fun interface ParamsProvider {

    /**
     * Receives the full request URL as a string; each returned entry replaces any existing header
     * with the same name.
     */
    fun getParamsForUrl(url:String):Map<String, String>
}
