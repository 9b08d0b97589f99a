package app.screen;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selmetix.init.config.ConfigNotifyListener;

import app.callback3.Consumer;
import sky.client.SkyInfo;

/**
 * Registry of instances, configuration values, providers and listeners, keyed by id, class or
 * config key. Lookups may return null when nothing is registered.
 */
public interface ModuleHub extends SkyInfo {
    void stop();

    /**
     * Gets device info.
     *
     * @return Device Info
     */
    DeviceInfo getDeviceInfo();

    /**
     * Gets an instance.
     *
     * @param id Instance ID
     * @return Instance
     */
    @Nullable
    <T> T lookup(@NonNull Object id, @NonNull Class<T> clazz);

    /**
     * Gets an instance by class.
     *
     * @param clazz Instance class
     * @return Instance
     */
    @Nullable
    <T> T getInstance2(Class<T> clazz);

    <T extends ConfigNotifyListener> void addListener(@NonNull Class<T> clsInterface,
                                                      @NonNull Consumer<T> consumer);

    <T extends ConfigNotifyListener> void removeListener(@NonNull Class<T> clsInterface);

    void init();

    /**
     * Gets a config.
     *
     * @param key Config key
     * @return Config content
     */
    @Nullable
    Object getAttribute(@NonNull Object key);

    /**
     * Registers a listener.
     *
     * @param clsInterface Listener interface
     * @param config Listener
     */
    <T extends ConfigNotifyListener> void register(@NonNull Class<T> clsInterface,
                                                   @NonNull T config);

    /**
     * Adds a provider.
     *
     * @param key Config key
     * @param callback Provider
     */
    <T> void subscribe(@NonNull Object key, @NonNull Provider<T> callback);

    String getName();

    boolean isReady();
}
