/*
 * Routes app deep-link intents. dispatch reads the intent's URI and goes on only when it has a
 * path and UrlUtils.isAppLink accepts the whole string. It then parses the query through UrlParser
 * and branches on the path: /native looks the "name" value up in routes, /native_new loads a class
 * by name from the package's ui.activity, and /jump, /share and /isInstall have their own
 * handling. A need_ralbetor_login value of "1" makes the page open from an AppHelper login or
 * registration callback. The boolean result tells the caller whether the link was taken.
 */
package com.ralbetor.market.zmbb;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.ralbetor.market.ui.MainActivity;
import com.ralbetor.market.ui.activity.ArticleDetailActivity;
import com.ralbetor.market.ui.activity.BBSDetailActivity;
import com.ralbetor.market.ui.activity.BeginnersActivity;
import com.ralbetor.market.ui.activity.LoginActivity;
import com.ralbetor.market.ui.activity.RechargeActivity;
import com.ralbetor.market.ui.activity.RegisterActivityNew;
import com.ralbetor.market.ui.activity.TextLiveActivity;
import com.ralbetor.market.ui.usercenter.VouchersActivity;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.views.dialog.ShareBottomDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * deep link 分发工具
 *
 */

public class DeepLinkRouter {
    /**
     * Keys are the values of the "name" query parameter in /native links; the static block below
     * fills it once.
     */
    public static Map<String, Class<?>> routes = new HashMap<>();
    /**
     * Built eagerly when the class loads, so getInstance always returns this one object.
     */
    private static DeepLinkRouter instance = new DeepLinkRouter();

    static {
        routes.put("login", LoginActivity.class);
        routes.put("register", RegisterActivityNew.class);
        routes.put("home", MainActivity.class);
        routes.put("article_detail", ArticleDetailActivity.class);
        routes.put("recharge", RechargeActivity.class);
        routes.put("beginners", BeginnersActivity.class);
        routes.put("text_live", TextLiveActivity.class);
        routes.put("bbs_detail", BBSDetailActivity.class);
        routes.put("vouchers", VouchersActivity.class);
    }

    public static DeepLinkRouter getInstance() {
        return instance;
    }

    private DeepLinkRouter() {
    }

