/*
 * Declares a string-keyed local store with a typed getter and saver per value kind; the primitive
 * getters take a default and cannot return null, while the byte, string, object and list getters
 * are marked nullable.
 */
package com.selmetix.init.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public interface IKeyValLocalCache extends IService {

    int getInt(@NonNull String key, int defVal);

    long getLong(@NonNull String key, long defVal);

    double getDouble(@NonNull String key, double defVal);

    float getFloat(@NonNull String key, float defVal);

    boolean getBoolean(@NonNull String key, boolean defVal);

    @Nullable
    byte[] getBytes(@NonNull String key);

    @Nullable
    String getCache(@NonNull String key, @Nullable String defVal);

    @Nullable
    <T extends Serializable> T getCacheObject(@NonNull String key, @NonNull Class<T> itemClass);

    @Nullable
    <T> List<T> getCacheList(@NonNull String key, @NonNull Class<T> itemClass);


    void saveInt(@NonNull String key, int value);

    void saveLong(@NonNull String key, long value);

    void saveDouble(@NonNull String key, double value);

    void safeFloat(@NonNull String key, float value);

    void saveBoolean(@NonNull String key, boolean value);

    void safeBytes(@NonNull String key, @Nullable byte[] value);

    void saveCache(@NonNull String key, @Nullable String value);

    void saveCacheObject(@NonNull String key, @Nullable Serializable value);

    /**
     * The parameter is List<Object>, so a caller holding a List<String> must widen it first; Java
     * generics won't accept it directly.
     */
    void saveCacheList(@NonNull String key, @Nullable List<Object> list);

    void deleteCache(@NonNull String key);

}
