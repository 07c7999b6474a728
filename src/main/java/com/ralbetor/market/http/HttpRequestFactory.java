/*
 * Turns a parameter map into signed String pairs. For GET it returns them as a map for the query;
 * for POST it wraps them in a UTF-8 JSON body.
 */
package com.ralbetor.market.http;

import com.ralbetor.market.globals.RequestSigner;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 交易接口（api/v1）的参数：经 RequestSigner 签名后作为 GET 的 query 或 POST 的 JSON body
 */
public class HttpRequestFactory {

    public static Map<String, String> buildParams(Map<String, Object> params) {
        return sign(params, "GET");
    }

    public static RequestBody createBody(Map<String, Object> params) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(sign(params, "POST")).toString());
    }

    /**
     * 未登录时没有 secret，签名失败，参数不签名发出
     */
    private static Map<String, String> sign(Map<String, Object> params, String method) {
        // A null map is treated as empty, so callers may pass null.
        Map<String, Object> source = params != null ? params : new HashMap<String, Object>();
        Map<String, String> signed = RequestSigner.signRequest(source, method);
        if (signed == null) {
            signed = new HashMap<>();
            for (Map.Entry<String, Object> entry : source.entrySet()) {
                // String.valueOf turns a null value into the text null and turns numbers into
                // their decimal form.
                signed.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return signed;
    }
}
