/*
 * Creates an Android alert dialog builder for the given context, only when the context is
 * non-null.
 */
package com.selmetix.lib.web.ui;

import android.app.AlertDialog;
import android.content.Context;

public class UIAlertView {
	public UIAlertView(Context caller) {
		if (caller != null)
			new AlertDialog.Builder(caller);
	}
}
