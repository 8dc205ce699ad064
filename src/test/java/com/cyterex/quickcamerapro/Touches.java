package com.cyterex.quickcamerapro;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** Touches on the app's views, as a finger makes them. */
public class Touches {

	public static void touch(View view, int action, int x, int y) {
		MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A down and an up at the centre of the rect. */
	public static void tap(View view, Rect rect) {
		touch(view, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY());
		touch(view, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY());
	}
}
