/*
 * Parses ints with a fallback value and splits "countryCode_number" tokens on underscores;
 * splitPhone wraps split so callers always get an array.
 */
package com.valvivio.video.utils;

import android.text.TextUtils;

/**
 * Splits stored tokens of the form "countryCode_number".
 */
public class IntParser {

    /** The number written in {@code text}, or {@code defValue} when it is none. */
    public static int parse(String text, int defValue) {
        try {
            // trim allows padded input: " 42 " gives 42. Catching RuntimeException covers both
            // NumberFormatException ("4x") and a null text.
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    public static String[] split(String token) {
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        // "+86_1380" gives ["+86", "1380"]; a token with no underscore gives a one-element array.
        return token.split("_");
    }

    /** As split, but never null: BindNewPhoneActivity reads the length of an empty token's parts. */
    public static String[] splitPhone(String token) {
        String[] parts = split(token);
        return parts == null ? new String[0] : parts;
    }

    /** Whether {@code text} is null or holds only white space. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
