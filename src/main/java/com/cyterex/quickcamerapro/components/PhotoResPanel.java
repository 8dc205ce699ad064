/*
 * Lays out, draws and handles touches for a photo resolution picker of ten radio rows drawn
 * straight onto a Canvas. measureElementPlacement turns one panel rectangle into the background,
 * arrow, icon, title and row rectangles and builds the RadioItem rows. Which rows are enabled
 * comes from settings.maxPhotoResolution, and the checked row comes from settings.photResolution.
 * setSettings must run before measureElementPlacement, which reads settings at its end, and
 * measuring must come before show, onDraw or onTouchEvent, which use the rows it creates. A press
 * on an enabled row stores that resolution in Settings, and the following release closes the
 * panel.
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

public class PhotoResPanel
{
	/**
	 * showed decides whether onDraw paints anything. hook is set when a press picks a row, so that
	 * only the release ending that press closes the panel.
	 */
	private boolean showed = false,hook = false;
	
	/**
	 * Fraction of the panel height used for the icon side and, scaled by 1.2, the title text size;
	 * a 500 px tall panel gives a 30 px icon and 36 px text.
	 */
	private static double ICONSIDE = 0.06;
	
	// Coordinate System variables
	private Rect bgRect,iconRect,titleRect;
	
	// Paint objects
	private Paint paint;
	
	// Settings variables 
	private Settings settings; 
	
	// Elements rectangles
	private Rect mpixels14Rect,mpixels13Rect,mpixels12Rect,mpixels10Rect
	,mpixels8Rect,mpixels5Rect,mpixels4Rect,mpixels3Rect,mpixels2Rect,mpixels1Rect;
	/**
	 * A 10 by 10 px box sitting just outside the panel's left edge.
	 */
	private Rect arrowRect;
	
	// Elements items
	private RadioItem mpixels14Item,mpixels13Item,mpixels12Item,mpixels10Item
	,mpixels8Item,mpixels5Item,mpixels4Item,mpixels3Item,mpixels2Item,mpixels1Item;
	
	/**
	 * Sets the settings object for the panel
	 * @param set Settings object
	 */
	public void setSettings(Settings set)
	{
		this.settings = set;
	}
	
	/**
	 * Shows the panel and update the content.
	 */
	public void show()
	{
		// Row states must be reset before the check is applied: updateActiveResolutions overwrites
		// every row, including any old check, so running it second would erase the new check.
		updateActiveResolutions();
		updateCheckedResolution();
		this.showed = true;
	}
	
	/**
	 * Closes the panel
	 */
	public void close()
	{
		this.showed = false;
	}
	
	public boolean isShowed()
	{
		return this.showed;
	}
	
	/**
	 * Measures the elements for the panel
	 * @param rect	The rectangle that will be covered
	 */
	public void measureElementPlacement(Rect rect)
	{
		// Calculate some sizes 
		int side_ = (int) (ICONSIDE*(rect.bottom-rect.top));
		// Row height as a fraction of the panel height; a 500 px panel gives rows 38 px tall.
		int side2 = (int) (0.077*(rect.bottom-rect.top));
		
		// THE BG
		bgRect = new Rect();
		bgRect.top = rect.top;
		bgRect.bottom = rect.bottom;
		bgRect.right = rect.right;
		bgRect.left = rect.left;
		
		// The arrow
		arrowRect = new Rect();
		// The arrow sits 31% of the way down the panel; for a panel from top 0 to bottom 500 that
		// is 155, so the arrow spans 155 to 165.
		arrowRect.top = (int) (rect.top + 0.31*(rect.bottom-rect.top));
		arrowRect.bottom = arrowRect.top + 10;
		arrowRect.left = rect.left-10;
		arrowRect.right = rect.left;
		
		// Items rectangles:
		mpixels14Rect = new Rect();
		mpixels13Rect = new Rect();
		mpixels12Rect = new Rect();
		mpixels10Rect = new Rect();
		mpixels8Rect = new Rect();
		mpixels5Rect = new Rect();
		mpixels4Rect = new Rect();
		mpixels3Rect = new Rect();
		mpixels2Rect = new Rect();
		mpixels1Rect = new Rect();
				
		// ICONS
		this.iconRect = new Rect();
		// The icon is inset by 10% of the width and 4% of the height; for a 400 by 500 panel at
		// the origin with side_ 30 it spans 40..70 across and 20..50 down.
		this.iconRect.left = (int) (rect.left+0.1*(rect.right-rect.left));
		this.iconRect.top = (int) (rect.top+0.04*(rect.bottom-rect.top));
		this.iconRect.right = this.iconRect.left+side_;
		this.iconRect.bottom = this.iconRect.top+side_;
		
		// PANEL NAME
		this.titleRect = new Rect();
		this.titleRect.top = this.iconRect.top;
		// Continuing that example, the title bottom is 50 - 5.1, cut to 44, and its left is 40 +
		// 30 + 15 = 85; only left and bottom are read later, when drawing.
		this.titleRect.bottom = (int) (this.iconRect.bottom-side_*0.17);
		this.titleRect.left = this.iconRect.left+side_+side_/2;
		// The paint is created here, so onDraw cannot draw the title before the panel has been
		// measured.
		this.paint = new Paint();
		this.paint.setColor(Color.WHITE);
		this.paint.setTextSize(side_*1.2f);
		this.paint.setTypeface(GrapResContainer.typeface);
	
		// Measure the place of the first item
		mpixels14Rect.top = (int) (rect.top+0.13*(rect.bottom-rect.top));
		mpixels14Rect.left = (int) (rect.left+0.1*(rect.right-rect.left));
		mpixels14Rect.right = (int) (rect.left+0.9*(rect.right-rect.left));
		mpixels14Rect.bottom = mpixels14Rect.top+side2;
		// Measure the rest
		mpixels1Rect.left = mpixels2Rect.left = mpixels3Rect.left 
		= mpixels4Rect.left = mpixels5Rect.left = mpixels8Rect.left 
		= mpixels10Rect.left = mpixels12Rect.left = mpixels13Rect.left
		= mpixels14Rect.left;
		mpixels1Rect.right = mpixels2Rect.right = mpixels3Rect.right 
		= mpixels4Rect.right = mpixels5Rect.right = mpixels8Rect.right 
		= mpixels10Rect.right = mpixels12Rect.right = mpixels13Rect.right 
		= mpixels14Rect.right;
		// Each row starts 1.1 row heights below the one above, leaving a 10% gap. Each step is cut
		// to an int on its own, so with side2 38 the tops run 65, 106, 147, 188, 229, 270, 311,
		// 352, 393, 434, and the last row ends at 472, inside the 500 px panel.
		mpixels13Rect.top = (int) (mpixels14Rect.top+1.1*side2);
		mpixels12Rect.top = (int) (mpixels13Rect.top+1.1*side2);
		mpixels10Rect.top = (int) (mpixels12Rect.top+1.1*side2);
		mpixels8Rect.top = (int) (mpixels10Rect.top+1.1*side2);
		mpixels5Rect.top = (int) (mpixels8Rect.top+1.1*side2);
		mpixels4Rect.top = (int) (mpixels5Rect.top+1.1*side2);
		mpixels3Rect.top = (int) (mpixels4Rect.top+1.1*side2);
		mpixels2Rect.top = (int) (mpixels3Rect.top+1.1*side2);
		mpixels1Rect.top = (int) (mpixels2Rect.top+1.1*side2);
		mpixels13Rect.bottom = mpixels13Rect.top+side2;
		mpixels12Rect.bottom = mpixels12Rect.top+side2;
		mpixels10Rect.bottom = mpixels10Rect.top+side2;
		mpixels8Rect.bottom = mpixels8Rect.top+side2;
		mpixels5Rect.bottom = mpixels5Rect.top+side2;
		mpixels4Rect.bottom = mpixels4Rect.top+side2;
		mpixels3Rect.bottom = mpixels3Rect.top+side2;
		mpixels2Rect.bottom = mpixels2Rect.top+side2;
		mpixels1Rect.bottom = mpixels1Rect.top+side2;
		
		// Creating the items
		double chside = 0.65;
		// New items are built on every measure call, so earlier states are lost. The states given
		// here are replaced at once by updateActiveResolutions below, which leaves no row checked
		// until show() runs updateCheckedResolution.
		this.mpixels14Item = new RadioItem(mpixels14Rect,GrapResContainer.fotores14off,GrapResContainer.fotores14,GrapResContainer.fotores14press,"14 Mpixels",RadioItem.DISABLED_STATE,chside);
		this.mpixels13Item = new RadioItem(mpixels13Rect,GrapResContainer.fotores13off,GrapResContainer.fotores13,GrapResContainer.fotores13press,"13 Mpixels",RadioItem.DISABLED_STATE,chside);
		this.mpixels12Item = new RadioItem(mpixels12Rect,GrapResContainer.fotores12off,GrapResContainer.fotores12,GrapResContainer.fotores12press,"12 Mpixels",RadioItem.DISABLED_STATE,chside);
		this.mpixels10Item = new RadioItem(mpixels10Rect,GrapResContainer.fotores10off,GrapResContainer.fotores10,GrapResContainer.fotores10press,"10 Mpixels",RadioItem.DISABLED_STATE,chside);
		this.mpixels8Item = new RadioItem(mpixels8Rect,GrapResContainer.fotores8off,GrapResContainer.fotores8,GrapResContainer.fotores8press,"8 Mpixels",RadioItem.DISABLED_STATE,chside);
		this.mpixels5Item = new RadioItem(mpixels5Rect,GrapResContainer.fotores5off,GrapResContainer.fotores5,GrapResContainer.fotores5press,"5 Mpixels",RadioItem.DISABLED_STATE,chside);
		this.mpixels4Item = new RadioItem(mpixels4Rect,GrapResContainer.fotores4off,GrapResContainer.fotores4,GrapResContainer.fotores4press,"4 Mpixels",RadioItem.DISABLED_STATE,chside);
		this.mpixels3Item = new RadioItem(mpixels3Rect,GrapResContainer.fotores3off,GrapResContainer.fotores3,GrapResContainer.fotores3press,"3 Mpixels",RadioItem.DISABLED_STATE,chside);
		this.mpixels2Item = new RadioItem(mpixels2Rect,GrapResContainer.fotores2off,GrapResContainer.fotores2,GrapResContainer.fotores2press,"2 Mpixels",RadioItem.DISABLED_STATE,chside);
		this.mpixels1Item = new RadioItem(mpixels1Rect,GrapResContainer.fotores1off,GrapResContainer.fotores1,GrapResContainer.fotores1press,"1 Mpixel",RadioItem.CHECKED_STATE,chside);
		
		// Specify the active resolutions
		updateActiveResolutions();
	}
	
	/**
	 * Paints nothing while the panel is closed. Later calls paint over earlier ones, so the
	 * background covers the arrow only where their rectangles overlap, and the rows go on top of
	 * the background.
	 */
	public void onDraw(Canvas canvas)
	{
		if(this.showed)
		{
			// Draw the arrow
			canvas.drawBitmap(GrapResContainer.arrow,GrapResContainer.arrowBitRect,arrowRect,null);
			
			// Draw the background
			Bitmap bgBitmap = GrapResContainer.getResolutionBackgroundBitmap();
			canvas.drawBitmap(bgBitmap,GrapResContainer.resbgBitRect,bgRect,null);
			
			// Draw the panel icon and title
			canvas.drawBitmap(GrapResContainer.getPhotoResolution(settings),GrapResContainer.qualBitRect,iconRect,null);
			// The text baseline is one pixel above titleRect.bottom.
			canvas.drawText("Resolution",titleRect.left,titleRect.bottom-1,paint);
			
			// Draw the items
			this.mpixels14Item.onDraw(canvas);
			this.mpixels13Item.onDraw(canvas);
			this.mpixels12Item.onDraw(canvas);
			this.mpixels10Item.onDraw(canvas);
			this.mpixels8Item.onDraw(canvas);
			this.mpixels5Item.onDraw(canvas);
			this.mpixels4Item.onDraw(canvas);
			this.mpixels3Item.onDraw(canvas);
			this.mpixels2Item.onDraw(canvas);
			this.mpixels1Item.onDraw(canvas);
		}
	}
	
	/**
	 * Updates the items depending on the active resolutions
	 */
	public void updateActiveResolutions()
	{
		// The comparisons assume the PhotoResolution values grow with resolution. On that basis a
		// maximum equal to PHOTO_RES_8M enables the 8, 5, 4, 3 and 2 rows and disables 14, 13, 12
		// and 10. Every row is given a state here, which also clears a previous check.
		if(settings.maxPhotoResolution>=Settings.PhotoResolution.PHOTO_RES_14M) this.mpixels14Item.setState(RadioItem.ENABLED_STATE);
		else this.mpixels14Item.setState(RadioItem.DISABLED_STATE);
		if(settings.maxPhotoResolution>=Settings.PhotoResolution.PHOTO_RES_13M) this.mpixels13Item.setState(RadioItem.ENABLED_STATE);
		else this.mpixels13Item.setState(RadioItem.DISABLED_STATE);
		if(settings.maxPhotoResolution>=Settings.PhotoResolution.PHOTO_RES_12M) this.mpixels12Item.setState(RadioItem.ENABLED_STATE);
		else this.mpixels12Item.setState(RadioItem.DISABLED_STATE);
		if(settings.maxPhotoResolution>=Settings.PhotoResolution.PHOTO_RES_10M) this.mpixels10Item.setState(RadioItem.ENABLED_STATE);
		else this.mpixels10Item.setState(RadioItem.DISABLED_STATE);
		if(settings.maxPhotoResolution>=Settings.PhotoResolution.PHOTO_RES_8M) this.mpixels8Item.setState(RadioItem.ENABLED_STATE);
		else this.mpixels8Item.setState(RadioItem.DISABLED_STATE);
		if(settings.maxPhotoResolution>=Settings.PhotoResolution.PHOTO_RES_5M) this.mpixels5Item.setState(RadioItem.ENABLED_STATE);
		else this.mpixels5Item.setState(RadioItem.DISABLED_STATE);
		if(settings.maxPhotoResolution>=Settings.PhotoResolution.PHOTO_RES_4M) this.mpixels4Item.setState(RadioItem.ENABLED_STATE);
		else this.mpixels4Item.setState(RadioItem.DISABLED_STATE);
		if(settings.maxPhotoResolution>=Settings.PhotoResolution.PHOTO_RES_3M) this.mpixels3Item.setState(RadioItem.ENABLED_STATE);
		else this.mpixels3Item.setState(RadioItem.DISABLED_STATE);
		if(settings.maxPhotoResolution>=Settings.PhotoResolution.PHOTO_RES_2M) this.mpixels2Item.setState(RadioItem.ENABLED_STATE);
		else this.mpixels2Item.setState(RadioItem.DISABLED_STATE);
		// The 1 Mpixel row is enabled whatever the maximum is.
		this.mpixels1Item.setState(RadioItem.ENABLED_STATE);
	}
	
	/**
	 * Checkes from the settings object the current selected resolution
	 */
	public void updateCheckedResolution()
	{
		// Only sets a check and never clears one, so it depends on updateActiveResolutions having
		// run just before. A row is checked only when the stored resolution matches it and does
		// not exceed the maximum; a stored value above the maximum leaves no row checked.
		if(settings.photResolution==Settings.PhotoResolution.PHOTO_RES_14M&&settings.photResolution<=settings.maxPhotoResolution) this.mpixels14Item.setState(RadioItem.CHECKED_STATE);
		if(settings.photResolution==Settings.PhotoResolution.PHOTO_RES_13M&&settings.photResolution<=settings.maxPhotoResolution) this.mpixels13Item.setState(RadioItem.CHECKED_STATE);
		if(settings.photResolution==Settings.PhotoResolution.PHOTO_RES_12M&&settings.photResolution<=settings.maxPhotoResolution) this.mpixels12Item.setState(RadioItem.CHECKED_STATE);
		if(settings.photResolution==Settings.PhotoResolution.PHOTO_RES_10M&&settings.photResolution<=settings.maxPhotoResolution) this.mpixels10Item.setState(RadioItem.CHECKED_STATE);
		if(settings.photResolution==Settings.PhotoResolution.PHOTO_RES_8M&&settings.photResolution<=settings.maxPhotoResolution) this.mpixels8Item.setState(RadioItem.CHECKED_STATE);
		if(settings.photResolution==Settings.PhotoResolution.PHOTO_RES_5M&&settings.photResolution<=settings.maxPhotoResolution) this.mpixels5Item.setState(RadioItem.CHECKED_STATE);
		if(settings.photResolution==Settings.PhotoResolution.PHOTO_RES_4M&&settings.photResolution<=settings.maxPhotoResolution) this.mpixels4Item.setState(RadioItem.CHECKED_STATE);
		if(settings.photResolution==Settings.PhotoResolution.PHOTO_RES_3M&&settings.photResolution<=settings.maxPhotoResolution) this.mpixels3Item.setState(RadioItem.CHECKED_STATE);
		if(settings.photResolution==Settings.PhotoResolution.PHOTO_RES_2M&&settings.photResolution<=settings.maxPhotoResolution) this.mpixels2Item.setState(RadioItem.CHECKED_STATE);
		if(settings.photResolution==Settings.PhotoResolution.PHOTO_RES_1M&&settings.photResolution<=settings.maxPhotoResolution) this.mpixels1Item.setState(RadioItem.CHECKED_STATE);
	}
	
	/**
	 * Returns true for a press that selects an enabled row, or for the release that follows such a
	 * press; in every other case it returns false so the caller can handle the event.
	 */
	public boolean onTouchEvent(MotionEvent event) 
	{
		boolean handeled = false;
		int eventaction = event.getAction(); 
	
		// ACTION_MOVE passes this test, but no branch below acts on it, so moves always return
		// false.
		if (eventaction == MotionEvent.ACTION_DOWN||eventaction == MotionEvent.ACTION_MOVE || eventaction ==  MotionEvent.ACTION_UP) 
		{
			// The touch coordinates are compared directly with the rectangles from
			// measureElementPlacement, so the panel rectangle must be in the same coordinate space
			// as the view's touch events.
			int X = (int) event.getX(); 
			int Y = (int) event.getY(); 
			
		    if (eventaction == MotionEvent.ACTION_DOWN)
		    {	
		    	// Rows are tested from top to bottom and the first hit wins; the gaps between rows
		    	// keep them from overlapping. Only DISABLED rows are skipped, so pressing the row
		    	// that is already checked selects it again.
		    	if(mpixels14Rect.contains(X, Y)&&this.mpixels14Item.getState()!=RadioItem.DISABLED_STATE)
		    	{
		    		settings.setPhotoResolution(Settings.PhotoResolution.PHOTO_RES_14M);
		    		// Refreshing the states moves the check mark to the new row before the release
		    		// hides the panel.
		    		this.updateActiveResolutions();
		    		this.updateCheckedResolution();
		    		// The early return skips the release test below; hook carries the selection
		    		// over to the ACTION_UP event that comes later.
		    		hook = true;
		    		return true;
		    	}
		    	if(mpixels13Rect.contains(X, Y)&&this.mpixels13Item.getState()!=RadioItem.DISABLED_STATE)
		    	{
		    		settings.setPhotoResolution(Settings.PhotoResolution.PHOTO_RES_13M);
		    		this.updateActiveResolutions();
		    		this.updateCheckedResolution();
		    		hook = true;
		    		return true;
		    	}
		    	if(mpixels12Rect.contains(X, Y)&&this.mpixels12Item.getState()!=RadioItem.DISABLED_STATE)
		    	{
		    		settings.setPhotoResolution(Settings.PhotoResolution.PHOTO_RES_12M);
		    		this.updateActiveResolutions();
		    		this.updateCheckedResolution();
		    		hook = true;
		    		return true;
		    	}
		    	if(mpixels10Rect.contains(X, Y)&&this.mpixels10Item.getState()!=RadioItem.DISABLED_STATE)
		    	{
		    		settings.setPhotoResolution(Settings.PhotoResolution.PHOTO_RES_10M);
		    		this.updateActiveResolutions();
		    		this.updateCheckedResolution();
		    		hook = true;
		    		return true;
		    	}
		    	if(mpixels8Rect.contains(X, Y)&&this.mpixels8Item.getState()!=RadioItem.DISABLED_STATE)
		    	{
		    		settings.setPhotoResolution(Settings.PhotoResolution.PHOTO_RES_8M);
		    		this.updateActiveResolutions();
		    		this.updateCheckedResolution();
		    		hook = true;
		    		return true;
		    	}
		    	if(mpixels5Rect.contains(X, Y)&&this.mpixels5Item.getState()!=RadioItem.DISABLED_STATE)
		    	{
		    		settings.setPhotoResolution(Settings.PhotoResolution.PHOTO_RES_5M);
		    		this.updateActiveResolutions();
		    		this.updateCheckedResolution();
		    		hook = true;
		    		return true;
		    	}
		    	if(mpixels4Rect.contains(X, Y)&&this.mpixels4Item.getState()!=RadioItem.DISABLED_STATE)
		    	{
		    		settings.setPhotoResolution(Settings.PhotoResolution.PHOTO_RES_4M);
		    		this.updateActiveResolutions();
		    		this.updateCheckedResolution();
		    		hook = true;
		    		return true;
		    	}
		    	if(mpixels3Rect.contains(X, Y)&&this.mpixels3Item.getState()!=RadioItem.DISABLED_STATE)
		    	{
		    		settings.setPhotoResolution(Settings.PhotoResolution.PHOTO_RES_3M);
		    		this.updateActiveResolutions();
		    		this.updateCheckedResolution();
		    		hook = true;
		    		return true;
		    	}
		    	if(mpixels2Rect.contains(X, Y)&&this.mpixels2Item.getState()!=RadioItem.DISABLED_STATE)
		    	{
		    		settings.setPhotoResolution(Settings.PhotoResolution.PHOTO_RES_2M);
		    		this.updateActiveResolutions();
		    		this.updateCheckedResolution();
		    		hook = true;
		    		return true;
		    	}
		    	if(mpixels1Rect.contains(X, Y)&&this.mpixels1Item.getState()!=RadioItem.DISABLED_STATE)
		    	{
		    		settings.setPhotoResolution(Settings.PhotoResolution.PHOTO_RES_1M);
		    		this.updateActiveResolutions();
		    		this.updateCheckedResolution();
		    		hook = true;
		    		return true;
		    	}
		    }
		    // A release with no earlier selecting press returns false and leaves the panel open,
		    // so a tap outside the rows does not close it here.
		    if(eventaction == (MotionEvent.ACTION_UP))
	    	{
		    	// Only when close the panel from the buttons
		    	if(hook)
		    	{
		    		hook = false;
		    		// Closing on release rather than on press keeps the panel visible until the
		    		// finger lifts, and clearing hook first means a later release closes nothing
		    		// unless a new row has been picked.
		    		this.close();
		    		handeled = true;
		    	}	
	    	}
		}
		// True only for a release that closed the panel.
		return handeled;
	}
}
