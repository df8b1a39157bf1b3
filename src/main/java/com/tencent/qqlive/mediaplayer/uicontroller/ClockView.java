package com.tencent.qqlive.mediaplayer.uicontroller;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import java.util.Calendar;

/**
 * A text clock of the controller, ticking each whole second while it is on screen.
 */
public class ClockView extends TextView {
	Calendar calendar = Calendar.getInstance();
	String format = "kk:mm";
	Handler handler = new Handler();
	boolean stopped = true;
	Runnable ticker = new TimeUpdateTask(this);

	public ClockView(Context context) {
		super(context);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		stopped = false;
		ticker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopped = true;
	}
}
