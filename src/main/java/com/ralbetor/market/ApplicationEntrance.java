/*
 * Application subclass that initializes the app's libraries at process start, exposes itself as a
 * static singleton and keeps a list of open activities. onCreate runs the setup steps in order:
 * toasts, city data, push, analytics, user info, the customer-service SDK, lifecycle tracking and
 * GrowingIO. The customer-service options it builds are also stored in AppConfig.ysfOptions, where
 * the splash screen later adds UI settings. Activities are tracked in two ways: the registered
 * lifecycle handler supplies the current activity, while addActivity and removeActivity maintain
 * the list that finishOtherActivities walks.
 */
package com.ralbetor.market;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.support.multidex.MultiDex;

import com.app.commonlibrary.views.toast.ToastUtils;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.ralbetor.market.cache.CityDataManager;
import com.ralbetor.market.globals.AppConfig;
import com.ralbetor.market.receiver.JPushManager;
import com.ralbetor.market.receiver.lifecycle.ActivityLifecycleHandler;
import com.ralbetor.market.util.GlideImageLoader;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.manager.InitManager;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.ContextHelper;
import com.qiyukf.unicorn.api.OnBotEventListener;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class ApplicationEntrance extends Application {
      /**
       * Assigned in onCreate, so getInstance returns null if it is called before the application
       * has been created.
       */
      private  static ApplicationEntrance instance;
    private ActivityLifecycleHandler activityLifecycle;
    /**
     * Holds only what callers pass to addActivity and have not removed. Duplicates are kept, and
     * each removeActivity call drops only the first matching entry.
     */
    private List<Activity> activities=new ArrayList<>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext, before onCreate, so the rest of startup can
        // load classes from secondary dex files.
        MultiDex.install(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onCreate() {
        super.onCreate();
       ContextHelper.init(this);
        // android.R.id.message names the TextView inside each toast layout that receives the
        // message text.
        ToastUtils.initToast(this,R.layout.toast, android.R.id.message);
        ToastUtils.initCornerToast(this,R.layout.tv_corner_toast,android.R.id.message);
        CityDataManager.getInstance().loadData(this);
       InitManager.getInstance().init(this);
        JPushManager.init(this);
       //友盟初始化
        initUmengSdk();
        //用户信息初始化
        UserInfoStore.loadUserInfo(this);
        //Unicorn客服初始化
        Unicorn.init(this, "YOUR_UNICORN_APP_KEY", createChatOptions(), new GlideImageLoader(this));
        instance=this;
        //注册Activity生命周期回调
        instance.registerActivityLifecycleCallbacks(activityLifecycle=new ActivityLifecycleHandler());

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        //growingIO
        initGrowingIO();
    }
    private  void initGrowingIO() {
        GrowingIO.startWithConfiguration(this, new Configuration()
                // 启用SDK中所有页面自动采集
                .trackAllFragments()
                        //为你的 APP 设置一个渠道标识
                .setChannel(AppHelper.getChannel(this))
        );
    }

    /**
     * 初始化友盟SDK
     */
    private void initUmengSdk() {
        //初始化获取统计场景类型
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        UMShareAPI.get(this);
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");//微信 appid appsecret
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY","YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com");//新浪微博 appkey appsecret
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");// QQ和Qzone appid appkey
        UMConfigure.init(this,UMConfigure.DEVICE_TYPE_PHONE,null);
    }
    public static  ApplicationEntrance getInstance(){
        return instance;
    }
  //获取当前运行activity
    public Activity getCurrentActivity(){
        return activityLifecycle.getCurrentActivity();
    }


    /**
     * 云商服配置项，用于配置SDK的初始化信息
     */
    private YSFOptions createChatOptions() {
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.statusBarNotificationConfig.notificationSmallIconId = R.drawable.ic_launcher;
        options.onBotEventListener = new OnBotEventListener() {
            @Override
            public boolean onUrlClick(Context context, String url) {
                // Bot link clicks always open in an external ACTION_VIEW activity, and returning
                // true reports the click as handled. A link that no app opens does nothing.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        };
        // Stored globally so SplashActivityNew can attach its UICustomization to the same options
        // object that was passed to Unicorn.init.
        AppConfig.ysfOptions=options;
        return options;
    }
    public void addActivity(Activity activity){
        activities.add(activity);
    }
    public void removeActivity(Activity activity){
        activities.remove(activity);
    }
    public void finishOtherActivities(){
        //停止其他Activity
        for (Activity activity :activities) {
            // Matching by simple class name spares any activity class named MainActivity, whatever
            // its package; null entries are skipped.
            if (activity != null&&!"MainActivity".equals(activity.getClass().getSimpleName())) {
                activity.finish();
            }
        }
    }
}
