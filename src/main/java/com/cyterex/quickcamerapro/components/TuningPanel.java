/*
 * Draws an overlay settings panel inside a rectangle given by the parent View and turns touches on
 * it into Settings changes. measureElementPlacement must run first: it lays out the title, the
 * arrow and nine stacked rows and builds a ListSwitchItem for each row. show copies the current
 * settings into the six toggle rows and makes the panel visible. While it is visible, onDraw
 * paints it, and onTouchEvent hands every event to the rows and writes back any toggle whose state
 * changed. The rate and website rows open a web address through the parent's Context.
 */
package com.cyterex.quickcamerapro.components;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.cyterex.quickcamerapro.GrapResContainer;
import com.cyterex.quickcamerapro.Settings;

public class TuningPanel {
	
	private static final int BLUECOLOR = 0xFF1381CC;
	/**
	 * Icon size as a fraction of the panel height.
	 */
	private static double ICONSIDE = 0.07;
	private boolean showed=false; 
	private Rect bgRect;
	private Rect iconRect;
	private Rect arrowRect;
	private Rect titleRect;
	private Paint paint;
	private Rect lRect;
	private Rect hRect;
	private Rect bRect;
	private Rect qRect;
	private Rect gRect;
	private Rect sRect;
	private Rect fRect;
	private Rect rRect;
	private Rect vRect;
	
	private Settings settings;
	
	private ListSwitchItem litem;
	private ListSwitchItem hitem;
	private ListSwitchItem bitem;
	private ListSwitchItem qitem;
	private ListSwitchItem gitem;
	private ListSwitchItem sitem;
	private ListSwitchItem fitem;
	private ListSwitchItem ritem;
	private ListSwitchItem vitem;
	private View parent;


	
	public TuningPanel(View parent){
		this.parent=parent;		
	}
	
	public void setSettings(Settings set){
		this.settings=set;
		
	}
	

	
	
	/**
	 * Needs measureElementPlacement and setSettings first, since updatePositions uses both the
	 * items and settings.
	 */
	public void show(){
		updatePositions();
		showed=true;
		
	}


	public void close() {
		showed=false;
	}
	
	public boolean isShowed(){
		return showed;
	}


	public void measureElementPlacement(Rect rect) {	
		
		int side = (int) ((rect.bottom-rect.top)*ICONSIDE);
		int itemSide = (int) ((rect.bottom-rect.top)*0.07);
		
		bgRect=rect;
		arrowRect=new Rect();
		// A 10x10 pointer placed just left of the panel, 82% of the way down.
		arrowRect.top=(int) (rect.top+(0.82)*(rect.bottom-rect.top));
		arrowRect.bottom=arrowRect.top+10;
		arrowRect.left=rect.left-10;
		arrowRect.right=rect.left;
		
		iconRect=new Rect();
		iconRect.left=(int) (rect.left+(0.08)*(rect.right-rect.left)); 
		iconRect.top=(int) (rect.top+(0.03)*(rect.bottom-rect.top))+0;
		iconRect.right=iconRect.left+side;
		iconRect.bottom=iconRect.top+side;
		
		titleRect=new Rect();
		titleRect.top=iconRect.top;
		titleRect.bottom=(int) (iconRect.bottom - side*0.2);
		// Only the left and bottom are used, as the title text origin.
		titleRect.left=(iconRect.left+side)+side/4;
		
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(side*0.92f);		  
		paint.setTypeface(GrapResContainer.typeface);
		
		lRect=new Rect();
		hRect=new Rect();
		bRect=new Rect();
		qRect=new Rect();
		gRect=new Rect();
		sRect=new Rect();
		fRect=new Rect();
		rRect=new Rect();
		vRect=new Rect();
			
		vRect.left=rRect.left=fRect.left=sRect.left=gRect.left=qRect.left=bRect.left=hRect.left=lRect.left=(int) (bgRect.left + (bgRect.right-bgRect.left)*0.07);
		vRect.right=rRect.right=fRect.right=sRect.right=gRect.right=qRect.right=bRect.right=hRect.right=lRect.right=(int) (bgRect.left + (bgRect.right-bgRect.left)*0.95);
		
		// Nine equal rows share 85% of the panel height and start 12% down. Example: for a 900-px
		// panel each row is 85 px and the first begins 108 px below the top.
		int h = (int) ((0.85*(rect.bottom-rect.top))/9.0);
		lRect.top=(int) (rect.top + 0.12*(rect.bottom-rect.top));
		lRect.bottom=lRect.top+h;
		hRect.top=lRect.bottom;
		hRect.bottom=hRect.top+h;
		bRect.top=hRect.bottom;
		bRect.bottom=bRect.top+h;
		qRect.top=bRect.bottom;
		qRect.bottom=qRect.top+h;
		gRect.top=qRect.bottom;
		gRect.bottom=gRect.top+h;
		sRect.top=gRect.bottom;
		sRect.bottom=sRect.top+h;
		fRect.top=sRect.bottom;
		fRect.bottom=fRect.top+h;
		rRect.top=fRect.bottom;
		rRect.bottom=rRect.top+h;
		vRect.top=rRect.bottom;
		vRect.bottom=vRect.top+h;
		
		// The rows are rebuilt on each placement, so any state they held is lost until
		// updatePositions runs again.
		litem=new ListSwitchItem(parent, GrapResContainer.locationicon, lRect, "Location", Color.WHITE, true, true);
		hitem=new ListSwitchItem(parent, GrapResContainer.horizonicon, hRect, "Horizon", Color.WHITE, true, true);
		bitem=new ListSwitchItem(parent, GrapResContainer.bottomicon, bRect, "Bottom icons", Color.WHITE, true, true);
		qitem=new ListSwitchItem(parent, GrapResContainer.quickicon, qRect, "Quick record", 0xFFFF0000, true, false);
		qitem.setRed();
		gitem=new ListSwitchItem(parent, GrapResContainer.gridicon, gRect, "Grid", Color.WHITE, true, false);
		sitem=new ListSwitchItem(parent, GrapResContainer.soundicon, sRect, "Shutter sound", Color.WHITE, true, true);
		fitem=new ListSwitchItem(parent, GrapResContainer.fullsettingicon, fRect, "Purchase", 0xFF464646, false, false);
		ritem=new ListSwitchItem(parent, GrapResContainer.rateicon, rRect, "Rate application", BLUECOLOR , false, false);
		vitem=new ListSwitchItem(parent, GrapResContainer.webicon, vRect, "Visit website", BLUECOLOR, false, false);

					

	}
	
