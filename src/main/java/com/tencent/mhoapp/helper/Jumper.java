/*
 * Helpers for opening in-app web pages. They classify link targets, send clicks through login when
 * needed, and build login-jump URLs and URLs tagged with a uin. getBaseUrl and gtk derive values
 * from the stored login ticket and the session key. The class keeps no state of its own.
 */
package com.tencent.mhoapp.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.common.converter.StringCode;
import com.tencent.mhoapp.login.LoginActivity;
import com.tencent.mhoapp.utility.H5Activity;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.tools.util;

public class Jumper {

	/**
	 * Maps a target-type label to a code, so "video_id" gives 3. Any unknown label gives 4, and a
	 * null value throws NullPointerException from the string switch.
	 */
	public static int targetType(String value) {
		int result;
		switch (value) {
		case "hyperlink":
			result = 1;
			break;
		case "information_id":
			result = 2;
			break;
		case "video_id":
			result = 3;
			break;
		default:
			result = 4;
			break;
		}
		return result;
	}

	public static void handleItemClick(final Activity aty, boolean needLogin,
			String title, String target) {
		// A page that needs login opens only if Mho.haveA1 is set. Otherwise the login screen
		// opens instead, and the requested page is not kept.
		if (needLogin) {
			if (Mho.haveA1) {
				H5Activity.start(aty, title, target);
			} else {
				LoginActivity.start(aty);
			}
		} else {
			H5Activity.start(aty, title, target);
		}
	}

	public static int gtk(String skey) {
		// Starts at 2013. For each character it adds the hash shifted left by five and masked to
		// 31 bits, plus the character's code from StringCode. The final mask keeps the result
		// non-negative, and an empty key returns 2013.
		int hash = 2013;
		int length = skey.length();
		for (int i = 0; i < length; i++) {
			hash += (hash << 5 & 0x7FFFFFFF) + StringCode.stringToASCII(skey.charAt(i));
		}
		return hash & 0x7FFFFFFF;
	}
	
	/**
	 * QQ跳转API
	 */
	public static String getBaseUrl(String uin) {
		final Ticket ticket = ConfigManager.getInstance().getWtloginTicket(uin, 32);
		if (ticket == null) {
			return "";
		}
	
		StringBuilder loginBuilder = new StringBuilder();
	
		loginBuilder.append("http://ptlogin2.qq.com/jump");
	
		// keyindex：7为sid 19为skey
		// daid：76为qq空间 8为手Q
		// u1：客户跳转后前往的地址
		loginBuilder.append("?keyindex=19&daid=8");
	
		loginBuilder.append("&clientuin=" + uin);
	
		// The ticket's signature bytes become the clientkey text. The URL ends with "&u1=" so the
		// caller can append the destination address.
		String clientkey = util.buf_to_string(ticket._sig);
		loginBuilder.append("&clientkey=").append(clientkey).append("&u1=");
	
		return loginBuilder.toString();
	}
	
	public static String addParamToUrl(String url, String uin) {
		try {
			String divs = "?";
			try {
				URL u = new URL(url);
				String query = u.getQuery();
				if (!TextUtils.isEmpty(query)) {
					divs = "&";
				}
			} catch (MalformedURLException e) {
			}
			url = url + divs + "uin=" + URLEncoder.encode(uin, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return url;
	}
}
