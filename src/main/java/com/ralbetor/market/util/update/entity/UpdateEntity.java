/*
 * Serializable update description parsed from the server response and passed in an Intent extra;
 * every field has a default so missing JSON keys leave usable values.
 */
package com.ralbetor.market.util.update.entity;

import java.io.Serializable;

public class UpdateEntity implements Serializable{

	public String version_name="";// 版本号
	public String info_url="";	//介绍网址
	public String info_html="";	// 更新说明
	public String url="";	//apk下载网址
	public String update_title = "提示更新";
	public int v_code=0; //版本号
	public String v_desc ="暂无内容";
	public String is_force="0"; // 0 ,1
}
