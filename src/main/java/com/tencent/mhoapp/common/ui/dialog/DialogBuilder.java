/*
 * Builds one Dialog from R.layout.mho_dialog_builder and offers chainable setters, each of which
 * changes one view of that layout and returns the same dialog. getInstance holds that dialog in
 * static fields and builds a new one only for a different context. show starts the chosen
 * EffectTypes animation on the root view once the dialog is on screen. Every dismiss goes through
 * doDismiss, which does nothing when the dialog is not showing.
 */
package com.tencent.mhoapp.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mhoapp.R;
import com.tencent.rhino.common.view.dialog.effects.BaseEffect;
import com.tencent.rhino.common.view.dialog.effects.Fall;
import com.tencent.rhino.common.view.dialog.effects.NewsPaper;
import com.tencent.rhino.common.view.dialog.effects.RotateBottom;
import com.tencent.rhino.common.view.dialog.effects.RotateLeft;
import com.tencent.rhino.common.view.dialog.effects.Shake;
import com.tencent.rhino.common.view.dialog.effects.SideFall;
import com.tencent.rhino.common.view.dialog.effects.SignTop;
import com.tencent.rhino.common.view.dialog.effects.SlideBottom;
import com.tencent.rhino.common.view.dialog.effects.SlideBottomWithoutAlpha;
import com.tencent.rhino.common.view.dialog.effects.SlideLeft;
import com.tencent.rhino.common.view.dialog.effects.Slit;

/**
 * The app's dialog: a title bar with a dismiss button, a message or a custom view, and up to two
 * buttons, shown with an animation. One builder per context: getInstance gives the same dialog
 * again for the same context, keeping what was set on it.
 */
public class DialogBuilder extends Dialog {

	/**
	 * Maps each effect name to a BaseEffect class; getAnimator makes a fresh effect object on
	 * every call.
	 */
	public enum EffectTypes {
		Fall(Fall.class), NewsPaper(NewsPaper.class), RotateBottom(RotateBottom.class),
		RotateLeft(RotateLeft.class), Shake(Shake.class), SideFall(SideFall.class),
		SlideBottom(SlideBottom.class), SlideLeft(SlideLeft.class), Slit(Slit.class),
		SlideBottomWithoutAlpha(SlideBottomWithoutAlpha.class), SignTop(SignTop.class);

		private final Class<? extends BaseEffect> mEffect;

		EffectTypes(Class<? extends BaseEffect> effect) {
			mEffect = effect;
		}

		public BaseEffect getAnimator() {
			try {
				// Reflection needs an accessible no-argument constructor. Any failure is rethrown
				// unchecked with the effect's class name.
				return mEffect.newInstance();
			} catch (Exception e) {
				throw new IllegalStateException(mEffect.getName(), e);
			}
		}
	}

	/**
	 * Only one dialog is held at a time. Asking for another context replaces it, and the old one
	 * is no longer returned.
	 */
	private static DialogBuilder sInstance;
	private static Context sContext;

	private final View mRoot;
	private final View mTitleBar;
	private final TextView mTitle;
	private final ImageView mDismiss;
	private final View mContent;
	private final TextView mMessage;
	private final FrameLayout mCustom;
	private final View mButtonBar;
	private final Button mLeft;
	private final Button mRight;
	private EffectTypes mEffect = null;

	public static DialogBuilder getInstance(Context context) {
		// Contexts are compared by identity, so any other context object builds a new dialog.
		if (sInstance == null || sContext != context) {
			sInstance = new DialogBuilder(context);
			sContext = context;
		}
		return sInstance;
	}

