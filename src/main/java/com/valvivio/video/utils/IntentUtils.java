/*
 * Extras typed as any Number become ints directly; other values are parsed from their text.
 */
package com.valvivio.video.utils;

import android.content.Intent;

/** Reads intent extras that may come as numbers or, from a link, as text. */
public class IntentUtils {

    public static int getInt(Intent intent, String key, int defValue) {
        Object value = intent.getExtras() == null ? null : intent.getExtras().get(key);
        if (value instanceof Number) {
            // Decimals truncate: a Double of 3.9 gives 3.
            return ((Number) value).intValue();
        }
        // A missing key or no extras gives defValue; text such as "7" is parsed, and text that
        // fails to parse also gives defValue.
        return value == null ? defValue : IntParser.parse(value.toString(), defValue);
    }
}
