package com.quararen.renovace2;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads the server's {"code", "msg", "data"} answer: with code equal to RenovaceConfig.successCode
 * the call returns data as its declared type, otherwise it fails with msg.
 */
class ResultConverterFactory extends Converter.Factory {
    private final Gson gson = new Gson();

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws IOException {
                JsonObject answer = JsonParser.parseString(body.string()).getAsJsonObject();
                if (answer.get("code").getAsInt() != RenovaceConfig.successCode) {
                    throw new IOException(answer.get("msg").getAsString());
                }
                return gson.fromJson(answer.get("data"), type);
            }
        };
    }
}
