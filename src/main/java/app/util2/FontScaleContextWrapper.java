/*
 * Context wrapper that enforces an app-chosen font scale: getResources returns resources built for
 * that scale, and applyOverrideConfiguration replaces any requested override with the
 * configuration given at construction.
 */
package app.util2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.appcompat.view.ContextThemeWrapper;

public class FontScaleContextWrapper extends ContextThemeWrapper {

	public final Configuration overrideConfig;


	public FontScaleContextWrapper(Context base, int themeres, Configuration overrideConfiguration) {
		super(base, themeres);
		overrideConfig = overrideConfiguration;

	}


	@Override
	public void applyOverrideConfiguration(Configuration configuration) {
		// setTo copies every field of overrideConfig into the incoming object, discarding the
		// caller's values; a null configuration goes on unchanged.
		if (configuration != null) {
			configuration.setTo(overrideConfig);
		}
		super.applyOverrideConfiguration(configuration);	}

	@Override
	public Resources getResources(){
		Resources resources = super.getResources();
		Configuration configuration = resources.getConfiguration();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		// -1 means not yet loaded; the APP_FONT_SCALE preference is read once, with 1.0 as the
		// default.
		if (FontScale.fontScale == -1.0F) {
			FontScale.fontScale = PrefsHelper.getInstance().prefs.getFloat(
				"APP_FONT_SCALE", 1.0F);
		}

		// 只允许 0.9、1.0、1.15 三档，其余重置为 1.0
		if (FontScale.fontScale != 0.9F
			&& FontScale.fontScale != 1.0F
			&& FontScale.fontScale != 1.15F) {
			FontScale.fontScale = 1.0F;
		}

		// When the scale differs, the resources' own configuration is edited and a configuration
		// context supplies new resources; e.g. a density of 3.0 with scale 1.15 gives a
		// scaledDensity of 3.45.
		if (configuration.fontScale != FontScale.fontScale) {
			configuration.fontScale = FontScale.fontScale;
			displayMetrics.scaledDensity = displayMetrics.density * configuration.fontScale;
			Context newContext = ((Context) (createConfigurationContext(configuration)));
			resources = newContext.getResources();
		}
		else {
			displayMetrics.scaledDensity = displayMetrics.density * configuration.fontScale;
		}

		return resources;
	}



}
