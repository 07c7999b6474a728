/*
 * Shows a recharge guide. It reads a payment link and a channel name from the launching Intent,
 * draws the link as a QR code, and lists three steps for saving the code and scanning it in the
 * named app. For the channel "QQ" it also opens the link in WebActivity. The complete button only
 * closes the screen.
 */
package com.ralbetor.market.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.util.QrCodeUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 微信充值提示界面
 */
public class WXRechargeActivity extends BaseActivity {

    @BindView(R.id.img)
    ImageView mImg;
    @BindView(R.id.tv_desc)
    TextView mDesc;

    /**
     * Stays null when the Intent has no "recharge_url" extra, and then no QR code is drawn.
     */
    private String rechargeUrl;// 充值链接
    /**
     * Default channel used in the step text when the Intent gives none.
     */
    private String rechargeChannel = "微信";//支付渠道

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_recharge);
        ButterKnife.bind(this);
        loadRechargeInfo();
    }

    private void loadRechargeInfo() {
        Intent intent = getIntent();
        // hasExtra keeps the defaults when an extra is absent; an extra that is present replaces
        // the value even if it holds null.
        if(intent.hasExtra("recharge_url")){
            rechargeUrl = intent.getStringExtra("recharge_url");
        }
        if(intent.hasExtra("recharge_channel")){
            rechargeChannel = intent.getStringExtra("recharge_channel");
        }
        // After opening WebActivity the method goes on, so this screen still builds the QR code
        // and text behind it.
        if("QQ".equals(rechargeChannel)){
            WebActivity.start(this, rechargeUrl, "充值");
        }
        if (!TextUtils.isEmpty(rechargeUrl)) {
            // Encodes the link as a 350 by 350 bitmap.
            Bitmap bmp = QrCodeUtils.createQrCode(rechargeUrl, 350, 350);
            mImg.setImageBitmap(bmp);
        }
        // The channel name fills the %s in step two, for example "打开微信" with the default.
        mDesc.setText(String.format("第一步：长按二维码，点击“识别图中二维码”完成支付。如果没有识别选项，也可以直接手机截屏;\n\n第二步：打开%s，点击“扫一扫”按钮，使用“扫一扫”功能;\n\n第三步：点击右上角“相册”按钮，选中第一步中保存的二维码或截图完成支付",rechargeChannel));
    }

    /**
     * Closes the screen without checking whether payment finished.
     */
    @OnClick(R.id.tv_complete_recharge)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_complete_recharge:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The analytics resume here pairs with the pause call in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
