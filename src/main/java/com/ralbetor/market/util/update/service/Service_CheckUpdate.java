/*
 * Asks the server whether a newer app version exists and opens the update screen when it does.
 * onHandleIntent runs on the IntentService worker thread, reads the needTips flag and posts the
 * actual check to the main thread, then returns. checkUpdate sends the installed version code,
 * encrypted, and compares the returned v_code; a newer version starts Activity_Auto_Update with
 * the UpdateEntity attached, otherwise a "latest version" toast appears only when needTips is
 * true.
 */
package com.ralbetor.market.util.update.service;

import com.ralbetor.market.net.HttpClientManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.update.activity.Activity_Auto_Update;
import com.ralbetor.market.util.update.entity.UpdateEntity;

public class Service_CheckUpdate extends IntentService {

	private static final String className = Service_CheckUpdate.class.getSimpleName();
	private String message="";	
	Context context = this;

	public Service_CheckUpdate() {
		super("");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		intent.getStringExtra("message_in");
		final boolean needTips = intent.getBooleanExtra("needTips", false);
		Handler mHandler = new Handler(Looper.getMainLooper());
		// The post returns at once, so the request and its callbacks run after onHandleIntent has
		// finished.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				checkUpdate(needTips);
			}
		});
	}

	private void checkUpdate(final boolean needTips) {
		JSONObject jsonObject = new JSONObject();
		// The request body is the JSON {"versionNo": installed code}, passed through
		// RequestEncryptor before sending.
		jsonObject.put("versionNo",AppHelper.getVersionCode(this));
		HttpClientManager.getInstance().createApiService().checkAppUpdate(RequestEncryptor.encrypt(jsonObject.toString()))
				.compose(RxSchedulers.applySchedulers())
				.subscribe(new ApiObserver<UpdateEntity>() {
					@Override
					public void onSuccess(UpdateEntity user) {
						if (user!=null) {
							// Only a strictly greater server code counts as an update, e.g.
							// installed 12 and server 12 gives the toast path, server 13 opens the
							// update activity.
							if (user.v_code<= AppHelper.getVersionCode(context)) {
								if (needTips) ToastUtils.show("已经是最新版本");
							} else {
								Intent i  = new Intent();
								// NEW_TASK is needed because the activity is started from a
								// service context, not from an activity.
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								Bundle myB = new Bundle();
								// The activity receives command 100 and the entity stored under
								// the UpdateEntity class name as its key.
								myB.putInt("command", 100);
								myB.putSerializable(UpdateEntity.class.getName(), user);
								i.putExtras(myB);
								i.setClass(context,Activity_Auto_Update.class);
								context.startActivity(i);
							}
						}
					}

					@Override
					public void onApiError(int code, String msg) {
						// The server signals "no newer version" as error code 500 with the message
						// "暂无数据", so that case is shown to the user as up to date.
						if (needTips && code == 500 && msg.equals("暂无数据")) {
							ToastUtils.show("已经是最新版本");
						}
					}
				});
	}
}
