/*
 * Adds the session token and the stored cookie to every outgoing request, each only when it is
 * non-empty, then passes the request on.
 */
package com.ralbetor.market.http;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.tools.SpUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 登录后为每个请求加上会员 token（token）与交易系统登录凭证（Cookie，sp 中的 app_cookies）
 */
public class HeaderInterceptor implements Interceptor {
    private final Context context;

    public HeaderInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        if (!TextUtils.isEmpty(UserInfoStore.UserSession.token)) {
            // header replaces any value of the same name already on the request, so a token header
            // the caller set is overwritten.
            builder.header("token", UserInfoStore.UserSession.token);
        }
        // Read from preferences on every request, so a newly saved cookie takes effect from the
        // next call.
        String cookie = SpUtils.getString(context, "app_cookies", "");
        if (!TextUtils.isEmpty(cookie)) {
            builder.header("Cookie", cookie);
        }
        return chain.proceed(builder.build());
    }
}