    /**
     * @param context
     * @param intent
     * @return 返回true表示已拦截
     */
    public boolean dispatch(final Context context, Intent intent) {
        Uri uri = intent.getData();
        // A false result leaves the intent for the caller to handle as usual.
        if (uri == null) return false;
        String uriStr = uri.toString();
        if (TextUtils.isEmpty(uriStr)) return false;
        String action = uri.getPath();
        if (TextUtils.isEmpty(action) || !UrlUtils.isAppLink(uriStr)) {
            return false;
        }
        UrlParams params = UrlParser.parse(uriStr);
        // UrlParams.get returns "" for an absent key, so only an exact "1" turns login on;
        // need_ralbetor_login=true leaves needLogin false.
        String h5_need_login = params.get("need_ralbetor_login");
        boolean needLogin = false;
        if (!TextUtils.isEmpty(h5_need_login) && TextUtils.equals("1", h5_need_login)) {
            needLogin = true;
        }
        if ("/jump".equals(action)) {
            if (params != null) {
                //将 jump 参数转为 Bundle
                final String nav = params.get("nav");
                final String url = params.get("url");
                final String display = params.get("display");
                final Bundle bundle = new Bundle();
                bundle.putString("nav", nav);
                bundle.putString("url", url);
                bundle.putString("display", display);
                // The full original URI goes into the bundle next to the three values taken from
                // it.
                bundle.putString("jumpuri", uriStr);
                if (needLogin) {
                    // The page is opened from the callback, and dispatch returns true at once
                    // without waiting for it.
                    AppHelper.requireLogin(context, new AppHelper.LoginCallback() {
                        @Override
                        public void onLoggedIn() {
                            UrlUtils.openJumpPage(context, bundle);
                        }
                    });
                } else {
                    UrlUtils.openJumpPage(context, bundle);
                }
                return true;
            }
        } else if ("/native".equals(action)) {
            String name = params.get("name");
            final Bundle bundle = new Bundle();
            // A missing name reads as "", and an unknown one finds no class, so the branch is
            // skipped and dispatch returns false.
            final Class<?> clazz = routes.get(name);
            if (clazz != null) {
                // activityClass carries the target's class name, and every other query parameter
                // except name is copied as a string extra.
                bundle.putString("activityClass", clazz.getName());
                if (params != null) {
                    Set<String> keys = params.keys();
                    if (keys != null) {
                        for (String key : keys) {
                            if (!key.equals("name")) {
                                bundle.putString(key, params.get(key));
                            }
                        }
                    }

                }
                if (needLogin) {
                    // The registration path also gets the full URI string, unlike the login path
                    // used by /jump and /native_new.
                    AppHelper.requireRegistration(context, uriStr, new AppHelper.LoginCallback() {
                        @Override
                        public void onLoggedIn() {
                            UrlUtils.openNativeActivity(context, clazz, bundle);
                        }
                    });
                } else {
                    UrlUtils.openNativeActivity(context, clazz, bundle);
                }
                return true;
            }
        } else if ("/native_new".equals(action)) {
            String activityName = params.get("a_name");
            // For example, a_name=TextLiveActivity resolves to
            // <package>.ui.activity.TextLiveActivity, where <package> is the context's package
            // name.
            String className = context.getPackageName() + ".ui.activity." + activityName;
            try {
                // If the class can't be loaded, or anything else in this block throws, the catch
                // below swallows it and dispatch returns false.
                Class<?> clazz = Class.forName(className);
                final Bundle bundle = new Bundle();
                if (params != null) {
                    Set<String> keys = params.keys();
                    if (keys != null) {
                        for (String key : keys) {
                            // Unlike /native, every key is copied, a_name included.
                            bundle.putString(key, params.get(key));
                        }
                    }
                }
                if (needLogin) {
                    // A final copy is needed so the anonymous callback can capture the class.
                    final Class<?> finalClazz = clazz;
                    AppHelper.requireLogin(context, new AppHelper.LoginCallback() {
                        @Override
                        public void onLoggedIn() {
                            UrlUtils.openNativeActivity(context, finalClazz, bundle);
                        }
                    });
                } else {
                    UrlUtils.openNativeActivity(context, clazz, bundle);
                }
                return true;
            } catch (Exception e) {

            }
        } else if ("/isInstall".equals(action)) {
            String callback = params.get("callback");
            //回调名只允许是 JS 标识符，避免注入脚本
            if (!callback.matches("[A-Za-z_$][\\w$.]*")) {
                return false;
            }
            // With callback foo.bar the script is javascript:(function() {foo.bar(1)})(), which
            // calls the page's function with 1.
            final String script = "javascript:(function() {" + callback + "(" + 1 + ")" + "})()";
            // One static WebView, built on the application context, is created on first use and
            // reused by later calls.
            if (null == webView) webView = new WebView(context.getApplicationContext());
            webView.loadUrl(script);
            // The analytics agent gets the same script when it recognizes this WebView.loadUrl
            // signature; this branch then falls through to return false.
            if (VdsAgent.isRightClass("android/webkit/WebView", "loadUrl", "(Ljava/lang/String;)V",
                    "android/webkit/WebView")) {
                VdsAgent.loadUrl((View) webView, script);
            }
        } else if ("/wx_guanzhu".equals(action)) {
            //该路径不做处理
        } else if ("/share".equals(action)) {
            String content = params.get("content");
            String share_url = params.get("share_url");
            String title = params.get("title");
            // Each of the three values is "" when missing from the query, because UrlParams.get
            // never returns null for an absent key.
            ShareBottomDialog.Builder dialogBuilder = new ShareBottomDialog.Builder(context);
            dialogBuilder.setTitle(title)
                    .setDescription(content)
                    .setUrl(share_url)
                    .show();
            return true;
        }
        return false;
    }

    /**
     * Shared by every /isInstall dispatch across the process.
     */
    static WebView webView = null;
}
