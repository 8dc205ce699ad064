/*
 * Draws and handles touches for an image-transform toolbar: an icon, the word "Transformation" and
 * five buttons whose callbacks are crop, crop43, crop169, rotate and mirror, laid out in one row
 * over a FrameControl crop frame. The host must call measureElementPlacement with the toolbar row
 * before onTouchEvent or onDraw. It must also call show before resetCropRect, because show fetches
 * the ImageView that getCroppedRect reads. A press on a button calls the matching
 * TransformEffectsCallback method, then re-fits the frame to the image's new on-screen area; other
 * touches go to the frame. Icon bitmaps are decoded once into static fields shared by every
 * instance.
 */
package com.cyterex.quickcamerapro.editor;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyterex.quickcamerapro.GrapResContainer;
import com.cyterex.quickcamerapro.R;

public class TransformControl {

	/**
	 * Button states; this class sets only ON and PRESS, and onDraw shows the "act" bitmap for any
	 * state other than ON.
	 */
	public static final int BTNSTATE_OFF = 0;
	public static final int BTNSTATE_ON = 1;
	public static final int BTNSTATE_PRESS = 2;

	/**
	 * Set at the end of loadBitmaps so decoding runs once per process, for all instances.
	 */
	public static boolean bitmapsLoaded = false;
	public static Bitmap rotact;
	public static Bitmap roton;
	public static Bitmap mirract;
	public static Bitmap mirron;
	public static Bitmap cropact;
	public static Bitmap cropon;
	public static Bitmap crop43on;
	public static Bitmap crop43act;
	public static Bitmap crop169on;
	public static Bitmap crop169act;
	/**
	 * Source rectangle for every icon drawn in onDraw, sized from crop43on alone.
	 */
	public static Rect pictRect;

	public interface TransformEffectsCallback {
		/**
		 * Receives the on-screen image rectangle and the FrameControl's two corner centres, as
		 * read at the moment of the press.
		 */
		public void crop(Rect cropRect, int c1x, int c1y, int c2x, int c2y);

		public void crop43();

		public void crop169();

		public void rotate();

		public void mirror();

		/**
		 * Supplies the view whose drawable and position decide where the crop frame is placed.
		 */
		public ImageView getImageView();
	}

	private TransformEffectsCallback listener;
	private Rect iconRect;
	private Rect cr43Rect;
	private Rect cr169Rect;
	private Rect rotRect;
	private Rect mirrRect;
	private Rect cropRect;
	private Rect titleRect;
	private Paint paint;
	private FrameControl frameControl;
	private View parent;
	private ImageView view;
	private boolean showed = false;

	/**
	 * Loads the shared icons at once through the parent's resources; the layout rectangles stay
	 * null until measureElementPlacement runs.
	 */
	public TransformControl(View parentView, TransformEffectsCallback callback) {
		parent = parentView;
		listener = callback;
		frameControl = new FrameControl();
		loadBitmaps(parent.getResources());
	}

	public static void loadBitmaps(Resources res) {
		if (!bitmapsLoaded) {
			BitmapFactory.Options op = new BitmapFactory.Options();
			// Decodes at the resource's own pixel size with no density scaling, so pictRect
			// matches the real bitmap size.
			op.inScaled = false;
			op.inSampleSize = 1;

			cropon = BitmapFactory.decodeResource(res, R.drawable.cropon,
					op);
			cropact = BitmapFactory.decodeResource(res,
					R.drawable.cropact, op);
			crop43on = BitmapFactory.decodeResource(res, R.drawable.crop43, op);
			crop43act = BitmapFactory.decodeResource(res, R.drawable.crop43act,
					op);
			crop169on = BitmapFactory
					.decodeResource(res, R.drawable.crop169, op);
			crop169act = BitmapFactory.decodeResource(res,
					R.drawable.crop169act, op);
			roton = BitmapFactory.decodeResource(res, R.drawable.rotate, op);
			rotact = BitmapFactory.decodeResource(res, R.drawable.rotateact, op);
			mirron = BitmapFactory.decodeResource(res, R.drawable.flip, op);
			mirract = BitmapFactory.decodeResource(res, R.drawable.flipact, op);
			pictRect = new Rect();
			pictRect.top = 0;
			pictRect.left = 0;
			pictRect.right = crop43on.getWidth();
			pictRect.bottom = crop43on.getHeight();
			bitmapsLoaded = true;
		}

	}

	public void show() {
		showed = true;
		// Must come before getCroppedRect, which reads this view to place the frame.
		view = listener.getImageView();
		frameControl.measureElementPlacement(getCroppedRect());
		frameControl.show();
	}

