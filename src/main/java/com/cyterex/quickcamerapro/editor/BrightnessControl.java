/*
 * A horizontal slider that maps the knob position to a brightness value, from -0.5 at the left end
 * of the strip to +0.5 at the right, and passes each new value to a BrightnessCallback.
 * measureElementPlacement lays out the icon, caption, minus and plus marks, strip and knob, and
 * must run before any touch or drawing, since both read those rects. A DOWN near the knob sets
 * onhook, later MOVE events drag the knob and report values, and UP reports the final value and
 * clears onhook. setBtightness sets the value from code and moves the knob to match.
 */
package com.cyterex.quickcamerapro.editor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyterex.quickcamerapro.GrapResContainer;

public class BrightnessControl {
	private View parent;
	private BrightnessCallback listener;
	
	private Rect iconRect;
	private Rect titleRect;
	private Rect plusRect;
	private Rect minusRect;
	
	private Rect stripRect;
	private Rect buttonRect;
	
	private Paint paint;

	private double value; // -0.5 .. +0.5 across the strip
	private boolean onhook;
	private boolean showed=false;

	public void show(){
		showed = true;
	}
	
	public void close(){
		showed = false;
	}
	public boolean isShowed() {
		return showed;
	}
	
	
	 public BrightnessControl(View parent, BrightnessCallback listener){
	    	this.parent = parent;	    	
	    	this.listener = listener;
	    	value =0;
	    	
	    	GrapResContainer.getZoomBackgroundBitmap();	    	
	    }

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
			titleRect.right = titleRect.left + w/4;			
			
			// Minus and plus are h/2 squares centred vertically, and the strip fills the space
			// between them less h/4 on each side. With rect 0,0 to 600,64 this gives minus
			// 246..278, plus 568..600 and strip 294..552.
			minusRect = new Rect();
			minusRect.left = titleRect.right;
			minusRect.right = minusRect.left + h/2;
			minusRect.top = rect.top + h/4;
			minusRect.bottom = rect.top + h*3/4;
			
			plusRect = new Rect();			
			plusRect.right = rect.right;
			plusRect.left =  plusRect.right - h/2;
			plusRect.top = rect.top + h/4;
			plusRect.bottom = rect.top + h*3/4;
			
			stripRect = new Rect();
			stripRect.left = minusRect.right + h/4;
			stripRect.right = plusRect.left - h/4;
			stripRect.top = rect.top;
			stripRect.bottom = rect.bottom;
			
			// The knob is a square of side h/1.7, which is 37 when h is 64, placed at the strip's
			// centre to match value 0. Calling this method again recentres the knob without
			// changing value.
			buttonRect = new Rect();
			int buttsize = (int)(h/1.7);
			buttonRect.left = (stripRect.right + stripRect.left)/2 - buttsize/2 ;
			buttonRect.right = buttonRect.left + buttsize;
			buttonRect.top = (stripRect.top + stripRect.bottom)/2 - buttsize/2 ;
			buttonRect.bottom = buttonRect.top + buttsize;
			
			paint = new Paint();
	    	paint.setColor(0xffffffff);
	    	paint.setTextSize(h);
	    	paint.setTypeface(GrapResContainer.typeface);
	    	
	 }
	
	 public boolean onTouchEvent(MotionEvent event){
		 boolean retvalue = false;
		 
		 int w = buttonRect.right - buttonRect.left;
		 
		 int action = event.getAction();
		 if(action==MotionEvent.ACTION_DOWN || action==MotionEvent.ACTION_MOVE || action==MotionEvent.ACTION_UP){
			 
			 int x =(int)event.getX();
			 int y = (int)event.getY();
			 
			 if(action==MotionEvent.ACTION_DOWN){
				 // The grab zone is the knob grown by its own width on every side, making it three
				 // knob widths across. A DOWN inside the zone returns at once without changing
				 // value.
				 if(x > buttonRect.left-w && x < buttonRect.right+w && y > buttonRect.top-w && y < buttonRect.bottom+w ){
					 onhook=true;				 
					 return  true;
				 }
				 else				 
					 onhook=false;
			 }
			 // Past the strip's ends the value stops at ±0.5, as the knob does.
			 if(x < stripRect.left) x = stripRect.left;
			 if(x > stripRect.right) x = stripRect.right;
			 
			 if(action==MotionEvent.ACTION_MOVE ){
				 if(onhook){
					 moveRectTo(x);
					 // Strip 100..500, x=400: 300/400-0.5=0.25.
					 value = (double) (x - stripRect.left) / (stripRect.right - stripRect.left);
					 value = value - 0.5;
				 	 parent.postInvalidate();
				 	 if(listener != null)
				 		 listener.setBright(value);
				 	 retvalue = true;
				 	}
				 	
				 	// A MOVE without a grab returns false.
				 	return retvalue;
				 }
			
			 if(action==MotionEvent.ACTION_UP ){
				 if(onhook ){
					 value = (double) (x - stripRect.left) / (stripRect.right - stripRect.left);
					 value = value - 0.5;
				 	 parent.postInvalidate();
				 	 onhook=false;
				 	if(listener != null)
				 		listener.setBright(value);			 	
				 	retvalue = true;
				 	}				 	
				 	// UP reports the value at the release point but does not move the knob, which
				 	// stays where the last MOVE put it.
				 	return retvalue;
				 
				 }
			 
			 // Only a DOWN outside the grab zone reaches here, and it still returns true. Actions
			 // other than DOWN, MOVE and UP return false.
			 retvalue = true;
		 }
		
			 			 
		 return retvalue;			 			 	
	 }
		
	 /**
	  * Shifts the knob only horizontally, centring it on x. Its height serves as its width because
	  * the knob is square.
	  */
	 private void moveRectTo(int x){
		 int w = buttonRect.bottom - buttonRect.top ;
		 
		 if(x < stripRect.left )
			 x = stripRect.left ;
		 
		 if(x > stripRect.right )
			 x = stripRect.right ;
		 
		 buttonRect.left = x - w/2;
		 buttonRect.right = x   + w/2;
		 
	 }
	 
	 public interface BrightnessCallback {
		public void setBright(double value);			
		}	

	 public void onDraw(Canvas canvas) {
		 if(showed) {
			 canvas.drawBitmap(GrapResContainer.wbday, GrapResContainer.wbBitRect, iconRect,  null);
			 canvas.drawText("Brightness", titleRect.left,  titleRect.bottom, paint);			 			 
			 canvas.drawBitmap(GrapResContainer.zoomStrip, GrapResContainer.zoomstripBitRect, stripRect,  null);
			 canvas.drawBitmap(GrapResContainer.radiodoton, GrapResContainer.radioBitRect, buttonRect,  null);
			 canvas.drawBitmap(GrapResContainer.minus, GrapResContainer.plusminusBitRect, minusRect,  null);
			 canvas.drawBitmap(GrapResContainer.plus, GrapResContainer.plusminusBitRect, plusRect,  null);
		 }
	 }

	public void setBtightness(double brightness) {
		value = brightness;
		// Inverts the touch formula: value 0.25 on a strip from 100 to 500 gives x = 0.75 * 400 +
		// 100 = 400. A value beyond ±0.5 is stored as given, while the knob stops at the strip
		// end.
		moveRectTo((int) ((value+0.5) * (stripRect.right - stripRect.left) + stripRect.left) );
		listener.setBright(value);
		parent.postInvalidate();
		
	}

}
