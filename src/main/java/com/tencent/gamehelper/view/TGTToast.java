/*
 * Shows a platform Toast with the given text and duration in one call.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.widget.Toast;

public class TGTToast {

	public static void showToast(Context context, CharSequence text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
