/*
 * Runs one tick of a ClockView: while the clock is not stopped, it writes the formatted wall-clock
 * time into the view and schedules the clock's ticker again on its handler. Once the clock is
 * stopped nothing is rescheduled, so the chain of ticks ends.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.os.SystemClock;
import android.text.format.DateFormat;

class TimeUpdateTask implements Runnable {

	final ClockView	clock;

	TimeUpdateTask(ClockView clockview) {
		super();
		clock = clockview;
	}

	public void run() {
		if (!clock.stopped) {
			clock.calendar.setTimeInMillis(System.currentTimeMillis());
			clock.setText(DateFormat.format(clock.format, clock.calendar));
			clock.invalidate();
			long l = SystemClock.uptimeMillis();
			// Rounds uptime up to the next whole second: 12345 ms gives 12345 + 655 = 13000, and
			// exactly 12000 also gives 13000, a full second later and never the same instant.
			long l1 = l + (1000L - l % 1000L);
			clock.handler.postAtTime(clock.ticker, l1);
		}
	}
}
