/*
 * Hosts the main screen: it restores the stored session, places a MainFragment in the container
 * and, a second later, starts an update check. While resumed it requests the product price once a
 * second, moving GlobalState's current price into lastProductPrice before storing the new one and
 * sending event 19. Global events close other activities, return to the first tab and may show a
 * session-failure popup, a re-login dialog or an urgent notice. Leaving needs two back presses
 * within two seconds, and text is drawn at a fixed 1.1 font scale.
 */
package com.ralbetor.market.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.app.commonlibrary.utils.ActivityCloseUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.ralbetor.market.ApplicationEntrance;
import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.entity.ProductPrice;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.http.HttpRequestFactory;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.net.HttpClientManager;
import com.ralbetor.market.ui.activity.LoginActivity;
import com.ralbetor.market.ui.trade.HomeTradeFragment;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.DialogHelper;
import com.ralbetor.market.util.update.state.UpdateLauncher;
import com.ralbetor.market.views.PopupDialog;
import com.ralbetor.market.views.dialog.CommonDialog;
import com.qiyukf.unicorn.api.Unicorn;

public class MainActivity extends BaseActivity {
    @BindView(R.id.root)
    RelativeLayout root;

    /**
     * The latest session-failure popup; showTokenFailure checks it to avoid stacking popups, and
     * onPause dismisses it.
     */
    private PopupDialog popupDialog;
    private MainFragment mainFragment;

    /**
     * True from the first back press until exitHandler's delayed message clears it, two seconds
     * after the latest press.
     */
    private boolean exitPending = false;


