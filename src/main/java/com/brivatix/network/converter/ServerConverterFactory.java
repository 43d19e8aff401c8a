/*
 * Retrofit asks responseBodyConverter once per return type: JsonApi gets plain Gson, and every
 * other type gets the unwrapping converter. Request bodies go to the stock Gson factory, which
 * shares the same Gson.
 */
package com.brivatix.network.converter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.valvivio.video.mvp.bean.JsonApi;
import com.valvivio.video.mvp.net.exception.ApiException;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Reads the server's replies for Retrofit. A gateway reply {"code", "message", "data"} gives its
 * data, or throws {@link ApiException} with the code and message when the code is not 0; a
 * method returning {@link JsonApi} gets the whole legacy reply {"retval", "reterr", "retinfo"}.
 */
public class ServerConverterFactory extends Converter.Factory {

    public static final int SUCCESS = 0;

    private final Gson gson = new Gson();
    private final GsonConverterFactory requestConverters = GsonConverterFactory.create(gson);

    public static ServerConverterFactory create() {
        return new ServerConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Comparing the raw class lets JsonApi with any type argument take the legacy path too.
        Type raw = type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type;
        if (raw == JsonApi.class) {
            // No code or retval is checked on this path; the caller reads the result.
            return body -> gson.fromJson(body.charStream(), type);
        }
        return body -> {
            // The whole body is read into memory; text that is not a JSON object throws while
            // parsing, and Retrofit reports that as a failure.
            JsonObject reply = JsonParser.parseString(body.string()).getAsJsonObject();
            // A reply without "code" counts as -1, so {"data":1} throws ApiException(-1, "").
            int code = reply.has("code") ? reply.get("code").getAsInt() : -1;
            if (code != SUCCESS) {
                JsonElement message = reply.get("message");
                throw new ApiException(code, message == null || message.isJsonNull() ? "" : message.getAsString());
            }
            JsonElement data = reply.get("data");
            if (type == String.class) {
                // A primitive gives its text ("ok" gives ok), and an object or array gives its
                // JSON, such as {"a":1}; missing or null data gives an empty string.
                return data == null || data.isJsonNull() ? "" : (data.isJsonPrimitive() ? data.getAsString() : data.toString());
            }
            // Missing or null data gives null here, as Gson's fromJson does for a null tree.
            return gson.fromJson(data, TypeToken.get(type).getType());
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return requestConverters.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
