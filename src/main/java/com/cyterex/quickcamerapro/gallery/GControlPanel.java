/*
 * A full-size View that draws a column of five buttons (share, gallery, back, grid, trash) on a
 * background pinned to its right edge, and reports presses through GControlInterface. The grid
 * button calls no listener method; it shows or hides a CollidePanel placed just left of the
 * background. When that panel reports a choice through collideSelected, the id is forwarded as
 * gGridPressed. Layout is recomputed on every onMeasure from the given size, and touches inside
 * the open panel's area are passed on to it. Button bitmaps and their source rectangles are static
 * and decoded once for all instances.
 */
package com.cyterex.quickcamerapro.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.cyterex.quickcamerapro.R;

public class GControlPanel extends View implements
		CollidePanel.CollideCallback {

	public static final int BTNSTATE_OFF = 0;
	public static final int BTNSTATE_ON = 1;
	public static final int BTNSTATE_PRESS = 2;
	/**
	 * BACKGROUND_* are fractions of the view height, ICON* fractions of the background height: the
	 * background is 90% of the view tall and centred at half height, each icon is 7% of the
	 * background, and the five icons span its 15% to 85% band.
	 */
	public static final double BACKGROUND_CENTER = 0.5;
	public static final double BACKGROUND_HEIGHT = 0.9;
	public static final double ICONHEIGHT = 0.07;
	public static final double ICONGRID_BOTTOM = 0.85;
	public static final double ICONGRID_TOP = 0.15;

	/**
	 * Set last in loadBitmaps, which is synchronized so concurrent constructors decode only once.
	 */
	public static boolean bitmapsLoaded = false;
	public static Bitmap background;
	public static Bitmap shareon;
	public static Bitmap shareoff;
	public static Bitmap shareact;
	public static Bitmap galleryon;
	public static Bitmap galleryoff;
	public static Bitmap galleryact;
	public static Bitmap backon;
	public static Bitmap backoff;
	public static Bitmap backact;
	public static Bitmap gridon;
	public static Bitmap gridoff;
	public static Bitmap gridact;
	public static Bitmap trashon;
	public static Bitmap trashoff;
	public static Bitmap trashact;

	private Rect bgRect;
	/**
	 * The static source rectangles are whole-bitmap bounds of each button's ON image and are also
	 * used for its OFF and pressed images.
	 */
	private static Rect bgBitRect;
	private Rect shRect;
	private static Rect shBitRect;
	private Rect glRect;
	private static Rect glBitRect;
	private Rect bRect;
	private static Rect bBitRect;
	private Rect gRect;
	private static Rect gBitRect;
	private Rect tRect;
	private static Rect trBitRect;
	/**
	 * Area left of the background where the collide panel is laid out and where touches are
	 * forwarded to it.
	 */
	private Rect collRect;
	private CollidePanel collidePanel;

	public interface GControlInterface {
		public void gSharePressed();

		public void gGalleryPressed();

		public void gReturnPressed();

		public void gGridPressed(int selected);

		public void gTrashPressed();
	}

	private GControlInterface listener;

	public GControlPanel(Context context) {
		super(context);
		collidePanel = new CollidePanel(context, GControlPanel.this);
		// Decoding is skipped in the layout editor; with no background loaded, onDraw draws
		// nothing.
		if (!isInEditMode()) {
			loadBitmaps(context);
		}
	}

	public GControlPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		collidePanel = new CollidePanel(context, GControlPanel.this);
		if (!isInEditMode()) {
			loadBitmaps(context);
		}
	}

	/**
	 * A null argument is ignored, so a listener once set cannot be cleared through this method.
	 */
	public void setListener(GControlInterface sListener) {
		if (sListener != null) {
			listener = sListener;
		}
	}

	public synchronized static void loadBitmaps(Context context) {
		if (!bitmapsLoaded) {
			BitmapFactory.Options op = new BitmapFactory.Options();
			// Decodes at raw pixel size, with no density scaling.
			op.inScaled = false;
			op.inSampleSize = 1;

			background = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.rightpanelbackground, op);

			bgBitRect = new Rect();
			bgBitRect.left = 0;
			bgBitRect.top = 0;
			bgBitRect.right = background.getWidth();
			bgBitRect.bottom = background.getHeight();

			shareon = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.shareon, op);
			shareoff = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.shareoff, op);
			shareact = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.sharepress, op);

			shBitRect = new Rect();
			shBitRect.left = 0;
			shBitRect.top = 0;
			shBitRect.right = shareon.getWidth();
			shBitRect.bottom = shareon.getHeight();

			galleryon = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.gaon, op);
			galleryoff = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.gaoff, op);
			galleryact = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.gapress, op);

			glBitRect = new Rect();
			glBitRect.left = 0;
			glBitRect.top = 0;
			glBitRect.right = galleryon.getWidth();
			glBitRect.bottom = galleryon.getHeight();

			backon = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.backon, op);
			backoff = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.backoff, op);
			backact = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.backpress, op);

			bBitRect = new Rect();
			bBitRect.left = 0;
			bBitRect.top = 0;
			bBitRect.right = backon.getWidth();
			bBitRect.bottom = backon.getHeight();

			gridon = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.desgr1on, op);
			gridoff = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.desgr1off, op);
			gridact = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.desgr1press, op);

			gBitRect = new Rect();
			gBitRect.left = 0;
			gBitRect.top = 0;
			gBitRect.right = gridon.getWidth();
			gBitRect.bottom = gridon.getHeight();

			trashon = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.trashon, op);
			trashoff = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.trashoff, op);
			trashact = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.trashpress, op);
			trBitRect = new Rect();
			trBitRect.left = 0;
			trBitRect.top = 0;
			trBitRect.right = trashon.getWidth();
			trBitRect.bottom = trashon.getHeight();
			bitmapsLoaded = true;
		}

	}

	/**
	 * Takes the spec sizes as given for any mode and re-lays out every element from them before
	 * reporting that size.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// always will fill parent
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int iTotalWidth, iTotalHeight;
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		iTotalWidth = width;
		iTotalHeight = height;

		measureElementPlacement(iTotalWidth, iTotalHeight);

		int hM = 0xFFFFFF & this.getMeasuredHeight();
		int wM = 0xFFFFFF & this.getMeasuredWidth();

		setMeasuredDimension(iTotalWidth, iTotalHeight);
	}

	/**
	 * Places the background on the right edge, 90% of the height tall and keeping its bitmap's
	 * aspect ratio, then stacks the icons down its centre line and fits the collide area to its
	 * left. Example: a 1000 px tall view and a 200×900 bitmap give bgheight 900, width 200 and top
	 * 50; icon size 63, gap 78, and share starting at 50 + 135 = 185.
	 */
	private void measureElementPlacement(int wM, int hM) {
		int bgheight = 1, bgwidth;
		int topgap;
		bgRect = new Rect();
		// Without a background, bgheight stays 1 and bgRect stays empty, so every icon comes out
		// zero-sized at the left edge.
		if (background != null) {
			bgheight = (int) ((double) hM * BACKGROUND_HEIGHT);
			bgwidth = (int) ((double) bgheight
					* (double) background.getWidth() / (double) background
					.getHeight());
			bgRect.top = (int) ((double) hM * BACKGROUND_CENTER - bgheight / 2);
			bgRect.left = wM - bgwidth;
			bgRect.bottom = bgRect.top + bgheight;
			bgRect.right = bgRect.left + bgwidth;
		}

		shRect = new Rect();
		glRect = new Rect();
		bRect = new Rect();
		gRect = new Rect();
		tRect = new Rect();

		final int iS = (int) (((double) bgheight * ICONHEIGHT));
		// The gap is what is left of the 70% band after five icons, split into four: (630 − 315) /
		// 4 = 78 in the example above.
		final int iG = (int) ((((double) bgheight * (ICONGRID_BOTTOM - ICONGRID_TOP)) - iS * 5) / 4.0);

		tRect.left = bgRect.left
				+ (bgRect.right - bgRect.left) / 2
				- iS / 2;
		gRect.left = tRect.left;
		bRect.left = tRect.left;
		glRect.left = tRect.left;
		shRect.left = tRect.left;
		tRect.right = shRect.left + iS;
		gRect.right = tRect.right;
		bRect.right = tRect.right;
		glRect.right = tRect.right;
		shRect.right = tRect.right;

		shRect.top = (int) (bgRect.top + ICONGRID_TOP * (double) bgheight);
		shRect.bottom = shRect.top + iS;
		glRect.top = shRect.bottom + iG;
		glRect.bottom = glRect.top + iS;
		bRect.top = glRect.bottom + iG;
		bRect.bottom = bRect.top + iS;
		gRect.top = bRect.bottom + iG;
		gRect.bottom = gRect.top + iS;
		tRect.top = gRect.bottom + iG;
		tRect.bottom = tRect.top + iS;

		collRect = new Rect();

		// The collide area starts 20% down the background, is 70% of its height tall and 65% of
		// that height wide, and ends 10 px left of it; in the example it spans y 230 to 860 and is
		// 585 px wide.
		collRect.top = (int) (bgRect.top + 0.2 * (bgRect.bottom - bgRect.top));
		collRect.bottom = (int) (collRect.top + 0.70 * (bgRect.bottom - bgRect.top));
		collRect.right = bgRect.left - 10;

		collRect.left = (int) (collRect.right - 0.65 * (bgRect.bottom - bgRect.top));

		// Passed on every layout so the panel's own elements follow the new size.
		collidePanel.measureElementPlacement(collRect);

	}

	@Override
	public void onDraw(Canvas canvas) {
		// Nothing is drawn without a background; each button shows its ON, pressed or OFF image
		// according to its state.
		if (background != null) {
			canvas.drawBitmap(background, bgBitRect, bgRect, null);
			if (shareBtnState == BTNSTATE_ON) {
				canvas.drawBitmap(shareon, shBitRect, shRect, null);
			} else if (shareBtnState == BTNSTATE_PRESS) {
				canvas.drawBitmap(shareact, shBitRect, shRect, null);
			} else {
				canvas.drawBitmap(shareoff, shBitRect, shRect, null);
			}
			if (galleryBtnState == BTNSTATE_ON) {
				canvas.drawBitmap(galleryon, glBitRect, glRect, null);
			} else if (galleryBtnState == BTNSTATE_PRESS) {
				canvas.drawBitmap(galleryact, glBitRect, glRect, null);
			} else {
				canvas.drawBitmap(galleryoff, glBitRect, glRect, null);
			}
			if (backBtnState == BTNSTATE_ON) {
				canvas.drawBitmap(backon, bBitRect, bRect, null);
			} else if (backBtnState == BTNSTATE_PRESS) {
				canvas.drawBitmap(backact, bBitRect, bRect, null);
			} else {
				canvas.drawBitmap(backoff, bBitRect, bRect, null);
			}
			if (gridBtnState == BTNSTATE_ON) {
				canvas.drawBitmap(gridon, gBitRect, gRect, null);
			} else if (gridBtnState == BTNSTATE_PRESS) {
				canvas.drawBitmap(gridact, gBitRect, gRect, null);
			} else {
				canvas.drawBitmap(gridoff, gBitRect, gRect, null);
			}
			if (trashBtnState == BTNSTATE_ON) {
				canvas.drawBitmap(trashon, trBitRect, tRect, null);
			} else if (trashBtnState == BTNSTATE_PRESS) {
				canvas.drawBitmap(trashact, trBitRect, tRect, null);
			} else {
				canvas.drawBitmap(trashoff, trBitRect, tRect, null);
			}

			// Drawn last so the open panel sits above the buttons.
			if (collidePanel.isShowed()) {
				collidePanel.onDraw(canvas);
			}

		}
	}

	/**
	 * All buttons start ON; this class sets only ON and PRESS.
	 */
	private int shareBtnState = BTNSTATE_ON;
	private int galleryBtnState = BTNSTATE_ON;
	private int backBtnState = BTNSTATE_ON;
	private int gridBtnState = BTNSTATE_ON;
	private int trashBtnState = BTNSTATE_ON;

	/**
	 * Same press model as the other controls: a DOWN on an ON button sets PRESS, and an UP or a
	 * CANCEL restores ON. Every button except grid closes the collide panel first.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();

		if (action == MotionEvent.ACTION_DOWN
				|| action == MotionEvent.ACTION_MOVE
				|| action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL) {

			final int x = (int) ev.getX();
			final int y = (int) ev.getY();

			if (action == MotionEvent.ACTION_DOWN) {
				if (shRect.contains(x, y)) {
					if (shareBtnState == BTNSTATE_ON) {
						shareBtnState = BTNSTATE_PRESS;
						collidePanel.close();
						if (listener != null) {
							listener.gSharePressed();
						}
						postInvalidate();
						return true;
					}
				}
				if (glRect.contains(x, y)) {
					if (galleryBtnState == BTNSTATE_ON) {
						galleryBtnState = BTNSTATE_PRESS;
						collidePanel.close();
						if (listener != null) {
							listener.gGalleryPressed();
						}
						postInvalidate();
						return true;
					}
				}
				if (bRect.contains(x, y)) {
					if (backBtnState == BTNSTATE_ON) {
						backBtnState = BTNSTATE_PRESS;
						collidePanel.close();
						if (listener != null) {
							listener.gReturnPressed();
						}
						postInvalidate();
						return true;
					}
				}
				if (gRect.contains(x, y)) {
					if (gridBtnState == BTNSTATE_ON) {
						gridBtnState = BTNSTATE_PRESS;

						// Grid toggles the panel instead of calling the listener; the actual
						// choice arrives later through collideSelected.
						if (!collidePanel.isShowed()) {
							collidePanel.show();
						} else {
							collidePanel.close();
						}
						postInvalidate();
						return true;
					}
				}
				if (tRect.contains(x, y)) {
					if (trashBtnState == BTNSTATE_ON) {
						trashBtnState = BTNSTATE_PRESS;
						collidePanel.close();
						if (listener != null) {
							listener.gTrashPressed();
						}
						postInvalidate();
						return true;
					}
				}
			}
			// Releases every pressed button; the event is consumed only if one was pressed, so it
			// never reaches the panel then.
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				boolean chneeded = false;
				if (shareBtnState == BTNSTATE_PRESS) {
					shareBtnState = BTNSTATE_ON;
					chneeded = true;
				}
				if (galleryBtnState == BTNSTATE_PRESS) {
					galleryBtnState = BTNSTATE_ON;
					chneeded = true;
				}
				if (backBtnState == BTNSTATE_PRESS) {
					backBtnState = BTNSTATE_ON;
					chneeded = true;
				}
				if (gridBtnState == BTNSTATE_PRESS) {
					gridBtnState = BTNSTATE_ON;
					chneeded = true;
				}
				if (trashBtnState == BTNSTATE_PRESS) {
					trashBtnState = BTNSTATE_ON;
					chneeded = true;
				}
				if (chneeded) {
					postInvalidate();
					return true;
				}
			}

			// Other events reach the panel only while it is open and the touch lies in collRect,
			// so a drag that leaves the area stops being forwarded.
			if (collidePanel.isShowed() && collRect.contains(x, y)) {
				boolean res = collidePanel.onTouchEvent(ev);
				invalidate();
				return res;
			}
		}
		return false;
	}

	@Override
	public void collideSelected(int id) {
		Log.w("Collider", "id =" + id);
		if (listener != null) {
			listener.gGridPressed(id);
		}
	}
}
