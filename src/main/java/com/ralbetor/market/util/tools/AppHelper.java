/*
 * Static helpers shared across screens. They gate actions on login by running a callback or
 * opening the login or registration page, and route URLs either to the deep-link router or to the
 * in-app browser. They also post H5 comments, filter input, control the keyboard and read channel,
 * version and device identifiers. Two static caches, the DIN typeface and the OkHttp client, are
 * created on first use and then reused. Pages are launched through start, which adds
 * FLAG_ACTIVITY_NEW_TASK for non-activity contexts.
 */
package com.ralbetor.market.util.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.TextView;

import com.app.commonlibrary.views.toast.ToastUtils;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.ui.activity.LoginActivity;
import com.ralbetor.market.ui.activity.RegisterActivityNew;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.zmbb.BrowserActivity;
import com.ralbetor.market.zmbb.DeepLinkRouter;
import com.ralbetor.market.zmbb.UrlParams;
import com.ralbetor.market.zmbb.UrlParser;
import com.ralbetor.market.zmbb.UrlUtils;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 登录校验、页面跳转、设备与版本信息等公共方法
 */
public class AppHelper {

    /**
     * Asset path of the typeface used for numbers; it is loaded once into dinTypeface.
     */
    private static final String DIN_FONT = "fonts/DIN-Medium.ttf";
    /**
     * Returned by getChannel when the manifest has no UMENG_CHANNEL value or the package lookup
     * fails.
     */
    private static final String DEFAULT_CHANNEL = "official";

    /**
     * Set by the first applyDinFont call, so later calls reuse it instead of re-reading the asset.
     */
    private static Typeface dinTypeface;
    /**
     * Created by the first buildPublishParams call and reused for later posts.
     */
    private static OkHttpClient publishClient;

    /**
     * 已登录时回调
     */
    public interface LoginCallback {
        void onLoggedIn();
    }

    public static boolean isLoggedIn() {
        // The in-memory session token is the only login signal; null or empty means logged out.
        return !TextUtils.isEmpty(UserInfoStore.UserSession.token);
    }

    /**
     * 已登录则执行 callback，否则打开登录页
     */
    public static void requireLogin(Context context, LoginCallback callback) {
        if (isLoggedIn()) {
            callback.onLoggedIn();
        } else {
            // The callback is not kept, so after logging in the user has to repeat the action.
            start(context, new Intent(context, LoginActivity.class));
        }
    }

    /**
     * 已登录则执行 callback，否则打开注册页并带上来源 deep link
     */
    public static void requireRegistration(Context context, String uri, LoginCallback callback) {
        if (isLoggedIn()) {
            callback.onLoggedIn();
        } else {
            Intent intent = new Intent(context, RegisterActivityNew.class);
            // The deep link reaches the registration page under the "jumpuri" extra.
            intent.putExtra("jumpuri", uri);
            start(context, intent);
        }
    }

    /**
     * 社区功能随交易状态开关
     */
    public static boolean isBbsEnabled() {
        return GlobalState.isTradeOpen;
    }

    public static void clearUserCache(Activity activity) {
        // Removes each listed preference key, and each removal is applied asynchronously;
        // isLoggedIn reads UserInfoStore.UserSession.token, which this loop does not change.
        for (String key : new String[]{"phoneNum", "token", "token_", "accountId", "nickname", "head_icon", "user_pwd", "hluserinfo"}) {
            SpUtils.remove(activity, key);
        }
    }

