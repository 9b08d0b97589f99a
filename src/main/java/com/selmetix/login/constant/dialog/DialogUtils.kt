/*
 * Lazily creates one shared LoginDialogBuilder on first access and exposes it as a
 * DialogViewFactory.
 */
package com.selmetix.login.constant.dialog

import app.agreement.dialog.DialogViewFactory
import app.login.dialog.LoginDialogBuilder

object DialogUtils {

      val defaultDialogBuilder: DialogViewFactory by lazy {
        LoginDialogBuilder()
      }

}
