package com.selmetix.sky.protocol.model.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the list of body items a RequestSkyData sends, in the order given.
 */
public final class CommonUtil {

    private CommonUtil() {
    }

    @SafeVarargs
    public static <T> List<T> add(T... items) {
        List<T> list = new ArrayList<>();
        if (items != null) {
            Collections.addAll(list, items);
        }
        return list;
    }
}