	public void close() {
		showed = false;
		frameControl.close();
	}

	public boolean isShowed() {
		return showed;
	}

	/**
	 * Lays the toolbar out left to right inside r, each icon a square as wide as r is tall.
	 * Example for r 800×40 at x=0: icon 0–40, title from 60 and 200 wide, crop at 340–380, then
	 * each button after a gap of 40*4/3 = 53, so 4:3 at 433–473.
	 */
	public void measureElementPlacement(final Rect r) {

		final int height = r.bottom - r.top;
		final int width = r.right - r.left;
		iconRect = new Rect();
		iconRect.top = r.top;
		iconRect.bottom = r.bottom;
		iconRect.left = r.left;
		iconRect.right = iconRect.left + height;

		titleRect = new Rect();
		// Lifts the text by an eighth of the row height, since onDraw uses titleRect.bottom as the
		// text baseline.
		titleRect.top = r.top - height / 8;
		titleRect.bottom = r.bottom - height / 8;
		titleRect.left = iconRect.right + height / 2;
		titleRect.right = titleRect.left + width / 4;

		cr43Rect = new Rect(iconRect);
		cr169Rect = new Rect(iconRect);
		rotRect = new Rect(iconRect);
		mirrRect = new Rect(iconRect);
		cropRect = new Rect(iconRect);

		cropRect.left = titleRect.right + height * 2;
		cropRect.right = cropRect.left + height;

		cr43Rect.left = cropRect.right + height * 4 / 3;
		cr43Rect.right = cr43Rect.left + height;

		cr169Rect.left = cr43Rect.right + height * 4 / 3;
		cr169Rect.right = cr169Rect.left + height;

		rotRect.left = cr169Rect.right + height * 4 / 3;
		rotRect.right = rotRect.left + height;

		mirrRect.left = rotRect.right + height * 4 / 3;
		mirrRect.right = mirrRect.left + height;

		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(height);
		paint.setTypeface(GrapResContainer.typeface);

	}

