/*
 * Draws one icon with a radio dot to its left inside a given rect; geometry is fixed in the
 * constructor, and onDraw picks the filled or empty dot bitmap from state.
 */
package com.cyterex.quickcamerapro.components;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.cyterex.quickcamerapro.GrapResContainer;

public class IconRadioItem {
	private Bitmap icon;
	private Rect rect;
	private Rect iconRect;
	private Rect checkRect;
	private int state;
	private Rect bitmapRect;

	public static final int UNCHECKED_STATE = 0;
	public static final int CHECKED_STATE = 1;

	private Paint paint;

	public IconRadioItem(Rect r, Bitmap ic, int st) {
		this.rect = r;
		this.state = st;
		this.icon = ic;

		// The source rect covers the whole icon, so ic must be non-null.
		bitmapRect = new Rect();
		bitmapRect.top = 0;
		bitmapRect.left = 0;
		bitmapRect.bottom = icon.getHeight();
		bitmapRect.right = icon.getWidth();

		int h = rect.bottom - rect.top;
		int w = rect.right - rect.left;

		// For h = 50 and w = 100 the dot is 20 square and the icon 35 square, both vertically
		// centred; the dot ends at left + 48 and the icon starts at left + 55, leaving a gap near
		// the middle.
		int chside = (int) (h / 2.5);
		int iside = (int) (h * 0.7);

		iconRect = new Rect();
		iconRect.top = (rect.top) + (h - iside) / 2;
		iconRect.left = (int) (rect.left + 0.55 * w);
		iconRect.bottom = iconRect.top + iside;
		iconRect.right = iconRect.left + iside;

		checkRect = new Rect();
		checkRect.top = (rect.top) + (h - chside) / 2;
		checkRect.left = (int) (rect.left + 0.48 * w - chside);
		checkRect.right = checkRect.left + chside;
		checkRect.bottom = checkRect.top + chside;
	}

	public void onDraw(Canvas canvas) {
		canvas.drawBitmap(icon, bitmapRect, iconRect, null);
		if (state == CHECKED_STATE)
			canvas.drawBitmap(GrapResContainer.radiodoton,
					GrapResContainer.radioBitRect, checkRect, null);
		else
			canvas.drawBitmap(GrapResContainer.radiodot,
					GrapResContainer.radioBitRect, checkRect, null);
	}

	public void setState(int st) {
		this.state = st;
	}

	public int getState() {
		return state;
	}
}
