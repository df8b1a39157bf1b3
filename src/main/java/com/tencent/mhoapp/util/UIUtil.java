/*
 * Opens WebViewActivity for a URL, with a page title and a section code.
 */
package com.tencent.mhoapp.util;

import android.content.Context;
import android.content.Intent;

import com.tencent.mhoapp.activity.WebViewActivity;

public class UIUtil {
	/**
	 * Section codes passed as the int "flag" extra of goToWebActivity.
	 */
	public static final int ZILIAOZHAN = 1;
	public static final int TUWENSHIPIN = 2;
	public static final int SHOULIEBU = 3;
	public static final int DUTY = 4;
	public static final int FARM = 5;
	public static final int VIDEO = 6;
	public static final int IMGTXT = 7;
	public static final int CHUZHAOBIAO = 8;

	/**
	 * Puts the url, title and flag under the keys "URL", "Title" and "flag" and starts the
	 * activity from the given context.
	 */
	public static void goToWebActivity(Context context, String title, String url, int flag) {
		Intent newIntent = new Intent(context, WebViewActivity.class);
		newIntent.putExtra("URL", url);
		newIntent.putExtra("Title", title);
		newIntent.putExtra("flag", flag);
		context.startActivity(newIntent);
	}
}
