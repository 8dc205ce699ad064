/*
 * Keeps one photo under edit as a pair of bitmaps. sourceBitmap is the base picture, and
 * repaintCanvas draws it onto workBitmap through one colour filter built from contrast, brightness
 * and the current colour matrix, then lays any overlay on top and shows the result in the
 * ImageView. okPressed bakes the displayed work image into the source and into muteBitmap, the
 * copy that cancelPressed restores, and clears the pending effects. Crop, rotate and mirror
 * replace both bitmaps with a transformed image, and collideImages builds a new 1500 by 1500
 * collage from fixed frame layouts. Most editing methods dereference the bitmaps, so loadImage or
 * collideImages must run first.
 */
package com.cyterex.quickcamerapro.editor;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.widget.ImageView;

import com.cyterex.quickcamerapro.QCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Class to Handle all Graphics Manipulation. Like Brightness Control or Rotation. 
 * Also Creates Collages from Media Files.
 */
public class GraphicEditor {

	/**
	 * Scratch contrast matrix that repaintCanvas rewrites on every call: entries 0, 6 and 12 take
	 * the red, green and blue scales and entries 4, 9 and 14 their offsets, while alpha (entry 18)
	 * stays 1. Being static, it is shared by all instances.
	 */
	private static float cmatrix[] = { 1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f,
			0, 0, 1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f };

	/**
	 * Scratch copy of cmatrix that repaintCanvas scales by the brightness factor; also static, and
	 * refilled in full on each repaint.
	 */
	private static float bcmatrix[] = { 1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f,
			0, 0, 1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f };

	/**
	 * Output image: what the view shows, redrawn by repaintCanvas from sourceBitmap with the
	 * filter applied, and what okPressed, rotate, mirror and crop read back as the edited result.
	 */
	private Bitmap workBitmap;

	/**
	 * Base image the filter is applied to; replaced by a new copy whenever an edit is committed or
	 * a geometric change is made, with the old one recycled first.
	 */
	private Bitmap sourceBitmap;

	/**
	 * Canvas over workBitmap; it draws only into the bitmap it was created with, so it is rebuilt
	 * every time workBitmap is replaced.
	 */
	private Canvas workCanvas;

	private Paint paint;

	/**
	 * Identity colour matrix used to clear the colour style. okPressed and dropBakedEffects assign
	 * this array itself, not a copy, to colormatrix.
	 */
	private float[] colormatrixreset = new float[] { 1f, 0f, 0f, 0f, 0f, 0f,
			1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f };

	/**
	 * Current colour style as a 4 by 5 ColorMatrix array, applied after brightness and contrast on
	 * every repaint.
	 */
	private float[] colormatrix = new float[] { 1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f,
			0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f };

	/**
	 * Brightness setting; 0 leaves the image unchanged. repaintCanvas turns it into a scale
	 * factor.
	 */
	private float currentBright = 0;

	/**
	 * Contrast setting; 0 leaves the image unchanged.
	 */
	private float currentContrast = 0;

	private ImageView view;

	/**
	 * Path of the loaded image, or the output path chosen for a collage.
	 */
	private String filepath;

	/**
	 * Last committed image, the state cancelPressed returns to. It is set on load, on commit and
	 * after a collage is built.
	 */
	private Bitmap muteBitmap;

	/**
	 * Optional picture drawn over the filtered image at full work size, without passing through
	 * the colour filter. It is cleared on commit, on cancel and by rotate, mirror and crop.
	 */
	private Bitmap overlayBitmap;

	private Resources resources;

	/**
	 * Class Constructor
	 * @param container ImageView to display Canvas or Bitmaps
	 * @param res Resources to fetch Drawable/Asstes.
	 */
	public GraphicEditor(ImageView container, Resources res) {
		// Only stores the view and resources; no bitmap exists until loadImage or collideImages
		// runs.
		view = container;
		resources = res;
		paint = new Paint();
	}

	public ImageView getImageView() {
		return view;
	}

	/**
	 * Loads a new Bitmap (image) to apply effects.
	 * @param path                  Path to Image
	 * @return                      always true.
	 */
	public boolean loadImage(String path) {
		// The path must name an image BitmapFactory can decode, since decodeFile returns null
		// otherwise and the next line reads its width.
		filepath = path;
		sourceBitmap = BitmapFactory.decodeFile(path);
		// workBitmap is a mutable ARGB_8888 bitmap of the same size, seeded with the unfiltered
		// picture so the canvas starts with content.
		workBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
				sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		workCanvas = new Canvas(workBitmap);
		workCanvas.drawBitmap(sourceBitmap, 0, 0, null);
		// The newly loaded picture becomes the committed state that cancelPressed restores.
		// Brightness, contrast and any overlay from an earlier image are not reset here.
		muteBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
		// Sets the colour style to ColorEffectsControl.originalFilter; addColorMatrix repaints,
		// and the next line repaints once more.
		addColorMatrix(new ColorMatrix(ColorEffectsControl.originalFilter));
		repaintCanvas(sourceBitmap);
		return true;
	}

