/*
 * Shows an exposure picker of five labelled radio cells, with a title, icon, pointer arrow and
 * plus/minus glyphs, over a background bitmap. measureElementPlacement lays everything out from
 * one rect, and setSettings must supply settings; both are needed before show, onDraw or
 * onTouchEvent, because those use the rects, items and settings they leave. A touch writes the
 * chosen exposure through settings and then resyncs every dot from settings.exposure, so the dots
 * follow the stored value rather than the raw tap. Drawing happens only while showed is true.
 */
package com.cyterex.quickcamerapro.components;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.cyterex.quickcamerapro.GrapResContainer;
import com.cyterex.quickcamerapro.Settings;

public class ExpPanel {

	/**
	 * Cells for exposure -2 through 2, in left-to-right order.
	 */
	private DigitRadioItem rr_2, rr_1, rr0, rr1, rr2; // The DigitRadioItem

	private Rect minus, plus, r_2, r_1, r0, r1, r2; // The rects on the back
													// ground

	private Paint paint; // The text paint on the background

	private Rect iconRect, titleRect, bgRect, arrowRect; // The background icon
															// rects
	private static double ICONSIDE = 0.2;

	private boolean showed = false; // Whether exposure panel is showed or not

	private Settings settings; // To get/place exposure

	// Pass the settings collection to this panel, so that this
	// panel can get and place settings
	public void setSettings(Settings set) {
		this.settings = set;
	}

	// Show this panel
	public void show() {
		updateCheckedResolution(); // First of all update the check state
		showed = true; // Set show state as true
	}

	// Close this panel
	public void close() {
		showed = false;
	}

	public boolean isShowed() {
		return showed;
	}

	// measure the corrdinates of the DigitRadioItem according to the
	// specified rect
	public void measureElementPlacement(Rect rect) {

		// side drives the icon square and the title text size; distance is the width of one cell,
		// 0.9 * w / 7, e.g. 90 for w = 700.
		int side = (int) ((rect.bottom - rect.top) * ICONSIDE);
		int h = rect.bottom - rect.top;
		int w = rect.right - rect.left;
		double distance = 0.9 * (w) / 7;

		// background rect position
		bgRect = new Rect();
		bgRect.top = rect.top;
		bgRect.bottom = rect.bottom;
		bgRect.right = rect.right;
		bgRect.left = rect.left;

		// A 10-pixel square just left of the panel at 60% of its height, where the pointer arrow
		// is drawn.
		arrowRect = new Rect();
		arrowRect.top = (int) (rect.top + 0.6 * (rect.bottom - rect.top));
		arrowRect.bottom = arrowRect.top + 10;
		arrowRect.left = rect.left - 10;
		arrowRect.right = rect.left;

		// Icon and text
		iconRect = new Rect();
		iconRect.left = (int) (rect.left + 0.08 * (rect.right - rect.left));
		iconRect.top = (int) (rect.top + 0.1 * (rect.bottom - rect.top));
		iconRect.right = iconRect.left + side;
		iconRect.bottom = iconRect.top + side;

		// title placement
		titleRect = new Rect();
		titleRect.top = iconRect.top;
		titleRect.bottom = (int) (iconRect.bottom - side * 0.1);
		titleRect.left = iconRect.left + side + side / 3;

		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(side);
		paint.setTypeface(GrapResContainer.typeface);

		// rect placement
		r_2 = new Rect();
		r_1 = new Rect();
		r0 = new Rect();
		r1 = new Rect();
		r2 = new Rect();
		plus = new Rect();
		minus = new Rect();

		// Each left edge is cast from the previous left plus distance, the same expression that
		// made the previous right edge, so the five cells abut exactly with no rounding gaps.
		minus.left = (int) (rect.left + 0.05 * w);
		r_2.left = (int) (minus.left + distance);
		r_2.right = (int) (r_2.left + distance);

		r_1.left = (int) (r_2.left + distance);
		r_1.right = (int) (r_1.left + distance);

		r0.left = (int) (r_1.left + distance);
		r0.right = (int) (r0.left + distance);

		r1.left = (int) (r0.left + distance);
		r1.right = (int) (r1.left + distance);

		r2.left = (int) (r1.left + distance);
		r2.right = (int) (r2.left + distance);

		plus.right = (int) (r2.right + distance);

		// For h = 200 the cells run from top + 90 to top + 180.
		r_2.top = r_1.top = r0.top = r1.top = r2.top = (int) (rect.top + 0.45
				* h);
		r_2.bottom = r_1.bottom = r0.bottom = r1.bottom = r2.bottom = (int) (rect.top + 0.9
				* h);
		minus.bottom = plus.bottom = (int) (rect.top + 0.85 * h);
		minus.top = plus.top = (int) (rect.top + 0.72 * h);
		// minus and plus are squares as tall as 0.85h - 0.72h (26 for h = 200), butted against the
		// outer edges of the first and last cell; this reassigns the minus.left set earlier.
		minus.right = r_2.left;
		minus.left = minus.right - (minus.bottom - minus.top);
		plus.left = r2.right;
		plus.right = plus.left + (minus.bottom - minus.top);

		// Exposure item placement
		rr_2 = new DigitRadioItem(r_2, "2", DigitRadioItem.UNCHECKED_STATE);
		rr_1 = new DigitRadioItem(r_1, "1", DigitRadioItem.UNCHECKED_STATE);
		rr0 = new DigitRadioItem(r0, "0", DigitRadioItem.CHECKED_STATE);
		rr1 = new DigitRadioItem(r1, "1", DigitRadioItem.UNCHECKED_STATE);
		rr2 = new DigitRadioItem(r2, "2", DigitRadioItem.UNCHECKED_STATE);
	}

