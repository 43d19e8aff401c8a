/*
 * Phone checks are a single regular expression. Password checks run in validate, which returns a
 * code, and in isValid, which turns that code into one toast. The validate overload that takes a
 * context puts a caller-chosen empty message in front of isValid.
 */
package com.valvivio.video.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ccvideo.R;

/**
 * Checks of phone numbers and passwords typed on the login and password screens.
 */
public class PasswordValidator {

    public static final int MIN_LENGTH = 6;
    public static final int MAX_LENGTH = 20;

    public static boolean isValidPhone(String phone) {
        // matches needs the whole text to fit, so only 5 to 15 ASCII digits pass; a leading + or
        // any space fails.
        return !TextUtils.isEmpty(phone) && phone.matches("\\d{5,15}");
    }

    public static boolean isPhoneNumber(String phone) {
        return isValidPhone(phone);
    }

    /** 0 when valid, else 1 space, 2 Chinese character, 3 asterisk, 4 wrong length. */
    public static int validate(String password) {
        // The checks run in this order and the first failure wins, so "ab c" gives 1, not 4;
        // password must not be null.
        if (password.contains(" ")) {
            return 1;
        }
        if (password.matches(".*[\\u4e00-\\u9fa5].*")) {
            return 2;
        }
        if (password.contains("*")) {
            return 3;
        }
        if (password.length() < MIN_LENGTH || password.length() > MAX_LENGTH) {
            return 4;
        }
        return 0;
    }

    /** Validates and toasts the reason when the password is not valid. */
    public static boolean isValid(Context context, String password) {
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(context, R.string.msg_password_empty);
            return false;
        }
        // Code 4, and any other value, falls to the default length message.
        switch (validate(password)) {
            case 0:
                return true;
            case 1:
                ToastUtils.show(context, R.string.msg_password_has_space);
                return false;
            case 2:
                ToastUtils.show(context, R.string.msg_password_has_chinese);
                return false;
            case 3:
                ToastUtils.show(context, R.string.msg_password_has_asterisk);
                return false;
            default:
                ToastUtils.show(context, R.string.msg_password_length);
                return false;
        }
    }

    /** Toasts {@code emptyRes} for an empty password, else checks it as {@link #isValid} does. */
    public static boolean validate(Context context, String password, int emptyRes) {
        // checkNotEmpty short-circuits, so an empty password shows only emptyRes and never
        // isValid's own empty message.
        return checkNotEmpty(context, password, emptyRes) && isValid(context, password);
    }

    /** Toasts {@code emptyRes} and answers false when the text is empty. */
    public static boolean checkNotEmpty(Context context, String text, int emptyRes) {
        if (TextUtils.isEmpty(text)) {
            ToastUtils.show(context, emptyRes);
            return false;
        }
        return true;
    }
}
