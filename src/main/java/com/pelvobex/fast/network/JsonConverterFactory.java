/*
 * Wraps Gson's Retrofit converter factory so that create can choose whether Gson reads leniently.
 * Only response bodies are converted here. Request bodies fall through to Converter.Factory's
 * default, which declines them.
 */
package com.pelvobex.fast.network;

import com.google.gson.GsonBuilder;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Reads response bodies as JSON with Gson.
 */
public class JsonConverterFactory extends Converter.Factory {

    private final GsonConverterFactory mGsonFactory;

    /**
     * Private, so instances can only come from create.
     */
    private JsonConverterFactory(GsonConverterFactory gsonFactory) {
        mGsonFactory = gsonFactory;
    }

    /**
     * @param lenient also accept JSON that is not strict, such as single-quoted strings
     */
    public static JsonConverterFactory create(boolean lenient) {
        GsonBuilder builder = new GsonBuilder();
        if (lenient) {
            builder.setLenient();
        }
        return new JsonConverterFactory(GsonConverterFactory.create(builder.create()));
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Hands each response type Gson's converter unchanged.
        return mGsonFactory.responseBodyConverter(type, annotations, retrofit);
    }
}
