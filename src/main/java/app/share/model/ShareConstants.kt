/*
 * Mutable default title and description, empty until assigned. @JvmField exposes them as plain
 * static fields to Java.
 */
package app.share.model

object ShareConstants {
    @JvmField var DEFAULT_TITLE: String = ""
    @JvmField var DEFAULT_DESCRIPTION: String = ""
}
