/*
 * Declares what a dialog needs from its view provider: layout and style resource ids, optional
 * text views built in a root group, and a styling step.
 */
package app.agreement.dialog

import android.app.Dialog
import android.view.ViewGroup
import android.widget.TextView

interface DialogViewFactory {

  fun getLayoutRes(): Int

  fun getStyleRes(): Int

  fun createTitleView(root: ViewGroup): TextView?
  fun createContentView(root: ViewGroup): TextView?
  fun createCancelView(root: ViewGroup): TextView?
  fun createSureView(root: ViewGroup): TextView?
  fun applyStyle(dialog: Dialog, root: ViewGroup, style: Int)
}
