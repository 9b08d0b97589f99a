package com.selmetix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

import app.globals.AppGlobals;

/**
 * Persistent key-value cache of the app (the static counterpart of IKeyValLocalCache), kept in
 * the private SharedPreferences file "lite_cache". Lists are stored as JSON, objects as Base64 of
 * their Java serialization. Getters return null for a missing or unreadable key.
 */
public final class LiteCache {

    private static SharedPreferences prefs() {
        Context context = AppGlobals.INSTANCE.getApplication() != null ? AppGlobals.INSTANCE.getApplication() : AppGlobals.INSTANCE.getContext();
        return context.getSharedPreferences("lite_cache", Context.MODE_PRIVATE);
    }

    public static String getCache(String key) {
        return prefs().getString(key, null);
    }

    public static void saveCache(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void deleteCache(String key) {
        prefs().edit().remove(key).apply();
    }

    public static <T> List<T> getCacheList(String key, Class<T> itemClass) {
        String json = getCache(key);
        if (json == null) {
            return null;
        }
        try {
            return JSON.parseArray(json, itemClass);
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveCacheList(String key, List<?> list) {
        saveCache(key, list == null ? null : JSON.toJSONString(list));
    }

    public static <T extends Serializable> T getCacheObject(String key, Class<T> itemClass) {
        String data = getCache(key);
        if (data == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)))) {
            Object value = in.readObject();
            return itemClass.isInstance(value) ? itemClass.cast(value) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveCacheObject(String key, Serializable value) {
        if (value == null) {
            deleteCache(key);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (Exception e) {
            return;
        }
        saveCache(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
    }
}
