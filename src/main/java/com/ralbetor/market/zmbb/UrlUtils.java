/*
 * Sorts URLs by scheme. A "market" link goes to DeepLinkRouter as an ACTION_VIEW intent. Any other
 * URL opens BrowserActivity with the URL in the "url" extra, started for a result from the
 * fragment if one is given, otherwise from the activity.
 */
package com.ralbetor.market.zmbb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 应用内链接（market://）的识别与打开
 */
public class UrlUtils {

    private static final String SCHEME = "market";

    public static boolean isAppLink(String url) {
        return url != null && SCHEME.equals(Uri.parse(url).getScheme());
    }

    /**
     * 应用内链接交给 DeepLinkRouter，网页链接在 BrowserActivity 中打开
     */
    public static void openLink(Activity activity, Fragment fragment, String url, Bundle extras, int requestCode) {
        if (isAppLink(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (extras != null) {
                intent.putExtras(extras);
            }
            DeepLinkRouter.getInstance().dispatch(activity, intent);
            return;
        }
        Intent intent = new Intent(activity, BrowserActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Written after the extras, so it overrides any "url" entry the extras carried.
        intent.putExtra("url", url);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * jump 链接：bundle 中的 url、nav、jumpuri 交给 BrowserActivity
     */
    public static void openJumpPage(Context context, Bundle bundle) {
        openNativeActivity(context, BrowserActivity.class, bundle);
    }

    public static void openNativeActivity(Context context, Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        intent.putExtras(bundle);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
