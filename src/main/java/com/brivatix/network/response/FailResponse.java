/*
 * An immutable value handed to ResponseObserver.onFail; it is built there from ApiException, so
 * the code and message come from the exception and data is null.
 */
package com.brivatix.network.response;

/** A gateway reply with an error code: the code, the server's message and any data it sent. */
public class FailResponse<T> {
    private final int code;
    private final String message;
    private final T data;

    public FailResponse(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
