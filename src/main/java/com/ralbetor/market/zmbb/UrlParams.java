/*
 * Holds query parameters in insertion order, keeping for each key a map from a running insertion
 * index to each value put under it, so a repeated key keeps all its values while get returns the
 * first one. put accepts only null, String, boxed primitives or Character, stores null as "", and
 * counts each put against maxCount when that is set above -1. get turns a missing key, an empty
 * inner map or a stored "null" into "".
 */
package com.ralbetor.market.zmbb;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * url 参数集合
 *
 */

public class UrlParams {
    /**
     * The outer order is first insertion, and the inner keys come from index, which rises across
     * all keys: a=1&b=2&a=3 gives a→{0:1, 2:3} and b→{1:2}.
     */
    private final Map<String, Map<Integer, Object>> values = new LinkedHashMap<String, Map<Integer, Object>>();
    //最大的参数个数
    private int maxCount = -1;
    //添加的参数个数
    private int count = 0;
    //每个参数的标识
    private int index = 0;

    public void put(String key, Object value) throws IllegalStateException {
        if (key == null)
            return;

        if (!isPrimitive(value)) {
            throw new IllegalArgumentException(
                    "Please use value which is primitive type like: String,Integer,Long and so on. But not Collection !");
        }

        count++;

        // With maxCount left at -1 there is no limit on the number of puts.
        if (maxCount > -1) {
            if (count > maxCount) {
                throw new IllegalStateException("parameters.maxCountFail: " + maxCount);
            }
        }
        Map<Integer, Object> keyValuesMap = this.values.get(key);
        if (keyValuesMap == null) {
            keyValuesMap = new LinkedHashMap<Integer, Object>(1);
            this.values.put(key, keyValuesMap);
        }

        keyValuesMap.put(index++, value == null ? "" : value);

    }

    /**
     * Returning true for null lets put store it, as "".
     */
    private boolean isPrimitive(Object value) {
        if (value == null)
            return true;

        if (value instanceof String)
            return true;

        if (value instanceof Integer)
            return true;

        if (value instanceof Long)
            return true;

        if (value instanceof Boolean)
            return true;

        if (value instanceof Float)
            return true;

        if (value instanceof Double)
            return true;

        if (value instanceof Character)
            return true;

        if (value instanceof Byte)
            return true;

        if (value instanceof Short)
            return true;

        return false;
    }


    public String get(String key) {
        Map<Integer, Object> keyValuesMap = this.values.get(key);
        if (keyValuesMap != null) {
            if (keyValuesMap.size() == 0)
                return "";
            // Reads the earliest value put under this key; later duplicates are ignored.
            String v = (keyValuesMap.values().iterator().next().toString());
            if (v == null || "null".equals(v)) v = "";
            return v;
        } else {
            return "";
        }

    }


    /**
     * Returns the backing map's key set view, in first-insertion order.
     */
    public Set<String> keys() {
        return values.keySet();
    }

}
