/*
 * Holds a static application Context and reads string resources through it, returning an empty
 * string while the context is unset.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public final class AppContext {


	@SuppressLint("StaticFieldLeak")
	public static Context appContext;

	@NonNull
	public static String getStringSafe(@StringRes int resId) {
		return appContext != null ? appContext.getString(resId) : "";
	}

}
