package com.valvivio.video.utils;

import android.text.TextUtils;

/**
 * Splits stored tokens of the form "countryCode_number".
 */
public class IntParser {

    public static String[] split(String token) {
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        return token.split("_");
    }

    public static String[] splitPhone(String token) {
        return split(token);
    }
}
