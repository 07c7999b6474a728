/*
 * Runs a three-page image guide and reports the install when it opens. onCreate sets the layout,
 * builds one ImageView per drawable inside a ViewPager, and sends the device id and channel,
 * encrypted, to the install-record endpoint. A page-change listener keeps currentPage in step with
 * the pager. GuideAdapter calls back onGuideClick, which moves to the next page or, on the last
 * page, leaves the guide.
 */
package com.ralbetor.market.ui.trade;

import com.ralbetor.market.net.HttpClientManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.app.commonlibrary.utils.ActivityNavigator;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.GuideAdapter;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.ui.MainActivity;
import com.ralbetor.market.ui.activity.RegisterActivityNew;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.tools.AppHelper;

import java.util.ArrayList;
import java.util.List;

/**
 *引导页
 */
public class GuideActivity extends BaseActivity implements GuideAdapter.OnGuideClickListener {
    /**
     * Order of the guide pages. onGuideClick handles only positions 0 to 2, so a page added here
     * also needs a case there.
     */
    private int[] guideImages = new int[] {
            R.drawable.guide_page1,
            R.drawable.guide_page2,
            R.drawable.guide_page3,
    };
    private ViewPager viewPager;
    /**
     * Selected pager position. It is 0 until the user swipes or a click moves the pager.
     */
    private int currentPage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initViews();
        setupPages();
        submitDeviceInfo();
    }

    private void submitDeviceInfo() {
        // The payload is a JSON object with "imei" and "channel", encrypted as one string before
        // it is sent. Both callbacks are empty, so success and failure are ignored alike.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("imei", AppHelper.getDeviceUniqueId(this));
        jsonObject.put("channel", AppHelper.getChannel(this));
        HttpClientManager.getInstance().createApiService().recordInstall(RequestEncryptor.encrypt(jsonObject.toString()))
                .compose(RxSchedulers.<String>applySchedulers())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String bean) {

                    }

                    @Override
                    public void onApiError(int code, String msg) {

                    }
                });
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        ActivityNavigator.setBackgroundAlpha(this, 0, null);
    }

    private void setupPages() {
        List<ImageView> imageViews = new ArrayList<>();
        for (int i = 0; i < guideImages.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundResource(guideImages[i]);
            imageViews.add(imageView);
        }
        GuideAdapter adapter = new GuideAdapter(imageViews);
        adapter.setListener(this);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Updated on every selection, whether it comes from a swipe or from setCurrentItem
                // in onGuideClick.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onGuideClick() {
        // Each click moves forward one page. A click on the last page opens MainActivity first and
        // then RegisterActivityNew, through the call that also finishes this activity. Positions
        // outside 0 to 2 match no case and do nothing.
        switch (currentPage) {
            case 0:
                // go second page
                viewPager.setCurrentItem(1);
                break;

            case 1:
                // go third page
                viewPager.setCurrentItem(2);
                break;

            case 2:
                // go main
                openActivity(MainActivity.class);
                openActivityAndFinish(RegisterActivityNew.class);
                break;
        }
    }
}
