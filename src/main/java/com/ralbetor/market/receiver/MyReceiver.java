/*
 * Handles push broadcasts whose actions start with cn.jpush.android.intent, and ignores any intent
 * without extras. For every intent with extras, it first logs all extras and may clear a
 * notification, then branches on the action. Registration, custom-message, rich-push and
 * connection actions are only logged. A received notification can post in-app event 53. An opened
 * notification starts MainActivity and then opens a target chosen by the payload. All three
 * payload handlers parse the same nesting: EXTRA is a JSON object whose extMessage field is itself
 * a JSON string holding type and the other fields.
 */
package com.ralbetor.market.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.d;

import com.app.commonlibrary.utils.ActivityCloseUtils;
import com.ralbetor.market.ui.MainActivity;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.tools.AppHelper;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush/MyReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent with no extras is dropped without any logging or handling.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            // Runs for every action, before the dispatch, but acts only when both the notification
            // id and EXTRA keys are present.
            dismissNotification(context, bundle);

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d(TAG, "=====ACTION_REGISTRATION_ID===" + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "===ACTION_MESSAGE_RECEIVED==自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "==ACTION_NOTIFICATION_RECEIVED==通知的ID: " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
                handleInAppMessage(context, bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(TAG, "==ACTION_NOTIFICATION_OPENED==用户点击打开了通知");
                // A type "4" payload posts event 53 here as well as on receipt, so listeners can
                // get it twice when both broadcasts arrive.
                handleNotificationOpened(context, bundle);
                d.d(context);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "==ACTION_RICHPUSH_CALLBACK===用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Read from the intent itself; it defaults to false when the extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "====ACTION_CONNECTION_CHANGE===" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        }
    }

    /**
     * For example, EXTRA {"extMessage":"{\"type\":\"999\",\"token\":\"t\"}"} yields type 999 and
     * token t, which reaches d.b with the notification id. Any other type, or an empty token,
     * leads to no call.
     */
    private void dismissNotification(Context context, Bundle bundle)
    {
        try{
            if(bundle.containsKey("cn.jpush.android.NOTIFICATION_ID") && bundle.containsKey("cn.jpush.android.EXTRA")) {
                int notificationID = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                JSONObject jsonObject = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                String msg = "";
                if(jsonObject.has("extMessage")){
                    msg = jsonObject.optString("extMessage");
                }
                JSONObject extMessageObject = null;
                // An empty or missing extMessage leaves extMessageObject null, which skips
                // everything below without an exception.
                if(!TextUtils.isEmpty(msg)){
                    extMessageObject = new JSONObject(msg);
                }
                if(extMessageObject!=null){
                    String type = "";
                    if(extMessageObject.has("type")){
                        type = extMessageObject.optString("type");
                    }
                    String inToken = "";
                    if(extMessageObject.has("token")){
                        inToken = extMessageObject.optString("token");
                    }
                    if(!TextUtils.isEmpty(type)){
                        if(TextUtils.equals("999",type) && !TextUtils.isEmpty(inToken)){
                            // Every branch below makes the same call, so the stored secondaryToken
                            // does not change the outcome.
                            if(!TextUtils.isEmpty(UserInfoStore.UserSession.secondaryToken)){
                                if(TextUtils.equals(inToken,UserInfoStore.UserSession.secondaryToken)){
                                    //清除通知栏
                                    d.b(context,notificationID);
                                }else{
                                    d.b(context,notificationID);
                                }
                            }else{
                                d.b(context,notificationID);
                            }
                        }
                    }
                }
            }
        }catch (JSONException e){
            // A malformed EXTRA or extMessage is only printed, and onReceive carries on to the
            // action dispatch.
            e.printStackTrace();
        }
    }

    // 将所有的 intent extra 数据拼接成字符串
    private static String printBundle(Bundle bundle) {
        // Reads each key with the getter for its stored type. Other keys use getString, which
        // yields null for values that are not strings, giving lines such as "key:x, value:null".
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty EXTRA is logged and adds nothing to the output.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    // Each top-level JSON key becomes its own line; {"extMessage":"m"} gives
                    // "key:cn.jpush.android.EXTRA, value: [extMessage - m]".
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A parse error drops only the EXTRA lines, and the loop goes on with the
                    // other keys.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * 应用内的推送
     */
    private void handleInAppMessage(Context context, Bundle bundle) {
        // Uses the same two-stage parse as dismissNotification. Only type "4" with non-empty
        // content has any effect.
        try {
            if(bundle.containsKey("cn.jpush.android.EXTRA")){
                JSONObject jsonObject = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                String msg = "";
                if(jsonObject.has("extMessage")){
                     msg = jsonObject.optString("extMessage");
                }
                JSONObject extMessageObject = null;
                if(!TextUtils.isEmpty(msg)){
                    extMessageObject = new JSONObject(msg);
                }
                if(extMessageObject!=null){
                    String type = "";
                    if(extMessageObject.has("type")){
                        type = extMessageObject.optString("type");
                    }
                    if(!TextUtils.isEmpty(type)){
                        if(type.equals("4")) {
                            String appContent = "";
                            String appTitle = "";
                            if(extMessageObject.has("content")){
                                appContent = extMessageObject.optString("content");
                            }
                            if(extMessageObject.has("title")){
                                appTitle = extMessageObject.optString("title");
                            }
                            // The title may be empty but the content may not. The pair goes out as
                            // event 53 in a Bundle under the keys title and content.
                            if(!TextUtils.isEmpty(appContent)) {
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("title", appTitle);
                                bundle1.putString("content", appContent);
                                ActivityCloseUtils.sendEvent(53,bundle1);
                            }
                        }
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Starts MainActivity first, whatever the payload holds, then opens a target chosen by
     * extMessage.type. An empty or missing type stops after the activity start. An unrecognized
     * non-empty type opens the home page at index 0.
     */
    private void handleNotificationOpened(Context context,Bundle bundle) {
        //从通知打开 app，回到主页
        Intent i = new Intent(context, MainActivity.class);
        // A receiver's context is not an Activity, so the new-task flag is needed to start one
        // from here.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        try {
            if(bundle.containsKey("cn.jpush.android.EXTRA")){
                JSONObject jsonObject = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                String msg = "";
                if(jsonObject.has("extMessage")){
                    msg = jsonObject.optString("extMessage");
                }
                JSONObject extMessageObject = null;
                if(!TextUtils.isEmpty(msg)){
                    extMessageObject = new JSONObject(msg);
                }
                if(extMessageObject!=null){
                    String type = "";
                    if(extMessageObject.has("type")){
                        type = extMessageObject.optString("type");
                    }
                    if(!TextUtils.isEmpty(type)){
                        switch (type) {
                            case "2"://资讯
                                String articleId = "";
                                if(extMessageObject.has("articleId")){
                                    articleId = extMessageObject.optString("articleId");
                                }
                                if(!TextUtils.isEmpty(articleId)){
                                    // For example, articleId 105 gives the article_detail native
                                    // address ending in articleId=105.
                                    String url = String.format("market://www.market.com/native?name=article_detail&articleId=%s",articleId);
                                    AppHelper.openUrl(context,url);
                                }
                                break;
                            case "3"://优惠券
                                AppHelper.openUrl(context,"market://www.market.com/native?name=vouchers");
                                break;
                            case "4"://app内信息
                                String content = "";
                                String title = "";
                                if(extMessageObject.has("content")){
                                    content = extMessageObject.optString("content");
                                }
                                if(extMessageObject.has("title")){
                                    title = extMessageObject.optString("title");
                                }
                                if(!TextUtils.isEmpty(content)) {
                                    Bundle bundle1 = new Bundle();
                                    bundle1.putString("title", title);
                                    bundle1.putString("content", content);
                                    ActivityCloseUtils.sendEvent(53,bundle1);
                                }
                                break;
                            case "1"://url
                                String url = "";
                                if(extMessageObject.has("url")){
                                    url = extMessageObject.optString("url");
                                }
                                if(!TextUtils.isEmpty(url)){
                                    // The separator depends on whether a query already exists.
                                    // With accountId 7, "p?a=1" becomes "p?a=1&memberId=7" and "p"
                                    // becomes "p?memberId=7".
                                    if(url.contains("?")){
                                        url += "&memberId=" + UserInfoStore.UserSession.accountId;
                                    }else{
                                        url += "?memberId=" + UserInfoStore.UserSession.accountId;
                                    }
                                    AppHelper.openUrl(context,url);
                                }
                                break;
                            default:
                                AppHelper.openUrl(context, "market://www.market.com/native?name=home&index=0");
                                break;
                        }
                    }
                }
            }
        }catch (JSONException e){
            // A parse failure happens after MainActivity has already started, so the user still
            // lands on the main screen.
            e.printStackTrace();
        }
    }
}
