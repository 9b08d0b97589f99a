package app.screen;

import androidx.annotation.Nullable;

public final class ConfigUtils {
    /**
     * Gets an instance.
     *
     * @param manager Config manager
     *
     * @return Instance
     */
    @Nullable
    public static Object resolveService(ModuleHub manager, Class type) {
        // Uses the class itself as the lookup id, so only instances registered under their class
        // are found.
        return manager.lookup(type, type);
    }

    public static DeviceInfo getDeviceInfo(ModuleHub manager) {
        return null;
    }

    public static void release(ModuleHub manager) {
    }
}