	/**
	 * Collides Images to create a Collage.
	 * @param images            list of Images
	 * @param id                id of the layout. Collage Rect.
	 * @return                  always true.
	 */
	public boolean collideImages(ArrayList<File> images, int id) {

		// White 10-pixel outline drawn around every filled frame to separate the pictures.
		Paint linePainter = new Paint();
		linePainter.setColor(Color.WHITE);
		linePainter.setStyle(Paint.Style.STROKE);

		linePainter.setStrokeWidth(10f);

		// Entry 0 gives the size of the whole collage; entries 1 onward are the frames, filled in
		// order from image 0 onward.
		ArrayList<Rect> list = getRectsForId(id);

		// An id with no layout leaves the editor untouched, filepath included, and still reports
		// success.
		if (list.size() == 0) {
			return true;
		}
		// The collage gets a new output path from QCamera, which getFilePath then reports; nothing
		// is written to that path here.
		filepath = QCamera.getOutputMediaFile(QCamera.MEDIA_TYPE_IMAGE)
				.getPath();
		workBitmap = Bitmap.createBitmap(list.get(0).width(), list.get(0)
				.height(), Bitmap.Config.ARGB_8888);

		// okPressed recycles sourceBitmap before replacing it, so a blank bitmap of the collage
		// size is put in place here.
		sourceBitmap = Bitmap.createBitmap(list.get(0).width(), list.get(0)
				.height(), Bitmap.Config.ARGB_8888);

		workCanvas = new Canvas(workBitmap);

		// Each block below handles one frame. Block k runs only when the layout has a frame k and
		// there is an image k-1 to put in it, so extra images or extra frames are ignored and an
		// unfilled frame keeps the blank pixels of the new bitmap. Sixteen blocks cover frames 1
		// to 16, the most any layout defines (id 25). Each image is decoded at full size,
		// getRectForBMP picks the centred part matching the frame's aspect ratio, that part is
		// scaled into the frame, the outline is drawn, and the decoded bitmap is recycled at once.
		if (list.size() > 1 && images.size() > 0) {
			int index = 1;

			Rect frame = list.get(index);
			Bitmap tmp = BitmapFactory
					.decodeFile(images.get(index - 1).getPath());

			Rect bmpFrame = getRectForBMP(tmp, frame);
			Log.w("Collider", "tmp" + tmp + " bmpFrame =" + bmpFrame
					+ " frame =" + frame);
			workCanvas.drawBitmap(tmp, bmpFrame, frame, null);
			workCanvas.drawRect(frame, linePainter);
			tmp.recycle();
		}
		if (list.size() > 2 && images.size() > 1) {
			int index = 2;

			Rect frame = list.get(index);
			Bitmap tmp = BitmapFactory
					.decodeFile(images.get(index - 1).getPath());

			Rect bmpFrame = getRectForBMP(tmp, frame);

			workCanvas.drawBitmap(tmp, bmpFrame, frame, null);
			workCanvas.drawRect(frame, linePainter);

			tmp.recycle();

		}
		if (list.size() > 3 && images.size() > 2) {
			int index = 3;

			Rect frame = list.get(index);
			Bitmap tmp = BitmapFactory
					.decodeFile(images.get(index - 1).getPath());

			Rect bmpFrame = getRectForBMP(tmp, frame);

			workCanvas.drawBitmap(tmp, bmpFrame, frame, null);
			workCanvas.drawRect(frame, linePainter);

			tmp.recycle();

		}
		if (list.size() > 4 && images.size() > 3) {
			int index = 4;

			Rect frame = list.get(index);
			Bitmap tmp = BitmapFactory
					.decodeFile(images.get(index - 1).getPath());

			Rect bmpFrame = getRectForBMP(tmp, frame);

			workCanvas.drawBitmap(tmp, bmpFrame, frame, null);
			workCanvas.drawRect(frame, linePainter);

			tmp.recycle();

		}
		if (list.size() > 5 && images.size() > 4) {
			int index = 5;

			Rect frame = list.get(index);
			Bitmap tmp = BitmapFactory
					.decodeFile(images.get(index - 1).getPath());

			Rect bmpFrame = getRectForBMP(tmp, frame);

			workCanvas.drawBitmap(tmp, bmpFrame, frame, null);
			workCanvas.drawRect(frame, linePainter);

			tmp.recycle();

		}
		if (list.size() > 6 && images.size() > 5) {
			int index = 6;

			Rect frame = list.get(index);
			Bitmap tmp = BitmapFactory
					.decodeFile(images.get(index - 1).getPath());

			Rect bmpFrame = getRectForBMP(tmp, frame);

			workCanvas.drawBitmap(tmp, bmpFrame, frame, null);
			workCanvas.drawRect(frame, linePainter);

			tmp.recycle();

		}
		if (list.size() > 7 && images.size() > 6) {
			int index = 7;

			Rect frame = list.get(index);
			Bitmap tmp = BitmapFactory
					.decodeFile(images.get(index - 1).getPath());

			Rect bmpFrame = getRectForBMP(tmp, frame);

			workCanvas.drawBitmap(tmp, bmpFrame, frame, null);
			workCanvas.drawRect(frame, linePainter);

			tmp.recycle();

		}
		if (list.size() > 8 && images.size() > 7) {
			int index = 8;

			Rect frame = list.get(index);
			Bitmap tmp = BitmapFactory
					.decodeFile(images.get(index - 1).getPath());

			Rect bmpFrame = getRectForBMP(tmp, frame);

			workCanvas.drawBitmap(tmp, bmpFrame, frame, null);
			workCanvas.drawRect(frame, linePainter);

			tmp.recycle();

		}
		if (list.size() > 9 && images.size() > 8) {
			int index = 9;

			Rect frame = list.get(index);
			Bitmap tmp = BitmapFactory
					.decodeFile(images.get(index - 1).getPath());

			Rect bmpFrame = getRectForBMP(tmp, frame);

			workCanvas.drawBitmap(tmp, bmpFrame, frame, null);
			workCanvas.drawRect(frame, linePainter);

			tmp.recycle();

		}
		if (list.size() > 10 && images.size() > 9) {
			int index = 10;

			Rect frame = list.get(index);
			Bitmap tmp = BitmapFactory
					.decodeFile(images.get(index - 1).getPath());

			Rect bmpFrame = getRectForBMP(tmp, frame);

			workCanvas.drawBitmap(tmp, bmpFrame, frame, null);
			workCanvas.drawRect(frame, linePainter);

			tmp.recycle();

		}
		if (list.size() > 11 && images.size() > 10) {
			int index = 11;

			Rect frame = list.get(index);
			Bitmap tmp = BitmapFactory
					.decodeFile(images.get(index - 1).getPath());

			Rect bmpFrame = getRectForBMP(tmp, frame);

			workCanvas.drawBitmap(tmp, bmpFrame, frame, null);
			workCanvas.drawRect(frame, linePainter);

			tmp.recycle();

		}
		if (list.size() > 12 && images.size() > 11) {
			int index = 12;

			Rect frame = list.get(index);
			Bitmap tmp = BitmapFactory
					.decodeFile(images.get(index - 1).getPath());

			Rect bmpFrame = getRectForBMP(tmp, frame);

			workCanvas.drawBitmap(tmp, bmpFrame, frame, null);
			workCanvas.drawRect(frame, linePainter);

			tmp.recycle();

		}
		if (list.size() > 13 && images.size() > 12) {
			int index = 13;

			Rect frame = list.get(index);
			Bitmap tmp = BitmapFactory
					.decodeFile(images.get(index - 1).getPath());

			Rect bmpFrame = getRectForBMP(tmp, frame);

			workCanvas.drawBitmap(tmp, bmpFrame, frame, null);
			workCanvas.drawRect(frame, linePainter);

			tmp.recycle();

		}
		if (list.size() > 14 && images.size() > 13) {
			int index = 14;

			Rect frame = list.get(index);
			Bitmap tmp = BitmapFactory
					.decodeFile(images.get(index - 1).getPath());

			Rect bmpFrame = getRectForBMP(tmp, frame);

			workCanvas.drawBitmap(tmp, bmpFrame, frame, null);
			workCanvas.drawRect(frame, linePainter);

			tmp.recycle();

		}
		if (list.size() > 15 && images.size() > 14) {
			int index = 15;

			Rect frame = list.get(index);
			Bitmap tmp = BitmapFactory
					.decodeFile(images.get(index - 1).getPath());

			Rect bmpFrame = getRectForBMP(tmp, frame);

			workCanvas.drawBitmap(tmp, bmpFrame, frame, null);
			workCanvas.drawRect(frame, linePainter);

			tmp.recycle();

		}
		if (list.size() > 16 && images.size() > 15) {
			int index = 16;

			Rect frame = list.get(index);
			Bitmap tmp = BitmapFactory
					.decodeFile(images.get(index - 1).getPath());

			Rect bmpFrame = getRectForBMP(tmp, frame);

			workCanvas.drawBitmap(tmp, bmpFrame, frame, null);
			workCanvas.drawRect(frame, linePainter);

			tmp.recycle();

		}

		// Commits the drawn collage: it becomes sourceBitmap and muteBitmap, and pending effects
		// are cleared.
		okPressed();

		// Replaces the committed copy once more with the new source, so cancelPressed returns to
		// the bare collage.
		muteBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);

