/*
 * Shows a horizontal strip of bitmaps, six at a time, with left and right arrows that move the
 * window by one item. Bitmaps and their names are kept in two parallel lists; startindex is the
 * list index shown in the first slot. measureElementPlacement fixes the arrow and slot rectangles
 * and must be called before onDraw or onTouchEvent. A press on a slot reports that item's name to
 * the callback and records its index in pushtindex, which onDraw marks with an overlay.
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

import com.cyterex.quickcamerapro.GrapResContainer;

import java.util.ArrayList;

public class PictureScrollable {

	private static final int PICTURES_ON_SCREEN =6;

	private ArrayList<Bitmap> bitmaps;

	private Resources resources;

	private Paint paint;

	/**
	 * Source rectangle used for every thumbnail and for the overlay: the top-left 64x64 pixels,
	 * whatever size the constructor receives.
	 */
	private Rect pictureBit;

	private int startindex = 0;

	private Rect leftArrow;

	private Rect rightArrow;

	private Rect bgRect;
	
	private Rect leftArrowTouch;
	
	private Rect rightArrowTouch;

	private Rect rect1, rect2, rect3, rect4, rect5, rect6;
	
	/**
	 * Absolute list index of the last tapped item, not a slot number, so the overlay stays with
	 * the item while scrolling; -1 means no highlight.
	 */
	public int pushtindex=-1;

	private PictureScrollableCallback listener;

	public interface PictureScrollableCallback
	{
		public void selected(String drawableName);
	}
	private ArrayList<String> drawableNames;

	public void setListener(PictureScrollableCallback l)
	{
		listener = l;
	}

	public PictureScrollable(
			Resources res,
			Rect PictureBitsize)
	{
		resources = res;
		
		paint = new Paint();
		paint.setColor(Color.WHITE);

		drawableNames = new ArrayList<String>();
		drawableNames.clear();
		bitmaps = new ArrayList<Bitmap>();
		bitmaps.clear();
		
		pictureBit = new Rect(PictureBitsize);
		pictureBit.top = 0;
		pictureBit.left = 0;
		pictureBit.right = 64;
		pictureBit.bottom = 64;
	}
	

	public void addDrawableResource(int resid,String name)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Without density scaling and at full resolution, bitmap pixels match the fixed 64x64
		// source rectangle.
		options.inScaled = false;
		options.inSampleSize = 1;
		Bitmap bitmap = BitmapFactory.decodeResource(resources, resid,options);
		// Names and bitmaps are appended together, so index i in both lists is the same item.
		drawableNames.add(name);
		bitmaps.add(bitmap);
	}
	
	public void measureElementPlacement(Rect rect)
	{
		bgRect = new Rect(rect);
		
		int x0 = rect.left;
		int y0 = rect.top;
		
		int width=rect.right - rect.left;
		int height =rect.bottom - rect.top;
		
		leftArrowTouch = new Rect();
		rightArrowTouch = new Rect();
		
		leftArrowTouch.left=x0;
		leftArrowTouch.top=y0;
		// Each arrow hit area is a square as tall as the strip, at the strip's left and right
		// ends.
		leftArrowTouch.right=x0+height;
		leftArrowTouch.bottom=y0+height;
		
		rightArrowTouch.right=x0+width;
		rightArrowTouch .left=x0+width-height;
		rightArrowTouch.top=y0;
		rightArrowTouch.bottom=y0+height;
		
		leftArrow = new Rect();
		rightArrow = new Rect();
		
		// The arrow image covers 0.4 to 0.6 of the height inside its touch square. With height 50
		// it is a 10-pixel square from offset 20 to 30, centred in the square.
		leftArrow.top=(int)(y0+0.4*height);
		leftArrow.bottom=(int)(y0+0.6*height);
		
		rightArrow.top=(int)(y0+0.4*height);
		rightArrow.bottom=(int)(y0+0.6*height);
		
		leftArrow.left=(int)(leftArrowTouch.left+0.4*height);
		leftArrow.right=(int)(leftArrowTouch.left+0.6*height);
		
		rightArrow.left=(int)(rightArrowTouch.left+0.4*height);
		rightArrow.right=(int)(rightArrowTouch.left+0.6*height);
		
		rect1 = new Rect(); rect2 = new Rect();
 
		rect3 = new Rect();
 
		rect4 = new Rect(); 

		rect5 = new Rect(); 

		rect6 = new Rect();
		
		// icons take at most a seventh of the space between the arrows, the rest is spread as gaps
		double iconwidth = (rightArrowTouch.left-leftArrowTouch.right)/7.0;
		// Limiting the icon width to the strip height keeps the square icons inside the strip.
		if(iconwidth > height)
		{
			iconwidth = height;
		}
		// Spreads the leftover space into five equal gaps, so the sixth icon ends exactly at the
		// right arrow. With height 50 and width 800, the space between the arrows is 700 and the
		// icon width is 50. The gap is then (700-300)/5=80, so rect6 ends at 50+300+400=750.
		double strut = (rightArrowTouch.left-leftArrowTouch.right - PICTURES_ON_SCREEN*iconwidth)/(PICTURES_ON_SCREEN-1.0);
		// All slots are vertically centred in the strip.
		rect1.top = rect2.top =rect3.top =rect4.top =rect5.top =rect6.top=(int) (y0+height/2-iconwidth/2);
		rect1.bottom = rect2.bottom =rect3.bottom =rect4.bottom =rect5.bottom =rect6.bottom=(int) (rect1.top+iconwidth);
				
		rect1.left=leftArrowTouch.right;
		
		rect1.right=(int)(rect1.left+iconwidth);

		rect2.left=(int)(rect1.left+iconwidth+ strut);
		rect2.right = (int)(rect1.left+2*iconwidth+strut);

		rect3.left=(int)(rect1.left+2*iconwidth+2*strut);
		rect3.right = (int)(rect1.left+3*iconwidth+2*strut);
		
		rect4.left=(int)(rect1.left+3*iconwidth+3*strut);
		rect4.right = (int)(rect1.left+4*iconwidth+3*strut);

		rect5.left=(int)(rect1.left+4*iconwidth+4*strut);
		rect5.right = (int)(rect1.left+5*iconwidth+4*strut);		

		rect6.left=(int)(rect1.left+5*iconwidth+5*strut);
		rect6.right = (int)(rect1.left+6*iconwidth+5*strut);
	}
	
	public void onDraw(Canvas canvas)
	{
		int numoficons = drawableNames.size();
		
		// Arrows are drawn only when there are more items than slots, and each only when the
		// window can still move that way.
		if(numoficons > PICTURES_ON_SCREEN)
		{
			if(startindex>0)
			{
				canvas.drawBitmap(GrapResContainer.arrow, GrapResContainer.arrowBitRect, leftArrow, null);
			}
			if(startindex<numoficons-PICTURES_ON_SCREEN)
			{
				canvas.drawBitmap(GrapResContainer.arrowright, GrapResContainer.arrowBitRect, rightArrow, null);
			}
		}
		// Slot k is filled only when more than k items exist. Once there are more than six,
		// startindex stays between 0 and size-6, so startindex+5 is always a valid index.
		if(numoficons>0)
		{
			canvas.drawBitmap(bitmaps.get(startindex), pictureBit, rect1, null);
			
			if(pushtindex == startindex)
			{
				canvas.drawBitmap(GrapResContainer.pusht, pictureBit, rect1, null);
			}
		}
		if(numoficons>1)
		{
			canvas.drawBitmap(bitmaps.get(startindex+1), pictureBit, rect2, null);
			
			if(pushtindex == startindex+1)
			{
				canvas.drawBitmap(GrapResContainer.pusht, pictureBit, rect2, null);
			}
		}
		if(numoficons>2)
		{
			canvas.drawBitmap(bitmaps.get(startindex+2), pictureBit, rect3, null);
			
			if(pushtindex == startindex+2)
			{
				canvas.drawBitmap(GrapResContainer.pusht, pictureBit, rect3, null);
			}
		}
		if(numoficons>3)
		{
			canvas.drawBitmap(bitmaps.get(startindex+3), pictureBit, rect4, null);
			
			if(pushtindex == startindex+3)
			{
				canvas.drawBitmap(GrapResContainer.pusht, pictureBit, rect4, null);
			}
		}
		if(numoficons>4)
		{
			canvas.drawBitmap(bitmaps.get(startindex+4), pictureBit, rect5, null);
			
			if(pushtindex == startindex+4)
			{
				canvas.drawBitmap(GrapResContainer.pusht, pictureBit, rect5, null);
			}
		}
		if(numoficons>5)
		{
			canvas.drawBitmap(bitmaps.get(startindex+5), pictureBit, rect6, null);
			
			if(pushtindex == startindex+5)
			{
				canvas.drawBitmap(GrapResContainer.pusht, pictureBit, rect6, null);
			}
		}
	}
	
	public boolean onTouchEvent(MotionEvent event)
	{
		int eventAction = event.getAction();
		
		int x = (int)event.getX();
		int y = (int)event.getY();
		// Only the first touch of a gesture is handled; moves and releases return false.
		if(eventAction==MotionEvent.ACTION_DOWN)
		{
			// Arrows are tested before the slots. Rect.contains excludes the right edge, so the
			// left arrow's edge at rect1.left goes to the first slot.
			if(leftArrowTouch.contains(x, y))
			{
				if(startindex>0)
					startindex--;
				return true;
			}
			
			if(rightArrowTouch.contains(x, y))
			{
				// With thirty items the window stops at startindex 24; with six or fewer items it
				// never scrolls.
				if(startindex < drawableNames.size()-PICTURES_ON_SCREEN)
				startindex++;
				return true;
			}
			
			if(rect1.contains(x, y))
			{
				if(listener!=null)
					listener.selected(drawableNames.get(startindex));
				
				// Set after the callback runs, so the highlight updates even if the listener is
				// null.
				pushtindex = startindex;
				return true;
			}
			if(rect2.contains(x, y))
			{
				if(listener!=null)
					listener.selected(drawableNames.get(startindex+1));
				
				pushtindex = startindex+1;
				return true;
			}
			if(rect3.contains(x, y))
			{
				if(listener!=null)
					listener.selected(drawableNames.get(startindex+2));
				
				pushtindex = startindex+2;
				return true;
			}
			if(rect4.contains(x, y))
			{
				if(listener!=null)
					listener.selected(drawableNames.get(startindex+3));
				
				pushtindex = startindex+3;
				return true;
			}
			if(rect5.contains(x, y))
			{
				if(listener!=null)
					listener.selected(drawableNames.get(startindex+4));
				
				pushtindex = startindex+4;
				return true;
			}
			if(rect6.contains(x, y))
			{
				if(listener!=null)
					listener.selected(drawableNames.get(startindex+5));
				
				pushtindex = startindex+5;
				return true;
			}
		}
		return false;
	}

}
