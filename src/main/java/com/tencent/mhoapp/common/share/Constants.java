/*
 * Holds the app identifiers that ShareCenter registers with the Weibo, QQ and WeChat SDKs.
 */
package com.tencent.mhoapp.common.share;

public class Constants {
	public static final String	APP_ID_WEIBO	= "YOUR_WEIBO_APP_KEY";
	public static final String	APP_ID_QQ		= "YOUR_QQ_APP_ID";
	public static final String	APP_ID_WEIXIN	= "YOUR_WEIXIN_APP_ID";
}
