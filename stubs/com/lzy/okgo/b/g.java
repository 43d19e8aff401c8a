// Part of the OkGo stand-in (see com.lzy.okgo.OkGo); name kept as the app uses it. The legacy
// callback: {"retval": "ok" | code, "reterr": message, "retinfo": payload}, "ok" = success (retinfo
// parsed as T), any other retval -> onErrorInfo(retval, reterr).
package com.lzy.okgo.b;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.okgo.callback.JsonCallback;

public abstract class g<T> extends JsonCallback<T> {
    @Override
    protected T parse(JsonElement json) throws ServerError {
        JsonObject envelope = envelope(json, "retval");
        String retval = string(envelope, "retval");
        if (!"ok".equals(retval)) {
            throw new ServerError(true, retval, string(envelope, "reterr"));
        }
        return payload(envelope.get("retinfo"));
    }
}
