/*
 * Shows each open position as a list row and lets the user act on it: toggle overnight holding,
 * set profit and loss limits in a popup with two seek bars, expand a detail section, or close the
 * position through a confirmation dialog. getView keeps one ViewHolder per recycled row, and bind
 * attaches click handlers that capture that row's bean. Each server action goes through
 * HttpClientManager. On success it updates the bean or removes the row, calls notifyDataSetChanged
 * and informs AdapterCallback. The close dialog's views and bean live in adapter fields, so later
 * binds of the same order refresh its prices until resetDialogState clears them.
 */
package com.ralbetor.market.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.ActivityCloseUtils;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseListAdapter;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.DealCloseWareHouseEntity;
import com.ralbetor.market.entity.GoodNewsStoryBean;
import com.ralbetor.market.entity.HLUserInfoEntity;
import com.ralbetor.market.entity.TransactionHavedWarehouseEntity;
import com.ralbetor.market.entity.UmengEnum;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.http.HttpRequestFactory;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.net.HttpClientManager;
import com.ralbetor.market.util.NumberFormatUtils;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.TextFormatUtils;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.SpUtils;
import com.ralbetor.market.util.tools.UmengTracker;
import com.ralbetor.market.views.PopupDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 持仓
 */
public class TransactionHavedWarehouseAdapter extends BaseListAdapter<TransactionHavedWarehouseEntity.OrdersBean> {
    /**
     * May be null. Every call site checks it before calling onRefresh or onPositionClosed.
     */
    private AdapterCallback listener;
    /**
     * The limit popup most recently built by showLimitPopup. submitLimits and the cancel button
     * dismiss it only if it is still showing.
     */
    private PopupDialog limitPopup;
    private Activity activity;
    /**
     * Only one close dialog is tracked at a time; showCloseDialog replaces it. bind uses this
     * field, together with currentBean, to decide whether the open dialog needs fresh prices.
     */
    private Dialog closeDialog;
    /**
     * The dialog's views and currentBean belong to the open close dialog. showCloseDialog and
     * refreshCloseDialog set them, and resetDialogState nulls them all together.
     */
    View dialogView;
    TextView closeheavycurrententrustprice;
    TextView closeHeavydeclineprice;
    Button closeheavybtnleft, closeheavybtnrightd;
    TransactionHavedWarehouseEntity.OrdersBean currentBean;
    /**
     * Order number of the single expanded row, or empty when none is expanded. Clicking a row's
     * toggle sets it, or clears it if that row was already open. Then every row is rebound against
     * it.
     */
    private String orderNo = "";
/**
 * Uses the activity for inflating the popups, building dialogs, reading resources and saving
 * preferences.
 */
public  TransactionHavedWarehouseAdapter(Activity activity ,AdapterCallback listener){
    this.listener = listener;
    this. activity = activity;
   }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(convertView==null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_transaction_havedwarehouse, parent, false);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(activity,getItem(position),position,getCount());

