/*
 * Shows or hides a coupon banner layout based on the coupons in the user info read from
 * preferences under "hluserinfo". More than ten coupons always show it. One to ten coupons are
 * scanned in order for certain amount values, with a different set when GlobalState reports the
 * type as delayed. Every other case hides it.
 */
package com.ralbetor.market.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralbetor.market.entity.HLUserInfoEntity;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.util.tools.SpUtils;

import java.util.List;

public class CouponUtils {
    public static void updateCouponVisibility(Context context,String type,LinearLayout linearLayout, ImageView hasticket_1, ImageView hasticket_2) {
        HLUserInfoEntity mUserEntity = SpUtils.getUserInfo(context, "hluserinfo");
        if (mUserEntity != null) {
            List<HLUserInfoEntity.CouponsBean> couponsBeanList = mUserEntity.getCoupons();
            if (couponsBeanList != null) {
                // Above ten coupons the banner is shown without examining any amount.
                if (couponsBeanList.size() > 10) {
                    linearLayout.setVisibility(View.VISIBLE);
                } else if (couponsBeanList.size() > 0 && couponsBeanList.size() <= 10) {
                    // The first matching coupon shows the banner and ends the loop; each
                    // non-matching or null coupon sets GONE, so if nothing matches the result is
                    // GONE.
                    for (HLUserInfoEntity.CouponsBean couponsBean : couponsBeanList) {
                        if (couponsBean != null) {
                            // For delayed types only 8, 200 or 400 (amount divided by 100) match,
                            // and continue skips the general check below.
                            if (GlobalState.isDelayedType(type)) {
                                if (couponsBean.getAmount() / 100 == 8 || couponsBean.getAmount() / 100 == 200 || couponsBean.getAmount() / 100 == 400) {
                                    linearLayout.setVisibility(View.VISIBLE);
                                    break;
                                } else {
                                    linearLayout.setVisibility(View.GONE);
                                    continue;
                                }
                            }
                            // For other types 8, 100 or 500 match after dividing by 100; for
                            // example, an amount of 800 gives 8.
                            if (couponsBean.getAmount() / 100 == 8 || couponsBean.getAmount() / 100 == 100 || couponsBean.getAmount() / 100 == 500) {
                                linearLayout.setVisibility(View.VISIBLE);
                                break;
                            } else {
                                linearLayout.setVisibility(View.GONE);
                            }
                        } else {
                            linearLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    linearLayout.setVisibility(View.GONE);
                }
            } else {
                linearLayout.setVisibility(View.GONE);
            }
        } else {
            linearLayout.setVisibility(View.GONE);
        }
    }

}
