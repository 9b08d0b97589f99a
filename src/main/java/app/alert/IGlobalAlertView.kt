/*
 * Exposes the layout params an alert view is added with; their height and top margin also set its
 * slide distance.
 */
package app.alert

import android.widget.FrameLayout

interface IGlobalAlertView{
    val layoutConfig: FrameLayout.LayoutParams
}
