/*
 * One shared Gson for both directions; fromJson returns Object, so callers cast to the class they
 * passed.
 */
package com.brivatix.network.zeus;

import com.google.gson.Gson;

/**
 * Gson for the Zeus JSON texts.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static Object fromJson(String json, Class<?> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
