/*
 * Shows a row of colour-style thumbnails beside an icon and a "Color Styles" caption, and hands
 * the 20-number matrix of the tapped style to a ColorEffectsCallback. The constructor fills a
 * PictureScrollable with nine titled thumbnails and registers itself as its callback, so picks
 * arrive in selected(). selected() matches the title against the names below and passes on the
 * corresponding static array. measureElementPlacement must run before onDraw to create the rects
 * and paint. Touches go straight to the scroller, and drawing happens only between show() and
 * close().
 */
package com.cyterex.quickcamerapro.editor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.cyterex.quickcamerapro.GrapResContainer;
import com.cyterex.quickcamerapro.R;

public class ColorEffectsControl implements PictureScrollable.PictureScrollableCallback {
	
	private View parent;
	private ColorEffectsCallback listener;
		
	private PictureScrollable pictures;

	
	private Rect iconRect;
	private Rect titleRect;	
	
	private Rect scrollRect;
	
	private Paint paint;

	private boolean showed=false;

	public void clearPushT() {
		pictures.pushtindex=-1;
	}
	
	public void show(){
		pictures.pushtindex=-1;
		showed = true;
	}
	
	public void close(){
		showed = false;
	}
	public boolean isShowed() {
		return showed;
	}
	
	/**
	 * Each filter holds four rows of five numbers, the layout Android's ColorMatrix uses. In that
	 * layout a row weights red, green, blue and alpha, then adds the fifth number as an offset, to
	 * give one output channel.
	 */
	private static float[] sepiaFilter = {
		
		0.33f, 0.33f, 0.33f, 0, 0,
		0.33f, 0.33f,   0.3f, 0, 0,
		0.00f, 0.00f, 0.168f, 0, 0,
		0, 0, 0, 1, 0
		
		};
	/**
	 * Read that way, every output channel is 0.33 of R+G+B, so a pixel of 90,120,150 becomes about
	 * 119 in all three channels.
	 */
	private static float[] grayscaleFilter = {
		0.33f, 0.33f, 0.33f, 0, 0,
		0.33f, 0.33f, 0.33f, 0, 0,
		0.33f, 0.33f, 0.33f, 0, 0,
		0.00f, 0.00f, 0.00f, 1, 0
		};
	/**
	 * The first row takes blue and the third takes red, so red and blue trade places while green
	 * stays.
	 */
	private static float[] swapFilter = {
		0f, 0f, 1f, 0, 0,
		0f, 1f, 0f, 0, 0,
		1f, 0f, 0f, 0, 0,
		0f, 0f, 0f, 1, 0
		};
	
	private static float[] bwFilter = {
		1.5f, 1.5f, 1.5f, 0, 0,
		1.5f, 1.5f, 1.5f, 0, 0,
		1.5f, 1.5f, 1.5f, 0, 0,
		0.00f, 0.00f, 0.00f, 1.5f, 0
		};
	
	private static float[] polaroidFilter = {
		1.438f, -0.062f, -0.062f, 0, 0,
		-0.122f, 1.378f, -0.122f, 0, 0,
		-0.016f, -0.016f ,1.483f, 0, 0,
		0, 0, 0, 1, 0
		};
	
	/**
	 * Each colour row scales its channel by -1 and adds 255, so a red of 55 becomes 200 while
	 * alpha is kept.
	 */
	private static float[] negativeFilter = {
		-1, 0, 0, 0, 255,
		0, -1, 0, 0, 255,
		0, 0 , -1, 0, 255,
		0, 0, 0, 1, 0
		};
	
	private static float[] aquaFilter = {
		0.1f, 0.2f, 0.3f, 0, 0,
		0.4f, 0.5f, 0.6f, 0, 0,
		0.7f, 0.8f, 0.9f, 0, 0,
		0.0f, 0.0f ,0.0f, 1, 0
		};
	private static float[] amberFilter = {
		1.7f, 0.15f, 0.15f, 0, 0,
		0.5f, 1.2f, 0.1f, 0, 0,
		0.1f, 0.1f ,0.2f, 0, 0,
		0, 0, 0, 1, 0
		};
	
