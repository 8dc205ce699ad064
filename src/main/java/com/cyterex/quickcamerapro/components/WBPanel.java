/*
 * Lays out, draws and handles touches for a pop-up list of five white balance rows. Each row is a
 * RadioItem that is checked when it matches settings.whiteBalance and enabled otherwise.
 * measureElementPlacement builds the rows without reading Settings, so the auto row starts checked
 * until show syncs the rows with the stored value; show, onTouchEvent and onDraw all need those
 * rows to exist. A tap on any row stores its white balance in Settings and re-marks the rows, and
 * the release that follows closes the panel.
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

public class WBPanel {
	
	private Settings settings;
	
	/**
	 * Fraction of the panel height used for the header icon side; the title text is 0.9 of that
	 * side.
	 */
	private static double ICONSIDE = 0.11;
	
	private Rect titleRect, iconRect, bgRect, arrowRect;
	
	private RadioItem rra,rri,rrf, rrd,rrc ;
	private Rect ra,ri,rf, rd,rc ;
	
	private boolean showed = false;
	private Paint paint;
	
	public void setSettings(Settings set) {
		settings = set;
	}
	
	public void show(){
		updateCheckedResolution();
		this.showed = true;
	}
	public void close() {
		this.showed = false;
	}
	public boolean isShowed() {
		return showed;
	}
	public void measureElementPlacement(Rect rect) {	
	
		// For a 400 px tall panel, side is 44 and each row (hide) is 52 px high.
		int side = (int)((rect.bottom-rect.top) * ICONSIDE);
		int hide = (int)((rect.bottom-rect.top) * 0.13);
		
		bgRect = new Rect();
		bgRect.top = rect.top ;
		bgRect.bottom = rect.bottom ;
		bgRect.right = rect.right;
		bgRect.left = rect.left ;

		arrowRect = new Rect();
		arrowRect.top = (int)(rect.top + 0.58 * (rect.bottom - rect.top));
		arrowRect.bottom = arrowRect.top + 10;
		arrowRect.left = rect.left -10;
		arrowRect.right = rect.left;
		
		ra = new Rect();
		ri = new Rect();
		rf = new Rect();
		rd = new Rect();
		rc = new Rect();
		
		iconRect = new Rect();
		iconRect.left = (int)(rect.left + 0.08 * (rect.right - rect.left));
		iconRect.top = (int)(rect.top + 0.05 * (rect.bottom - rect.top));
		iconRect.right = iconRect.left + side;
		iconRect.bottom = iconRect.top + side;

		titleRect = new Rect();
		titleRect.top = iconRect.top;
		titleRect.bottom = (int)(iconRect.bottom - side*0.2);
		titleRect.left = iconRect.left + side + side/4;
		
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(side*0.9f);
		paint.setTypeface(GrapResContainer.typeface);
		
		
		// Rows span 10% to 90% of the width, and the first starts 22% down.
		ra.top = (int)(rect.top + 0.22 * (rect.bottom - rect.top));
		ra.left = (int)(rect.left + 0.1 * (rect.right - rect.left));
		ra.right = (int)(rect.left + 0.9 * (rect.right - rect.left));
		ra.bottom = ra.top + hide;
		
		
		ri.left = rf.left = rd.left = rc.left = ra.left;
		ri.right = rf.right = rd.right = rc.right = ra.right;
		// Each row begins 1.1 row heights below the one above. With rect.top 0 and hide 52 the
		// tops are 88, 145, 202, 259 and 316, so the last row ends at 368 in a 400 px panel.
		ri.top = (int) (ra.top + 1.1*hide);
		rf.top = (int) (ri.top + 1.1*hide);
		rd.top = (int) (rf.top + 1.1*hide);
		rc.top = (int) (rd.top + 1.1*hide);
		
		
		ri.bottom = ri.top + hide;
		rf.bottom = rf.top + hide;
		rd.bottom = rd.top + hide;
		rc.bottom = rc.top + hide;
		
		// Each row gets the same bitmap twice. No row starts disabled, and nothing in this class
		// disables one later.
		rra = new RadioItem(ra,GrapResContainer.wbauto, GrapResContainer.wbauto, GrapResContainer.wbautopress,"WB Auto",RadioItem.CHECKED_STATE,0.5);
		rri = new RadioItem(ri,GrapResContainer.wbinc, GrapResContainer.wbinc, GrapResContainer.wbincpress,"Incandescent",RadioItem.ENABLED_STATE,0.5);
		rrf = new RadioItem(rf,GrapResContainer.wbfluo, GrapResContainer.wbfluo, GrapResContainer.wbfluopress,"Fluorescent",RadioItem.ENABLED_STATE,0.5);
		rrd = new RadioItem(rd,GrapResContainer.wbday, GrapResContainer.wbday, GrapResContainer.wbdaypress,"Daylight",RadioItem.ENABLED_STATE,0.5);
		rrc = new RadioItem(rc,GrapResContainer.wbcloud, GrapResContainer.wbcloud, GrapResContainer.wbcloudpress,"Cloudy",RadioItem.ENABLED_STATE,0.5);
	
	}

	// state 2: checked, state 1: selectable
	private void updateCheckedResolution() {
		
		// Each call writes every row as either checked or enabled, so the previous check is
		// cleared. If the stored value matches none of the five constants, no row is checked.
		if(settings.whiteBalance == Settings.WhiteBalance.WB_AUTO)
			rra.setState(RadioItem.CHECKED_STATE);
		else
			rra.setState(RadioItem.ENABLED_STATE);
		
		if(settings.whiteBalance == Settings.WhiteBalance.WB_INCANDESCENT)
			rri.setState(RadioItem.CHECKED_STATE);
		else
			rri.setState(RadioItem.ENABLED_STATE);
		
		if(settings.whiteBalance == Settings.WhiteBalance.WB_FLUORESCENT)
			rrf.setState(RadioItem.CHECKED_STATE);
		else
			rrf.setState(RadioItem.ENABLED_STATE);
		
		if(settings.whiteBalance == Settings.WhiteBalance.WB_DAYLIGHT)
			rrd.setState(RadioItem.CHECKED_STATE);
		else
			rrd.setState(RadioItem.ENABLED_STATE);
		
		if(settings.whiteBalance == Settings.WhiteBalance.WB_CLOUDLY)
			rrc.setState(RadioItem.CHECKED_STATE);
		else
			rrc.setState(RadioItem.ENABLED_STATE);
		
	}
	
	/****************************** ACTIONS ******************************/
	
	private boolean hook = false;
	/**
	 * Any row accepts a tap, because none is ever disabled. Only ACTION_DOWN changes the setting;
	 * a down outside every row, and every move, returns false.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		
		if(action==MotionEvent.ACTION_DOWN || action==MotionEvent.ACTION_MOVE || action==MotionEvent.ACTION_UP){
			
			int x = (int)event.getX();
			int y = (int)event.getY();	
			
			if(action==MotionEvent.ACTION_DOWN) {
				
				if(ra.contains(x, y)) {
					settings.setWhiteBalance(Settings.WhiteBalance.WB_AUTO);
					updateCheckedResolution();
					hook = true;
					return true;
				}
				
				if(ri.contains(x, y)) {
					settings.setWhiteBalance(Settings.WhiteBalance.WB_INCANDESCENT);
					updateCheckedResolution();
					hook = true;
					return true;
				}
				
				if(rf.contains(x, y)) {
					settings.setWhiteBalance(Settings.WhiteBalance.WB_FLUORESCENT);
					updateCheckedResolution();
					hook = true;
					return true;
				}
				
				if(rd.contains(x, y)) {
					settings.setWhiteBalance(Settings.WhiteBalance.WB_DAYLIGHT);
					updateCheckedResolution();
					hook = true;
					return true;
				}
				
				if(rc.contains(x, y)) {
					settings.setWhiteBalance(Settings.WhiteBalance.WB_CLOUDLY);
					updateCheckedResolution();
					hook = true;
					return true;
				}

			}
				
			// The release closes the panel only after a down that hit a row. Clearing hook makes
			// this fire once per tap.
			if(action==MotionEvent.ACTION_UP) {
				if(hook) {
					hook = false;
					close();
					return true;
				}
			}
		
		}
	
		return false;
	}
	
	public void onDraw(Canvas canvas) {
		
		// Call order sets the layering: arrow, background, the header icon for the current white
		// balance, the title, then the rows.
		if(showed) {
		
			canvas.drawBitmap(GrapResContainer.arrow, GrapResContainer.arrowBitRect, arrowRect, null);
			
			Bitmap bitmap = GrapResContainer.getWBBackgroundBitmap();
			canvas.drawBitmap(bitmap, GrapResContainer.wbbgBitRect, bgRect, null);
			
			canvas.drawBitmap(GrapResContainer.getWhiteBalance(settings), GrapResContainer.wbBitRect, iconRect, null);
			
			canvas.drawText("White balance" , titleRect.left, titleRect.bottom-1, paint);
			
			rra.onDraw(canvas);
			rri.onDraw(canvas);
			rrf.onDraw(canvas);
			rrd.onDraw(canvas);
			rrc.onDraw(canvas);
		}
		
	}
}
