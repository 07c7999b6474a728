/*
 * Foreground-style progress notification for the APK download, driven by polling the shared
 * DownloadState.progress value. onCreate starts a loop: each handleMessage call spawns a thread
 * that posts another message back, so the handler runs again and again until progress exceeds 99.
 * While below that, the notification is redrawn only when progress has risen since the last pass;
 * once above 99 the notification is cancelled and the service stops itself.
 */
package com.ralbetor.market.util.update.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.ralbetor.market.R;
import com.ralbetor.market.util.update.state.DownloadState;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Service_Update extends Service {

	private NotificationManager notificationManager;
	/**
	 * Last progress value drawn, so the notification is rebuilt only on increases, e.g. 40 then 40
	 * again draws once.
	 */
	private int lastProgress=0;
	/**
	 * True only until the first loop thread runs, so the first notification plays the default
	 * sound.
	 */
	private boolean firstNotify = false;
	String timeText;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onCreate() {
		super.onCreate();
		firstNotify = true;
		this.notificationManager = (NotificationManager)getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		System.out.println(DownloadState.progress + "==");
		// Called directly rather than sent, so the first poll happens synchronously inside
		// onCreate; timeText is assigned only after this call.
		progressHandler.handleMessage(new Message());

		SimpleDateFormat df = new SimpleDateFormat("HH:mm");  
        //获取当前时间  
        Date now = new Date();
        timeText = df.format(now);
	}
	
	

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	



	private void updateNotification(int progress) {
		Intent notificationIntent = new Intent(this, getClass());
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Tapping the notification targets this same service again.
		PendingIntent contentIntent = PendingIntent.getService(Service_Update.this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		
		Notification notification = new Notification(R.drawable.ic_upload_ing,
				getString(R.string.app_name)+"正在下载，正载完成后会自动提示安装",
				System.currentTimeMillis());
		
		// Sound is also added near completion, i.e. at progress 99.
		if(firstNotify||DownloadState.progress>98){
			notification.defaults |= Notification.DEFAULT_SOUND;
		}
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		
		RemoteViews notificationView = new RemoteViews(getPackageName(), R.layout.update_notification);
		notificationView.setTextViewText(R.id.notification_title, this.getResources().getString(R.string.app_name));
		notificationView.setTextViewText(R.id.notification_time, timeText);
		notificationView.setProgressBar(R.id.notification_progress, 100, progress, false);
		notification.contentView = notificationView;
		notification.contentIntent = contentIntent;
		// Id 0 must match the id cancelled in progressHandler.
		this.notificationManager.notify(0, notification);
		
	}

	private Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Progress above 99 (that is, 100) ends the loop; no further message is sent, so the
			// polling stops.
			if(DownloadState.progress>99){
				//cancel notification and Service
				notificationManager.cancel(0);

				Service_Update.this.stopSelf();
			}else{
				if(DownloadState.progress>lastProgress){
					updateNotification(DownloadState.progress);
				}
				// The extra thread only re-posts a message, so the next poll runs on this
				// handler's thread right after the current one returns, with no delay between
				// passes.
				new Thread(){
					@Override
					public void run() {
						firstNotify = false;
						Message msg = progressHandler.obtainMessage();
						progressHandler.sendMessage(msg);
					}
				}.start();
				lastProgress = DownloadState.progress;
			}
		}

	};
}
