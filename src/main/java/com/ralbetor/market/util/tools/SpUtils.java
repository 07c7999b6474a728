/*
 * Wraps one private preferences file for typed reads and writes; objects are stored as JSON
 * strings through GsonUtils and read back into the user-info entity types. Every write uses apply,
 * so it updates memory at once and reaches disk asynchronously.
 */
package com.ralbetor.market.util.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbetor.market.entity.HLUserInfoEntity;
import com.ralbetor.market.entity.LocalUserInfo;
import com.ralbetor.market.util.GsonUtils;

/**
 * SharedPreferences 读写，对象以 json 保存
 */
public class SpUtils {

    private static final String FILE_NAME = "market_config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void put(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    /**
     * A boxed Boolean or Long also lands here rather than in the primitive overloads, because Java
     * picks the Object overload before unboxing, so such values are saved as JSON text.
     */
    public static void put(Context context, String key, Object value) {
        put(context, key, GsonUtils.toJson2(value));
    }

    public static String getString(Context context, String key, String defValue) {
        // Reading a key that was stored as another type makes the typed getters throw
        // ClassCastException.
        return sp(context).getString(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    /**
     * 没有保存过时返回 null
     */
    public static HLUserInfoEntity getUserInfo(Context context, String key) {
        return GsonUtils.fromJson2(getString(context, key, null), HLUserInfoEntity.class);
    }

    /**
     * Same lookup as getUserInfo, decoded as LocalUserInfo.
     */
    public static LocalUserInfo getLocalUserInfo(Context context, String key) {
        return GsonUtils.fromJson2(getString(context, key, null), LocalUserInfo.class);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
