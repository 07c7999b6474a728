/*
 * Decodes Retrofit response bodies that are wrapped in a JSON envelope with code, desc and data.
 * JsonConverterFactory creates one converter per result type with its shared Gson, and convert
 * delegates to parseResponse. A success code yields data parsed into the result type. Other codes,
 * malformed bodies or missing envelopes end in ApiException.
 */
package com.ralbetor.market.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralbetor.market.http.exception.ApiException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Converter;

public class ApiResponseConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final Type responseType;

    ApiResponseConverter(Gson gson, Type responseType) {
        this.gson = gson;
        this.responseType = responseType;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        return parseResponse(value);
    }

    /**
     * Success means code is empty, "0" or "200". {"code":"1001","desc":"x"} throws
     * ApiException(1001, "x"), while an array body or one lacking code or desc throws
     * ApiException(0, "").
     */
    public T parseResponse(ResponseBody body) throws IOException {
        try {
            String response = body.string();
            Object json = new JSONTokener(response).nextValue();
            if (json instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) json;
                if (jsonObject.has("code") && jsonObject.has("desc")) {
                    String code = jsonObject.getString("code");
                    if (TextUtils.isEmpty(code) || TextUtils.equals("0", code) || TextUtils.equals("200", code)) {
                        T t = null;
                        if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                            String data = jsonObject.opt("data").toString();
                            t = gson.fromJson(data, responseType);
                        } else {
                            // When there is no data, Gson parses the placeholder {"add":""}. A
                            // class result type therefore still yields an instance with default
                            // fields instead of null.
                            JSONObject jsonObject2 = new JSONObject();
                            jsonObject2.put("add", "");
                            t = gson.fromJson(jsonObject2.toString(), responseType);
                        }
                        return t;
                    } else {
                        throw new ApiException(Integer.parseInt(code.trim()), jsonObject.getString("desc"));
                    }
                }
            }
            throw new ApiException(0, "");
        } catch (JSONException | JsonSyntaxException e) {
            throw new ApiException(0, "");
        }
    }
}
