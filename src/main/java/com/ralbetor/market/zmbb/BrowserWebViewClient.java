/*
 * Intercepts links that UrlUtils.isAppLink accepts and turns them into native actions: contact,
 * share, close, or opening another in-app screen. The constructor records the host activity and
 * the fragment's parent if it has one, else the fragment; UrlUtils.openLink receives both.
 * shouldOverrideUrlLoading asks handleUrl first and falls back to the default only for links left
 * unhandled. Subclasses reuse handleUrl for failing app-link loads.
 */
package com.ralbetor.market.zmbb;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.commonlibrary.views.toast.ToastUtils;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.views.dialog.ShareBottomDialog;

public abstract class BrowserWebViewClient extends WebViewClient {
	protected Activity hostActivity;
	protected Fragment hostFragment;

	/**
	 * hostActivity comes from the given fragment, so the fragment must be attached when the client
	 * is built.
	 */
	public BrowserWebViewClient(Fragment fragment) {
		if (fragment.getParentFragment() != null) {
			hostFragment = fragment.getParentFragment();
		} else {
			hostFragment = fragment;
		}
		hostActivity = fragment.getActivity();
	}

	@Override
	public void onPageFinished(WebView webView, String url) {
		super.onPageFinished(webView, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView webView, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(webView, errorCode, description, failingUrl);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		if (handleUrl(view, url))
			return true;

		return super.shouldOverrideUrlLoading(view, url);
	}

	/**
	 * Returns true for every app link except a type=1 /kefu link without the CALL_PHONE grant,
	 * which returns false and falls to default loading; non-app links return false.
	 */
	protected boolean handleUrl(WebView webView, String url) {
		boolean handled = false;
		if (UrlUtils.isAppLink(url)) {
			String path = Uri.parse(url).getPath();
			UrlParams params = UrlParser.parse(url);
			String target = params.get("target");
			String display = params.get("display");

			// For /kefu, type "0" opens a view intent built from the qq parameter and type "1"
			// places a call to the phone parameter. Any other type is consumed with no action.
			if ("/kefu".equals(path)) {
				UrlParams urlParams = UrlParser.parse(url);
				String type = urlParams.get("type");
				if (TextUtils.equals(type,"0")){
					try {
						String qq = urlParams.get("qq");

						String qqUrl = "" + qq + "&version="+"1"+"&src_type="+"web";
						Uri uri = Uri.parse(qqUrl);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						hostActivity.startActivity(intent);
					}catch (Exception e) {
						e.printStackTrace();
						ToastUtils.show("");
					}
				}else if (TextUtils.equals(type,"1")){
					String phone = urlParams.get("phone");

					String phoneUrl = "" + phone;
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse(phoneUrl));
					if (ActivityCompat.checkSelfPermission(hostActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
						return handled;
					}
					hostActivity.startActivity(intent);
				}

			} else if ("/share".equals(path)) {

				UrlParams shareUrl = UrlParser.parse(url+"&memberId"+ UserInfoStore.UserSession.accountId);
				String content = shareUrl.get("content");
				String share_url = shareUrl.get("share_url");
				String title = shareUrl.get("title");
				String memberSuffix = "&memberId="+ UserInfoStore.UserSession.accountId;
				String urlHB = share_url + memberSuffix;
				new ShareBottomDialog.Builder(hostActivity).setTitle(title).setDescription(content).setUrl(urlHB).show();
			} else if ("/close".equals(path)) {

				// /close first opens the target parameter when it is itself an app link, then
				// finishes the host activity either way.
				if (!TextUtils.isEmpty(target) && UrlUtils.isAppLink(target))
					UrlUtils.openLink(hostActivity, hostFragment, target, null,
							241);

				hostActivity.finish();

			} else {
				// Any other app-link path goes to UrlUtils.openLink with request code 241.
				UrlUtils.openLink(hostActivity, hostFragment, url, null, 241);
			}

			handled = true;

		}

		return handled;
	}

}
