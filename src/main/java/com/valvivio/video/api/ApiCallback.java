/*
 * Only onSuccess must be written; unless overridden, the two failure paths log through LogUtils,
 * so callers that ignore them still leave a trace.
 */
package com.valvivio.video.api;

import com.valvivio.video.utils.LogUtils;

/**
 * Result of a legacy request: the reply's payload, a server refusal (its error text) or a failure
 * to get any reply.
 */
public abstract class ApiCallback<T> {

    public abstract void onSuccess(T result);

    /** The server answered with an error code; {@code errorText} is its message. */
    public void onFailure(String errorText) {
        LogUtils.info("ApiCallback", "failure: " + errorText);
    }

    /** No reply (network or parse error). */
    public void onError(String errorText) {
        LogUtils.info("ApiCallback", "error: " + errorText);
    }
}