    /**
     * Built on the main thread with no looper argument, so it uses the main looper; its only
     * message, what 0, resets exitPending.
     */
    private Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            exitPending = false;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout and fragment exist, so stored user info is loaded before
        // MainFragment is built whenever no token is in memory.
        checkSession();
        setContentView(R.layout.activity_main);
        // Assigns mainFragment, which onEvent, showTokenFailure and onNewIntent later dereference.
        initFragment();
    }

    private Handler pollHandler = new Handler();
    /**
     * Re-posts itself one second after each run until onPause removes it; each run starts a new
     * request without waiting for the last one.
     */
    private Runnable pricePoller = new Runnable() {
        @Override
        public void run() {
            loadProductPrice();
            pollHandler.postDelayed(this, 1000);
        }
    };

    /**
     * A non-null response shifts the old selected price into lastProductPrice so listeners of
     * event 19 can compare the two; null responses and API errors leave both fields unchanged.
     */
    private void loadProductPrice() {
        HttpClientManager.getInstance().createApiService().getProductPriceInfo(HttpRequestFactory.buildParams(null))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<ProductPrice>() {
                    @Override
                    public void onSuccess(ProductPrice response) {
                        if (null != response) {
                            GlobalState.lastProductPrice = GlobalState.selectedProductPrice;
                            GlobalState.selectedProductPrice = response;
                            ActivityCloseUtils.sendEvent(19);
                        }
                    }

                    @Override
                    public void onApiError(int code, String message) {

                    }
                });
    }


    /**
     * 处理全局事件：登录失效、重新登录提示及紧急通知
     */
    @Override
    public void onEvent(int eventCode, final Bundle data) {
        super.onEvent(eventCode, data);
        // Each case body sits in a try that swallows exceptions, so a failure just skips that
        // event's UI.
        switch (eventCode) {
            // 账号已在其他设备上登录
            case 48:
                try {
                    showTokenFailure(48);
                } catch (Exception ex) {
                }
                break;
            // 登录已失效
            case 40:
                try {
                    showTokenFailure(40);
                } catch (Exception ex) {
                }
                break;
            // Both dialog choices clear the in-memory session and user cache; only onUpdate then
            // opens LoginActivity.
            case 24:
                try {
                    ApplicationEntrance.getInstance().finishOtherActivities();
                    mainFragment.selectTab(0);
                    DialogHelper.showResetLoginDialog(this, new DialogHelper.LoginResetListener() {
                        @Override
                        public void onLeave(Dialog dialog) {
                            UserInfoStore.UserSession.clearUserInfo();
                            AppHelper.clearUserCache(MainActivity.this);

                            dialog.dismiss();
                        }

                        @Override
                        public void onUpdate(Dialog dialog) {
                            UserInfoStore.UserSession.clearUserInfo();
                            AppHelper.clearUserCache(MainActivity.this);

                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                            dialog.dismiss();
                        }
                    });
                } catch (Exception ex) {
                }
                break;
            // Same reset to the first tab as code 24, but with no dialog and no session clearing.
            case 52:
                try {
                    ApplicationEntrance.getInstance().finishOtherActivities();
                    mainFragment.selectTab(0);
                } catch (Exception ex) {
                }
                break;
            // 紧急通知
            case 53:
                try {
                    // A null data bundle throws here, is caught below and no dialog appears; an
                    // empty or missing title falls back to the default heading.
                    String title = data.getString("title");
                    if (TextUtils.isEmpty(title))
                        title = "紧急通知";
                    String content = data.getString("content");

                    final CommonDialog dialog = new CommonDialog(this);
                    dialog.setTitleText(title);
                    dialog.setMessageText(content);
                    dialog.setYesButton("我知道了", new CommonDialog.YesClickListener() {
                        @Override
                        public void onYesClick() {
                            dialog.dismiss();
                        }
                    });
                    Dialog _dialog = dialog;
                    _dialog.show();
                } catch (Exception ex) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * Other activities are finished on the calling thread, while the popup is built on the UI
     * thread, so callers need not be on it.
     */
    private void showTokenFailure(final int eventTag) {
        ApplicationEntrance.getInstance().finishOtherActivities();
        runOnUiThread(new Runnable() {
            public void run() {
                mainFragment.selectTab(0);
                // A new popup is built only when none is visible, so a repeated 48 or 40 event
                // neither stacks popups nor clears the session again.
                if (popupDialog == null || !popupDialog.isShowing()) {
                    View failureLayout = LayoutInflater.from(MainActivity.this).inflate(R.layout.pop_token_failure, null);
                    setupFailureView(failureLayout, eventTag);
                    popupDialog = new PopupDialog.PopupDialogBuilder(MainActivity.this)
                            .setContentView(failureLayout)
                            .setSize(-2, -2)
                            .setFocusable(true)
                            .setBackgroundDim(true)
                            .setOutsideTouchable(true)
                            .create();
                    popupDialog.show(MainActivity.this);
                    // Session, user cache and Unicorn cache and login are cleared as soon as the
                    // popup appears, so choosing Leave still leaves the user logged out.
                    UserInfoStore.UserSession.clearUserInfo();
                    AppHelper.clearUserCache(MainActivity.this);
                    Unicorn.clearCache();
                    Unicorn.logout();
                }
            }
        });
    }

    /**
     * Only tags 48 and 40 set a message; any other tag keeps the layout's text. Both buttons
     * dismiss a showing popup, and only btn_update then opens LoginActivity.
     */
    private void setupFailureView(View failureLayout, int eventTag) {
        TextView message = (TextView) failureLayout.findViewById(R.id.txt_content);
        if (eventTag == 48) {
            String msg = "当前账号已经在其他设备上登录，\n\n请重新登录?";
            message.setText(msg);
        } else if (eventTag == 40) {
            String msg = "当前登录已经失效，\n\n请重新登录?";
            message.setText(msg);
        }
        failureLayout
                .findViewById(R.id.btn_leave)
                .setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View view) {
                                if (popupDialog != null && popupDialog.isShowing()) {
                                    popupDialog.dismiss();
                                }
                            }
                        });
        failureLayout
                .findViewById(R.id.btn_update)
                .setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View view) {
                                if (popupDialog != null && popupDialog.isShowing()) {
                                    popupDialog.dismiss();
                                }

                                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                            }
                        });
    }

    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        mainFragment = new MainFragment();
        transaction.replace(R.id.fragment_container, mainFragment);
        // commit() is asynchronous, so the fragment may not be attached when this method returns.
        transaction.commit();
        // check for app updates after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UpdateLauncher.startCheck(MainActivity.this, false);
            }
        }, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed with no effect while the register guide flag is set or a home_guide
        // view is on screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (HomeTradeFragment.isRegisterGuideShowing) {
                return true;
            } else {
                View mark = getWindow().getDecorView().findViewById(R.id.home_guide);
                if (mark != null && mark.isShown()) {
                    return true;
                }
            }
            // Each press restarts the two-second timer. Example: presses at 0 s and 1.5 s give the
            // toast, then super, which leaves; a press at 2.5 s after one at 0 s finds exitPending
            // cleared at 2 s and shows the toast again.
            exitHandler.removeMessages(0);
            exitHandler.sendEmptyMessageDelayed(0, 2000);
            if (!exitPending) {
                exitPending = true;
                ToastUtils.show(getString(R.string.back_confirm));
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Reloads stored user info only when the in-memory token is null or empty.
     */
    private void checkSession() {
        if (TextUtils.isEmpty(UserInfoStore.UserSession.token)) {
            UserInfoStore.loadUserInfo(this);
        }
    }

    /**
     * Every call forces fontScale to 1.1 on the shared Resources, so text size ignores the system
     * font setting.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.fontScale = 1.1f;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return this new intent instead of the one that first started the
        // activity.
        setIntent(intent);
        if (getIntent().getExtras() != null) {
            String index = getIntent().getExtras().getString("index");
            // Extras without a numeric index, such as a deep link's, keep the current tab.
            if (!TextUtils.isEmpty(index) && TextUtils.isDigitsOnly(index)) {
                // For example, index "2" selects tab 2.
                int currentIndex = Integer.parseInt(index);
                mainFragment.selectTab(currentIndex);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first poll runs at once, and the poller then re-posts itself every second.
        pollHandler.post(pricePoller);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling stops while the activity is not in the foreground, until onResume restarts it.
        pollHandler.removeCallbacks(pricePoller);
        // A popup dismissed here does not return on resume; only a later 48 or 40 event shows a
        // new one.
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
    }
}