		return true;
	}

	/**
	 * @param id Id of the Collage. 
	 * @return  the rects of the Collage; the first one is the whole canvas.
	 */
	private ArrayList<Rect> getRectsForId(int id) {
		// Coordinates are in the 1500 by 1500 collage space, as Rect(left, top, right, bottom).
		// Ids 1 to 25 each define a layout, and any other id returns an empty list. The frames of
		// a layout tile the canvas, except in ids 18 to 21, where frame 1 fills the whole canvas
		// and frame 2, a quarter, is drawn over it in one corner because frames are drawn in list
		// order.
		ArrayList<Rect> list = new ArrayList<Rect>();
		if (id == 1) {
			list.add(new Rect(0, 0, 1500, 1500));
			list.add(new Rect(0, 0, 750, 1500));
			list.add(new Rect(750, 0, 1500, 1500));
		} else if (id == 2) {
			list.add(new Rect(0, 0, 1500, 1500));
			list.add(new Rect(0, 0, 750, 1500));
			list.add(new Rect(750, 0, 1500, 750));
			list.add(new Rect(750, 750, 1500, 1500));
		} else if (id == 3) {
			list.add(new Rect(0, 0, 1500, 1500));
			list.add(new Rect(0, 0, 1500, 750));
			list.add(new Rect(0, 750, 750, 1500));
			list.add(new Rect(750, 750, 1500, 1500));
		} else if (id == 4) {
			list.add(new Rect(0, 0, 1500, 1500));
			list.add(new Rect(0, 0, 750, 750));
			list.add(new Rect(750, 0, 1500, 750));
			list.add(new Rect(0, 750, 1500, 1500));
		} else if (id == 5) {
			list.add(new Rect(0, 0, 1500, 1500));
			list.add(new Rect(0, 0, 750, 750));
			list.add(new Rect(0, 750, 750, 1500));
			list.add(new Rect(750, 0, 1500, 1500));
		} else if (id == 6) {
			list.add(new Rect(0, 0, 1500, 1500));
			list.add(new Rect(0, 0, 500, 1500));
			list.add(new Rect(500, 0, 1000, 1500));
			list.add(new Rect(1000, 0, 1500, 1500));
		} else if (id == 7) {
			list.add(new Rect(0, 0, 1500, 1500));
			list.add(new Rect(0, 0, 1500, 500));
			list.add(new Rect(0, 500, 1500, 1000));
			list.add(new Rect(0, 1000, 1500, 1500));
		} else if (id == 8) {
			list.add(new Rect(0, 0, 1500, 1500));
			list.add(new Rect(0, 0, 750, 500));
			list.add(new Rect(0, 500, 750, 1000));
			list.add(new Rect(0, 1000, 750, 1500));
			list.add(new Rect(750, 0, 1500, 500));
			list.add(new Rect(750, 500, 1500, 1000));
			list.add(new Rect(750, 1000, 1500, 1500));
		} else if (id == 9) {
			list.add(new Rect(0, 0, 1500, 1500));
			list.add(new Rect(0, 0, 750, 750));
			list.add(new Rect(0, 750, 750, 1500));
			list.add(new Rect(750, 0, 1500, 750));
			list.add(new Rect(750, 750, 1500, 1500));
		} else if (id == 10) {
			list.add(new Rect(0, 0, 1500, 1500));
			list.add(new Rect(0, 0, 750, 500));
			list.add(new Rect(0, 500, 750, 1000));
			list.add(new Rect(0, 1000, 750, 1500));
			list.add(new Rect(750, 0, 1500, 1500));
		} else if (id == 11) {
			list.add(new Rect(0, 0, 1500, 1500));
			list.add(new Rect(0, 0, 1500, 750));
			list.add(new Rect(0, 750, 500, 1500));
			list.add(new Rect(500, 750, 1000, 1500));
			list.add(new Rect(1000, 750, 1500, 1500));
		} else if (id == 12) {
			list.add(new Rect(0, 0, 1500, 1500));
			list.add(new Rect(0, 0, 500, 750));
			list.add(new Rect(0, 750, 500, 1500));
			list.add(new Rect(500, 0, 1500, 750));
			list.add(new Rect(500, 750, 1500, 1500));
		} else if (id == 13) {
			list.add(new Rect(0, 0, 1500, 1500));
			list.add(new Rect(0, 0, 1000, 750));
			list.add(new Rect(1000, 0, 1500, 750));
			list.add(new Rect(0, 750, 500, 1500));
			list.add(new Rect(500, 750, 1500, 1500));
		} else if (id == 14) {
			list.add(new Rect(0, 0, 1500, 1500));
			list.add(new Rect(0, 0, 500, 750));
			list.add(new Rect(0, 750, 1000, 1500));
			list.add(new Rect(500, 0, 1500, 750));
			list.add(new Rect(1000, 750, 1500, 1500));
		} else if (id == 15) {
			list.add(new Rect(0, 0, 1500, 1500));
			list.add(new Rect(0, 0, 750, 1000));
			list.add(new Rect(0, 1000, 750, 1500));
			list.add(new Rect(750, 0, 1500, 500));
			list.add(new Rect(750, 500, 1500, 1500));
		} else if (id == 16) {
			list.add(new Rect(0, 0, 1500, 1500));
			list.add(new Rect(0, 0, 375, 1500));
			list.add(new Rect(375, 0, 750, 1500));
			list.add(new Rect(750, 0, 1125, 1500));
			list.add(new Rect(1125, 0, 1500, 1500));
		} else if (id == 17) {
			list.add(new Rect(0, 0, 1500, 1500));
			list.add(new Rect(0, 0, 1500, 375));
			list.add(new Rect(0, 375, 1500, 750));
			list.add(new Rect(0, 750, 1500, 1125));
			list.add(new Rect(0, 1125, 1500, 1500));
		} else if (id == 18) {
			list.add(new Rect(0, 0, 1500, 1500));
			list.add(new Rect(0, 0, 1500, 1500));
			list.add(new Rect(0, 0, 750, 750));
		} else if (id == 19) {
			list.add(new Rect(0, 0, 1500, 1500));
			list.add(new Rect(0, 0, 1500, 1500));
			list.add(new Rect(750, 750, 1500, 1500));
		} else if (id == 20) {
			list.add(new Rect(0, 0, 1500, 1500));
			list.add(new Rect(0, 0, 1500, 1500));
			list.add(new Rect(750, 0, 1500, 750));
		} else if (id == 21) {
			list.add(new Rect(0, 0, 1500, 1500));
			list.add(new Rect(0, 0, 1500, 1500));
			list.add(new Rect(0, 750, 750, 1500));
		} else if (id == 22) {
			list.add(new Rect(0, 0, 1500, 1500));
			list.add(new Rect(0, 0, 1500, 750));
			list.add(new Rect(0, 750, 375, 1500));
			list.add(new Rect(375, 750, 750, 1500));
			list.add(new Rect(750, 750, 1125, 1500));
			list.add(new Rect(1125, 750, 1500, 1500));
		} else if (id == 23) {
			list.add(new Rect(0, 0, 1500, 1500));
			list.add(new Rect(0, 0, 375, 750));
			list.add(new Rect(375, 0, 750, 750));
			list.add(new Rect(750, 0, 1125, 750));
			list.add(new Rect(1125, 0, 1500, 750));
			list.add(new Rect(0, 750, 1500, 1500));
		} else if (id == 24) {
			list.add(new Rect(0, 0, 1500, 1500));
			list.add(new Rect(0, 0, 750, 375));
			list.add(new Rect(0, 375, 750, 750));
			list.add(new Rect(0, 750, 750, 1125));
			list.add(new Rect(0, 1125, 750, 1500));
			list.add(new Rect(750, 0, 1500, 1500));
		} else if (id == 25) {
			list.add(new Rect(0, 0, 1500, 1500));
			// A 4 by 4 grid of 375-pixel squares, listed column by column, giving frames 1 to 16.
			list.add(new Rect(0, 0, 375, 375));
			list.add(new Rect(0, 375, 375, 750));
			list.add(new Rect(0, 750, 375, 1125));
			list.add(new Rect(0, 1125, 375, 1500));
			list.add(new Rect(375, 0, 750, 375));
			list.add(new Rect(375, 375, 750, 750));
			list.add(new Rect(375, 750, 750, 1125));
			list.add(new Rect(375, 1125, 750, 1500));
			list.add(new Rect(750, 0, 1125, 375));
			list.add(new Rect(750, 375, 1125, 750));
			list.add(new Rect(750, 750, 1125, 1125));
			list.add(new Rect(750, 1125, 1125, 1500));
			list.add(new Rect(1125, 0, 1500, 375));
			list.add(new Rect(1125, 375, 1500, 750));
			list.add(new Rect(1125, 750, 1500, 1125));
			list.add(new Rect(1125, 1125, 1500, 1500));

		}
		return list;
	}

	/**
	 * Method to get the rect from bitmap to draw for a particular Rect.
	 * @param bitmap Bitmap to Draw
	 * @param rect Rect to Fit
	 * @return The corresponding Rect for the passed Bitmap
	 */
	public static Rect getRectForBMP(Bitmap bitmap, Rect rect) {
		// Returns the largest centred region of the bitmap whose aspect ratio matches rect, so
		// drawing it into rect fills the frame without stretching.
		Rect r = new Rect();
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int rw = rect.right - rect.left;
		int rh = rect.bottom - rect.top;
		// When the bitmap is relatively wider than the frame, the full height is kept and the
		// width is trimmed equally from both sides; otherwise the full width is kept and the
		// height is trimmed.
		if ((double) w / (double) h > (double) rw / (double) rh) {
			r.top = 0;
			r.bottom = h;
			// Example: a 4000 by 3000 bitmap for a 750 by 1500 frame. 1.33 exceeds 0.5, so the
			// window is 2000 minus and plus (750*3000)/(1500*2) = 750, columns 1250 to 2750 over
			// the full height, a 1500 by 3000 region with the frame's 1:2 ratio.
			r.left = (int) (w / 2 - (rw * h) / (double) (rh * 2));
			r.right = (int) (w / 2 + (rw * h) / (double) (rh * 2));

		} else {

			r.left = 0;
			r.right = w;

			// Example: a 3000 by 4000 bitmap for a 1500 by 750 frame. 0.75 is not above 2, so rows
			// 2000 minus and plus (750*3000)/(1500*2) = 750 are kept, 1250 to 2750, a 3000 by 1500
			// region.
			r.top = (int) (h / 2 - (rh * w) / (double) (rw * 2));
			r.bottom = (int) (h / 2 + (rh * w) / (double) (rw * 2));

		}
		return r;
	}

	/**
	 * Copies the Work Bitmap to the source bitmap.
	 */
	private void copyWorkToSource() {
		// The old source is recycled before copying, so workBitmap must be a separate bitmap from
		// sourceBitmap; the copy is mutable ARGB_8888.
		sourceBitmap.recycle();
		sourceBitmap = workBitmap.copy(Bitmap.Config.ARGB_8888, true);
	}

	/**
	 * To be called when OK Pressed. 
	 */
	public void okPressed() {
		// Order matters: the old source and committed copy are released, then both are rebuilt
		// from workBitmap, which already holds the filtered image and any overlay, so the edits
		// become part of the picture.
		sourceBitmap.recycle();
		if(muteBitmap!=null)
			muteBitmap.recycle();
		
		sourceBitmap=workBitmap.copy(Bitmap.Config.ARGB_8888, true);
		
		muteBitmap = workBitmap.copy(Bitmap.Config.ARGB_8888, true);
		// Pending effects are cleared so the next repaint does not apply them a second time on top
		// of the baked image.
		colormatrix = colormatrixreset;
		if (overlayBitmap != null) {
			overlayBitmap.recycle();
			overlayBitmap = null;
		}
		currentBright = 0;
		currentContrast = 0;
		
		// Sets the colour style to ColorEffectsControl.originalFilter and repaints; the explicit
		// repaint after it draws the committed source again.
		addColorMatrix(new ColorMatrix(ColorEffectsControl.originalFilter));
		repaintCanvas(sourceBitmap);
	}

	/**
	 * To be called when Cancel Pressed. Restores the last committed image.
	 */
	public void cancelPressed() {
		// Discards every uncommitted change: both current bitmaps are released and rebuilt from
		// muteBitmap, which is left in place so cancel can be used again.
		paint.setColorFilter(null);
		workBitmap.recycle();
		sourceBitmap.recycle();
		sourceBitmap = muteBitmap.copy(Bitmap.Config.ARGB_8888, true);
		workBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
		// A new canvas is needed because workBitmap was replaced and the old canvas belongs to the
		// recycled bitmap.
		workCanvas = new Canvas(workBitmap);
		addColorMatrix(new ColorMatrix(ColorEffectsControl.originalFilter));
		if (overlayBitmap != null) {
			overlayBitmap.recycle();
			overlayBitmap = null;
		}
		// Style, overlay, brightness and contrast are all cleared before the final repaint, so the
		// view shows the committed image unchanged.
		currentBright = 0;
		currentContrast = 0;
		repaintCanvas(sourceBitmap);
	}

	/**
	 * Sets the brightness Levels
	 * @param brightvalue Which is value of brightness
	 */
	public void setBrightness(double brightvalue) {
		// Only stores the value and repaints from the unchanged source, so a later call replaces
		// the adjustment rather than adding to it.
		currentBright = (float) brightvalue;
		repaintCanvas(sourceBitmap);
	}

	/**
	 * Sets the contrast Levels.
	 * @param contrastvalue Which is value of contrast.
	 */
	public void setContrast(double contrastvalue) {
		// As with brightness, the value replaces the previous one; the source is not altered until
		// okPressed.
		currentContrast = (float) contrastvalue;
		repaintCanvas(sourceBitmap);
	}

	/**
	 * Sets the ColorMatrix applied to the Source Bitmap
	 * @param m Color matrix
	 */
	public void addColorMatrix(ColorMatrix m) {
		// Keeps the array returned by getArray, which replaces any earlier style rather than
		// combining with it.
		colormatrix = m.getArray();
		repaintCanvas(sourceBitmap);
	}

	/**
	 * Retruns the Current Work bitmap as a array of bytes.
	 * @return work bitmap as an byte array
	 */
	public byte[] getImageAsBytes() {
		// Encodes the work bitmap, the image as displayed with all pending effects, as JPEG at
		// quality 100. Returns null when there is no work bitmap or the stream throws an
		// IOException.
		byte[] bytes = null;
		if (workBitmap != null) {
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				workBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();
				bytes= bos.toByteArray();

			} catch (IOException ioe) {
				
			}
		}
		return bytes;
	}

	/**
	 * Draws a overlay on canvas.
	 * @param resid Resource ID.
	 */
	public void overlayEffect(int resid) {
		System.gc();
		// The resource is decoded and stretched to the exact work size without filtering. It
		// replaces any earlier overlay and is drawn on every repaint until it is committed,
		// cancelled or dropped.
		overlayBitmap = Bitmap.createScaledBitmap(
				BitmapFactory.decodeResource(resources, resid),
				workBitmap.getWidth(), workBitmap.getHeight(),false);
		
		repaintCanvas(sourceBitmap);
	}

	/**
	 * Redraws the Canvas after certain operation has been done.
	 * @param drawbitmap The bitmap to Draw.
	 */
	synchronized private void repaintCanvas(Bitmap drawbitmap) {

		// Contrast scales each colour channel by c around mid-grey, and the offset t keeps 127.5
		// fixed. Example: contrast 0.5 gives c = 1.5 and t = (-0.75 + 0.5) * 255 = -63.75, so
		// 127.5 maps to 191.25 - 63.75 = 127.5 while 200 maps to 236.25. Contrast 0 gives c = 1
		// and t = 0, the identity; contrast -1 turns every pixel mid-grey.
		float c = (currentContrast + 1.0f);
		float t = (-0.5f * c + 0.5f) * 255.0f;

		cmatrix[0] = cmatrix[6] = cmatrix[12] = c;
		cmatrix[4] = cmatrix[9] = cmatrix[14] = t;

		// bcmatrix is refilled from cmatrix on each call, so the brightness factor is applied once
		// to fresh contrast values rather than compounding across repaints.
		for (int i = 0; i < 20; i++) {
			bcmatrix[i] = cmatrix[i];
		}

		// Brightness becomes a factor on the three colour scales only, leaving the offsets: 0
		// gives 1, 0.25 gives 1.5, -0.5 gives 0 (black). With contrast 0.5 and brightness 0.25,
		// each channel becomes 2.25 * v - 63.75.
		float bright = (currentBright + 0.5f) * 2;

		bcmatrix[0] *= bright;
		bcmatrix[6] *= bright;
		bcmatrix[12] *= bright;

		ColorMatrix clmatrix = new ColorMatrix(bcmatrix);
		// postConcat makes the colour style act on the result of brightness and contrast, so the
		// style is applied last.
		clmatrix.postConcat(new ColorMatrix(colormatrix));

		ColorFilter cf = new ColorMatrixColorFilter(clmatrix);

		paint.setColorFilter(cf);
		// Drawing goes over the existing work pixels at the origin. The overlay is stretched to
		// the current work size, so it still covers the image after crop43 or crop169.
		if (drawbitmap != null) {
			workCanvas.drawBitmap(drawbitmap, 0, 0, paint);
			if (overlayBitmap != null) {
				workCanvas.drawBitmap(overlayBitmap, null, new Rect(0, 0, workBitmap.getWidth(), workBitmap.getHeight()), null);
			}
			// The view is pointed at workBitmap on each repaint because workBitmap is often
			// replaced.
			view.setImageBitmap(workBitmap);
			view.invalidate();
		}
	}

	/** 
	 * Commits the current work image and saves it to a file.
	 * @param path path of the output JPEG file
	 * @return false if the file could not be opened or written
	 */
	public boolean saveFile(String path) {
		// Committing first makes the saved file hold the adjusted image and overlay.
		okPressed();		
		
		// After okPressed, sourceBitmap holds the committed image, which is written as JPEG at
		// quality 100. Any exception while opening, writing or closing the file gives false; the
		// edits stay committed either way.
		if (sourceBitmap != null) {
			try {
				FileOutputStream out = new FileOutputStream(path);
				sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
			} catch (Exception e) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return path to the Image file being worked on.
	 */
	public String getFilePath() {
		// For a collage this is the output path chosen in collideImages, not the path of any input
		// image.
		return filepath;
	}

	/**
	 * Crops the current source bitmap to 4:3
	 */
	public void crop43() {
		
		// Crops from sourceBitmap, which holds no pending effects, so brightness, contrast, colour
		// style and overlay stay pending and are redrawn on the cropped image.
		int width=sourceBitmap.getWidth();
		int height=sourceBitmap.getHeight();
		
		int finalwidth=0;
		int finalheight=0;
		
		// Keeps the largest centred 4:3 region. Example: 4000 by 2000 is wider than 4:3 (2000 *
		// 4/3 = 2666.67 < 4000), so 2666 by 2000 is kept from x = 667. A 3000 by 3000 image keeps
		// 3000 by 2250 from y = 375, and a 4000 by 3000 image keeps everything.
		if(height * 4.0 / 3.0<width){
			finalwidth=(int)(height * 4.0 / 3.0);
			finalheight=height;
		}else{
			finalwidth=width;
			finalheight=(int)(finalwidth * 3.0 / 4.0);			
		}
		
		int x=(width-finalwidth)/2;
		int y=(height-finalheight)/2;
		if(x<0)x=0;
		if(y<0)y=0;
		
		// The region is copied into a mutable ARGB_8888 work bitmap; the new canvas and
		// copyWorkToSource then make work and source the same cropped picture.
		Bitmap temp=Bitmap.createBitmap(sourceBitmap, x,y, finalwidth, finalheight);
		workBitmap.recycle();
		workBitmap=temp.copy(Bitmap.Config.ARGB_8888, true);
		temp.recycle();
		workCanvas = new Canvas(workBitmap);
		copyWorkToSource();
		repaintCanvas(sourceBitmap);		
	}

	/**
	 * Crops the current source bitmap to 16:9
	 */
	public void crop169() {
		int width=sourceBitmap.getWidth();
		int height=sourceBitmap.getHeight();
		
		int finalwidth=0;
		int finalheight=0;
		
		// Same steps as crop43 with a 16:9 target. Example: for 4000 by 3000, 3000 * 16/9 = 5333.3
		// is not below 4000, so the full width is kept with height (int)(4000 * 9/16) = 2250,
		// starting at y = 375.
		if(height * 16.0 / 9.0<width){
			finalwidth=(int)(height * 16.0 / 9.0);
			finalheight=height;
		}else{
			finalwidth=width;
			finalheight=(int)(finalwidth * 9.0 / 16.0);			
		}
		
		int x=(width-finalwidth)/2;
		int y=(height-finalheight)/2;
		if(x<0)x=0;
		if(y<0)y=0;
		
		Bitmap temp=Bitmap.createBitmap(sourceBitmap, x,y, finalwidth, finalheight);
		workBitmap.recycle();
		workBitmap=temp.copy(Bitmap.Config.ARGB_8888, true);
		temp.recycle();
		workCanvas = new Canvas(workBitmap);
		copyWorkToSource();
		repaintCanvas(sourceBitmap);
			
	}

	/**
	 * The work bitmap, with the colour style and overlay drawn in, is about to become the source,
	 * so both are dropped to avoid drawing them a second time.
	 */
	private void dropBakedEffects() {
		colormatrix = colormatrixreset;
		if (overlayBitmap != null) {
			overlayBitmap.recycle();
			overlayBitmap = null;
		}
	}

	/**
	 * Rotate the current working bitmap.
	 */
	public void rotate() {
		// Works from workBitmap, which has brightness and contrast drawn in, so both are zeroed
		// and dropBakedEffects clears style and overlay before the result becomes the source.
		currentContrast=0;
		currentBright=0;
		dropBakedEffects();
		Matrix m=new Matrix();
		// The target swaps width and height.
		Bitmap tmp=Bitmap.createBitmap(workBitmap.getHeight(), workBitmap.getWidth(), Bitmap.Config.ARGB_8888);
		Canvas tmpCanvas=new Canvas(tmp);
		// setTranslate followed by preRotate rotates first: the 90-degree turn about the old
		// centre keeps that centre fixed, and the translation then moves it to the centre of the
		// swapped bitmap. Example: 400 by 300 has centre (200, 150); the shift is (-50, 50),
		// giving (150, 200), the centre of 300 by 400.
		m.setTranslate((workBitmap.getHeight()-workBitmap.getWidth())/2, (workBitmap.getWidth()-workBitmap.getHeight())/2);
		m.preRotate(90, workBitmap.getWidth()/2, workBitmap.getHeight()/2);
		tmpCanvas.drawBitmap(workBitmap, m, new Paint());
		workBitmap.recycle();
		workBitmap=tmp.copy(Bitmap.Config.ARGB_8888, true);
		workCanvas = new Canvas(workBitmap);
		tmp.recycle();
		copyWorkToSource();
		repaintCanvas(sourceBitmap);
	}

	/**
	 * Mirrors the current bitmap image left to right.
	 */
	public void mirror() {
		// Same reset as rotate, since the mirrored work image, effects included, becomes the
		// source.
		currentContrast=0;
		currentBright=0;
		dropBakedEffects();
		Matrix m=new Matrix();
		// A horizontal scale of -1 flips left to right; createBitmap places the transformed result
		// back at the origin, so the size is unchanged.
		m.preScale(-1, 1);
		Bitmap temp=Bitmap.createBitmap(workBitmap, 0, 0, workBitmap.getWidth(), workBitmap.getHeight(), m, false);
		workBitmap.recycle();
		workBitmap=temp;
		workCanvas = new Canvas(workBitmap);
		copyWorkToSource();		
		repaintCanvas(sourceBitmap);   
	}

	/**
	 * Crops the work bitmap to the given selection.
	 * @param rect Rect the bitmap is displayed in
	 * @param x1 left of the selection
	 * @param y1 top of the selection
	 * @param x2 right of the selection
	 * @param y2 bottom of the selection
	 */
	public void crop(Rect rect, int x1, int y1, int x2, int y2) {
		// The cropped work image becomes the source with brightness and contrast in it, so both
		// are zeroed.
		currentContrast=0;
		currentBright=0;
		dropBakedEffects();
		int workWidth = workBitmap.getWidth(), workHeight = workBitmap
				.getHeight();
		// Selection coordinates come in the same space as rect, the area the bitmap is shown in;
		// subtracting its corner makes them relative to the displayed image.
		x1 -= rect.left;
		x2 -= rect.left;
		y1 -= rect.top;
		y2 -= rect.top;
		Rect cropBitmap = new Rect();
		// Scale from display to bitmap pixels. Example: shown in a 500 by 375 rect at (100, 200)
		// over a 4000 by 3000 bitmap, both scales are 8, so a selection from (150, 250) to (350,
		// 400) becomes pixels 400 to 2000 across and 400 to 1600 down.
		double scalex = (double) workWidth / (double) rect.width();
		double scaley = (double) workHeight / (double) rect.height();
		cropBitmap.left = (int) (x1 * scalex);
		cropBitmap.right = (int) (x2 * scalex);
		cropBitmap.top = (int) (y1 * scaley);
		cropBitmap.bottom = (int) (y2 * scaley);
		// The selection must satisfy x1 < x2 and y1 < y2 and lie inside the displayed area,
		// because createBitmap rejects a region that is empty or extends past the bitmap.
		Bitmap temp = Bitmap.createBitmap(workBitmap, cropBitmap.left,
				cropBitmap.top, cropBitmap.width(), cropBitmap.height());
		workBitmap.recycle();
		workBitmap = temp;
		workCanvas = new Canvas(workBitmap);
		copyWorkToSource();
		repaintCanvas(sourceBitmap);

	}

}
