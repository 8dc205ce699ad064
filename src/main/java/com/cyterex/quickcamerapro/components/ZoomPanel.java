/*
 * Lays out, draws and drives a horizontal zoom slider. The knob position maps linearly to a value
 * from 0 at the strip's left end to 1 at its right end. measureElementPlacement must run before
 * show, setValue or onTouchEvent, since those read and move the knob and strip rectangles.
 * setSettings must come before any of them, because each ends by writing the value into Settings.
 * Dragging the knob updates value and Settings and asks the parent View to redraw; the minus and
 * plus icons are only drawn.
 */
package com.cyterex.quickcamerapro.components;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyterex.quickcamerapro.GrapResContainer;
import com.cyterex.quickcamerapro.Settings;

public class ZoomPanel {
	
	private Settings settings;
	
	private static double ICONSIDE = 0.28;
	
	private Rect titleRect, iconRect, bgRect, arrowRect;
	private Rect stripRect,buttonRect, minusRect, plusRect;
	
	private boolean showed = false;
	private Paint paint;
	
	private double value = 0;
	private boolean onhook ;
	
	/**
	 * postInvalidate is called on this View whenever the value changes, so it redraws the slider.
	 */
	private View parent;
	
	public ZoomPanel (View view) {
		super();
		parent = view;
		value = 0;
	}
	
	public void setSettings(Settings set) {
		settings = set;
	}
	
	public void show(){
		setValue(settings.zoom);
		this.showed = true;
	}
	public void close() {
		this.showed = false;
	}
	public boolean isShowed() {
		return showed;
	}
	public void measureElementPlacement(Rect rect) {	
		
		int side = (int)((rect.bottom-rect.top) * ICONSIDE);
		
		int h = rect.bottom-rect.top;
		int w = rect.right-rect.left; 
		
		// The caller's Rect object itself is kept rather than a copy, so later edits to it move
		// the background too.
		bgRect = rect;
		
		arrowRect = new Rect();
		arrowRect.top = (int)(rect.top + 0.48 * h);
		arrowRect.bottom = arrowRect.top + 10;
		arrowRect.left = rect.left -10;
		arrowRect.right = rect.left;
		
		iconRect = new Rect();
		iconRect.left = (int)(rect.left + 0.1 * w);
		iconRect.top = (int)(rect.top + 0.13 * h);
		iconRect.right = iconRect.left + side;
		iconRect.bottom = iconRect.top + side;

		titleRect = new Rect();
		titleRect.top = iconRect.top;
		titleRect.bottom = (int)(iconRect.bottom - side*0.2);
		titleRect.left = iconRect.left + side + side/3;
		
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(side*0.9f);
		paint.setTypeface(GrapResContainer.typeface);
		
		stripRect = new Rect();
		stripRect.left = (int)(rect.left + 0.16 * w);
		stripRect.right = (int)(rect.left + 0.84 * w);
		stripRect.top = (int)(rect.top + 0.50 * h);
		stripRect.bottom = (int)(rect.top + 0.95 * h);
		
		// hor is 80% of the strip height. The knob is a square of side hor/2, centred vertically
		// in the strip and centred on the strip's left end, which is the position for value 0. For
		// a 500 by 200 panel at the origin, the strip runs from 80 to 420 across and 100 to 190
		// down, hor is 72, and the knob spans 62 to 98 across and 127 to 163 down.
		int hor = stripRect.bottom - stripRect.top;
		hor = (int)(hor * 0.8);
		
		buttonRect = new Rect();
		buttonRect.top = stripRect.top + ((stripRect.bottom - stripRect.top - hor/2) / 2) ;
		buttonRect.bottom = buttonRect.top + hor/2;
		buttonRect.left = stripRect.left - ((buttonRect.bottom-buttonRect.top)/2);
		buttonRect.right = buttonRect.left + (buttonRect.bottom-buttonRect.top);
		
		// The minus and plus squares are hz = hor/3 wide, centred on the knob's middle line and
		// placed hz plus one pixel outside each end of the strip. With hor 72 that is 24 px: minus
		// spans 31 to 55 and plus spans 445 to 469.
		int hz = hor/3;
		
		int hor2 = (buttonRect.top + buttonRect.bottom)/2;
		
		minusRect = new Rect();
		minusRect.top = hor2 - hz/2;
		minusRect.bottom = hz/2 + hor2;
		minusRect.right = stripRect.left - hz - 1;
		minusRect.left = minusRect.right - hz;
		
		plusRect = new Rect();
		plusRect.top = minusRect.top;
		plusRect.bottom = minusRect.bottom;
		plusRect.left = stripRect.right + hz + 1;
		plusRect.right = plusRect.left + hz;
		
	}

