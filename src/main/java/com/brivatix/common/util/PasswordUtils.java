/*
 * Static helpers behind a private constructor: a form check on the raw password and the digest
 * call, kept in one place.
 */
package com.brivatix.common.util;

import com.valvivio.video.utils.DisplayUtils;

import java.util.regex.Pattern;

/** The login password's allowed form and the digest that is sent to the server for it. */
public final class PasswordUtils {

    /**
     * matches() must cover the whole text, so "abc123" passes, while "abc 123" (with a space) or
     * the five-character "abc12" fail.
     */
    private static final Pattern VALID = Pattern.compile("[a-zA-Z\\d]{6,20}");

    private PasswordUtils() {
    }

    /** 6 to 20 letters or digits, as the other password screens accept. */
    public static boolean isValidPassword(String password) {
        return password != null && VALID.matcher(password).matches();
    }

    /** The digest the server stores and compares at login (lower-case hex MD5). */
    public static String encodePassword(String password) {
        return DisplayUtils.md5(password);
    }
}