	// According to the exposure stored in settings place a dot in
	// the selected item
	private void updateCheckedResolution() {
		// Exactly one item is checked when exposure is in -2..2; any other value leaves all five
		// unchecked.
		if (settings.exposure == -2)
			rr_2.setState(DigitRadioItem.CHECKED_STATE);
		else
			rr_2.setState(DigitRadioItem.UNCHECKED_STATE);

		if (settings.exposure == -1)
			rr_1.setState(DigitRadioItem.CHECKED_STATE);
		else
			rr_1.setState(DigitRadioItem.UNCHECKED_STATE);

		if (settings.exposure == 0)
			rr0.setState(DigitRadioItem.CHECKED_STATE);
		else
			rr0.setState(DigitRadioItem.UNCHECKED_STATE);

		if (settings.exposure == 1)
			rr1.setState(DigitRadioItem.CHECKED_STATE);
		else
			rr1.setState(DigitRadioItem.UNCHECKED_STATE);

		if (settings.exposure == 2)
			rr2.setState(DigitRadioItem.CHECKED_STATE);
		else
			rr2.setState(DigitRadioItem.UNCHECKED_STATE);

	}

	/**
	 * Only ACTION_DOWN inside a cell does anything, and then it returns true. Moves, releases and
	 * presses elsewhere return false so the caller can handle them; plus and minus are never
	 * hit-tested. The panel stays open after a pick.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean covered = false;
		int eventAction = event.getAction();

		if (eventAction == MotionEvent.ACTION_DOWN
				|| eventAction == MotionEvent.ACTION_MOVE
				|| eventAction == MotionEvent.ACTION_UP) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			switch (eventAction) {
			case MotionEvent.ACTION_DOWN:
				if (r_2.contains(x, y)) {
					covered = true;
					settings.setExposure(-2);
					updateCheckedResolution();
				} else if (r_1.contains(x, y)) {
					covered = true;
					settings.setExposure(-1);
					updateCheckedResolution();
				} else if (r0.contains(x, y)) {
					covered = true;
					settings.setExposure(0);
					updateCheckedResolution();
				} else if (r1.contains(x, y)) {
					covered = true;
					settings.setExposure(1);
					updateCheckedResolution();
				} else if (r2.contains(x, y)) {
					covered = true;
					settings.setExposure(2);
					updateCheckedResolution();
				}
			}
		}
		return covered;
	}

	public void onDraw(Canvas canvas) {
		// Drawn back to front: the arrow and background go first, so the icon, title and items
		// paint over them.
		if (showed) {
			canvas.drawBitmap(GrapResContainer.arrow,
					GrapResContainer.arrowBitRect, arrowRect, null);
			Bitmap bgBitmap = GrapResContainer.getExpBackgroundBitmap();
			canvas.drawBitmap(bgBitmap, GrapResContainer.expbgBitRect, bgRect,
					null);
			canvas.drawBitmap(GrapResContainer.exposure,
					GrapResContainer.expBitRect, iconRect, null);
			canvas.drawText("Exposure", titleRect.left, titleRect.bottom - 1,
					paint);

			rr_2.onDraw(canvas);
			rr_1.onDraw(canvas);
			rr0.onDraw(canvas);
			rr1.onDraw(canvas);
			rr2.onDraw(canvas);
			canvas.drawBitmap(GrapResContainer.plus,
					GrapResContainer.plusminusBitRect, plus, null);
			canvas.drawBitmap(GrapResContainer.minus,
					GrapResContainer.plusminusBitRect, minus, null);
		}
	}
}
