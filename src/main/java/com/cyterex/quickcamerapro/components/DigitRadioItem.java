/*
 * Draws one text label with a radio dot under it inside a given rect; all positions are fixed once
 * in the constructor, and onDraw picks the filled or empty dot bitmap from state, which setState
 * changes.
 */
package com.cyterex.quickcamerapro.components;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.cyterex.quickcamerapro.GrapResContainer;

public class DigitRadioItem {
	private String name;
	private Rect rect;
	private int textx;
	private int texty;
	private Rect checkRect;
	private int state;

	private Paint paint;

	public static final int UNCHECKED_STATE = 0;
	public static final int CHECKED_STATE = 1;

	public static final double SIDE = 0.8;
	public static final double CHSIDE = 0.5;

	/**
	 * Sizes come from the rect height: for h = 100 and w = 80 the text size is (int)(50 * 0.8) =
	 * 40, the dot is 30 square, the baseline sits at top + 48, and the dot spans top + 60 to top +
	 * 90 starting at left + 25.
	 */
	public DigitRadioItem(Rect r, String s, int st) {
		this.name = s;
		this.state = st;
		this.rect = r;

		int h = rect.bottom - rect.top;
		int w = rect.right - rect.left;

		int textsize = (int) (h / 2 * SIDE);
		int side = (int) (h * (0.3));

		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(textsize);
		paint.setTypeface(GrapResContainer.typeface);

		textx = (int) (rect.left + w / 2 - paint.measureText(name) / 2);
		texty = rect.top + h / 2 - 2;

		checkRect = new Rect();
		checkRect.top = (int) (rect.top + h / 2 + 0.1 * h);
		checkRect.left = rect.left + w / 2 - side / 2;
		checkRect.right = checkRect.left + side;
		checkRect.bottom = checkRect.top + side;
	}

	public void onDraw(Canvas canvas) {
		canvas.drawText(name, textx, texty, paint);
		if (state == CHECKED_STATE) {
			canvas.drawBitmap(GrapResContainer.radiodoton,
					GrapResContainer.radioBitRect, checkRect, null);
		} else {
			canvas.drawBitmap(GrapResContainer.radiodot,
					GrapResContainer.radioBitRect, checkRect, null);
		}
	}

	public void setState(int st) {
		this.state = st;
	}

	public int getState() {
		return state;
	}
}