	/**
	 * Only DOWN, MOVE and UP are handled; other actions return false without reaching the frame.
	 * On DOWN the first hit button that is ON wins, goes to PRESS and consumes the event.
	 */
	public boolean onTouchEvent(MotionEvent ev) {

		final int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN
				|| action == MotionEvent.ACTION_MOVE
				|| action == MotionEvent.ACTION_UP) {

			final int x = (int) ev.getX();
			final int y = (int) ev.getY();

			if (action == MotionEvent.ACTION_DOWN) {

				if (cropRect.contains(x, y)) {
					if (cropBtnState == BTNSTATE_ON) {
						cropBtnState = BTNSTATE_PRESS;
						if (listener != null) {
							listener.crop(getCroppedRect(),
									frameControl.x1center,
									frameControl.y1center,
									frameControl.x2center,
									frameControl.y2center);
						}
						// The callback may change the image's size or aspect, so the frame is
						// re-fitted to the recomputed image rectangle before redrawing.
						frameControl.measureElementPlacement(getCroppedRect());
						parent.postInvalidate();
						return true;
					}
				}
				if (cr43Rect.contains(x, y)) {
					if (crop43BtnState == BTNSTATE_ON) {
						crop43BtnState = BTNSTATE_PRESS;
						if (listener != null) {
							listener.crop43();
						}
						frameControl.measureElementPlacement(getCroppedRect());
						parent.postInvalidate();
						return true;
					}
				}
				if (cr169Rect.contains(x, y)) {
					if (crop169BtnState == BTNSTATE_ON) {
						crop169BtnState = BTNSTATE_PRESS;
						if (listener != null) {
							listener.crop169();
						}
						frameControl.measureElementPlacement(getCroppedRect());
						parent.postInvalidate();
						return true;
					}
				}
				if (rotRect.contains(x, y)) {
					if (rotBtnState == BTNSTATE_ON) {
						rotBtnState = BTNSTATE_PRESS;
						if (listener != null) {
							listener.rotate();
						}
						frameControl.measureElementPlacement(getCroppedRect());
						parent.postInvalidate();
						return true;
					}
				}
				if (mirrRect.contains(x, y)) {
					if (mirrBtnState == BTNSTATE_ON) {
						mirrBtnState = BTNSTATE_PRESS;
						if (listener != null) {
							listener.mirror();
						}
						frameControl.measureElementPlacement(getCroppedRect());
						parent.postInvalidate();
						return true;
					}
				}
			}
			// UP returns every pressed button to ON and is consumed only if one was pressed;
			// otherwise the frame receives it and can finish a drag.
			if (action == MotionEvent.ACTION_UP) {
				boolean chneeded = false;
				if (cropBtnState == BTNSTATE_PRESS) {
					cropBtnState = BTNSTATE_ON;
					chneeded = true;
				}
				if (crop43BtnState == BTNSTATE_PRESS) {
					crop43BtnState = BTNSTATE_ON;
					chneeded = true;
				}
				if (crop169BtnState == BTNSTATE_PRESS) {
					crop169BtnState = BTNSTATE_ON;
					chneeded = true;
				}
				if (rotBtnState == BTNSTATE_PRESS) {
					rotBtnState = BTNSTATE_ON;
					chneeded = true;
				}
				if (mirrBtnState == BTNSTATE_PRESS) {
					mirrBtnState = BTNSTATE_ON;
					chneeded = true;
				}
				if (chneeded) {
					parent.postInvalidate();
					return true;
				}
			}

			// MOVE, and DOWN or UP not taken by a button, drive the crop frame.
			return frameControl.onTouchEvent(ev);
		}
		return false;
	}

	/**
	 * PRESS lasts from the DOWN that fired a button's action until the next UP.
	 */
	private int crop43BtnState = BTNSTATE_ON;
	private int crop169BtnState = BTNSTATE_ON;
	private int rotBtnState = BTNSTATE_ON;
	private int mirrBtnState = BTNSTATE_ON;
	private int cropBtnState = BTNSTATE_ON;

	/**
	 * Draws the frame first and the toolbar on top of it; nothing is drawn while closed.
	 */
	public void onDraw(Canvas canvas) {
		if (showed) {
			frameControl.onDraw(canvas);
			canvas.drawBitmap(GrapResContainer.transformsOn,
					GrapResContainer.transformsbgBitRect, iconRect, null);
			canvas.drawText("Transformation", titleRect.left, titleRect.bottom,
					paint);

			if (cropBtnState == BTNSTATE_ON) {
				canvas.drawBitmap(cropon, pictRect, cropRect, null);
			} else {
				canvas.drawBitmap(cropact, pictRect, cropRect, null);
			}
			if (crop43BtnState == BTNSTATE_ON) {
				canvas.drawBitmap(crop43on, pictRect, cr43Rect, null);
			} else {
				canvas.drawBitmap(crop43act, pictRect, cr43Rect, null);
			}
			if (crop169BtnState == BTNSTATE_ON) {
				canvas.drawBitmap(crop169on, pictRect, cr169Rect, null);
			} else {
				canvas.drawBitmap(crop169act, pictRect, cr169Rect, null);
			}
			if (rotBtnState == BTNSTATE_ON) {
				canvas.drawBitmap(roton, pictRect, rotRect, null);
			} else {
				canvas.drawBitmap(rotact, pictRect, rotRect, null);
			}
			if (mirrBtnState == BTNSTATE_ON) {
				canvas.drawBitmap(mirron, pictRect, mirrRect, null);
			} else {
				canvas.drawBitmap(mirract, pictRect, mirrRect, null);
			}

		}
	}

	/**
	 * Re-fits the frame to the image's current area; show must have run so the view is set.
	 */
	public void resetCropRect() {
		frameControl.measureElementPlacement(getCroppedRect());
	}

	/**
	 * Returns the on-screen area the image fills, computed as if the drawable is scaled to fit and
	 * centred in the view. The view's drawing rect is shifted by the view's top and its
	 * LinearLayout parent's left, then trimmed on one axis. Example: a 1000×500 view with an
	 * 800×600 drawable gives a drawn width of 800*500/600 = 666, so 167 px is cut from each side.
	 */
	private Rect getCroppedRect() {
		Rect ret = new Rect();
		LinearLayout v = (LinearLayout) view.getParent();
		int yshift = view.getTop();
		int xshift = v.getLeft();
		view.getDrawingRect(ret);
		ret.left += xshift;
		ret.right += xshift;
		ret.top += yshift;
		ret.bottom += yshift;

		Rect bounds = view.getDrawable().copyBounds();

		int wc = ret.width();
		int hc = ret.height();
		int wv = bounds.width();
		int hv = bounds.height();

		// A drawable narrower in aspect than the view leaves bars left and right; otherwise the
		// bars are top and bottom.
		if (((double) wv / hv) < ((double) wc / hc)) {
			int wd = (int) (((double) wv * hc) / hv);
			yshift = 0;
			xshift = (wc - wd) / 2;
		} else {
			int hd = (int) (((double) hv * wc) / wv);
			xshift = 0;
			yshift = (hc - hd) / 2;
		}
		ret.top += yshift;
		ret.bottom -= yshift;
		ret.left += xshift;
		ret.right -= xshift;
		return ret;
	}

}