    /**
     * deep link 交给 DeepLinkRouter，其它地址用内置浏览器打开
     */
    public static void openUrl(Context context, String url) {
        // A null or empty url is ignored without feedback.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // UrlUtils.isAppLink decides the route; the router receives a plain ACTION_VIEW intent
        // carrying the parsed URI.
        if (UrlUtils.isAppLink(url)) {
            DeepLinkRouter.getInstance().dispatch(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        start(context, intent);
    }

    /**
     * 七鱼在线客服
     */
    public static void openOnlineService(Context context) {
        Unicorn.openServiceActivity(context, "在线客服", new ConsultSource(null, null, null));
    }

    public static void openAppMarket(Activity activity, String packageName) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    public static boolean isAlipayInstalled(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        return intent.resolveActivity(activity.getPackageManager()) != null;
    }

    /**
     * 平仓盈利晒单：用系统分享面板分享品种、方向手数和盈利
     */
    public static void showCloseProfitDialog(Activity activity, String profit, String content, String productName) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // The shared text is the product, content and profit joined by single spaces; the chooser
        // title is the product name.
        send.putExtra(Intent.EXTRA_TEXT, productName + " " + content + " " + profit);
        activity.startActivity(Intent.createChooser(send, productName));
    }

    /**
     * 提交 H5 页面的评论/回复：params 为页面给出的参数串，其中 api 为提交地址
     */
    public static void buildPublishParams(String params, String content) {
        UrlParams urlParams = UrlParser.parseParams(params);
        HttpUrl api = HttpUrl.parse(urlParams.get("api"));
        // An api value that HttpUrl cannot parse drops the request without a toast.
        if (api == null) {
            return;
        }
        FormBody.Builder body = new FormBody.Builder();
        // Every parsed pair except api becomes a form field.
        for (String key : urlParams.keys()) {
            if (!"api".equals(key)) {
                body.add(key, urlParams.get(key));
            }
        }
        // It is added last, and FormBody keeps duplicates, so a page field also named content is
        // sent alongside it.
        body.add("content", content);
        if (publishClient == null) {
            publishClient = new OkHttpClient();
        }
        // enqueue runs the call on OkHttp's background threads, so both callbacks run off the main
        // thread.
        publishClient.newCall(new Request.Builder().url(api).post(body.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only transport failures show a toast; HTTP error statuses arrive in onResponse
                // and are ignored.
                ToastUtils.show("网络异常，请检查网络连接");
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is never read; closing the response releases its connection.
                response.close();
            }
        });
    }

    /**
     * 数字使用 DIN 字体
     */
    public static void applyDinFont(TextView textView, Context context) {
        if (dinTypeface == null) {
            dinTypeface = Typeface.createFromAsset(context.getAssets(), DIN_FONT);
        }
        textView.setTypeface(dinTypeface);
    }

    public static String removeCommas(String text) {
        // For example "1,234.50" becomes "1234.50"; a null text throws.
        return text.replace(",", "");
    }

    public static boolean isValidPhone(String phone) {
        // Accepts exactly eleven digits starting with 1; spaces, dashes or a +86 prefix fail.
        return phone.matches("^1\\d{10}$");
    }

    /**
     * 过滤输入的 emoji
     */
    public static void installEmojiFilter(EditText editText) {
        InputFilter[] filters = editText.getFilters();
        // Appends to any filters already set, such as a maximum length, instead of replacing them.
        filters = Arrays.copyOf(filters, filters.length + 1);
        filters[filters.length - 1] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    int type = Character.getType(source.charAt(i));
                    // Surrogate halves cover characters outside the BMP, where most emoji live,
                    // and OTHER_SYMBOL covers BMP symbols; one such character rejects the whole
                    // inserted range, so a paste containing one emoji is dropped entirely.
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                        return "";
                    }
                }
                // Returning null keeps the input as typed.
                return null;
            }
        };
        editText.setFilters(filters);
    }

    public static void showKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput only takes effect when the EditText already has focus.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * WebView 默认 UA 后加上包名和版本
     */
    public static String saveUserAgent(Activity activity) {
        // The result is only returned: the default UA, a space, then packageName/versionName;
        // nothing is stored here.
        return WebSettings.getDefaultUserAgent(activity) + " " + activity.getPackageName() + "/" + getVersionName(activity);
    }

    /**
     * 渠道名：manifest 中的 UMENG_CHANNEL
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data for the application.
            String channel = info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
            if (!TextUtils.isEmpty(channel)) {
                return channel;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return DEFAULT_CHANNEL;
    }

    public static int getVersionCode(Context context) {
        try {
            // A failed package lookup gives 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup gives an empty string, which then also appears in the user agent.
            return "";
        }
    }

    /**
     * IMEI，调用方需已获得 READ_PHONE_STATE
     */
    public static String getDeviceId(Activity activity) {
        // Throws SecurityException without READ_PHONE_STATE and can return null on devices without
        // telephony.
        return ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    /**
     * 无需权限的设备标识 ANDROID_ID
     */
    public static String getDeviceUniqueId(Activity activity) {
        // From Android 8.0 the value differs per app-signing key and user, and it changes after a
        // factory reset.
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static void start(Context context, Intent intent) {
        // A non-activity context, such as the application context, has no task, so startActivity
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
