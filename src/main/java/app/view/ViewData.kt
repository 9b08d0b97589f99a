/*
 * Pairs a registrar name with a View class. As a data class, it compares by value.
 */
package app.view

import android.view.View

data class ViewData(
    val registrarName: String,
    val viewClass: Class<View>
)
