package lib.base.core.util;

import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Gson instances shared by name ("delegateGson" when a module supplies one, "defaultGson" built on first use). */
public final class GsonRegistry {
    public static final Map<String, Gson> GSONS = new ConcurrentHashMap<>();

    private GsonRegistry() {
    }
}
