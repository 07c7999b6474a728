/*
 * Builds an alias from the stored account id and hands it, through a Handler message, to d.a
 * together with a result callback. When that callback gets code 6002 and the network is available,
 * it re-posts the same message after 60 seconds, so the alias call repeats for as long as those
 * timeouts keep arriving. The static init runs apart from this and touches no alias state.
 * setUserAlias must run first, because the handler skips an empty alias.
 */
package com.ralbetor.market.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.d;
import cn.jpush.android.api.g;

import com.ralbetor.market.ApplicationEntrance;
import com.ralbetor.market.R;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.NetworkUtils;

import java.util.Set;

public class JPushManager {

    private String alias;

    /**
     * Each call returns a new object with its own alias, handler and callback; no instances share
     * them.
     */
    public static JPushManager newInstance(){
        return new JPushManager();
    }

    public static void init(Context context){
        d.a(false);
        d.a(context);
        cn.jpush.android.api.a builder = new cn.jpush.android.api.a(context);
        builder.c = R.drawable.ic_launcher;
        builder.b = 16;
        builder.a = 1;
        d.a(1, builder);
    }

    public void setUserAlias(){
        //根据环境生成alias
        if ("07568".contains("58923")) {
            //测试环境
            alias = "0_test_" + UserInfoStore.UserSession.accountId;
        }else {//生产环境
            // For example, accountId 123 gives alias "0_123".
            alias = "0_" + UserInfoStore.UserSession.accountId;
        }
        //设置alias
        if (alias.length() > 2) {
            Log.i("JPushManager", "alias = " + alias);
            aliasHandler.sendMessage(aliasHandler.obtainMessage(2));
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * construction needs a Looper thread. handleMessage ignores msg.what.
     */
    private Handler aliasHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(!TextUtils.isEmpty(alias)) {
                d.a(ApplicationEntrance.getInstance().getApplicationContext(), alias, null, tagAliasCallback);
            }
        }
    };

    private final g tagAliasCallback = new g() {
        @Override
        public void a(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.i("JPushManager", "Set tag and alias success");
                    break;
                // The retry delay is 1000 * 60 = 60000 ms. Without a network, no retry is
                // scheduled and the alias stays unset until setUserAlias runs again.
                case 6002:
                    Log.i("JPushManager", "Failed to set alias and tags due to timeout. Try again after 60s.");
                    if (NetworkUtils.isNetworkAvailable()) {
                        //延迟60秒来调用 Handler 设置别名
                        aliasHandler.sendMessageDelayed(aliasHandler.obtainMessage(2), 1000 * 60);
                    } else {
                        Log.i("JPushManager", "No network");
                    }
                    break;
                default:
                    Log.e("JPushManager", "Failed with errorCode = " + code);
            }
        }

    };
}
