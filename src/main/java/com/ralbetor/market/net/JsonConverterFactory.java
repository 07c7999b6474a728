/*
 * Supplies Retrofit with response converters backed by one Gson instance. create3 builds a Gson
 * that reads Date fields from epoch seconds and passes it to create2, which wraps any given Gson.
 * responseBodyConverter hands every result type, whatever its annotations, to an
 * ApiResponseConverter sharing that Gson.
 */
package com.ralbetor.market.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Date;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonConverterFactory extends Converter.Factory {
    public static JsonConverterFactory create3() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Dates arrive as seconds since the epoch
        gsonBuilder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                return parseDate(json, typeOfT, context);
            }

            public Date parseDate(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                // The value must be a numeric JSON primitive. For example, 60 becomes new
                // Date(60000), 60 seconds after the epoch, since Date counts milliseconds.
                long time = json.getAsJsonPrimitive().getAsLong();
                return new Date(time * 1000);
            }
        });
        return create2(gsonBuilder.create());
    }

    public static JsonConverterFactory create2(Gson gson) {
        return new JsonConverterFactory(gson);
    }

    private final Gson gson;

    private JsonConverterFactory(Gson gson) {
        // Rejects null up front, so a missing Gson fails here rather than when a response is
        // decoded.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        return new ApiResponseConverter<>(gson, type);
    }
}
