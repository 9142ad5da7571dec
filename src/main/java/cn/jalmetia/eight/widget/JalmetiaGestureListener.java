/*
 * Turns GestureDetector events into GestureCallBack calls: horizontal flings left or right, single
 * taps and long presses.
 */
package cn.jalmetia.eight.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 左右滑动、单击、长按回调
 */
public class JalmetiaGestureListener extends GestureDetector.SimpleOnGestureListener {

	private GestureCallBack callBack;

	public interface GestureCallBack {
		void flingLeft();

		void flingRight();

		void singleTap();

		void longPress();
	}

	public JalmetiaGestureListener(GestureCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true from onDown is what lets GestureDetector go on to report the fling, tap
		// or long press that follows.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Flings that are mostly vertical, ties included, are declined so vertical scrolling is
		// left alone. For example, vx = -800 and vy = 300 passes this check and calls flingLeft.
		if (Math.abs(velocityX) <= Math.abs(velocityY)) {
			return false;
		}
		if (velocityX < 0) {
			callBack.flingLeft();
		} else {
			callBack.flingRight();
		}
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		callBack.singleTap();
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		callBack.longPress();
	}
}
