/*
 * Stand-in for the GrowingIO agent, which no registry serves: every report is dropped and
 * isRightClass matches nothing, so the callers' own calls do all the work.
 */
package com.growingio.android.sdk.agent;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

public class VdsAgent {

    public static boolean isRightClass(String owner, String method, String desc, String target) {
        return false;
    }

    public static void onClick(Object listener, View view) {
    }

    public static void onItemClick(AdapterView.OnItemClickListener listener, AdapterView<?> parent, View view,
                                   int position, long id) {
    }

    public static void onCheckedChanged(CompoundButton.OnCheckedChangeListener listener, CompoundButton button,
                                        boolean checked) {
    }

    public static void onCheckedChanged(RadioGroup.OnCheckedChangeListener listener, RadioGroup group, int checkedId) {
    }

    public static void onStopTrackingTouch(SeekBar.OnSeekBarChangeListener listener, SeekBar seekBar) {
    }

    public static void onReceiveLocation(BDAbstractLocationListener listener, BDLocation location) {
    }

    public static void loadUrl(View webView, String url) {
    }

    public static void setWebChromeClient(WebView webView, WebChromeClient client) {
    }

    public static void showDialog(Dialog dialog) {
    }

    public static void showToast(Toast toast) {
    }

    public static void showPopupMenu(PopupMenu menu) {
    }

    public static void onFragmentResume(Fragment fragment) {
    }

    public static void onFragmentPause(Fragment fragment) {
    }

    public static void onFragmentHiddenChanged(Fragment fragment, boolean hidden) {
    }

    public static void setFragmentUserVisibleHint(Fragment fragment, boolean visible) {
    }
}
