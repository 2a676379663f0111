/*
 * Null-tolerant helpers for collections and maps.
 */
package com.dravetra.chat.util;

import java.util.Collection;
import java.util.Map;

public class CollectionUtils {

    /**
     * Returns the iterator's first element, so for unordered collections such as HashSet the
     * result follows iteration order; null or empty input gives null.
     */
    public static <T> T firstOrNull(Collection<T> collection) {
        if (collection != null && !collection.isEmpty()) {
            return collection.iterator().next();
        }
        return null;
    }

    /**
     * Same as firstOrNull, but returns defaultValue instead of null.
     */
    public static <T> T firstOrDefault(Collection<T> collection, T defaultValue) {
        if (collection != null && !collection.isEmpty()) {
            return collection.iterator().next();
        }
        return defaultValue;
    }

    public static boolean isNullOrEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

}
