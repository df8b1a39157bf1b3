/*
 * Builds in code a black, full-size overlay with a centered icon, a title line and a row of two
 * outlined buttons, then changes them by DLNA state. Events enter through sendDlnaState, pass
 * through DlnaHandler and come back as updateDlnaState on the handler's thread; states 0 and 3 set
 * the icon and texts, and state 1 removes the view from its parent. The button texts set there are
 * what SwitchClickListener and StopClickListener read to pick an action, and those listeners use
 * the package-private fields switchView, parentGroup, listener and context.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DlnaView extends FrameLayout {

	/**
	 * Device chooser created on the first matching switch click and reused after that; it stays
	 * null until then.
	 */
	DlnaCastView				switchView		= null;
	UIControllerListener		listener;
	private RelativeLayout		contentLayout;

	/**
	 * Only its grandparent is used, by SwitchClickListener, as the container for switchView.
	 */
	ViewGroup					parentGroup		= null;
	private ImageView			iconView;
	private TextView			titleView;
	private RelativeLayout		buttonRow;
	TextView					switchButton;
	TextView					stopButton;
	/**
	 * The no-argument Handler binds to the Looper of the thread running this initializer, so the
	 * view must be built on a thread with a Looper, and state updates arrive on that thread.
	 */
	private Handler				dlnaHandler		= new DlnaHandler(this);
	Context						context;

	/**
	 * Both click listeners are created during field initialization, before the constructor body
	 * runs, so they exist when the buttons are wired.
	 */
	OnClickListener				switchClickListener = new SwitchClickListener(this);

	OnClickListener				stopClickListener = new StopClickListener(this);

	public DlnaView(Context context, UIControllerListener listener,
			ViewGroup vg) {
		super(context);

		this.context = context;
		this.listener = listener;
		parentGroup = vg;

		this.setBackgroundColor(0xff000000);

		contentLayout = new RelativeLayout(this.context);
		contentLayout.setGravity(Gravity.CENTER);

		iconView = new ImageView(this.context);
		iconView.setScaleType(ImageView.ScaleType.CENTER);
		// These ids let the RelativeLayout rules place views against each other: the title sits
		// below this icon's id, the button row below the title's id, and the stop button to the
		// right of the switch button's id.
		iconView.setId(777777771);

		RelativeLayout.LayoutParams paramsIcon = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Sizes are dp values times Utils.density; at density 2 this 10 margin becomes 20 px, and
		// each 30 x 110 button becomes 60 x 220 px.
		paramsIcon.topMargin = (int) (10 * Utils.density);
		paramsIcon.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		contentLayout.addView(iconView, paramsIcon);

		titleView = new TextView(this.context);
		titleView.setGravity(Gravity.CENTER);

		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		titleView.setTextColor(0xffffffff);
		titleView.setId(777777772);

		RelativeLayout.LayoutParams paramsMessage = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		paramsMessage.topMargin = (int) (10 * Utils.density);
		paramsMessage
				.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		paramsMessage.addRule(RelativeLayout.BELOW, 777777771);

		contentLayout.addView(titleView, paramsMessage);

		buttonRow = new RelativeLayout(this.context);
		buttonRow.setGravity(Gravity.CENTER_HORIZONTAL);

		switchButton = new Button(this.context);
		switchButton.setPadding(0, 0, 0, 0);
		switchButton.setGravity(Gravity.CENTER);
		switchButton.setHeight((int) (30 * Utils.density));
		switchButton.setWidth((int) (110 * Utils.density));

		switchButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		switchButton.setTextColor(0xffffffff);
		GradientDrawable myGrad = new GradientDrawable();
		myGrad.setCornerRadius((int) (30 * Utils.density));
		// The stroke width of 4 is in raw pixels and is not scaled by density.
		myGrad.setStroke(4, 0xffffffff);
		switchButton.setBackgroundDrawable(myGrad);

		switchButton.setOnClickListener(switchClickListener);
		switchButton.setId(777777773);

		RelativeLayout.LayoutParams paramButton = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Each button gets a half gap of 7.5 dp, so the space between them is 15 dp, with each
		// half truncated by the int cast (density 3 gives 22 px).
		paramButton.rightMargin = (int) (7.5 * Utils.density);

		buttonRow.addView(switchButton, paramButton);

		stopButton = new Button(this.context);
		stopButton.setPadding(0, 0, 0, 0);
		stopButton.setGravity(Gravity.CENTER);
		stopButton.setHeight((int) (30 * Utils.density));
		stopButton.setWidth((int) (110 * Utils.density));
		stopButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		stopButton.setTextColor(0xffff7f00);
		GradientDrawable myGrad1 = new GradientDrawable();
		myGrad1.setCornerRadius((int) (30 * Utils.density));
		myGrad1.setStroke(4, 0xffff7f00);
		stopButton.setBackgroundDrawable(myGrad1);

		stopButton.setOnClickListener(stopClickListener);
		stopButton.setId(777777774);

		RelativeLayout.LayoutParams paramButton1 = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		paramButton1.leftMargin = (int) (7.5 * Utils.density);
		paramButton1.addRule(RelativeLayout.RIGHT_OF, 777777773);

		buttonRow.addView(stopButton, paramButton1);

		// The row height is fixed to the button height, and a 40 dp bottom margin is kept below
		// it.
		RelativeLayout.LayoutParams paramsButton = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				(int) (30 * Utils.density));
		paramsButton.topMargin = (int) (10 * Utils.density);
		paramsButton.bottomMargin = (int) (40 * Utils.density);
		paramsButton
				.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		paramsButton.addRule(RelativeLayout.BELOW, 777777772);

		contentLayout.addView(buttonRow, paramsButton);

		this.addView(contentLayout, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	/**
	 * Can be called from any thread; the event travels as message.what to the handler, which calls
	 * updateDlnaState.
	 */
	public void sendDlnaState(int event) {

		dlnaHandler.sendEmptyMessage(event);
	}

	/**
	 * Only events 0, 1 and 3 change content; any other value just makes the four views visible.
	 */
	public void updateDlnaState(int event) {
		switch (event) {
		case 0: // starting playback on the TV

			iconView.setImageDrawable(Utils.loadDrawable("icon_tv_big.png",
					Utils.DIRECTORY.DLNA, context, Utils.density / 3 * 2));
			titleView.setText("正在启动电视播放...");
			switchButton.setText("更换电视");
			stopButton.setText("取消");
			break;

		case 3: // playing on the TV
			iconView.setImageDrawable(Utils.loadDrawable("icon_tv_big.png",
					Utils.DIRECTORY.DLNA, context, Utils.density / 3 * 2));
			// The device name is read from the listener at the moment state 3 arrives.
			titleView.setText("“" + listener.getDlnaDeviceName() + "” 正在播放中");
			switchButton.setText("更换电视");
			stopButton.setText("退出电视播放");
			break;

		case 1: // stopped
			// The view must be attached here; getParent returns null otherwise, and the removeView
			// call then fails.
			ViewGroup g = (ViewGroup) this.getParent();
			g.removeView(this);
			break;

		default:
			break;
		}

		// Runs after every case, including state 1 after the view is removed and any unknown
		// event.
		iconView.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		switchButton.setVisibility(View.VISIBLE);
		stopButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Replaces the listener that the click listeners and state 3 read from.
	 */
	public void setListener(UIControllerListener listener) {
		this.listener = listener;
	}

}
