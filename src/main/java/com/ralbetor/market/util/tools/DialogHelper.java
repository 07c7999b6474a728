/*
 * Builds and shows the app's dialogs as static methods. Each one inflates a layout, wires its
 * buttons, and sizes the window from the display, then either shows the dialog or returns it for
 * the caller to show. Caller decisions come back through the nested listener interfaces. Two sets
 * of static fields are shared between methods. The province and city wheels are shared by
 * showCityPicker and updateCityList, and the seven sign icons are set by showSignDialog and filled
 * in later by updateSignState when the network reply to requestSignStatus arrives. Because that
 * reply is asynchronous, the icons are cleared when the sign view detaches, and updateSignState
 * checks for that before touching them.
 */
package com.ralbetor.market.util.tools;

import com.ralbetor.market.net.HttpClientManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.commonlibrary.utils.ActivityCloseUtils;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.utils.permission.PermissionPageUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.wheelview.ArrayWheelAdapter;
import com.app.commonlibrary.views.wheelview.OnWheelChangedListener;
import com.app.commonlibrary.views.wheelview.WheelView;
import com.ralbetor.market.R;
import com.ralbetor.market.cache.CityDataManager;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.GrowingIOEnum;
import com.ralbetor.market.entity.OnceFullBean;
import com.ralbetor.market.entity.SignBean;
import com.ralbetor.market.entity.UmengEnum;
import com.ralbetor.market.entity.VouchersHistoryListBean;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.ui.activity.HeadlineAndNoticeActivity;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.update.entity.UpdateEntity;
import com.ralbetor.market.views.dialog.PromptDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各种对话框生成器
 */
public class DialogHelper {

    public static Dialog currentDialog;

    /**
     * Assigned on each showCityPicker call and read by updateCityList and by the picker's
     * listeners. Opening a second picker replaces both, so every callback then works on the newest
     * wheels.
     */
    private static WheelView provinceWheel;
    private static WheelView cityWheel;

    private static Dialog arrangedDialog = null;

    private static int ARRANGE_IDX = 0;
    private static int webcount = 0;

