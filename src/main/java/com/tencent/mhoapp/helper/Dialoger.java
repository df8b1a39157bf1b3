/*
 * Shows styled two-button dialogs through DialogBuilder and manages one shared progress indicator.
 * The first showDialog maps each button to a fixed action code. The second forwards which button
 * was pressed to a Callback and leaves dismissal to it. showWaiting and dismissWaiting share
 * static state: one ProgressDialogUtil and the Context it was built for.
 */
package com.tencent.mhoapp.helper;

import java.lang.ref.WeakReference;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.gamehelper.utils.ProgressDialogUtil;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.ui.dialog.DialogBuilder;
import com.tencent.mhoapp.utility.H5Activity;

public class Dialoger {
	
	/**
	 * DISMISS and WEB drive the fixed-action dialog; LEFT and RIGHT are the values the Callback
	 * variant reports.
	 */
	public static final int DIALOG_ACTION_DISMISS = 1;
	public static final int DIALOG_ACTION_WEB = 2;
	public static final int DIALOG_ACTION_LEFT = 3;
	public static final int DIALOG_ACTION_RIGHT = 4;

	public static void showDialog(Context context, final String title, String msg,
			String leftChats, final int leftAction, final String leftTarget,
			String rightChats, final int rightAction, final String rightTarget) {
		// Both listeners capture this builder, so a click dismisses the same dialog that was
		// shown.
		final DialogBuilder builder = DialogBuilder.getInstance(context);
		if (!TextUtils.isEmpty(title)) {
			builder.withTitle(title).withTitleColor("#1C1C1C").withTitleSize(16);
		}
		builder.setTarget(false)
				.withEffect(DialogBuilder.EffectTypes.SlideBottomWithoutAlpha)
				.withDialogBackground(R.drawable.mho_dialog_bg)
				.withDismissButtonResource(R.drawable.mho_dialog_dismiss)
				.withMessage(msg)
				.withMessageSize(14)
				.withMessageColor("#70665d")
				.withButtonResource(R.drawable.mho_dialog_btn_selector)
				.withButtonTextSize(12.67f)
				.withLeftButton(leftChats, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// DIALOG_ACTION_WEB opens the target page and then falls through into
						// DIALOG_ACTION_DISMISS, so the dialog also closes. Any other action code
						// makes the button do nothing.
						switch (leftAction) {
						case DIALOG_ACTION_WEB:
							H5Activity.start(context, title, leftTarget);
						case DIALOG_ACTION_DISMISS:
							builder.dismiss();
							break;
						}
					}
				}).withRightButton(rightChats, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						switch (rightAction) {
						case DIALOG_ACTION_WEB:
							H5Activity.start(context, title, rightTarget);
						case DIALOG_ACTION_DISMISS:
							builder.dismiss();
							break;
						}
					}
				});
		builder.show();
	}
	
	/**
	 * Receives the builder, so the handler can dismiss or keep the dialog, and DIALOG_ACTION_LEFT
	 * or DIALOG_ACTION_RIGHT to say which button was pressed.
	 */
	public interface Callback {
		void onClick(DialogBuilder builder, int action);
	}
	
	public static void showDialog(Context context, String title, String msg,
			String leftChats, String rightChats, final Callback cb) {
		final DialogBuilder builder = DialogBuilder.getInstance(context);
		if (!TextUtils.isEmpty(title)) {
			builder.withTitle(title).withTitleColor("#1C1C1C").withTitleSize(16);
		}
		builder.setTarget(false)
				.withEffect(DialogBuilder.EffectTypes.SlideBottomWithoutAlpha)
				.withDialogBackground(R.drawable.mho_dialog_bg)
				.withDismissButtonResource(R.drawable.mho_dialog_dismiss)
				.withMessage(msg)
				.withMessageSize(14)
				.withMessageColor("#70665d")
				.withButtonResource(R.drawable.mho_dialog_btn_selector)
				.withButtonTextSize(12.67f)
				.withButtonTextColor("#834132")
				.withLeftButton(leftChats, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// With a null callback the buttons do nothing and the dialog stays open.
						if (cb != null) {
							cb.onClick(builder, Dialoger.DIALOG_ACTION_LEFT);
						}
					}
				}).withRightButton(rightChats, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (cb != null) {
							cb.onClick(builder, Dialoger.DIALOG_ACTION_RIGHT);
						}
					}
				});
		builder.show();
	}
	
	private static ProgressDialogUtil mWaiting;
	/**
	 * Remembers which Context mWaiting was built for without holding that Context strongly through
	 * this field.
	 */
	private static WeakReference<Context> mWaitingContext;
	public static void showWaiting(Context context) {
		// A new indicator is built when none exists, when the remembered Context has been
		// collected, or when a different Context asks. Repeated calls with the same Context reuse
		// the indicator and never show it twice.
		if (null == mWaiting || null == mWaitingContext || mWaitingContext.get() != context) {
			mWaiting = new ProgressDialogUtil(context);
			mWaitingContext = new WeakReference<Context>(context);
		}
		if (!mWaiting.isShowing()) {
			mWaiting.show();
		}
	}
	
	public static void dismissWaiting() {
		if (null != mWaiting && mWaiting.isShowing()) {
			mWaiting.dismiss();
		}
		// Cleared even when nothing was showing, so the next showWaiting always builds a fresh
		// indicator.
		mWaiting = null;
	}
}
