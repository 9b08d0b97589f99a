package app.diag

/**
 * Looks for a hooking framework's class through the system class loader, the loader such
 * frameworks inject into.
 */
object HookMatcher {
    /** Appends "findXpClass:<class>," and returns true when the signature's class can be loaded. */
    @JvmStatic
    fun match(builder: StringBuilder, hook: XposedHookSignature): Boolean {
        return try {
            ClassLoader.getSystemClassLoader().loadClass(hook.className())
            builder.append("findXpClass:").append(hook.className()).append(',')
            true
        } catch (e: Throwable) {
            false
        }
    }
}
