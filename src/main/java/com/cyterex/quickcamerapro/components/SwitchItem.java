/*
 * A two-state slider drawn and driven inside a parent View: the constructor fits a background
 * strip and a square knob into the given rectangle, onDraw paints them, and onTouchEvent lets the
 * knob be dragged and snapped to an end. The parent must pass this item its touch events and call
 * its onDraw; after a state change it gets a redraw request through postInvalidate.
 */
package com.cyterex.quickcamerapro.components;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyterex.quickcamerapro.GrapResContainer;

public class SwitchItem{
	
	
	
	private Rect rect; 
	private Rect bgRect;
	private View parent;
	private Rect buttonRect;
	private int w;
	private boolean onhook=false;
	
	
	private int dx;
	private boolean state;
	public boolean redbackground=false;
	
	public SwitchItem(View parent, Rect r, boolean state){
		this.state=state;
		this.rect=r;
		this.parent=parent;	
		Bitmap bgBitmap = GrapResContainer.slaiderbgon;
		bgRect=new Rect();
        bgRect.left=r.left;
        bgRect.right=r.right;
        int h=r.bottom-r.top;
        // Centers the background vertically with the bitmap's aspect ratio. Example: for a
        // 100-px-high rect and a 100x50 bitmap (ratio 0.5), the strip is 50 high and starts 25 px
        // down.
        bgRect.top=(int)(r.top+(1-(bgBitmap.getHeight()/(double)bgBitmap.getWidth()))*h/2);
        bgRect.bottom=bgRect.top+(int)(bgBitmap.getHeight()/(double)bgBitmap.getWidth()*h);
        
        buttonRect=new Rect();
        buttonRect.top=bgRect.top;
        buttonRect.bottom=bgRect.bottom;
        if (!state){    
	        buttonRect.left=bgRect.left;
            buttonRect.right=buttonRect.left+(buttonRect.bottom-buttonRect.top);       
        }else{
        	buttonRect.right=bgRect.right;
        	buttonRect.left=buttonRect.right-(buttonRect.bottom-buttonRect.top);
        
    	}
        // The knob is square, so w is both its width and height and is used as the drag margin.
        w=(buttonRect.right-buttonRect.left);

	}


	public void onDraw(Canvas canvas){
		
		if (state){
			if (redbackground)
				canvas.drawBitmap(GrapResContainer.slaiderredbgon, GrapResContainer.slaiderBitRect, bgRect, null);	
			else				
				canvas.drawBitmap(GrapResContainer.slaiderbgon, GrapResContainer.slaiderBitRect, bgRect, null);	
		}
		else{
			canvas.drawBitmap(GrapResContainer.slaiderbgoff, GrapResContainer.slaiderBitRect, bgRect, null);	
			}
        
        canvas.drawBitmap(GrapResContainer.slaiderbutton, GrapResContainer.slaiderButBitRect, buttonRect, null);
	}

	/**
	 * Takes the desired knob center and clamps it so the knob stays inside the background strip.
	 */
	private void moveRectTo(int x){
		if ( x<bgRect.left+w/2 ) x=bgRect.left+w/2;
		if ( x>bgRect.right-w/2) x=bgRect.right-w/2;
		buttonRect.left=x-w/2;
		buttonRect.right=x+w/2;
		
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		boolean result=false;
		int action = event.getAction(); 
		if ((action==MotionEvent.ACTION_DOWN||action==MotionEvent.ACTION_MOVE||action==MotionEvent.ACTION_UP))
		{
			 int x=(int) event.getX();
			 int y=(int) event.getY();
			 	
			 if (action==MotionEvent.ACTION_DOWN){
				 // The hit area is the knob enlarged by w/2 on every side, to make it easier to
				 // grab.
				 if (x>buttonRect.left-w/2 && x<buttonRect.right+w/2 && y>buttonRect.top-w/2 && y<buttonRect.bottom+w/2){
					 onhook=true;
					 // Offset of the touch from the knob center, kept so the knob does not jump
					 // under the finger while dragging.
					 dx=x-(buttonRect.left+w/2);
					 result=true;
				 }else onhook=false; 
			 }
			 if (action==MotionEvent.ACTION_MOVE)	{
				 if (onhook){
					 moveRectTo(x-dx);
					 result=true;
				}
			 }
			 if (action==MotionEvent.ACTION_UP){
				 if (onhook){
					 
					 // On release the knob snaps to whichever half of the strip its center is in.
					 if (buttonRect.left+w/2<bgRect.left+(bgRect.right-bgRect.left)/2) state=false; else state=true;
					 setState(state);
					 onhook=false;
					 result=true;
				 }
				 
			 }
		};
	
		return result; 
	}



	public boolean getState() {		
		return state;
	}


	public void setState(boolean b){
		this.state=b;
		if (!state) {
			// The extra pixel past the end relies on the clamping in moveRectTo, so the knob
			// always sits exactly at the edge.
			moveRectTo(bgRect.left-1+w/2);
		}else{
			moveRectTo(bgRect.right+1-w/2);
		}
		parent.postInvalidate();
		
	}
	
	



	
	
}
