// Part of the OkGo stand-in (see com.lzy.okgo.OkGo); name kept as the app uses it. Parses the whole
// reply as T (the caller reads any envelope fields itself).
package com.lzy.okgo.b;

import com.google.gson.JsonElement;
import com.lzy.okgo.callback.JsonCallback;

public abstract class e<T> extends JsonCallback<T> {
    @Override
    protected T parse(JsonElement json) {
        return payload(json);
    }
}
