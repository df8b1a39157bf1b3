/*
 * Touch listener that treats a press and release on the WebView, with no movement in between, as a
 * tap: it hides the owning DlnaCastView and shows a toast. touchState follows the gesture across
 * calls: DOWN after a fresh press, MOVE once a move follows it, and STOP for sequences that break
 * that pattern. onTouch always returns false, so the WebView still receives every event.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

class WebTouchListener implements View.OnTouchListener {

	// 点击开始
	private static final int TOUCH_DOWN = 1;
	// 滑动开始
	private static final int TOUCH_MOVE = 2;
	// 打断状态
	private static final int TOUCH_STOP = 3;
	// 初始值
	private static final int TOUCH_NOTHING = 0;
	private int touchState;

	final DlnaCastView owner;

	WebTouchListener(DlnaCastView owner) {
		this.owner = owner;
		touchState = TOUCH_NOTHING;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (touchState == TOUCH_NOTHING) {
				touchState = TOUCH_DOWN;
			} else {
				touchState = TOUCH_STOP;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Any release not preceded by movement counts as a tap, including from STOP. For
			// example, a press, then an unhandled action such as a cancel (STOP), then a release
			// still hides the view. After a drag, the release only resets the state to NOTHING.
			if (touchState != TOUCH_MOVE) {
				touchState = TOUCH_NOTHING;
				owner.setVisibility(View.GONE);
				Toast.makeText(owner.context, "WebClick", Toast.LENGTH_LONG)
						.show();
			} else {
				if (touchState == TOUCH_MOVE) {
					touchState = TOUCH_NOTHING;
				} else {
					touchState = TOUCH_STOP;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no press seen first, from NOTHING or STOP, goes to STOP rather than
			// MOVE.
			if (touchState == TOUCH_DOWN || touchState == TOUCH_MOVE) {
				touchState = TOUCH_MOVE;
			} else {
				touchState = TOUCH_STOP;
			}
			break;
		default:
			// Every other action, such as a cancel or a second-finger event, sets STOP.
			touchState = TOUCH_STOP;
		}
		return false;
	}
}
