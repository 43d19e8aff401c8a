// Part of the OkGo stand-in (see com.lzy.okgo.OkGo): the common part of the app's JSON callbacks
// (com.lzy.okgo.b.f, g, e). The type to parse is the type argument that the callback's subclass
// gives (new f<LoginEntity>() {...} parses LoginEntity), read from its generic superclass.
package com.lzy.okgo.callback;

import android.app.ActivityThread;
import android.app.Application;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.model.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class JsonCallback<T> extends AbsCallback<T> {
    private static final Gson GSON = new Gson();
    private final Type type = findType(getClass());

    /** An error that the server reported inside the envelope. */
    public static final class ServerError extends Exception {
        public final boolean legacy;
        public final String code;

        public ServerError(boolean legacy, String code, String message) {
            super(message);
            this.legacy = legacy;
            this.code = code;
        }
    }

    /** Parses the JSON text of the body, as a whole or as an envelope (f, g). */
    protected abstract T parse(JsonElement json) throws ServerError;

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        return parse(JsonParser.parseString(response.body().string()));
    }

    protected static JsonObject envelope(JsonElement json, String key) {
        if (!json.isJsonObject() || !json.getAsJsonObject().has(key)) {
            throw new IllegalStateException("no \"" + key + "\" in the reply: " + json);
        }
        return json.getAsJsonObject();
    }

    protected static String string(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    @SuppressWarnings("unchecked")
    protected T payload(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (type == String.class) {
            return (T) (json.isJsonPrimitive() ? json.getAsString() : json.toString());
        }
        return GSON.fromJson(json, type);
    }

    private static Type findType(Class<?> c) {
        for (; c != null && c != JsonCallback.class; c = c.getSuperclass()) {
            Type s = c.getGenericSuperclass();
            if (s instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) s).getActualTypeArguments()[0];
                if (arg instanceof Class || arg instanceof ParameterizedType
                        || arg instanceof java.lang.reflect.GenericArrayType) {
                    return arg;
                }
            }
        }
        return Object.class;
    }

    @Override
    public void handleError(Response<T> response) {
        Throwable e = response.getException();
        if (enableErrorToast() && e != null && !TextUtils.isEmpty(e.getMessage())) {
            Application app = ActivityThread.currentApplication();
            if (app != null) {
                Toast.makeText(app, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        if (e instanceof ServerError) {
            ServerError error = (ServerError) e;
            if (error.legacy) {
                onErrorInfo(error.code, error.getMessage());
            } else {
                onLotusError(Integer.parseInt(error.code), error.getMessage());
            }
        } else {
            onError(response);
        }
    }

    /** A gateway envelope with a non-zero code. */
    public void onLotusError(int code, String message) {
    }

    /** A legacy envelope whose retval is not "ok". */
    public void onErrorInfo(String retval, String reterr) {
    }

    /** Whether an error's message is shown as a toast (off unless the callback turns it on). */
    protected boolean enableErrorToast() {
        return false;
    }
}
