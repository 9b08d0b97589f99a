/*
 * Shared static map from string keys to lists of Boolean providers.
 */
package app.base.activity;

import app.screen.Provider;

import java.util.HashMap;
import java.util.List;

public class ListenerRegistry {
    public static final HashMap<String, List<Provider<Boolean>>> listeners = new HashMap<>();
}
