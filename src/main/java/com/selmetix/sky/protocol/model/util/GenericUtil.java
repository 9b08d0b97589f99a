package com.selmetix.sky.protocol.model.util;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads type arguments kept in class files: a subclass's first type argument to its generic
 * superclass, and a field's element type.
 */
public final class GenericUtil {

    private GenericUtil() {
    }

    /**
     * The first type argument the nearest generic superclass of cls is given, e.g. SkyDataResp for
     * {@code new DefaultSkyCallbackHandler<SkyDataResp>(l) {}}; Object when there is none.
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> getSuperClassGenricType(Class<?> cls) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Class<?> found = toClass(((ParameterizedType) type).getActualTypeArguments()[0]);
                if (found != null) {
                    return (Class<T>) found;
                }
            }
        }
        return (Class<T>) Object.class;
    }

    /** The element type of a generic field (List<X> gives X); null when it has none. */
    public static Class<?> getFieldGenericType(Field field) {
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            return toClass(((ParameterizedType) type).getActualTypeArguments()[0]);
        }
        return null;
    }

    private static Class<?> toClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return null;
    }
}
