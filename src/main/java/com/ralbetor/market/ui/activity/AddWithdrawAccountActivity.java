/*
 * Lets the user add a withdrawal account by picking a payout channel and entering a name and an
 * account number. On creation it binds the views, attaches input watchers and requests the channel
 * list. Enabled channels fill `channels`, and `renderChannels` draws one selectable row per
 * channel. Tapping a row updates `selectedChannel` and redraws every row. The complete button
 * validates the inputs and posts the encrypted account data, and the screen closes when the
 * request succeeds.
 */
package com.ralbetor.market.ui.activity;

import com.ralbetor.market.net.HttpClientManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.WithdrawChannelBean;
import com.ralbetor.market.watcher.InputWatcher;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.views.editview.SpaceEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AddWithdrawAccountActivity extends BaseActivity {

    @BindView(R.id.lin_channel)
    LinearLayout mLinChannel;
    @BindView(R.id.et_name)
    EditText mName;
    @BindView(R.id.et_bank_account)
    SpaceEditText mEtBankAccount;
    @BindView(R.id.txt_complete)
    TextView mTxtComplete;
    /**
     * 提现渠道
     */
    private List<WithdrawChannelBean> channels = new ArrayList<>();
    /**
     * Preselected code: a user who never taps a row still submits with "ebank", and the row whose
     * code equals this value is drawn as checked.
     */
    private String selectedChannel = "ebank";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_withdraw);
        ButterKnife.bind(this);
        addTextWatchers();

        init();
    }

    private void addTextWatchers(){
        // Each watcher gets the complete button, the field it listens to and the other field.
        mName.addTextChangedListener(new InputWatcher(mTxtComplete, mName, mEtBankAccount));
        mEtBankAccount.addTextChangedListener(new InputWatcher(mTxtComplete, mEtBankAccount, new EditText[]{mName}));
    }

    private void init() {
        loadChannels();
    }



    @OnClick({R.id.txt_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_complete:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        String name = mName.getText().toString().trim();
        String account = mEtBankAccount.getText().toString().trim();
        // This can fail after the user taps a row whose channel code is null or empty, because the
        // click handler copies the code unchanged.
        if (TextUtils.isEmpty(selectedChannel)) {
            ToastUtils.show("请选择提现方式");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show("请输入账号");
            return;
        }
        addAccount(name, account);
    }

    /**
     * Sends `real_name`, `account` and `channel` as one JSON string passed through
     * `RequestEncryptor`. On success it shows a toast and finishes the activity, and the returned
     * list is not read. On an API error it shows the server message and the screen stays open for
     * another try.
     */
    private void addAccount(String name, String account) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("real_name", name);
        jsonObject.put("account", account);
        jsonObject.put("channel", selectedChannel);

        HttpClientManager.getInstance().createApiService()
                .getFundWithAddList(RequestEncryptor.encrypt(jsonObject.toString()))
                .compose(RxSchedulers.<List<String>>applySchedulers())
                .subscribe(new ApiObserver<List<String>>() {
                    @Override
                    public void onSuccess(List<String> stringList) {
                        ToastUtils.show("添加成功");
                        AddWithdrawAccountActivity.this.finish();
                    }

                    @Override
                    public void onApiError(int errCode, String e) {
                        ToastUtils.show(e);
                    }
                });
    }

    private void loadChannels() {
        HttpClientManager.getInstance().createApiService()
                .getWithdrawChannels()
                .compose(RxSchedulers.<List<WithdrawChannelBean>>applySchedulers())
                .subscribe(new ApiObserver<List<WithdrawChannelBean>>() {
                    @Override
                    public void onSuccess(List<WithdrawChannelBean> withdrawChannelBeans) {
                        // A null or empty response leaves the container as the layout defines it.
                        if (withdrawChannelBeans != null && withdrawChannelBeans.size() > 0) {
                            for (WithdrawChannelBean item : withdrawChannelBeans) {
                                // Only an `is_disable` of exactly "0" counts as enabled; null,
                                // empty or any other value such as "1" drops the channel.
                                if (!TextUtils.isEmpty(item.is_disable) && item.is_disable.equals("0")) {
                                    channels.add(item);
                                }
                            }
                            renderChannels();
                        }
                    }

                    @Override
                    public void onApiError(int errCode, String e) {
                        ToastUtils.show(e);
                    }
                });
    }

    private void renderChannels() {
        // Every row is rebuilt on each call, so the check marks are always worked out again from
        // the current `selectedChannel`.
        mLinChannel.removeAllViews();
        for (WithdrawChannelBean channel : channels) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_channel_list, null);
            bindChannelView(view, channel);
            mLinChannel.addView(view);
        }
    }

    private void bindChannelView(View view, final WithdrawChannelBean channelBean) {
        ImageView ivIcon = (ImageView) view.findViewById(R.id.icon_channel);
        TextView tvName = (TextView) view.findViewById(R.id.tv_recharge_channel);
        ImageView ivCheck = (ImageView) view.findViewById(R.id.iv_check);
        if (!TextUtils.isEmpty(channelBean.name))
            tvName.setText(channelBean.name);
        ivCheck.setSelected(false);
        if (!TextUtils.isEmpty(channelBean.channel)) {
            // If channel codes are unique, at most one row is checked.
            if (TextUtils.equals(channelBean.channel, selectedChannel)) {
                ivCheck.setSelected(true);
            }
            // A code outside these four cases keeps the icon set in the row layout.
            switch (channelBean.channel) {
                case "wx":
                    ivIcon.setImageResource(R.drawable.icon_recharge_wechat);
                    break;
                case "qq":
                    ivIcon.setImageResource(R.drawable.icon_recharge_qq);
                    break;
                case "alipay":
                    ivIcon.setImageResource(R.drawable.icon_recharge_ali);
                    break;
                case "ebank":
                    ivIcon.setImageResource(R.drawable.icon_recharge_unionpay);
                    break;
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, tapping the "alipay" row sets `selectedChannel` to "alipay`, and
                // the redraw then checks that row and unchecks the previous one.
                selectedChannel = channelBean.channel;
                renderChannels();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics session is opened here and closed in `onPause`, so these two calls must
        // stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