	public void onDraw(Canvas canvas) {
		if(showed) {
			
			canvas.drawBitmap(GrapResContainer.arrow, GrapResContainer.arrowBitRect, arrowRect, null);
			
			Bitmap bitmap = GrapResContainer.getZoomBackgroundBitmap();
			canvas.drawBitmap(bitmap, GrapResContainer.zoombgBitRect, bgRect, null);
			
			canvas.drawBitmap(GrapResContainer.zoom, GrapResContainer.zoomBitRect, iconRect, null);
			
			canvas.drawText("Zoom" , titleRect.left, titleRect.bottom-1, paint);
			
			canvas.drawBitmap(GrapResContainer.zoomStrip, GrapResContainer.zoomstripBitRect, stripRect, null);
			
			canvas.drawBitmap(GrapResContainer.radiodoton, GrapResContainer.radioBitRect, buttonRect, null);
			
			canvas.drawBitmap(GrapResContainer.minus, GrapResContainer.plusminusBitRect, minusRect, null);
			canvas.drawBitmap(GrapResContainer.plus, GrapResContainer.plusminusBitRect, plusRect, null);
		}
	}

	/****************************** ACTIONS ******************************/
	
	private void moveRectTo(int x) {
		
		// The knob is square, so its height serves as its width. x is clamped so the knob centre
		// never leaves the strip.
		int w = buttonRect.bottom - buttonRect.top;
		
		if(x<stripRect.left) x = stripRect.left ;
		if(x>stripRect.right) x = stripRect.right;
		
		buttonRect.left = x - w/2;
		buttonRect.right = x + w/2;

	}
	
	public boolean onTouchEvent(MotionEvent event) {
		
		int w = buttonRect.right - buttonRect.left;
		
		int action = event.getAction();
		
		if(action==MotionEvent.ACTION_DOWN || action==MotionEvent.ACTION_MOVE || action==MotionEvent.ACTION_UP){
			
			int x = (int)event.getX();
			int y = (int)event.getY();	
			
			if(action==MotionEvent.ACTION_DOWN) {
				// The hit area is the knob grown by half its width on every side, so a touch that
				// far outside the knob still grabs it.
				if(x > buttonRect.left - w/2 && x < buttonRect.right + w/2 &&
						y > buttonRect.top - w/2 && y < buttonRect.bottom + w/2) {
					onhook = true;
					return true;
				}
				else onhook = false;
			}
			// Clamping here keeps value within 0 to 1. With a strip from 80 to 420, x = 250 gives
			// 170 / 340 = 0.5.
			if(x<stripRect.left) x = stripRect.left;
			if(x>stripRect.right) x = stripRect.right;
			if(action==MotionEvent.ACTION_MOVE) {
				if(onhook) {
					moveRectTo(x);
					value = (double)(x-stripRect.left) / (double)(stripRect.right-stripRect.left);
					parent.postInvalidate();

					settings.setZoom(value);
					return true;
				}
			} else if(action==MotionEvent.ACTION_UP) {
				if(onhook) {
					// The release point sets the final value, but the knob stays where the last
					// move put it.
					value = (double)(x-stripRect.left) / (double)(stripRect.right-stripRect.left);
					parent.postInvalidate();
					onhook = false;
					settings.setZoom(value);
					return true;
				}
			} else {
				// a press outside the slider button is still consumed
				return true;
			}
		
		}
		// A move or release while the knob is not grabbed falls through to here and returns false.
		return false;
	}
	
	public void setValue(double val) {
		value = val;
		// Maps val onto the strip, so 0.25 on a strip from 80 to 420 puts the knob centre at 165.
		// The knob is clamped to the strip, but val itself is stored and passed to Settings
		// unclamped.
		moveRectTo((int)(stripRect.left + value * (stripRect.right - stripRect.left)));
		parent.postInvalidate();
		settings.setZoom(value);
	}
	public double getValue() {
		return this.value;
	}
	
}
