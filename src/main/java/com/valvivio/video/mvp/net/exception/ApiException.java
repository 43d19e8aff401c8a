/*
 * Carries a numeric code beside the message; BaseObserver wraps any other throwable into this type
 * with code UNKNOWN, so subscribers handle one type.
 */
package com.valvivio.video.mvp.net.exception;

/**
 * A failed request: the server's error code and message, or -1 and the cause's message when no
 * reply came.
 */
public class ApiException extends RuntimeException {

    public static final int UNKNOWN = -1;

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
