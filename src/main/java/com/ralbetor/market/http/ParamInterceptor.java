/*
 * Appends the app version and channel as query parameters to every request's URL before passing
 * the request on.
 */
package com.ralbetor.market.http;

import android.content.Context;

import com.ralbetor.market.util.tools.AppHelper;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 每个请求的 url 上加上 App 版本号（appVersion）与渠道（channel）
 */
public class ParamInterceptor implements Interceptor {
    private final Context context;

    public ParamInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // addQueryParameter appends rather than replaces, so a URL that already carries appVersion
        // or channel ends up with two of each.
        HttpUrl url = request.url().newBuilder()
            .addQueryParameter("appVersion", AppHelper.getVersionName(context))
            .addQueryParameter("channel", AppHelper.getChannel(context))
            .build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
