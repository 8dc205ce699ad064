/*
 * Draws one list row: an optional icon, a text label and, when sw is true, a SwitchItem on the
 * right. State, drawing and touches pass through to that SwitchItem. Without it, getState returns
 * false, setState does nothing and onTouchEvent returns false.
 */
package com.cyterex.quickcamerapro.components;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyterex.quickcamerapro.GrapResContainer;

public class ListSwitchItem {
	private Bitmap icon;
	private Rect iconRect, switchRect;
	private Rect bgRect, iRect;
	private String str;
	private int textcolor, textx, texty;
	private Paint paint;
	private SwitchItem item;
	private boolean swtch;
	private View parent;

	public ListSwitchItem(View parentView, Bitmap ico, Rect bg, String st,
			int txtclr, boolean sw, boolean state) {
		this.bgRect = bg;
		this.parent = parentView;
		this.icon = ico;
		this.str = st;
		this.textcolor = txtclr;
		this.swtch = sw;

		// iRect exists only when there is an icon; onDraw checks icon before using it.
		if (icon != null) {
			iRect = new Rect();
			iRect.top = 0;
			iRect.left = 0;
			iRect.right = icon.getWidth();
			iRect.bottom = icon.getHeight();
		}

		// For h = 30 the icon is a 20-pixel square inset 5 from the top, bottom and left. The text
		// starts 6 past it, with its baseline 2 above the icon's bottom, and the text size is 20.
		int h = bg.bottom - bg.top;
		iconRect = new Rect();
		iconRect.top = bg.top + (int) (h / 6.0);
		iconRect.bottom = bg.bottom - (int) (h / 6.0);
		iconRect.left = bg.left + (int) (h / 6.0);
		iconRect.right = iconRect.left + (iconRect.bottom - iconRect.top);

		textx = (int) (iconRect.right + (h / 5.0));
		texty = iconRect.bottom - 2;

		switchRect = new Rect();
		// The switch is 2h wide at the right edge and extends h/2 above and below the row, so it
		// is taller than the row itself.
		switchRect.top = bg.top - h / 2;
		switchRect.bottom = bg.bottom + h / 2;
		switchRect.right = bg.right;
		switchRect.left = bg.right - h * 2;

		paint = new Paint();
		paint.setColor(this.textcolor);
		paint.setTextSize(3.0f * h / 4.5f);
		paint.setTypeface(GrapResContainer.typeface);

		if (this.swtch)
			item = new SwitchItem(parent, switchRect, state);
	}

	public boolean getState() {
		if (this.swtch)
			return item.getState();
		else
			return false;
	}

	public void setState(boolean state) {
		if (this.swtch)
			item.setState(state);
	}

	public void onDraw(Canvas canvas) {
		if (this.icon != null)
			canvas.drawBitmap(this.icon, iRect, iconRect, null);

		canvas.drawText(this.str, textx, texty, paint);
		if (this.swtch)
			item.onDraw(canvas);
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (this.swtch)
			return item.onTouchEvent(event);
		else
			return false;
	}

	/**
	 * This uses item directly, so call it only on a row built with sw true.
	 */
	public void setRed() {
		this.item.redbackground = true;
	}
}
