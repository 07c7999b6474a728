/*
 * Thin wrappers around Gson that turn JSON text into an object of a given class and an object back
 * into JSON.
 */
package com.ralbetor.market.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class GsonUtils {
    /**
     * 根据json字符串-》t.class
     */
    public static <T> T fromJson2(String jsonString, Class<T> cls) {
        T t = null;
        try {
            Gson gson = new Gson();
            t = gson.fromJson(jsonString, cls);
        } catch (JsonSyntaxException e) {
            Log.e("GsonUtil", e.getMessage());
        }
        return t;
    }


    public static String toJson2(Object obj) {
        return new Gson().toJson(obj);
    }

}