    private static List<VouchersHistoryListBean> vouchersHistory = new ArrayList<>();
    /*
     * 加载进度条
     */
    public static Dialog createLoadingDialog(Context context) {
        // The dialog is returned without being shown. Back and outside taps cannot close it, so
        // whoever shows it must also dismiss it.
        Dialog loadingDialog = new Dialog(context, R.style.dialog_2_button);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.common_loading, null);
        ImageView imageView = (ImageView) v.findViewById(R.id.iv_loading);
        imageView.setImageResource(R.drawable.refresh_release_step2);
        // The cast needs refresh_release_step2 to be an animation-list drawable. The animation
        // starts here, before the dialog is shown.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
        // Inflating with a null parent leaves the root without layout params, so wrap-content
        // params are set before setContentView.
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loadingDialog.setContentView(v);// 设置布局
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        return loadingDialog;
    }


    /**
     * 选择省市
     */
    public static void showCityPicker(final Context context, final CitySelectListener listener) {
        //初始化dialog
        final Dialog dialog = new Dialog(context, R.style.ProvinceDialog);

        // With no parent at inflate time the root has no layout params, so the
        // match-parent/wrap-content params built next are applied before setContentView.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_city, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView title = (TextView) view.findViewById(R.id.dialog_choose_city_titler);
        final TextView left_btn = (TextView) view.findViewById(R.id.dialog_choose_city_left_btn);

        //实例化
        provinceWheel = (WheelView) view.findViewById(R.id.wv_chose_provice);
        cityWheel = (WheelView) view.findViewById(R.id.wv_chose_city);
        // Each wheel shows three rows at a time.
        provinceWheel.setVisibleItems(3);
        cityWheel.setVisibleItems(3);
        //给省会列表添加适配器
        provinceWheel.setViewAdapter(new ArrayWheelAdapter<>(context, CityDataManager.getInstance().provinceNames));
        //第一次刷新城市列表
        updateCityList(context);

        //当选项变化需要刷新城市列表
        OnWheelChangedListener listener2 = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The listener is registered on both wheels, but only province changes do
                // anything. Turning the city wheel leaves the city adapter alone.
                if (wheel == provinceWheel) {
                    // Rebuilds the city wheel's adapter from the province now selected, so the
                    // city list always matches the province wheel.
                    updateCityList(context);
                }
            }
        };
        provinceWheel.addChangingListener(listener2);
        cityWheel.addChangingListener(listener2);

        //添加按钮事件
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the result is reported. The listener is only
                // attached to left_btn, so the id check below passes on every tap.
                dialog.dismiss();
                if (v.getId() == R.id.dialog_choose_city_left_btn) {
                    int currentItem = provinceWheel.getCurrentItem();
                    // Writes the chosen province into CityDataManager's defaultProvince as a side
                    // effect, the same way updateCityList does on each province change.
                    CityDataManager.getInstance().defaultProvince = CityDataManager.getInstance().provinceNames[currentItem];
                    String[] cities = CityDataManager.getInstance().cityMap.get(CityDataManager.getInstance().defaultProvince);
                    // A province with no entry in cityMap falls back to a one-element array
                    // holding an empty string, so index 0 still resolves.
                    if (cities == null) {
                        cities = new String[]{""};
                    }

                    // For example, if the selected province has no cityMap entry and the city
                    // wheel sits at 0, the listener receives that province and "".
                    listener.onCitySelected(CityDataManager.getInstance().defaultProvince, cities[cityWheel.getCurrentItem()]);
                }
            }
        });

        //设置内容
        view.setLayoutParams(params);
        left_btn.setText("确定");
        title.setText("请选择省市:");

        //将该布局文件设置给dialog
        dialog.setContentView(view);
        // Back and outside taps close the picker without calling the listener, so callers get no
        // callback on cancel.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 根据当前的省份，更新城市列表
     */
    private static void updateCityList(Context context) {
        // Maps the province wheel's index onto provinceNames. The array must have an element at
        // that index, which holds as long as the wheel's adapter was built from the same array.
        int currentItem = provinceWheel.getCurrentItem();
        CityDataManager.getInstance().defaultProvince = CityDataManager.getInstance().provinceNames[currentItem];

        String[] cities = CityDataManager.getInstance().cityMap.get(CityDataManager.getInstance().defaultProvince);
        if (cities == null) {
            cities = new String[]{""};
        }
        // A new adapter is built on each call, and the empty-string fallback keeps the city wheel
        // at least one row long.
        cityWheel.setViewAdapter(new ArrayWheelAdapter<>(context, cities));
    }

    /**
     * 显示提示读写权限的对话框
     */
    public static void showWritePermissionPrompt(final Context context) {
        // Not cancelable, so the only way out wired here is the positive button, which opens the
        // system settings page and then dismisses.
        final PromptDialog promptDialog = PromptDialog.builder(context)
                .setAutoDismiss(false)
                .setCancelable(false)
                .setTitleHidden(false)
                .setTitle("版本更新权限提醒")
                .setMessageWithStyle("请到设置中打开文件<读写存储>权限！", R.color.color_878787, R.dimen.dimen_16sp)
                .setPositiveButtonStyle(R.dimen.dimen_18sp, R.color.white, R.color.color_ff9300)
                .setPositiveButton("去设置", (dialog, which) -> {
                    PermissionPageUtils.openSettings(context);
                    dialog.dismiss();
                })
                .build();
        promptDialog.show();
    }

    /**
     * Returns the update dialog without showing it. Neither button closes it on its own: each
     * passes the dialog to the listener, and the listener decides whether to dismiss.
     */
    public static Dialog createUpdateDialog(Context context, UpdateEntity entity, UpdateListener listener) {
        Dialog dialog = new Dialog(context, R.style.redpackage);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_uplate_ly, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView tv_prompt_title = (TextView) v.findViewById(R.id.tv_prompt_title);
        TextView tv_version_name = (TextView) v.findViewById(R.id.tv_version_name);
        TextView tv_update_content = (TextView) v.findViewById(R.id.tv_update_content);
        TextView tv_prompt_message = (TextView) v.findViewById(R.id.tv_prompt_message);

        ImageView btn_leave = (ImageView) v.findViewById(R.id.btn_leave);
        Button btn_update = (Button) v.findViewById(R.id.btn_update);

        tv_prompt_title.setText("发现新版本");

        if (!TextUtils.isEmpty(entity.v_desc)) {
            // v_desc is treated as HTML, so tags in the server text are rendered rather than shown
            // literally. An empty or null value leaves the message view as the layout defines it.
            Spanned spanned = Html.fromHtml(entity.v_desc);
            tv_prompt_message.setText(spanned);
        }

        // The version label comes from AppHelper.getVersionName(context), not from the entity. For
        // example, a name of 2.3.0 gives "V2.3.0更新内容".
        tv_update_content.setText(String.format("V%s更新内容", AppHelper.getVersionName(context)));

        //根据返回值是否显示稍后更新按钮
        if (!TextUtils.isEmpty(entity.is_force)) {
            if ("1".equals(entity.is_force)) {
                btn_leave.setVisibility(View.GONE);
            } else {
                btn_leave.setVisibility(View.VISIBLE);
            }
        } else {
            btn_leave.setVisibility(View.VISIBLE);
        }

        //稍后更新
        btn_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onLeave(dialog);
            }
        });

        //立即更新
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onUpdate(dialog);
            }
        });

        //将该布局文件设置给dialog
        dialog.setContentView(v);
        // With Back and outside taps disabled, a forced update (is_force "1") can only be left
        // through btn_update's listener.
        dialog.setCancelable(false);// 设置是否可以通过点击Back键取消
        dialog.setCanceledOnTouchOutside(false);// 设置在点击窗口外是否取消窗口
        return dialog;
    }

    /**
     * Shown at once and not cancelable. Both buttons hand the dialog to the listener, which owns
     * dismissal.
     */
    public static void showResetLoginDialog(Context context, LoginResetListener listener) {
        Dialog dialog = new Dialog(context, R.style.redpackage);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_reset_login, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Button btn_leave = (Button) v.findViewById(R.id.btn_leave);
        Button btn_update = (Button) v.findViewById(R.id.btn_update);

        //取消,退出登录
        btn_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onLeave(dialog);
            }
        });

        //去登陆
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onUpdate(dialog);
            }
        });

        //将该布局文件设置给dialog
        dialog.setContentView(v);
        dialog.setCancelable(false);// 设置是否可以通过点击Back键取消
        dialog.setCanceledOnTouchOutside(false);// 设置在点击窗口外是否取消窗口
        dialog.show();
    }

    /**
     * Shows the daily sign-in dialog, then asks the server how many days are already signed so the
     * matching icons can be greyed out when the reply arrives.
     */
    public static void showSignDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.redpackage);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.dialog_sign, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The seven icons go into static fields because the sign-status reply is handled outside
        // this method and needs to reach them later.
        imgOne = v.findViewById(R.id.img_one);
        imgTwo = v.findViewById(R.id.img_two);
        imgThree = v.findViewById(R.id.img_three);
        imgFour = v.findViewById(R.id.img_four);
        imgFive = v.findViewById(R.id.img_five);
        imgSix = v.findViewById(R.id.img_six);
        imgSeven = v.findViewById(R.id.img_seven);

        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                // The static icons are cleared only if they still belong to this view. That way,
                // an older sign view detaching cannot wipe the icons of a newer one that replaced
                // them.
                if (imgOne == view.findViewById(R.id.img_one)) {
                    imgOne = imgTwo = imgThree = imgFour = imgFive = imgSix = imgSeven = null;
                }
            }
        });

        v.findViewById(R.id.tv_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sign-in request is asynchronous and the dialog closes at once, so its toast
                // appears after the dialog is gone.
                requestSign(activity);
                dialog.dismiss();
            }
        });

        v.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        // The window is sized from the display: for a 1920 px tall screen the height is (int)(1920
        // * 0.8) = 1536 px, and the width is the full display width, dimmed at 0.75 behind.
        Display d = activity.getWindowManager().getDefaultDisplay();
        assert dialogWindow != null;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
        lp.width = d.getWidth(); // 宽度设置为全屏
        lp.dimAmount = 0.75f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCancelable(false);// 设置是否可以通过点击Back键取消
        dialog.setCanceledOnTouchOutside(false);// 设置在点击窗口外是否取消窗口

        dialog.show();

        // The status request comes after the icons are assigned and the dialog is shown. If the
        // dialog has already closed when the reply arrives, updateSignState finds imgOne null and
        // returns.
        requestSignStatus();
    }

    /**
     * These hold the sign dialog's icons only while its view is attached. They are assigned
     * together in showSignDialog and cleared together on detach, which is why updateSignState
     * checks only imgOne.
     */
    private static ImageView imgOne;
    private static ImageView imgTwo;
    private static ImageView imgThree;
    private static ImageView imgFour;
    private static ImageView imgFive;
    private static ImageView imgSix;
    private static ImageView imgSeven;

    // 按已签到天数置灰对应的图标
    private static void updateSignState(String signState) {
        // Guards against a reply arriving after the sign view has detached and the icons were
        // nulled.
        if (imgOne == null) {
            return;
        }
        // signState must be decimal integer text, otherwise Integer.valueOf throws
        // NumberFormatException.
        int state = Integer.valueOf(signState);
        // A value n from 1 to 7 disables the first n icons and enables the rest. For example, "3"
        // disables icons one to three and enables four to seven. 0 and anything outside 1 to 7
        // match no case, so the icons keep whatever state they had.
        switch (state) {
            case 1:
                imgOne.setEnabled(false);
                imgTwo.setEnabled(true);
                imgThree.setEnabled(true);
                imgFour.setEnabled(true);
                imgFive.setEnabled(true);
                imgSix.setEnabled(true);
                imgSeven.setEnabled(true);
                break;
            case 2:
                imgOne.setEnabled(false);
                imgTwo.setEnabled(false);
                imgThree.setEnabled(true);
                imgFour.setEnabled(true);
                imgFive.setEnabled(true);
                imgSix.setEnabled(true);
                imgSeven.setEnabled(true);
                break;
            case 3:
                imgOne.setEnabled(false);
                imgTwo.setEnabled(false);
                imgThree.setEnabled(false);
                imgFour.setEnabled(true);
                imgFive.setEnabled(true);
                imgSix.setEnabled(true);
                imgSeven.setEnabled(true);
                break;
            case 4:
                imgOne.setEnabled(false);
                imgTwo.setEnabled(false);
                imgThree.setEnabled(false);
                imgFour.setEnabled(false);
                imgFive.setEnabled(true);
                imgSix.setEnabled(true);
                imgSeven.setEnabled(true);
                break;
            case 5:
                imgOne.setEnabled(false);
                imgTwo.setEnabled(false);
                imgThree.setEnabled(false);
                imgFour.setEnabled(false);
                imgFive.setEnabled(false);
                imgSix.setEnabled(true);
                imgSeven.setEnabled(true);
                break;
            case 6:
                imgOne.setEnabled(false);
                imgTwo.setEnabled(false);
                imgThree.setEnabled(false);
                imgFour.setEnabled(false);
                imgFive.setEnabled(false);
                imgSix.setEnabled(false);
                imgSeven.setEnabled(true);
                break;
            case 7:
                imgOne.setEnabled(false);
                imgTwo.setEnabled(false);
                imgThree.setEnabled(false);
                imgFour.setEnabled(false);
                imgFive.setEnabled(false);
                imgSix.setEnabled(false);
                imgSeven.setEnabled(false);
                break;
        }
    }

    /**
     * Shows the post-order dialog. A non-zero integral swaps the order details block for a points
     * line. Type 1 fills in position details, and any other type only changes the button text and
     * background. isHasActivity decides whether taps also send tracking events.
     */
    public static void showOrderSuccessDialog(Activity activity, boolean isHasActivity, OnceFullBean bean, int type, String productName, String profitLoss, String buyPrice
            , String perPointMoney, String direction, int integral) {
        Dialog dialog = new Dialog(activity, R.style.redpackage);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.dialog_order_success, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout root = v.findViewById(R.id.root);
        TextView tv_see_remark = v.findViewById(R.id.tv_see_remark);//小建议：点这里查看持仓
        TextView tv_product_name = v.findViewById(R.id.tv_product_name);//黄金
        TextView tv_profit_loss = v.findViewById(R.id.tv_profit_loss);//盈亏
        TextView tv_buy_price = v.findViewById(R.id.tv_buy_price);//买入价格
        TextView tv_profit_money = v.findViewById(R.id.tv_profit_money);//每点能盈虧多少钱
        RelativeLayout rel_order_details = v.findViewById(R.id.rel_order_details);
        TextView txt_integral = v.findViewById(R.id.txt_integral);
        // For example, integral 20 hides rel_order_details and shows "+20积分". Zero shows the
        // details block and hides the points text.
        if(integral == 0){
            rel_order_details.setVisibility(View.VISIBLE);
            txt_integral.setVisibility(View.GONE);
        } else {
            rel_order_details.setVisibility(View.GONE);
            txt_integral.setVisibility(View.VISIBLE);
            txt_integral.setText("+" + integral + "积分");
        }

        if (type == 1) {
            tv_see_remark.setText("我的持仓");
            if (!TextUtils.isEmpty(productName)) {
                tv_product_name.setText(productName);
            } else {
                // A null or empty productName is shown as a single space. The profit, price and
                // per-point fields below use the same fallback.
                tv_product_name.setText(" ");
            }

            if (!TextUtils.isEmpty(profitLoss)) {
                tv_profit_loss.setText(profitLoss);
            } else {
                tv_profit_loss.setText(" ");
            }

            if (!TextUtils.isEmpty(buyPrice)) {
                tv_buy_price.setText(buyPrice);
            } else {
                tv_buy_price.setText(" ");
            }

            if (!TextUtils.isEmpty(perPointMoney)) {
                // Only direction "0" chooses the rising text. Null, empty or any other value gives
                // the falling text. For example, direction "1" with perPointMoney "10" shows
                // "每跌一个点，能营收10元".
                if (!TextUtils.isEmpty(direction) && "0".equals(direction)) {
                    tv_profit_money.setText(String.format("每涨一个点，能营收%s元", perPointMoney));
                } else {
                    tv_profit_money.setText(String.format("每跌一个点，能营收%s元", perPointMoney));
                }
            } else {
                tv_profit_money.setText(" ");
            }
        } else {
            // For types other than 1 the position fields keep their layout defaults, and the
            // button leads to expert commentary instead.
            tv_see_remark.setText("看专家点评");
            root.setBackgroundResource(R.drawable.order_share_bg);
        }

        tv_see_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tracking events are sent only when the caller passes isHasActivity true.
                // Navigation happens either way.
                if (isHasActivity) {
                    UmengTracker.onEvent(activity, UmengEnum.REGISTER_SUCCESS_GUIDE_04_HOLD);
                }
                if (type == 1) {
                    //点击此处查看持仓
                    GlobalState.isVerified = true;

                    AppHelper.openUrl(activity, "market://app.example/native?name=home&index=1");
                    dialog.dismiss();
                } else {
                    Intent intent = new Intent(activity, HeadlineAndNoticeActivity.class);
                    intent.putExtra("to_headline_notice", "to_specialist");
                    activity.startActivity(intent);
                    dialog.dismiss();//如果是显示专家点评 则跳到 头条资讯  显示专家点评
                }
            }
        });

        v.findViewById(R.id.tv_see_market).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isHasActivity) {
                    UmengTracker.onEvent(activity, UmengEnum.REGISTER_SUCCESS_GUIDE_04_RECHARGE);
                }
                // The same pattern as above: isNotified is set before the deep link to home tab 2
                // is opened.
                GlobalState.isNotified = true;
                AppHelper.openUrl(activity, "market://app.example/native?name=home&index=2");
                dialog.dismiss();
            }
        });

        v.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Tapping the outer root dismisses the dialog, while the empty handler on the inner layout
        // absorbs taps on the content itself.
        v.findViewById(R.id.root_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 拦截内容区域的点击，避免关闭对话框
        v.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        Display d = activity.getWindowManager().getDefaultDisplay();
        assert dialogWindow != null;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
        lp.width = d.getWidth(); // 宽度设置为全屏
        lp.dimAmount = 0.75f;
        // Centred, and unlike most dialogs here it stays cancelable, so Back and taps outside the
        // window close it too.
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCanceledOnTouchOutside(true);// 设置在点击窗口外是否取消窗口

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }


    /**
     * Same data handling as showOrderSuccessDialog, but with no points line or tracking. Type 1
     * switches the background and success image and shows the position block. The dialog is not
     * cancelable, so only its buttons close it.
     */
    public static void showPlaceOrderDialog(Activity activity, int type, String productName, String profitLoss, String buyPrice
            , String perPointMoney, String direction) {
        Dialog dialog = new Dialog(activity, R.style.redpackage);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.dialog_place_order, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout root = v.findViewById(R.id.root);
        TextView tv_see_remark = v.findViewById(R.id.tv_see_remark);//小建议：点这里查看持仓
        ImageView img_success = v.findViewById(R.id.img_success);
        LinearLayout layout_hold_position = v.findViewById(R.id.layout_hold_position);
        TextView tv_product_name = v.findViewById(R.id.tv_product_name);//黄金
        TextView tv_profit_loss = v.findViewById(R.id.tv_profit_loss);//盈亏
        TextView tv_buy_price = v.findViewById(R.id.tv_buy_price);//买入价格
        TextView tv_profit_money = v.findViewById(R.id.tv_profit_money);//每点能盈虧多少钱

        if (type == 1) {
            tv_see_remark.setText("看我的持仓");
            root.setBackgroundResource(R.drawable.place_order_bg);
            img_success.setImageResource(R.drawable.place_order_success_min);
            layout_hold_position.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(productName)) {
                tv_product_name.setText(productName);
            } else {
                tv_product_name.setText(" ");
            }

            if (!TextUtils.isEmpty(profitLoss)) {
                tv_profit_loss.setText(profitLoss);
            } else {
                tv_profit_loss.setText(" ");
            }

            if (!TextUtils.isEmpty(buyPrice)) {
                tv_buy_price.setText(buyPrice);
            } else {
                tv_buy_price.setText(" ");
            }

            if (!TextUtils.isEmpty(perPointMoney)) {
                // Same rule as above: only direction "0" gives the rising text. For example,
                // direction "0" with perPointMoney "5" shows "每涨一个点，能营收5元".
                if (!TextUtils.isEmpty(direction) && "0".equals(direction)) {
                    tv_profit_money.setText(String.format("每涨一个点，能营收%s元", perPointMoney));
                } else {
                    tv_profit_money.setText(String.format("每跌一个点，能营收%s元", perPointMoney));
                }
            } else {
                tv_profit_money.setText(" ");
            }
        } else {
            tv_see_remark.setText("看专家点评");
            root.setBackgroundResource(R.drawable.order_share_bg);
            img_success.setImageResource(R.drawable.place_order_success);
            // The position block is hidden for types other than 1, so the empty fields never show.
            layout_hold_position.setVisibility(View.GONE);
        }

        tv_see_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    //点击此处查看持仓
                    GlobalState.isVerified = true;

                    AppHelper.openUrl(activity, "market://app.example/native?name=home&index=1");
                } else {
                    Intent intent = new Intent(activity, HeadlineAndNoticeActivity.class);
                    intent.putExtra("to_headline_notice", "to_specialist");
                    activity.startActivity(intent);
                    dialog.dismiss();//如果是显示专家点评 则跳到 头条资讯  显示专家点评
                }
            }
        });

        v.findViewById(R.id.tv_see_market).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalState.isNotified = true;
                AppHelper.openUrl(activity, "market://app.example/native?name=home&index=2");
                dialog.dismiss();
            }
        });

        v.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        Display d = activity.getWindowManager().getDefaultDisplay();
        assert dialogWindow != null;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
        lp.width = d.getWidth(); // 宽度设置为全屏
        lp.dimAmount = 0.75f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCancelable(false);// 设置是否可以通过点击Back键取消
        dialog.setCanceledOnTouchOutside(false);// 设置在点击窗口外是否取消窗口
        dialog.show();
    }

    /**
     * Callbacks for the re-login dialog: onLeave for btn_leave and onUpdate for btn_update. Each
     * receives the dialog so the implementation can dismiss it.
     */
    public interface LoginResetListener {
        void onLeave(Dialog dialog);

        void onUpdate(Dialog dialog);
    }

    /**
     * Callbacks for createUpdateDialog's two buttons. Implementations must dismiss the dialog
     * themselves, because neither button does.
     */
    public interface UpdateListener {
        void onLeave(Dialog dialog);

        void onUpdate(Dialog dialog);
    }

    /**
     * Sends {"memberId": accountId}, encrypted as one string, and maps the reply to icon states. A
     * null reply, an empty signNum or an API error all pass "0", which leaves the icons unchanged.
     */
    private static void requestSignStatus() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("memberId", UserInfoStore.UserSession.accountId);
            HttpClientManager.getInstance().createApiService().getSignInfo(RequestEncryptor.encrypt(jsonObject.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<SignBean>() {
                        @Override
                        public void onSuccess(SignBean signBean) {
                            // A non-empty signNum is passed through as text, so it must be numeric
                            // for updateSignState's parse to succeed.
                            if (signBean != null && !TextUtils.isEmpty(signBean.signNum)) {
                                updateSignState(signBean.signNum);
                            } else {
                                updateSignState("0");
                            }
                        }

                        @Override
                        public void onApiError(int errorId, String errorMsg) {
                            updateSignState("0");
                        }
                    });
        } catch (JSONException e) {
            // Only JSONObject.put can throw here. If it does, no request is sent and the icons
            // stay as inflated.
            e.printStackTrace();
        }
    }

    /**
     * Only a reply with a non-empty signNum counts as signed in. It then calls
     * ActivityCloseUtils.sendEvent(39), stores the current time in milliseconds under APP_START_TIME,
     * records the tracking event and shows a toast. A reply without signNum does nothing visible,
     * and errors show the server's message.
     */
    private static void requestSign(Activity activity) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("memberId", UserInfoStore.UserSession.accountId);
            HttpClientManager.getInstance().createApiService().signIn(RequestEncryptor.encrypt(jsonObject.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<SignBean>() {
                        @Override
                        public void onSuccess(SignBean model) {
                            if (model != null && !TextUtils.isEmpty(model.signNum)) {
                                ActivityCloseUtils.sendEvent(39);
                                SpUtils.put(activity, "APP_START_TIME", System.currentTimeMillis());
                                GrowingIOTracker.track(GrowingIOEnum.QIANDAO);
                                ToastUtils.show("签到成功");
                            }
                        }

                        @Override
                        public void onApiError(int errorId, String errorMsg) {
                            ToastUtils.show(errorMsg);
                        }
                    });
        } catch (JSONException e) {
            // If building the body fails, nothing is sent and the user sees no toast.
            e.printStackTrace();
        }
    }

    /**
     * Called once per confirm tap in showCityPicker. The city is "" when the chosen province has
     * no entry in cityMap.
     */
    public interface CitySelectListener {
        void onCitySelected(String province, String city);
    }

    /**
     * Shown at once and not cancelable. btn_leave just closes it, and btn_update calls the
     * listener, if any, before closing.
     */
    public static void showMarketDialog(Context context, ConfirmListener listener) {
        Dialog dialog = new Dialog(context, R.style.redpackage);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_to_market, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        v.findViewById(R.id.btn_leave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, in which case the confirm button only dismisses.
                if (listener != null) {
                    listener.onConfirm();
                }
                dialog.dismiss();

            }
        });
        dialog.setContentView(v);
        dialog.setCancelable(false);// 设置是否可以通过点击Back键取消
        dialog.setCanceledOnTouchOutside(false);// 设置在点击窗口外是否取消窗口
        dialog.show();

    }
    //一键平仓
    public static void showCloseHouseDialog(Activity activity, ConfirmListener listener) {
        // Reuses a confirmation layout to report a close-all result. The content block is hidden
        // with INVISIBLE so it keeps its space, while txt_once_show is removed with GONE. The
        // window takes the full display height.
        Dialog dialog = new Dialog(activity, R.style.redpackage);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.dialog_closearehouse_shape, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        v.findViewById(R.id.lin_content).setVisibility(View.INVISIBLE);
        TextView dialog_tv_titler = (TextView) v.findViewById(R.id.dialog_tv_titler);
        TextView dialog_tv_content = (TextView) v.findViewById(R.id.dialog_tv_content);
        TextView dialog_btn_left = (TextView) v.findViewById(R.id.dialog_btn_left);
        TextView dialog_btn_right = (TextView) v.findViewById(R.id.dialog_btn_right);
        TextView txt_once_show = (TextView) v.findViewById(R.id.txt_once_show);
        txt_once_show.setVisibility(View.GONE);
        dialog_tv_titler.setText("一键平仓成功");
        dialog_tv_content.setVisibility(View.INVISIBLE);
        dialog_btn_right.setText("查看详情");
        dialog_btn_left.setBackgroundResource(R.drawable.shape_cccccc_4dp);
        dialog_btn_right.setBackgroundResource(R.drawable.shape_cccccc_4dp);
        dialog_btn_left.setTextColor(activity.getResources().getColor(R.color.color_333333));
        dialog_btn_right.setTextColor(activity.getResources().getColor(R.color.color_333333));
        // The right button dismisses first and then calls the listener, so the listener runs with
        // the dialog already closing. A null listener just closes.
        dialog_btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        // Taps on the full-screen root close the dialog, and the empty handler on linz keeps taps
        // on the card from doing so.
        v.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 拦截内容区域的点击，避免关闭对话框
        v.findViewById(R.id.linz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        Display d = activity.getWindowManager().getDefaultDisplay();
        assert dialogWindow != null;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The full display height is used here, unlike the 0.8 factor in the other dialogs, so the
        // clickable root covers the whole screen.
        lp.height = d.getHeight(); // 高度设置为全屏
        lp.width = d.getWidth(); // 宽度设置为全屏
        lp.dimAmount = 0.75f;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);// 设置在点击窗口外是否取消窗口
        dialog.show();
    }
    //一键平仓盈利
    public static void showCloseOutProfitDialog(Activity activity, String income_money) {
        // Shows a profit result. The root, the recharge entry and the hold-position icon each
        // close it, and Back and outside taps are disabled.
        Dialog dialog = new Dialog(activity, R.style.redpackage);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.dialog_close_out_profit, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        v.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // 拦截内容区域的点击，避免关闭对话框
        v.findViewById(R.id.lin_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        v.findViewById(R.id.rel_go_Recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //活动   去充值
                AppHelper.openUrl(activity, "market://app.example/native?name=recharge");

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        v.findViewById(R.id.img_hold_position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //查看持仓
                ActivityCloseUtils.sendEvent(64);
                dialog.dismiss();
            }
        });

        TextView tv_money = (TextView) v.findViewById(R.id.tv_money);
        // The font is applied before the text is set. The amount is shown with a plus prefix, for
        // example "12.5" becomes "+12.5", and null or empty shows two spaces.
        AppHelper.applyDinFont(tv_money, activity);
        if (!TextUtils.isEmpty(income_money)) {
            tv_money.setText(String.format("+%s", income_money));
        } else {
            tv_money.setText("  ");
        }
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        Display d = activity.getWindowManager().getDefaultDisplay();
        assert dialogWindow != null;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
        lp.width = d.getWidth(); // 宽度设置为全屏
        lp.dimAmount = 0.75f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCancelable(false);// 设置是否可以通过点击Back键取消
        dialog.setCanceledOnTouchOutside(false);// 设置在点击窗口外是否取消窗口
        dialog.show();
    }
    //一键平仓亏损
    public static void showCloseOutLossDialog(Activity activity, String lossMoney) {
        // Shows a loss result. Three entries close it: one to the market tab, one to more
        // activities and one to the position view. Back and outside taps are disabled.
        Dialog dialog = new Dialog(activity, R.style.redpackage);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.dialog_close_out_loss, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        v.findViewById(R.id.txt_to_market).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //活动   去市场
                GlobalState.isNotified = true;
                AppHelper.openUrl(activity, "market://app.example/native?name=home&index=2");
                dialog.dismiss();
            }
        });

        v.findViewById(R.id.img_more_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //查看更多活动
                AppHelper.openUrl(activity, "market://app.example/native?name=home&index=1");
                // The deep link to home tab 1 is opened first, then event 36 is posted, then the
                // dialog closes.
                ActivityCloseUtils.sendEvent(36);
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.tv_hold_position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //查看持仓
                ActivityCloseUtils.sendEvent(64);
                dialog.dismiss();
            }
        });

        TextView tv_money = (TextView) v.findViewById(R.id.tv_money);
        AppHelper.applyDinFont(tv_money, activity);
        // The loss text is shown exactly as given, with no sign prefix added, unlike the profit
        // dialog's "+".
        if (!TextUtils.isEmpty(lossMoney)) {
            tv_money.setText(lossMoney);
        } else {
            tv_money.setText("  ");
        }
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        Display d = activity.getWindowManager().getDefaultDisplay();
        assert dialogWindow != null;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
        lp.width = d.getWidth(); // 宽度设置为全屏
        lp.dimAmount = 0.75f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCancelable(false);// 设置是否可以通过点击Back键取消
        dialog.setCanceledOnTouchOutside(false);// 设置在点击窗口外是否取消窗口
        dialog.show();
    }


    //活动弹框-各式各样的活动
    public static void showActivityDialog(Activity activity, String activityImage, String linkUrl) {
        // Shows an activity banner image sized from the screen width. A tap anywhere on it opens
        // linkUrl and closes the dialog.
        Dialog dialog = new Dialog(activity, R.style.redpackage);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.dialog_activity, null);
        ImageView image_activity = (ImageView) v.findViewById(R.id.image_activity);

        // The height is 255 * screenWidth / 240. For a 1080 px wide screen that is 275400 / 240 =
        // 1147.5, truncated to 1147 px. The width is the screen width minus 120 dp.
        int height = (int) (255 * (ClickUtils.getScreenWidth((Context) activity)) / 240f);
        image_activity.setLayoutParams(new RelativeLayout.LayoutParams((ClickUtils.getScreenWidth((Context) activity) - ClickUtils.dp2px(activity, 120f)), height));
        ImageLoader.loadImage((Context) activity, activityImage, image_activity, R.drawable.default_img);

        //点击图片跳转
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击活动图片
                AppHelper.openUrl(activity, linkUrl);
                dialog.dismiss();

            }
        });

        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        Display d = activity.getWindowManager().getDefaultDisplay();
        assert dialogWindow != null;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
        lp.width = d.getWidth(); // 宽度设置为全屏
        lp.dimAmount = 0.75f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCancelable(false);// 设置是否可以通过点击Back键取消
        dialog.setCanceledOnTouchOutside(false);// 设置在点击窗口外是否取消窗口
        dialog.show();
    }

    /**
     * Callback for the confirm action in showMarketDialog and showCloseHouseDialog. Both accept a
     * null listener and then only dismiss.
     */
    public interface ConfirmListener {
        void onConfirm();
    }

}
