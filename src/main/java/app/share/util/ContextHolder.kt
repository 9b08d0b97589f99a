/*
 * Holds the app Context for the share helpers; reading it before it is assigned throws.
 */
package app.share.util

import android.content.Context

object ContextHolder {
    lateinit var context: Context
}
