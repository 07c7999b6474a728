package com.ralbetor.market.util.update.state;

/**
 * business: 下载apk相关变量，全局
 */
public class DownloadState {
	
	public static int progress;//下载进度
	public static float totalSize;//总大小
	public static float downloadedSize;//已下载大小
	public static String downloadDir="";//下载存放目录
	public static String apkFileName = "ExampleApp.apk";
	public static String versionName="";// 版本号
	public static String updateMessage;//更新说明
	public static String downloadUrl="";	//apk下载网址
	public static String apkUrl;
	public static boolean isDownloading = false;//是否正在下载
	
}
