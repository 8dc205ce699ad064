/*
 * Shows a flash-mode picker of four icon radio cells (auto, on, off, red eye) with a title, icon
 * and pointer arrow over a background bitmap. measureElementPlacement must run and setSettings
 * must be called before show, onDraw or onTouchEvent. A press on a cell stores the mode through
 * settings and resyncs every dot from settings.flashMode. The hook flag then lets the matching
 * release close the panel. Drawing happens only while showed is true.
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

public class FlashPanel {

	private IconRadioItem i_auto, i_on, i_off, i_eye; // The IconRadioItem

	private Rect r_auto, r_on, r_off, r_eye; // The rects on the back ground

	private Paint paint; // The text paint on the background

	private Rect iconRect, titleRect, bgRect, arrowRect; // The background icon
															// rects
	private static double ICONSIDE = 0.25;

	private boolean showed = false; // Whether flash panel is showed or not

	private Settings settings; // To get/place flash mode
	/**
	 * Set by a press that landed on a cell and cleared by the next release, which then closes the
	 * panel.
	 */
	private boolean hook = false;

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

	// Is this panel showing?
	public boolean isShowed() {
		return showed;
	}

	// measure the corrdinates of the IconRadioItem according to the
	// specified rect
	public void measureElementPlacement(Rect rect) {

		// distance is one cell width, truncated to int once, so the four cells are equal; for w =
		// 400 it is 90.
		int side = (int) ((rect.bottom - rect.top) * ICONSIDE);
		int h = rect.bottom - rect.top;
		int w = rect.right - rect.left;
		int distance = (int) (0.9 * (w) / 4);

		bgRect = new Rect();
		bgRect.top = rect.top;
		bgRect.bottom = rect.bottom;
		bgRect.right = rect.right;
		bgRect.left = rect.left;

		// A 10-pixel square just left of the panel at 47% of its height, where the pointer arrow
		// is drawn.
		arrowRect = new Rect();
		arrowRect.top = (int) (rect.top + 0.47 * (rect.bottom - rect.top));
		arrowRect.bottom = arrowRect.top + 10;
		arrowRect.left = rect.left - 10;
		arrowRect.right = rect.left;

		// Icon and text
		iconRect = new Rect();
		iconRect.left = (int) (rect.left + 0.08 * (rect.right - rect.left));
		iconRect.top = (int) (rect.top + 0.15 * (rect.bottom - rect.top));
		iconRect.right = iconRect.left + side;
		iconRect.bottom = iconRect.top + side;

		titleRect = new Rect();
		titleRect.top = iconRect.top;
		titleRect.bottom = (int) (iconRect.bottom - side * 0.2);
		titleRect.left = iconRect.left + side + side / 4;

		paint = new Paint();
		paint.setColor(Color.WHITE);
		// Title text is 90% of the icon side, about 0.225 of the panel height.
		paint.setTextSize(side * 0.9F);
		paint.setTypeface(GrapResContainer.typeface);

		// rect placement
		r_auto = new Rect();
		r_on = new Rect();
		r_off = new Rect();
		r_eye = new Rect();

		r_auto.top = r_on.top = r_off.top = r_eye.top = (int) (rect.top + 0.5
				* h);
		r_auto.bottom = r_on.bottom = r_off.bottom = r_eye.bottom = (int) (rect.top + 0.9
				* h);

		// The cells abut and use 90% of the width: for w = 400 they span left + 20 to 110, 110 to
		// 200, 200 to 290 and 290 to 380.
		r_auto.left = (int) (rect.left + 0.05 * w);
		r_auto.right = r_auto.left + distance;
		r_on.left = r_auto.right;
		r_on.right = r_on.left + distance;
		r_off.left = r_on.right;
		r_off.right = r_off.left + distance;
		r_eye.left = r_off.right;
		r_eye.right = r_eye.left + distance;

		// Icon button placement
		i_auto = new IconRadioItem(r_auto, GrapResContainer.flashauto,
				IconRadioItem.CHECKED_STATE);
		i_on = new IconRadioItem(r_on, GrapResContainer.flash,
				IconRadioItem.UNCHECKED_STATE);
		i_off = new IconRadioItem(r_off, GrapResContainer.noflash,
				IconRadioItem.UNCHECKED_STATE);
		i_eye = new IconRadioItem(r_eye, GrapResContainer.flasheye,
				IconRadioItem.UNCHECKED_STATE);
	}

	// Let's get the flash mode from settings ..
	// (0 = off, 1 = on, 2 = auto, 3 = red eye)
	private void updateCheckedResolution() {
		// Exactly one item is checked when the mode is one of the four constants; otherwise none
		// is.
		if (settings.flashMode == Settings.FlashMode.FLASHMODE_AUTO)
			i_auto.setState(IconRadioItem.CHECKED_STATE);
		else
			i_auto.setState(IconRadioItem.UNCHECKED_STATE);

		if (settings.flashMode == Settings.FlashMode.FLASHMODE_ON)
			i_on.setState(IconRadioItem.CHECKED_STATE);
		else
			i_on.setState(IconRadioItem.UNCHECKED_STATE);

		if (settings.flashMode == Settings.FlashMode.FLASHMODE_OFF)
			i_off.setState(IconRadioItem.CHECKED_STATE);
		else
			i_off.setState(IconRadioItem.UNCHECKED_STATE);

		if (settings.flashMode == Settings.FlashMode.FLASHMODE_REDEYE)
			i_eye.setState(IconRadioItem.CHECKED_STATE);
		else
			i_eye.setState(IconRadioItem.UNCHECKED_STATE);

	}

	/**
	 * A press on a cell stores the mode, refreshes the dots, arms hook and returns true at once. A
	 * later ACTION_UP with hook set closes the panel and returns true. Presses outside all cells,
	 * moves and unarmed releases return false.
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
				if (r_auto.contains(x, y)) {
					settings.setFlashMode(Settings.FlashMode.FLASHMODE_AUTO);
					updateCheckedResolution();
					hook = true;
					return true;
				} else if (r_on.contains(x, y)) {
					settings.setFlashMode(Settings.FlashMode.FLASHMODE_ON);
					updateCheckedResolution();
					hook = true;
					return true;
				} else if (r_off.contains(x, y)) {
					settings.setFlashMode(Settings.FlashMode.FLASHMODE_OFF);
					updateCheckedResolution();
					hook = true;
					return true;
				} else if (r_eye.contains(x, y)) {
					settings.setFlashMode(Settings.FlashMode.FLASHMODE_REDEYE);
					updateCheckedResolution();
					hook = true;
					return true;
				}
				// A press outside every cell falls through with covered false and hook left as it
				// was.
				break;

			// The release after a consumed press is consumed too, and it hides the panel.
			case MotionEvent.ACTION_UP:
				if (hook) {
					hook = false;
					close();
					covered = true;
				}
			}
		}
		return covered;
	}

	public void onDraw(Canvas canvas) {
		// Drawn back to front, with the background before the icon, title and the four items; the
		// panel icon reuses the flash-auto bitmap.
		if (showed) {
			canvas.drawBitmap(GrapResContainer.arrow,
					GrapResContainer.arrowBitRect, arrowRect, null);
			Bitmap bgBitmap = GrapResContainer.getFlashBackgroundBitmap();
			canvas.drawBitmap(bgBitmap, GrapResContainer.flashbgBitRect, bgRect,
					null);
			canvas.drawBitmap(GrapResContainer.flashauto,
					GrapResContainer.flashBitRect, iconRect, null);
			canvas.drawText("Flash", titleRect.left, titleRect.bottom - 1, paint);

			i_auto.onDraw(canvas);
			i_on.onDraw(canvas);
			i_off.onDraw(canvas);
			i_eye.onDraw(canvas);
		}
	}
}
