/*
 * Shares one Gson instance for all reads and writes.
 */
package com.valvivio.video.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Gson reading and writing; unreadable text reads as null.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Type type) {
        // Null or empty text returns null without calling Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        // The cast to Type sends the call to the other overload, which holds the null and
        // syntax-error handling.
        return fromJson(json, (Type) clazz);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
