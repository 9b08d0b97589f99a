package app.diag

/**
 * What gives a hooking framework away: a class it loads into the process, the package its classes
 * show in stack frames, and the name of the file its frames come from.
 */
interface XposedHookSignature {
    fun className(): String
    fun classNamePattern(): String
    fun fileNamePattern(): String
}

/** The Xposed framework (XposedBridge). */
class PrimaryHookSignature : XposedHookSignature {
    override fun className() = "de.robv.android.xposed.XposedBridge"
    override fun classNamePattern() = "de.robv.android.xposed"
    override fun fileNamePattern() = "XposedBridge"
}

/** Cydia Substrate, the other common method-hooking framework. */
class SecondaryHookSignature : XposedHookSignature {
    override fun className() = "com.saurik.substrate.MS"
    override fun classNamePattern() = "com.saurik.substrate"
    override fun fileNamePattern() = "substrate"
}