        return convertView;

    }
    /**
     * 过夜
     */
   private void    frequencynigh (final TransactionHavedWarehouseEntity.OrdersBean bean){
        // Asks the server to flip overnight holding for one order. The request is built as
        // org.json, encrypted by RequestEncryptor, and carries the target state, not the current
        // one.
        JSONObject json = new JSONObject();
        try {
            json.put("order_id",bean.getId());
            // Sends the desired new state. A bean with hold_night 1 sends false (turn off), and
            // any other value sends true (turn on).
            json.put("holdNight", bean.getHold_night()==1?false:true);
            HttpClientManager.getInstance().createApiService().holdOvernight(RequestEncryptor.encrypt(json.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // The message is chosen before the flip on the next line. It therefore
                            // reads the old value: 1 means the user just turned overnight holding
                            // off.
                            ToastUtils.show(bean.getHold_night()==1?"关闭过夜，当日收盘平仓":"开启过夜");
                            // The bean is flipped locally (1 to 0, anything else to 1) instead of
                            // reloaded, and the redraw shows the new night icon at once.
                            bean.setHold_night(bean.getHold_night()==1?0:1);
                            notifyDataSetChanged();
                            if(listener !=null){
                                listener.onRefresh();
                            }
                        }

                        @Override
                        public void onApiError(int code, String msg) {
                            ToastUtils.show(msg);
                        }

                    });

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }
    /**
     * 设置止盈止损
     */
    private void showLimitPopup(final TransactionHavedWarehouseEntity.OrdersBean bean){
        // The popup content is filled and wired by initLimitPopup before the popup is built. Its
        // buttons use limitPopup, which is assigned just below and before show.
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_set_limit, null);
        initLimitPopup(view, bean);
        limitPopup = new PopupDialog.PopupDialogBuilder(activity)
                .setContentView(view)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setBackgroundDim(true)
                .create();
        limitPopup.show(activity);
    }
    /**
     * Fills the limit popup from the bean and wires both seek bars and both buttons. Each seek bar
     * stores the chosen percentage as an Integer tag on its label view. The confirm button sends
     * those two tags, so confirming without moving a bar resends the bean's current limits.
     */
    private  void initLimitPopup(View view,final TransactionHavedWarehouseEntity.OrdersBean bean){
        final TextView    txt_open_price =  view.findViewById(R.id.txt_open_price);   //开仓价
        final TextView    txt_stoploss_price =  view.findViewById(R.id.txt_stoploss_price);//止损价
        final TextView    txt_stopprofit_price = view.findViewById(R.id.txt_stopprofit_price);//止盈价
        // Tradable types show whole-number prices via parseInt. Other types go through
        // setPriceText as floats. A limit price of 0 means no limit is set, so that field keeps
        // its layout text.
        if(GlobalState.isTradableType(bean.getType()+"") && !TextUtils.isEmpty(bean.getOpen_price())){
            TextFormatUtils.setColoredText(activity,txt_open_price,R.color.color_212122,Integer.parseInt(bean.getOpen_price())+"");//开仓价
            if (bean.getProfit_limit_price()!=0){
                TextFormatUtils.setColoredText(activity,txt_stopprofit_price,R.color.color_212122,bean.getProfit_limit_price()+"");//止盈价
            }
            if (bean.getLoss_limit_price()!=0){
                TextFormatUtils.setColoredText(activity,txt_stoploss_price,R.color.color_212122,bean.getLoss_limit_price()+"");//止损价
            }

        }else if(!TextUtils.isEmpty(bean.getOpen_price())){
            if(!TextUtils.isEmpty(bean.getOpen_price())){
                TextFormatUtils.setPriceText(activity,txt_open_price,R.color.color_494A4B,Float.parseFloat(bean.getOpen_price()));
            }
            if (bean.getProfit_limit_price()!=0){
                TextFormatUtils.setPriceText(activity,txt_stopprofit_price,R.color.color_212122,Float.parseFloat(bean.getProfit_limit_price()+""));
            }
            if (bean.getLoss_limit_price()!=0){
                TextFormatUtils.setPriceText(activity,txt_stoploss_price,R.color.color_212122,Float.parseFloat(bean.getLoss_limit_price()+""));
            }
        }

       final TextView oldLossLimitSize = view.findViewById(R.id.old_losslimit_size);
        oldLossLimitSize.setText(activity.getResources().getString(R.string.txt_losslimit_size
                , bean.getLoss_limit()+"%"));
       final TextView oldProfitLimitSize = view.findViewById(R.id.old_profitlimit_size);
        oldProfitLimitSize.setText(activity.getResources().getString(R.string.txt_profitlimit_size
                , bean.getProfit_limit()+"%"));


      final TextView  lossLimitSize = view.findViewById(R.id.txt_losslimit_size);
        // Holds the current loss percentage as an Integer. The listener below updates it, and the
        // confirm button reads it back. A limit like "40" gives 40.
        oldLossLimitSize.setTag(Integer.parseInt(bean.getLoss_limit()));
        final TextView lossMoneyView = view.findViewById(R.id.txt_loss_money);
        // Money at risk is amount times percent over 100. For example, amount "10000" with
        // loss_limit "30" shows (-3000) before formatting by formatPriceString.
        lossMoneyView.setText("(-"+TextFormatUtils.formatPriceString(
                Float.parseFloat(bean.getAmount()) * Float.parseFloat(bean.getLoss_limit()) / 100) + ")");
       final TextView profitMoneyView = view.findViewById(R.id.txt_profit_money);
        profitMoneyView.setText("(+"+TextFormatUtils.formatPriceString(
                Float.parseFloat(bean.getAmount()) * Float.parseFloat(bean.getProfit_limit()) / 100) + ")");
        SeekBar seekBarLess = view.findViewById(R.id.seekBar_less);
        // Positions 0 to 7 map to 10% through 80%, and the listener caps 80% at 75%.
        seekBarLess.setMax(7);
        // Maps the saved percentage back to a position: 40% gives (40-10)/10 = 3. Anything above
        // 70% sits at the last position, which the listener reads as 75%.
        if(Integer.parseInt(bean.getLoss_limit()) > 70){
            seekBarLess.setProgress(7);
        }else{
            seekBarLess.setProgress((Integer.parseInt(bean.getLoss_limit()) - 10) / 10);
        }
        // Label for the top of the loss range, matching the 75% cap applied in the listener.
        lossLimitSize.setText("75%");
        // Registered after setProgress above, so placing the initial position does not fire this
        // callback. The popup therefore opens with the bean's own values, not recomputed ones.
        seekBarLess.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Position 2 gives 30%. Position 7 would give 80%, which the next line caps to
                // 75%.
                int value=(progress + 1) * 10;

                // 止损比例最高 75%
                value= value > 75?75:value;
                oldLossLimitSize.setText(activity.getResources().getString(R.string.txt_losslimit_size
                        , value+"%"));
                oldLossLimitSize.setTag(value);
               // Stored in an adapter field shared by all popups and reused by the price
               // calculation below.
               lossAmount = Float.parseFloat(bean.getAmount()) * value / 100;
                lossMoneyView.setText("(-"+TextFormatUtils.formatPriceString(lossAmount) + ")");

                if(bean.getFlag() == 0){
                    // For a long position (flag 0), the stop price sits below the open price by
                    // the loss divided by flu_price and quantity. For example, open 2500, loss
                    // 3000, flu_price 10 and quantity 1 give 2500 - 300 = 2200. Tradable types
                    // show it truncated to an int.
                    stopLossPrice = Float.parseFloat(bean.getOpen_price()) - lossAmount / bean.getFlu_price() / bean.getQuantity();
                    if(GlobalState.isTradableType(bean.getType()+"")){
                        txt_stoploss_price.setText(stopLossPrice.intValue()+"");
                    }else {
                        txt_stoploss_price.setText(TextFormatUtils.parsePrice(stopLossPrice)+"");
                    }
                }else{
                    // For a short position (any flag other than 0), the stop price sits above the
                    // open price by the same distance.
                    stopLossPrice = Float.parseFloat(bean.getOpen_price()) + lossAmount / bean.getFlu_price() / bean.getQuantity();
                    if(GlobalState.isTradableType(bean.getType()+"")){
                        txt_stoploss_price.setText(stopLossPrice.intValue()+"");
                    }else {
                        txt_stoploss_price.setText(TextFormatUtils.parsePrice(stopLossPrice)+"");
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @Instrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                VdsAgent.onStopTrackingTouch(this, seekBar);
            }
        });


        final TextView profitLimitSize = view.findViewById(R.id.txt_profitlimit_size);
        oldProfitLimitSize.setTag(Integer.parseInt(bean.getProfit_limit()));
        SeekBar seekBarAdd = view.findViewById(R.id.seekBar_add);
        // Tradable types allow 10% to 200% profit (positions 0 to 19); others allow 10% to 100%
        // (positions 0 to 9). The label shows the matching upper bound.
        if(GlobalState.isTradableType(bean.getType()+"")){
            seekBarAdd.setMax(19);
            profitLimitSize.setText("200%");
        }else {
            seekBarAdd.setMax(9);
            profitLimitSize.setText("100%");
        }
        // Same mapping as the loss bar: 50% gives position 4. Like the loss listener, this one is
        // registered only after the initial setProgress.
        seekBarAdd.setProgress((Integer.parseInt(bean.getProfit_limit()) - 10) / 10);
        seekBarAdd.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                oldProfitLimitSize.setText(activity.getResources().getString(R.string.txt_profitlimit_size
                        , (progress + 1) * 10 + "%"));
                oldProfitLimitSize.setTag((progress + 1) * 10);
               // No cap here: position p always means (p+1)*10 percent. For example, amount
               // "10000" at position 4 gives a profit of 5000.
               profitAmount = Float.parseFloat(bean.getAmount()) * (progress + 1) * 10 / 100;
                profitMoneyView.setText("(+"+TextFormatUtils.formatPriceString(profitAmount) + ")");
                // Direction is the reverse of the stop loss. A long position's take-profit price
                // is above the open price, and a short position's is below it.
                if(bean.getFlag() == 0){
                    stopProfitPrice = Float.parseFloat(bean.getOpen_price()) + profitAmount / bean.getFlu_price() / bean.getQuantity();
                    if(GlobalState.isTradableType(bean.getType()+"")){
                        txt_stopprofit_price.setText(stopProfitPrice.intValue()+"");
                    }else {
                        txt_stopprofit_price.setText(TextFormatUtils.parsePrice(stopProfitPrice)+"");
                    }
                }else{
                    stopProfitPrice = Float.parseFloat(bean.getOpen_price()) - profitAmount / bean.getFlu_price() / bean.getQuantity();
                    if(GlobalState.isTradableType(bean.getType()+"")){
                        txt_stopprofit_price.setText(stopProfitPrice.intValue()+"");
                    }else {
                        txt_stopprofit_price.setText(TextFormatUtils.parsePrice(stopProfitPrice)+"");
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @Instrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                VdsAgent.onStopTrackingTouch(this, seekBar);
            }
        });
        view.findViewById(R.id.txt_determine).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if(ClickUtils.isFastClick()) return;
              // Both tags always hold Integers: they are set from parseInt at popup setup and from
              // int values in the listeners. The popup stays open until the server replies.
              submitLimits(bean, (Integer) oldProfitLimitSize.getTag(), (Integer) oldLossLimitSize.getTag());
            }
        });
        // Cancel only closes the popup. The tags, the shared amount fields and the bean are left
        // as they are.
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if(limitPopup != null && limitPopup.isShowing())
                    limitPopup.dismiss();
            }
        });
    }
    /**
     * Scratch values written by the seek bar listeners. Their only use is to produce the displayed
     * numbers, and they are not sent to the server.
     */
    Float lossAmount,stopLossPrice,profitAmount,stopProfitPrice;

    /**
     * Sends the chosen profit and loss percentages for one order. The request is built with
     * fastjson and encrypted like the other requests. On success the bean takes the new values as
     * strings before the list redraws. On error the popup closes and the server message is shown,
     * while the bean is left unchanged.
     */
    private void submitLimits(final TransactionHavedWarehouseEntity.OrdersBean bean,final int profitLimit,final int lossLimit){
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
            json.put("order_id",bean.getId());
           json.put("profitLimit",profitLimit);
            json.put("lossLimit",lossLimit);
        HttpClientManager.getInstance().createApiService().stopLossProfit(RequestEncryptor.encrypt(json.toString()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The popup is closed if it is still open. The local bean, the refresh
                        // and the toast happen even if the user closed it first.
                        if(limitPopup != null && limitPopup.isShowing()) {
                            limitPopup.dismiss();
                        }
                        bean.setProfit_limit(profitLimit+"");
                        bean.setLoss_limit(lossLimit+"");
                        notifyDataSetChanged();
                        ToastUtils.show("修改成功");
                        if(listener !=null){
                            listener.onRefresh();
                        }
                        UmengTracker.onEvent(activity, UmengEnum.DEAL_HOLD_MODIFY_SUCCESS);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        if(limitPopup != null && limitPopup.isShowing()){
                            limitPopup.dismiss();
                        }
                        UmengTracker.onEvent(activity, UmengEnum.DEAL_HOLD_MODIFY_ERROR);
                        ToastUtils.show(msg);
                    }

                });


    }

    /**
     * 持仓平仓
     */
    private void showCloseDialog(TransactionHavedWarehouseEntity.OrdersBean  bean){
        // Stores the bean so that refreshCloseDialog and the confirm button can read it later. A
        // dialog opened while another is tracked replaces the fields without dismissing the
        // earlier one.
        currentBean = bean;
        closeDialog = new Dialog(activity, R.style.redpackage);
        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_closeposition, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogView.setLayoutParams(layoutParams);
        closeDialog.setContentView(dialogView);
        Window dialogWindow = closeDialog.getWindow();
        Display duration = activity.getWindowManager().getDefaultDisplay();
        assert dialogWindow != null;
        WindowManager.LayoutParams pardisplay = dialogWindow.getAttributes();
        // The dialog is 80% of the display width; a 1080-pixel-wide screen gives 864.
        pardisplay.width = (int) (duration.getWidth() * 0.8);
        pardisplay.dimAmount = 0.75f;
        closeDialog.getWindow().setAttributes(pardisplay);
        closeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        closeDialog.setCancelable(true);
        closeDialog.setCanceledOnTouchOutside(true);
        closeDialog.show();
        if (VdsAgent.isRightClass("android/app/Dialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog(closeDialog);
        }
        // However the dialog closes (back key, outside touch or a button), this clears all dialog
        // state so that bind stops refreshing it.
        closeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                resetDialogState();
            }
        });
        // Runs after show so the price labels and buttons are filled on first display. bind calls
        // it again when this order's row is rebound.
        refreshCloseDialog();
    }

    /**
     * 改变数据
     */
        private void refreshCloseDialog(){
            // Looks the views up again on every call and shows the order's latest price and quote
            // change. For tradable types the price is shown as an int. It also reattaches both
            // button listeners. With no dialog view it does nothing.
            if(dialogView != null) {
                closeheavycurrententrustprice = (TextView) dialogView.findViewById(R.id.txt_latest_price);
                closeHeavydeclineprice = (TextView) dialogView.findViewById(R.id.txt_latest_float);// 跌涨幅
                closeheavybtnleft = dialogView.findViewById(R.id.btn_neutral);
                closeheavybtnrightd = dialogView.findViewById(R.id.btn_negative);
                // Any value may be missing: the view, the bean or the server-side quote. A missing
                // value leaves that label as it is instead of failing.
                if (closeHeavydeclineprice != null && currentBean != null && currentBean.getStrQuoteChange() != null) {
                    TextFormatUtils.setSignedPriceText(activity, closeHeavydeclineprice, R.color.color_323232,
                            currentBean.getStrQuoteChange());
                }
                if (closeheavycurrententrustprice != null && currentBean != null && currentBean.getmCurrentPrice() != null) {
                    if (GlobalState.isTradableType(currentBean.getType() + "")) {
                        TextFormatUtils.setColoredText(activity, closeheavycurrententrustprice, R.color.color_323232,
                                "" + currentBean.getmCurrentPrice().intValue());
                    } else {
                        TextFormatUtils.setPriceText(activity, closeheavycurrententrustprice, R.color.color_323232,
                                currentBean.getmCurrentPrice());
                    }
                }
                if (closeheavybtnleft != null) {
                    closeheavybtnleft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            if (closeDialog != null && closeDialog.isShowing()) {
                                closeDialog.dismiss();
                                // dismiss already triggers resetDialogState through the dismiss
                                // listener. Calling it again only nulls fields that are already
                                // null.
                                resetDialogState();
                            }

                        }
                    });
                }
                if (closeheavybtnrightd != null) {
                    closeheavybtnrightd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            if (ClickUtils.isFastClick()) return;
                            // closePosition reads currentBean here, before
                            // dismiss and resetDialogState clear it. This line must stay first.
                            closePosition("" + currentBean.getId());
                            closeDialog.dismiss();
                           closeDialog = null;
                            resetDialogState();
                        }
                    });
                }
            }
        }
    /**
     * Puts the adapter back into the no-dialog state. After this, bind's check on closeDialog and
     * currentBean is false, so no refresh is attempted.
     */
    private void resetDialogState(){
        closeDialog = null;
        dialogView = null;
        closeheavycurrententrustprice = null;
        closeHeavydeclineprice =null;
        closeheavybtnleft =null;
        closeheavybtnrightd =null;
        currentBean = null;
    }

    /**
     * Requests a forced close of one order. When GlobalState.isTradeOpen is true, it sends an
     * encrypted JSON body to removeOrder. Otherwise it sends a body built by HttpRequestFactory to
     * closePositionOrder. Both paths share the same result and error handling.
     */
    private void closePosition(final String orderId){
        if(GlobalState.isTradeOpen){
            com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
            json.put("orderid",orderId);
            json.put("force",true);
            HttpClientManager.getInstance().createApiService().removeOrder(RequestEncryptor.encrypt(json.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<List<DealCloseWareHouseEntity>>() {
                        @Override
                        public void onSuccess(List<DealCloseWareHouseEntity> closeEntities) {
                            // The row index is looked up when the response arrives, not when the
                            // button was clicked. Rows added or removed in between are handled,
                            // and the result is -1 if the order has gone.
                            onClosePositionResult(indexOfOrder(orderId),closeEntities);
                        }

                        @Override
                        public void onApiError(int code, String msg) {
                            onClosePositionError(msg);
                        }
                    });
        }else {
            Map<String, Object> maps = new HashMap<>();
            maps.put("orderid",orderId);
            maps.put("force",true);
            HttpClientManager.getInstance().createApiService().closePositionOrder(HttpRequestFactory.createBody(maps)).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<List<DealCloseWareHouseEntity>>() {
                @Override
                public void onSuccess(List<DealCloseWareHouseEntity> closeEntities) {
                    onClosePositionResult(indexOfOrder(orderId),closeEntities);
                }

                @Override
                public void onApiError(int i, String s) {
                    onClosePositionError(s);
                }
            });
        }
    }
    /**
     * Removes the closed row and refreshes the cached user info. It then hands the first result
     * entity to the callback, or shows a plain success toast when there is none. It also sends app
     * event 2 and logs the analytics event.
     */
    private void onClosePositionResult(int position,List<DealCloseWareHouseEntity> closeEntities){
        // The index is -1 when the order is no longer in the list. The guard stops removeItem from
        // going out of range.
        if(position >= 0 && getData().size() > position){
            removeItem(position);
        }
        // Runs on every successful close whether or not a row was removed, so the cached account
        // data reflects the closed position.
        refreshDataHoldOrderState();
        if (closeEntities != null && closeEntities.size() > 0
                && closeEntities.get(0) != null){
            if(listener !=null){
                listener.onPositionClosed(closeEntities.get(0));
            }

        }else {
            ToastUtils.show("平仓成功");
        }
       ActivityCloseUtils.sendEvent(2);
        UmengTracker.onEvent(activity, UmengEnum.DEAL_HOLD_POSITION_CLOSE_SUCCESS);
             // Reports a profit only when close_profit parses to 100 or more. The amount sent is
             // close_profit divided by 100 at scale 2. A non-numeric close_profit would make
             // parseInt throw here.
             if(closeEntities != null && closeEntities.size() > 0
                     && closeEntities.get(0) != null && !TextUtils.isEmpty(closeEntities.get(0).close_profit)
                     && Integer.parseInt(closeEntities.get(0).close_profit) >= 100){//上报盈利
                reportYinli(String.valueOf(NumberFormatUtils.divide(closeEntities.get(0).close_profit, "100", 2)));
         }
    }
    private void onClosePositionError(String s){
        UmengTracker.onEvent(activity, UmengEnum.DEAL_HOLD_POSITION_CLOSE_ERROR);
        ToastUtils.show(s);
    }
    /**
     * Linear scan that compares the order id as a string with each item's id. Null items are
     * skipped, and the result is -1 when nothing matches.
     */
    private int indexOfOrder(String orderId){
        for(int i = 0; i < getData().size(); i++){
            if(getItem(i) != null && TextUtils.equals(orderId, "" + getItem(i).getId())) return i;
        }
        return -1;
    }
    /**
     * Sends the account id and amount to addGoodNews only when a session account id is present.
     * Success sends app event 20, and errors are ignored.
     */
    private void reportYinli(String s){
        if(!TextUtils.isEmpty(UserInfoStore.UserSession.accountId)){
            JSONObject json = new JSONObject();
            try {
                json.put("myId",UserInfoStore.UserSession.accountId);
                json.put("amount",s);
                HttpClientManager.getInstance().createApiService().addGoodNews(RequestEncryptor.encrypt(json.toString()))
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new ApiObserver<GoodNewsStoryBean>() {
                            @Override
                            public void onSuccess(GoodNewsStoryBean goodNewsStoryBean) {
                                ActivityCloseUtils.sendEvent(20);
                            }

                            @Override
                            public void onApiError(int code, String msg) {

                            }

                        });

            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Fetches the user info and saves it in preferences under "hluserinfo". Errors are ignored, so
     * the stored copy simply stays as it was.
     */
    private void refreshDataHoldOrderState(){
        HttpClientManager.getInstance().createApiService().getUserInfo().compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<HLUserInfoEntity>() {
            @Override
            public void onSuccess(HLUserInfoEntity hlUserInfoEntity) {
                SpUtils.put(activity, "hluserinfo", hlUserInfoEntity);
            }

            @Override
            public void onApiError(int code, String s) {

            }
        });


    }
    /**
     * Fields are filled by the generated WindowsViewHolder binding.
     */
    class WindowsViewHolder{
        @BindView(R.id.txt_buy_type)      TextView txtBuyType;
        @BindView(R.id.txt_fee)      TextView txtFee;
        @BindView(R.id.txt_flag)      TextView txtFlag;
        @BindView(R.id.txt_haved_cost)      TextView txtHavedCost;
        @BindView(R.id.txt_haved_price)      TextView txtHavedPrice;
        @BindView(R.id.txt_open_time)      TextView txtOpenTime;
        @BindView(R.id.txt_univalent)      TextView txtUnivalent;
    }
    class ViewHolder{
        @BindView(R.id.txt_product_name)       TextView txtProductName;
        @BindView(R.id.txt_haved_price)        TextView txtHavedPrice;
        @BindView(R.id.txt_latest_price)   TextView txtLatestPrice;//最新价
        @BindView(R.id.txt_product_floating_profit_or_loss)        TextView txtProductFloatingProfitOrLoss;  //浮动盈亏
        @BindView(R.id.txt_profit_limit)      TextView txtProfitLimit;  //止盈
        @BindView(R.id.txt_loss_limit)  TextView txtLossLimit;//止损
        @BindView(R.id.lin_setlimit)         LinearLayout mLinSetLimit;//设置止盈止损
        @BindView(R.id.image_haved_tra_voucher)         ImageView mImageHavedTraVoucher;//交易券
        @BindView(R.id.txt_fees)         TextView mFees;//手续费
        @BindView(R.id.txt_open_time)         TextView mOpenTime;//开仓时间
        @BindView(R.id.sell_havedwarehouse)         TextView sellHavedwarehouse;//平仓
        @BindView(R.id.lin_header)        LinearLayout mLinHeader;
        @BindView(R.id.txt_buy_type)         TextView txtBuyType;//买涨 买跌
        @BindView(R.id.txt_buy_size)          TextView txtBuySize;//买入金额
        @BindView(R.id.txt_yuan)      TextView txtYuan;
        @BindView(R.id.lin_detail)           LinearLayout linDetail;
        @BindView(R.id.lin_show_detail)        LinearLayout lin_showDetial;
        @BindView(R.id.image_instruction)       ImageView imageInstruction;
        @BindView(R.id.lin_sell_havedwarehouse)      LinearLayout mLinSellhavedwarehouse;
        @BindView(R.id.lin_night)      LinearLayout mLinNight;
        @BindView(R.id.image_night)      ImageView mImageNight;
        private View itemView;

        ViewHolder(View itemView) {
            this.itemView = itemView;
            // Binding must come before applyDinFont, because the font is applied to fields that
            // are null until bind fills them.
            ButterKnife.bind(this, itemView);
            AppHelper.applyDinFont(txtProductFloatingProfitOrLoss, this.itemView.getContext());
            AppHelper.applyDinFont(txtLatestPrice, this.itemView.getContext());
            AppHelper.applyDinFont(txtHavedPrice, this.itemView.getContext());
        }

        /**
         * Redraws the whole row from the bean on every call, because the row view may have shown
         * another order. Sections that are hidden skip their text updates. Click listeners are
         * replaced each time, so they always capture the current bean.
         */
        public void bind(final Context context, final TransactionHavedWarehouseEntity.OrdersBean bean, final int position, int count) {
            // Only the row whose order number equals orderNo is expanded. An empty orderNo or a
            // missing order number collapses it.
            if(!TextUtils.isEmpty(orderNo) && !TextUtils.isEmpty(bean.getOrder_no()) && TextUtils.equals(orderNo,bean.getOrder_no())){
                linDetail.setVisibility(View.VISIBLE);
                imageInstruction.setBackgroundResource(R.drawable.order_up);
            }else {
                linDetail.setVisibility(View.GONE);
                imageInstruction.setBackgroundResource(R.drawable.order_down);
            }
            if (bean.isShowHeader){
                mLinHeader.setVisibility(View.VISIBLE);
            }else {
                mLinHeader.setVisibility(View.GONE);
            }
            // The product name is written only when the header shows. Otherwise the TextView keeps
            // whatever it had, since it is hidden anyway.
            if(mLinHeader.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(bean.getName()))
                txtProductName.setText(GlobalState.mapTypeLabel(bean.getName()));
            else if(mLinHeader.getVisibility() == View.VISIBLE)
                txtProductName.setText("");

            if(!TextUtils.isEmpty(bean.getProfit_limit()))
                txtProfitLimit.setText(bean.getProfit_limit()+"%");
            if(!TextUtils.isEmpty(bean.getLoss_limit()))
                txtLossLimit.setText(bean.getLoss_limit()+"%");
            // If the open close dialog belongs to this order (same id), the dialog takes the
            // fresher bean and redraws. This keeps its price live as the list updates.
            if(closeDialog != null && closeDialog.isShowing() && currentBean != null && bean.getId() == currentBean.getId()){
                currentBean = bean;
                refreshCloseDialog();
            }
            if(linDetail.getVisibility() == View.VISIBLE){
                // The fee is shown divided by 100 as a float: "250" shows as 2.5元.
                mFees.setText((Float.parseFloat(bean.getFee())/100)+"元");
                if(!TextUtils.isEmpty(bean.getCreate_time())){
                    TextFormatUtils.setIsoTimeText(context, mOpenTime, R.color.color_666666, bean.getCreate_time());
                }
            }
            // A coupon order shows the voucher icon and hides the overnight toggle, so overnight
            // holding can only be changed for orders without a coupon.
            if(!TextUtils.isEmpty(bean.getCoupon_id())){
                mImageHavedTraVoucher.setVisibility(View.VISIBLE);
                mLinNight.setVisibility(View.GONE);
            }else {
                mImageHavedTraVoucher.setVisibility(View.GONE);
                mLinNight.setVisibility(View.VISIBLE);
                if(bean.getHold_night() == 1){//开启过夜
                    mImageNight.setImageResource(R.drawable.ic_night_true);
                }else {
                    mImageNight.setImageResource(R.drawable.ic_night_false);
                }
            }
            // Integer division by 100 drops any remainder: "12345" shows as 123元.
            if(!TextUtils.isEmpty(bean.getAmount()))
            txtBuySize.setText((Integer.parseInt(bean.getAmount())/100)+"元");
            else
            txtBuySize.setText("");
            // Flag 0 is a long position and is shown in red. Every other flag is treated as short
            // and shown in green.
            if(bean.getFlag() == 0){ //0 买涨
                txtBuyType.setText("买涨");
                txtBuyType.setBackgroundResource(R.drawable.shape_f74f54_2dp_left);
                txtBuySize.setBackgroundResource(R.drawable.shape_f74f54_2dp_right);
                txtBuySize.setTextColor(context.getResources().getColor(R.color.color_f74f54));
            }else{
                txtBuyType.setText("买跌");
                txtBuyType.setBackgroundResource(R.drawable.shape_0cb46a_2dp_left);
                txtBuySize.setBackgroundResource(R.drawable.shape_0cb46a_2dp_right);
                txtBuySize.setTextColor(context.getResources().getColor(R.color.color_0cb46a));
            }

            // Both branches require an open price and a current price. Without them neither price
            // label is updated and each keeps its earlier text.
            if(GlobalState.isTradableType(bean.getType()+"") && !TextUtils.isEmpty(bean.getOpen_price()) && bean.getmCurrentPrice() != null){
                if(mLinHeader.getVisibility() == View.VISIBLE){
                    TextFormatUtils.setColoredText(itemView.getContext(), txtLatestPrice, bean.getLaststPriceTextColor(),
                            ""+bean.getmCurrentPrice().intValue());//最新价
                }
                if(linDetail.getVisibility() == View.VISIBLE){
                    TextFormatUtils.setColoredText(context,txtHavedPrice,R.color.color_666666,Integer.parseInt(bean.getOpen_price())+"");//开仓价
                }
            }else if(!TextUtils.isEmpty(bean.getOpen_price()) && bean.getmCurrentPrice() != null){
                if(linDetail.getVisibility() == View.VISIBLE){
                    TextFormatUtils.setPriceText(context,txtHavedPrice,R.color.color_666666,Float.parseFloat(bean.getOpen_price())); //开仓价
                }
                if(mLinHeader.getVisibility() == View.VISIBLE){
                    TextFormatUtils.setPriceText(itemView.getContext(), txtLatestPrice, bean.getLaststPriceTextColor(),
                            bean.getmCurrentPrice());     //最新价
                }
            }

            // The floating profit and its unit take the same color by sign: red above zero, green
            // below, grey at zero. A missing quote clears the text but leaves the unit color
            // unchanged.
            if(bean.getStrQuoteChange() == null){
                txtProductFloatingProfitOrLoss.setText("");
            }else if(bean.getStrQuoteChange() > 0){
                TextFormatUtils.setSignedPriceText(itemView.getContext(),txtProductFloatingProfitOrLoss,R.color.color_f74f54, bean.getStrQuoteChange());//浮动盈亏
                txtYuan.setTextColor(itemView.getContext().getResources().getColor(R.color.color_f74f54));
            }else if(bean.getStrQuoteChange() < 0){
                TextFormatUtils.setSignedPriceText(itemView.getContext(),txtProductFloatingProfitOrLoss,R.color.color_0cb46a, bean.getStrQuoteChange());//浮动盈亏
                txtYuan.setTextColor(itemView.getContext().getResources().getColor(R.color.color_0cb46a));
            }else {
                TextFormatUtils.setSignedPriceText(itemView.getContext(),txtProductFloatingProfitOrLoss,R.color.color_333333, bean.getStrQuoteChange());//浮动盈亏
                txtYuan.setTextColor(itemView.getContext().getResources().getColor(R.color.color_333333));
            }
            // Each of the action listeners below ignores rapid repeat taps via
            // ClickUtils.isFastClick.
            mLinSellhavedwarehouse.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if(ClickUtils.isFastClick()) return;
                    UmengTracker.onEvent(context, UmengEnum.DEAL_HOLD_POSITION_CLOSE);
                    showCloseDialog(bean);
                }
            });
            mLinSetLimit.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if(ClickUtils.isFastClick()) return;
                    UmengTracker.onEvent(context, UmengEnum.DEAL_HOLD_MODIFY);
                    showLimitPopup(bean);
                }
            });
            mLinNight.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if(ClickUtils.isFastClick()) return;
                    frequencynigh(bean);
                }
            });
            // Toggling redraws the whole list, not just this row, because expanding one row must
            // collapse any other.
            lin_showDetial.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if(ClickUtils.isFastClick()) return;
                    if(!TextUtils.isEmpty(orderNo) && !TextUtils.isEmpty(bean.getOrder_no()) && TextUtils.equals(bean.getOrder_no(),orderNo)){
                        orderNo = "";
                    }else {
                        orderNo = bean.getOrder_no();
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }
    /**
     * Implemented by the host. onRefresh is called after a successful overnight toggle or limit
     * change.
     */
    public  interface AdapterCallback{
    /**
     * 接口回调
     */
    void onRefresh();
    /**
     * Receives the first entity returned by a successful close. When the list is empty or null, a
     * toast is shown instead and this is not called.
     */
    void onPositionClosed(DealCloseWareHouseEntity closeEntity);
    }
      }
