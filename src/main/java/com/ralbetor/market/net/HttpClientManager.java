/*
 * Builds a shared OkHttp client and Retrofit instance for MarketApi calls. The constructor must
 * run buildOkHttpClient before buildRetrofit, because Retrofit is given the finished client;
 * createApiService then creates the service from it. The client adds header and parameter
 * interceptors, a cache-control interceptor for offline use, a disk cache, SslConfig's TLS
 * settings, fixed timeouts and no proxy. JsonConverterFactory decodes responses, and RxJava 2
 * adapts calls.
 */
package com.ralbetor.market.net;

import android.preference.PreferenceManager;
import android.util.Log;

import com.ralbetor.market.ApplicationEntrance;
import com.ralbetor.market.R;
import com.ralbetor.market.http.HeaderInterceptor;
import com.ralbetor.market.http.ParamInterceptor;
import com.ralbetor.market.http.SslConfig;
import com.ralbetor.market.http.service.MarketApi;
import com.ralbetor.market.util.NetworkUtils;
import com.app.commonlibrary.views.toast.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class HttpClientManager {
    /**
     * Computed when the class loads, so ApplicationEntrance must already exist by then. The cache
     * sits in data/NetCache under the app cache directory.
     */
    public static final String cacheDirPath = ApplicationEntrance.getInstance().getCacheDir().getAbsolutePath() + File.separator + "data";
    public static final String netCacheDirPath = cacheDirPath + "/NetCache";
    private static HttpClientManager instance;
    private Retrofit retrofit;
    private OkHttpClient okHttpClient;

    /**
     * The class lock ensures that concurrent first calls create a single instance.
     */
    public static HttpClientManager getInstance() {
        synchronized (HttpClientManager.class) {
            if (instance == null) {
                instance = new HttpClientManager();
            }
        }
        return instance;
    }

    public HttpClientManager() {
        buildOkHttpClient();
        buildRetrofit();
    }

    private void buildOkHttpClient() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        File httpCacheDir = new File(netCacheDirPath);
        // 50 * 1024 * 1024 = 52,428,800 bytes of disk cache.
        int cacheSize = 50 * 1024 * 1024;
        Cache cache = new Cache(httpCacheDir, cacheSize);

        Interceptor cacheInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d("RequestUrl", request.url().toString());
                // When offline, FORCE_CACHE makes OkHttp answer from the disk cache, or with a 504
                // when nothing is cached.
                if (!NetworkUtils.isNetworkAvailable()) {
                    request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
                    request.url().newBuilder()
                        .addQueryParameter("", "1");
                }

                Response response = chain.proceed(request);
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.show("");
                    ToastUtils.show("");
                }

                if (NetworkUtils.isNetworkAvailable()) {
                    int maxAge = 0;
                    response = response.newBuilder()
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .removeHeader("Pragma")
                        .build();
                } else {
                    int maxStale = 60 * 60 * 24 * 28;
                    response = response.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .removeHeader("Pragma")
                        .build();
                }
                return response;
            }


        };

        // The same interceptor is added again as an application interceptor. It therefore runs
        // before OkHttp's cache and again on each request that reaches the network.
        okHttpClientBuilder.addNetworkInterceptor(cacheInterceptor);
        okHttpClientBuilder.addInterceptor(new HeaderInterceptor(ApplicationEntrance.getInstance()));
        okHttpClientBuilder.addInterceptor(new ParamInterceptor(ApplicationEntrance.getInstance()));

        okHttpClientBuilder.sslSocketFactory(SslConfig.getSocketFactory(), SslConfig.getTrustManager());
        okHttpClientBuilder.hostnameVerifier(SslConfig.getHostnameVerifier());

        okHttpClientBuilder.addInterceptor(cacheInterceptor);
        okHttpClientBuilder.cache(cache);
        // 10 s to connect, and 20 s each to read and write.
        okHttpClientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        okHttpClientBuilder.readTimeout(20, TimeUnit.SECONDS);
        okHttpClientBuilder.writeTimeout(20, TimeUnit.SECONDS);
        okHttpClientBuilder.retryOnConnectionFailure(true);
        okHttpClientBuilder.proxy(Proxy.NO_PROXY);

        okHttpClient = okHttpClientBuilder.build();
    }

    private void buildRetrofit() {
        // The base URL comes from the base_url key in default shared preferences, falling back to
        // the R.string.base_url resource. It is read only when this instance is built.
        retrofit = new Retrofit.Builder()
            .baseUrl(PreferenceManager.getDefaultSharedPreferences(ApplicationEntrance.getInstance()).getString("base_url", ApplicationEntrance.getInstance().getString(R.string.base_url)))
            .client(okHttpClient)
            .addConverterFactory(JsonConverterFactory.create3())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build();
    }

    public MarketApi createApiService() {
        return retrofit.create(MarketApi.class);
    }
}