	/**
	 * Draws nothing while closed; otherwise it paints the arrow, background, title icon and text,
	 * then the rows from top to bottom.
	 */
	public void onDraw(Canvas canvas){
		if (showed){				
			canvas.drawBitmap(GrapResContainer.arrow, GrapResContainer.arrowBitRect, arrowRect, null);
			Bitmap bgBitmap = GrapResContainer.getSettingBackgroundBitmap();
			canvas.drawBitmap(bgBitmap, GrapResContainer.settingbgBitRect, bgRect, null);
			canvas.drawBitmap(GrapResContainer.setting, GrapResContainer.setBitRect, iconRect, null);
			canvas.drawText("Settings",titleRect.left,titleRect.bottom-1,paint);
			litem.onDraw(canvas);
			hitem.onDraw(canvas);
			bitem.onDraw(canvas);
			qitem.onDraw(canvas);
			gitem.onDraw(canvas);
			sitem.onDraw(canvas);
			fitem.onDraw(canvas);
			ritem.onDraw(canvas);
			vitem.onDraw(canvas);
			
		}
		
	}


	public boolean onTouchEvent(MotionEvent event) {
		boolean result=false;
		int action = event.getAction();
		// Any down, move or up event returns true, wherever it lands, so the panel takes in all
		// events passed to it.
		if ((action==MotionEvent.ACTION_DOWN||action==MotionEvent.ACTION_MOVE||action==MotionEvent.ACTION_UP)){
			result=true;
			 int x=(int) event.getX();
			 int y=(int) event.getY();
			 
			 // Each toggle row sees every event, and settings are written only when the row's
			 // state differs from before, so drags that end where they began change nothing.
			 boolean prevstate=litem.getState();
			 litem.onTouchEvent(event);
			 boolean state=litem.getState();
			 if (prevstate!=state) settings.setLocation(state);
			 
			 prevstate=hitem.getState();
			 hitem.onTouchEvent(event);
			 state=hitem.getState();
			 if (prevstate!=state) settings.setHorizon(state);
			 
			 prevstate=bitem.getState();
			 bitem.onTouchEvent(event);
			 state=bitem.getState();
			 if (prevstate!=state) settings.setBottom(state);
			
			 prevstate=qitem.getState();
			 qitem.onTouchEvent(event);
			 state=qitem.getState();
			 if (prevstate!=state) settings.setQuick(state);
			 
			 prevstate=gitem.getState();
			 gitem.onTouchEvent(event);
			 state=gitem.getState();
			 if (prevstate!=state) settings.setGrid(state);
			 
			 prevstate=sitem.getState();
			 sitem.onTouchEvent(event);
			 state=sitem.getState();
			 if (prevstate!=state) settings.setSound(state);
			 
			 // This row gets touch events but its state is never written to settings.
			 fitem.onTouchEvent(event);
			 
			 
			 // The last three rows react on touch down, checked against their row rectangles.
			 if (action==MotionEvent.ACTION_DOWN && fRect.contains(x, y)){
				 Log.w("Purchase ", "purchase");
			 }
			 if (action==MotionEvent.ACTION_DOWN && rRect.contains(x, y)){
				 // Opens the store page through a VIEW intent; this needs the parent's Context to
				 // be able to start an activity.
				 Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                 marketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.cyterex.quickcamerapro"));
                 parent.getContext().startActivity(marketIntent);					 
			 }
			 
			 if (action==MotionEvent.ACTION_DOWN && vRect.contains(x, y)){
				 Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                 marketIntent.setData(Uri.parse("http://www.website.example"));
                 parent.getContext().startActivity(marketIntent);					 
			 }
			
		}
	
		return result; 	
	}


	/**
	 * Pushes the stored settings into the toggle rows so the panel shows current values each time
	 * it is opened.
	 */
	public void updatePositions() {
			litem.setState(settings.location);
			hitem.setState(settings.horizont);
			bitem.setState(settings.bottomicon);
			qitem.setState(settings.quickrecord);
			gitem.setState(settings.grid);
			sitem.setState(settings.shuttersound);
	}
}
