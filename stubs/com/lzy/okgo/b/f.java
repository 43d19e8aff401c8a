// Part of the OkGo stand-in (see com.lzy.okgo.OkGo); name kept as the app uses it. The gateway
// callback: {"code": int, "message": string, "data": payload}, code 0 = success (data parsed as T),
// any other code -> onLotusError(code, message).
package com.lzy.okgo.b;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.okgo.callback.JsonCallback;

public abstract class f<T> extends JsonCallback<T> {
    @Override
    protected T parse(JsonElement json) throws ServerError {
        JsonObject envelope = envelope(json, "code");
        int code = envelope.get("code").getAsInt();
        if (code != 0) {
            throw new ServerError(false, String.valueOf(code), string(envelope, "message"));
        }
        return payload(envelope.get("data"));
    }
}
