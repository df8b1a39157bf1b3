/*
 * Builds, configures and shows a spinning progress dialog in one call. It is not cancelable, so
 * the caller must keep the returned dialog and dismiss it.
 */
package com.tencent.gamehelper.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinning progress dialog with a message.
 */
public class TGTProgressDialog extends ProgressDialog {

	public TGTProgressDialog(Context context) {
		super(context);
	}

	public static TGTProgressDialog show(Context context, String message) {
		TGTProgressDialog dialog = new TGTProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.setMessage(message);
		dialog.show();
		return dialog;
	}
}