	private DialogBuilder(Context context) {
		super(context);
		// Must come before setContentView, because window features are fixed once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mRoot = LayoutInflater.from(context).inflate(R.layout.mho_dialog_builder, null);
		setContentView(mRoot);
		Window window = getWindow();
		if (window != null) {
			// A transparent window lets the layout's own background, settable with
			// withDialogBackground, show at the edges.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		mTitleBar = mRoot.findViewById(R.id.dialog_title_bar);
		mTitle = (TextView) mRoot.findViewById(R.id.dialog_title);
		mDismiss = (ImageView) mRoot.findViewById(R.id.dialog_dismiss);
		mContent = mRoot.findViewById(R.id.dialog_content);
		mMessage = (TextView) mRoot.findViewById(R.id.dialog_message);
		mCustom = (FrameLayout) mRoot.findViewById(R.id.dialog_custom);
		mButtonBar = mRoot.findViewById(R.id.dialog_button_bar);
		mLeft = (Button) mRoot.findViewById(R.id.dialog_left_btn);
		mRight = (Button) mRoot.findViewById(R.id.dialog_right_btn);
		mDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calls the overridden dismiss, so it goes through the showing check in doDismiss.
				dismiss();
			}
		});
	}

	public DialogBuilder withTitle(CharSequence title) {
		mTitle.setText(title);
		return this;
	}

	public DialogBuilder withTitleColor(String color) {
		// Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException
		// on ones it cannot read.
		mTitle.setTextColor(Color.parseColor(color));
		return this;
	}

	public DialogBuilder withTitleSize(int sp) {
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		return this;
	}

	public DialogBuilder withTitleBarBackgroundColor(int color) {
		mTitleBar.setBackgroundColor(color);
		return this;
	}

	public DialogBuilder withContentBackgroundColor(int color) {
		mContent.setBackgroundColor(color);
		return this;
	}

	public DialogBuilder withButtonBar(boolean show) {
		mButtonBar.setVisibility(show ? View.VISIBLE : View.GONE);
		return this;
	}

	/** Whether a touch outside the dialog closes it. */
	public DialogBuilder setTarget(boolean cancelOnTouchOutside) {
		setCanceledOnTouchOutside(cancelOnTouchOutside);
		return this;
	}

	public DialogBuilder withEffect(EffectTypes effect) {
		mEffect = effect;
		return this;
	}

	public DialogBuilder withDialogBackground(int resId) {
		mRoot.setBackgroundResource(resId);
		return this;
	}

	public DialogBuilder withDismissButtonResource(int resId) {
		mDismiss.setImageResource(resId);
		return this;
	}

	public DialogBuilder withMessage(CharSequence message) {
		mMessage.setText(message);
		// A null message hides the text view instead of showing it empty.
		mMessage.setVisibility(message == null ? View.GONE : View.VISIBLE);
		return this;
	}

	public DialogBuilder withMessageSize(int sp) {
		mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		return this;
	}

	public DialogBuilder withMessageColor(String color) {
		mMessage.setTextColor(Color.parseColor(color));
		return this;
	}

	public DialogBuilder withButtonResource(int resId) {
		mLeft.setBackgroundResource(resId);
		mRight.setBackgroundResource(resId);
		return this;
	}

	public DialogBuilder withButtonTextSize(float sp) {
		mLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		mRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		return this;
	}

	public DialogBuilder withButtonTextColor(String color) {
		mLeft.setTextColor(Color.parseColor(color));
		mRight.setTextColor(Color.parseColor(color));
		return this;
	}

	public DialogBuilder withLeftButton(CharSequence text, View.OnClickListener listener) {
		mLeft.setText(text);
		// The listener is set as given, so a click does not close the dialog unless the listener
		// does. Once shown, the button stays visible on this instance, since nothing here hides it
		// again.
		mLeft.setOnClickListener(listener);
		mLeft.setVisibility(View.VISIBLE);
		return this;
	}

	public DialogBuilder withRightButton(CharSequence text, View.OnClickListener listener) {
		mRight.setText(text);
		mRight.setOnClickListener(listener);
		mRight.setVisibility(View.VISIBLE);
		return this;
	}

	public DialogBuilder setCustomView(View view) {
		// Only one custom view is held at a time. The view is detached from any earlier parent
		// first, since a view can have only one parent.
		mCustom.removeAllViews();
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		mCustom.addView(view);
		return this;
	}

	@Override
	public void show() {
		super.show();
		// The animation starts after super.show so the root is already attached to the shown
		// window. With no effect set, the dialog just appears.
		if (mEffect != null) {
			mEffect.getAnimator().start(mRoot);
		}
	}

	/** Closes the dialog when it shows. */
	public void doDismiss() {
		// Dismissing a dialog that is not showing is a no-op.
		if (isShowing()) {
			super.dismiss();
		}
	}

	@Override
	public void dismiss() {
		// Routes every dismiss, including the dismiss button's, through the showing check.
		doDismiss();
	}
}
