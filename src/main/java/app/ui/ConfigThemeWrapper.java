package app.ui;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.view.ContextThemeWrapper;

/**
 * {@link ContextThemeWrapper} that applies the configuration passed in the constructor
 * to every override configuration.
 */
public final class ConfigThemeWrapper extends ContextThemeWrapper {

    /**
     * Copied into every override configuration, so its values replace whatever the caller
     * requested.
     */
    public final Configuration configuration;

    public ConfigThemeWrapper(Context base, int theme, Configuration configuration) {
        super(base, theme);
        this.configuration = configuration;
    }

    // Replaces the given override configuration with the stored one.
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // A null override is passed to the superclass unchanged.
        if (overrideConfiguration != null) {
            overrideConfiguration.setTo(configuration);
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }
}