	/**
	 * The identity matrix: every channel passes through unchanged. The "Original" thumbnail
	 * selects it.
	 */
	public static float[] originalFilter = {
		1.0f, 0.0f, 0.0f, 0, 0,
		0.0f, 1.0f, 0.0f, 0, 0,
		0.0f, 0.0f ,1.0f, 0, 0,
		0, 0, 0, 1, 0
		};
	
	
	 public ColorEffectsControl(View parent, ColorEffectsCallback listener){
	    	this.parent = parent;
	    	this.listener = listener;
	    	
	    	
	    	
	    	Rect rect = new Rect();
	    	rect.top= 0;
	    	rect.left= 0;
	    	rect.bottom= 64;
	    	rect.right= 64;
	    	
	    	pictures = new PictureScrollable(parent.getResources(), rect);	    
	    	pictures.setListener(this);
	    	
	    	// These titles are the exact strings that selected() compares. Renaming one here
	    	// without changing the matching test there makes that thumbnail do nothing.
	    	pictures.addDrawableResource(R.drawable.cforiginal,"Original");
			pictures.addDrawableResource(R.drawable.cfgrayscale,"GrayScale");
			pictures.addDrawableResource(R.drawable.cfblackwhite,"Black&White");
			pictures.addDrawableResource(R.drawable.cfnegative,"Negative");
			pictures.addDrawableResource(R.drawable.cfsepia,"Sepia");			
			pictures.addDrawableResource(R.drawable.cfswapcolor,"Swap color");
			pictures.addDrawableResource(R.drawable.cfpolaroid,"Polaroid");
			pictures.addDrawableResource(R.drawable.cfaqua,"Aqua");
			pictures.addDrawableResource(R.drawable.cfamber,"Amber");
	    }
	 
	

	 /**
	  * Uses the same split as the frame row: a square icon of side h, a caption one sixth of the
	  * width after an h/2 gap, and the scroller from h/4 past the caption to the right edge. The
	  * scroller reaches 2h/3 above the strip and h/3 below it.
	  */
	 public void measureElementPlacement(Rect rect){
		int h = rect.bottom - rect.top; 
		int w = rect.right - rect.left;
		
		iconRect = new Rect();
		iconRect.top = rect.top;
		iconRect.bottom = rect.bottom;
		iconRect.left = rect.left;
		iconRect.right = iconRect.left + h ;
		
		titleRect = new Rect();
		titleRect.top = rect.top - h/8;
		titleRect.bottom = rect.bottom - h/8;
		titleRect.left = iconRect.right + h/2;
		titleRect.right = titleRect.left + w/6;
		
		
		
		scrollRect = new Rect();
		scrollRect.left = titleRect.right+h/4;
		scrollRect.top = rect.top - h*2/3;
		scrollRect.bottom = rect.bottom + h/3;
		scrollRect.right = rect.right ;
		pictures.measureElementPlacement(scrollRect);
				
		paint = new Paint();
    	paint.setColor(0xffffffff);
    	paint.setTextSize(h);
    	paint.setTypeface(GrapResContainer.typeface);
    	
	 }
	
	 public boolean onTouchEvent(MotionEvent event){
		 boolean retvalue = false;
		 
		 retvalue = pictures.onTouchEvent(event);
		 
		 
		 return retvalue;
	 }

	 public interface ColorEffectsCallback {
			public void setColorFilter(float[] colorFilter);			
		}

	/**
	 * At most one callback fires, because the titles are distinct, and an unknown title leads to
	 * none. The listener receives the shared static array itself, not a copy. Every title is
	 * logged, whether it matched or not.
	 */
	@Override
	public void selected(String title) {
		
		
		if(title.equalsIgnoreCase("Sepia") && listener != null)			
			listener.setColorFilter(sepiaFilter);
		if(title.equalsIgnoreCase("GrayScale") && listener != null)			
			listener.setColorFilter(grayscaleFilter);
		
		if(title.equalsIgnoreCase("Swap color") && listener != null)			
			listener.setColorFilter(swapFilter);
		
		if(title.equalsIgnoreCase("Black&White") && listener != null)			
			listener.setColorFilter(bwFilter);
		if(title.equalsIgnoreCase("Negative") && listener != null)			
			listener.setColorFilter(negativeFilter);
		if(title.equalsIgnoreCase("Polaroid") && listener != null)			
			listener.setColorFilter(polaroidFilter);
		if(title.equalsIgnoreCase("Aqua") && listener != null)			
			listener.setColorFilter(aquaFilter);
		if(title.equalsIgnoreCase("Original") && listener != null)			
			listener.setColorFilter(originalFilter);
		if(title.equalsIgnoreCase("Amber") && listener != null)			
			listener.setColorFilter(amberFilter);
		
		Log.w("COLOR EFFECTS", title);

	}

	


	 public void onDraw(Canvas canvas) {
		 if(showed) {
			 canvas.drawBitmap(GrapResContainer.colorCorrectsOn, GrapResContainer.effectsbgBitRect, iconRect,  null);
			 canvas.drawText("Color Styles", titleRect.left,  titleRect.bottom, paint);
			 pictures.onDraw(canvas);
		 }
	 }



}
