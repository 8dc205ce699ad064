/*
 * Shows a row of twenty frame thumbnails beside an icon and a "Frame" caption, and turns a tapped
 * thumbnail into a frame drawable id for a BorderCallback. The constructor fills a
 * PictureScrollable with thumbnails titled "1" to "20" and registers itself as its callback, so
 * picks come back through selected(), which maps the title to the matching frame resource.
 * measureElementPlacement must run before onDraw, because it creates the rects and paint that
 * drawing reads. Touches go straight to the scroller, and drawing happens only between show() and
 * close().
 */
package com.cyterex.quickcamerapro.editor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyterex.quickcamerapro.GrapResContainer;
import com.cyterex.quickcamerapro.R;

public class BorderControl implements PictureScrollable.PictureScrollableCallback {
	
	
	private View parent;
	private BorderCallback listener;
		
	private PictureScrollable pictures;

	
	private Rect iconRect;
	private Rect titleRect;	
	
	private Rect scrollRect;
	
	private Paint paint;

	private boolean showed=false;

	/**
	 * Sets the scroller's pushtindex back to -1, the same reset that show() does each time the
	 * panel opens.
	 */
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
	
	
	 public BorderControl(View parent, BorderCallback listener){
	    	this.parent = parent;
	    	this.listener = listener;    	
	    	
	    	Rect rect = new Rect();
	    	rect.top= 0;
	    	rect.left= 0;
	    	rect.bottom= 64;
	    	rect.right= 64;
	    	
	    	// The scroller reports picks to this object through setListener(this). The titles
	    	// given to addDrawableResource below are the exact strings that selected() compares,
	    	// so the two lists must stay in step.
	    	pictures = new PictureScrollable(parent.getResources(), rect);	    
	    	pictures.setListener(this);
	    	
			pictures.addDrawableResource(R.drawable.iconframe1,"1");
			pictures.addDrawableResource(R.drawable.iconframe2,"2");
			pictures.addDrawableResource(R.drawable.iconframe3,"3");
			pictures.addDrawableResource(R.drawable.iconframe4,"4");
			pictures.addDrawableResource(R.drawable.iconframe5,"5");
			pictures.addDrawableResource(R.drawable.iconframe6,"6");
			pictures.addDrawableResource(R.drawable.iconframe7,"7");
			pictures.addDrawableResource(R.drawable.iconframe8,"8");
			pictures.addDrawableResource(R.drawable.iconframe9,"9");
			pictures.addDrawableResource(R.drawable.iconframe10,"10");
			pictures.addDrawableResource(R.drawable.iconframe11,"11");
			pictures.addDrawableResource(R.drawable.iconframe12,"12");
			pictures.addDrawableResource(R.drawable.iconframe13,"13");
			pictures.addDrawableResource(R.drawable.iconframe14,"14");
			pictures.addDrawableResource(R.drawable.iconframe15,"15");
			pictures.addDrawableResource(R.drawable.iconframe16,"16");
			pictures.addDrawableResource(R.drawable.iconframe17,"17");
			pictures.addDrawableResource(R.drawable.iconframe18,"18");
			pictures.addDrawableResource(R.drawable.iconframe19,"19");
			pictures.addDrawableResource(R.drawable.iconframe20,"20");
	    }
	 
	

	 /**
	  * Splits the given strip from left to right: a square icon as wide as the strip is tall, then
	  * a caption column one sixth of the width, then the scroller filling the rest. With rect
	  * 0,100 to 600,164 (h=64) this gives icon 0..64, caption 96..196, and scroller 212..600
	  * across and 58..185 down, so the scroller reaches 2h/3 above the strip and h/3 below it.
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
		// The caption box is lifted by h/8 because onDraw uses its bottom as the text baseline and
		// the text size equals h.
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
	
	 /**
	  * All touch handling is delegated to the scroller and its result is returned unchanged; the
	  * showed flag is not checked here.
	  */
	 public boolean onTouchEvent(MotionEvent event){
		 boolean retvalue = false;
		 
		 retvalue = pictures.onTouchEvent(event);
		 
		 
		 return retvalue;
	 }

	 public interface BorderCallback {
			public void setBorder(int resid);			
		}

	/**
	 * Each test runs in turn, but the twenty titles are distinct, so at most one setBorder call
	 * fires. A title outside "1".."20", or a null listener, leads to no call.
	 */
	@Override
	public void selected(String title) {
		
		
		if(title.equalsIgnoreCase("1") && listener != null)			
			listener.setBorder(R.drawable.frame001);
		if(title.equalsIgnoreCase("2") && listener != null)			
			listener.setBorder(R.drawable.frame002);		
		
		if(title.equalsIgnoreCase("3") && listener != null)			
			listener.setBorder(R.drawable.frame003);
		
		if(title.equalsIgnoreCase("4") && listener != null)			
			listener.setBorder(R.drawable.frame004);
		
		if(title.equalsIgnoreCase("5") && listener != null)			
			listener.setBorder(R.drawable.frame005);
		
		if(title.equalsIgnoreCase("6") && listener != null)			
			listener.setBorder(R.drawable.frame006);
		
		if(title.equalsIgnoreCase("7") && listener != null)			
			listener.setBorder(R.drawable.frame007);
		if(title.equalsIgnoreCase("8") && listener != null)			
			listener.setBorder(R.drawable.frame008);
		if(title.equalsIgnoreCase("9") && listener != null)			
			listener.setBorder(R.drawable.frame009);
		if(title.equalsIgnoreCase("10") && listener != null)			
			listener.setBorder(R.drawable.frame010);
		if(title.equalsIgnoreCase("11") && listener != null)			
			listener.setBorder(R.drawable.frame011);
		if(title.equalsIgnoreCase("12") && listener != null)			
			listener.setBorder(R.drawable.frame012);
		if(title.equalsIgnoreCase("13") && listener != null)			
			listener.setBorder(R.drawable.frame013);
		
		if(title.equalsIgnoreCase("14") && listener != null)			
			listener.setBorder(R.drawable.frame014);
		if(title.equalsIgnoreCase("15") && listener != null)			
			listener.setBorder(R.drawable.frame015);
		
		if(title.equalsIgnoreCase("16") && listener != null)			
			listener.setBorder(R.drawable.frame016);
		if(title.equalsIgnoreCase("17") && listener != null)			
			listener.setBorder(R.drawable.frame017);
		if(title.equalsIgnoreCase("18") && listener != null)			
			listener.setBorder(R.drawable.frame018);
		
		if(title.equalsIgnoreCase("19") && listener != null)			
			listener.setBorder(R.drawable.frame019);
		
		if(title.equalsIgnoreCase("20") && listener != null)			
			listener.setBorder(R.drawable.frame020);
		
		

	}

	


	 /**
	  * Draws nothing while hidden. When shown, it needs the rects and paint that
	  * measureElementPlacement created.
	  */
	 public void onDraw(Canvas canvas) {
		 if(showed) {
			 canvas.drawBitmap(GrapResContainer.borderOn, GrapResContainer.borderbgBitRect, iconRect,  null);
			 canvas.drawText("Frame", titleRect.left,  titleRect.bottom, paint);
			 pictures.onDraw(canvas);
		 }
	 }



}
