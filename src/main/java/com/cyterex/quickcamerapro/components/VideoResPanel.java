/*
 * Lays out, draws and handles touches for a pop-up list of six video resolution rows, each a
 * RadioItem whose state follows the shared Settings object. setSettings must come before
 * measureElementPlacement, because that method builds the rows and at once reads the support flags
 * and current resolution from Settings; show, onTouchEvent and onDraw all need the rows it builds.
 * A tap on a usable row writes the new resolution into Settings and refreshes every row, and the
 * release that follows closes the panel. onDraw paints nothing while the panel is closed.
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

public class VideoResPanel {
	
	private Settings settings;
	
	/**
	 * Fraction of the panel height used for the header icon side and for the title text size.
	 */
	private static double ICONSIDE = 0.1;
	
	private Rect titleRect, iconRect, bgRect, arrowRect;
	
	private RadioItem rm1080,rm720,rm480, rmqvga,rmcif,rmqcif ;
	/**
	 * Layout and hit areas for the rows, from top to bottom in this order. Each is handed to its
	 * RadioItem and tested again in onTouchEvent.
	 */
	private Rect m1080,m720,m480, mqvga,mcif,mqcif ;
	
	private boolean showed = false;
	private Paint paint;
	
	public void setSettings(Settings set) {
		settings = set;
	}
	
	/**
	 * Both refreshes run before the panel becomes visible, so it picks up support flags or a
	 * resolution that changed while it was closed.
	 */
	public void show(){
		updateActiveResolutions();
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
		// For a 400 px tall panel, side is 40 and each row (hide) is 46 px high.
		int side = (int)((rect.bottom-rect.top) * ICONSIDE);
		int hide = (int)((rect.bottom-rect.top) * 0.115);
		
		bgRect = new Rect();
		bgRect.top = rect.top ;
		bgRect.bottom = rect.bottom ;
		bgRect.right = rect.right;
		bgRect.left = rect.left ;
		
		arrowRect = new Rect();
		arrowRect.top = (int)(rect.top + 0.49 * (rect.bottom - rect.top));
		arrowRect.bottom = arrowRect.top + 10;
		arrowRect.left = rect.left -10;
		arrowRect.right = rect.left;
		
		
		mqcif = new Rect();
		mcif = new Rect();
		mqvga = new Rect();
		m480 = new Rect();
		m720 = new Rect();
		m1080 = new Rect();
		
		iconRect = new Rect();
		iconRect.left = (int)(rect.left + 0.105 * (rect.right - rect.left));
		iconRect.top = (int)(rect.top + 0.06 * (rect.bottom - rect.top));
		iconRect.right = iconRect.left + side;
		iconRect.bottom = iconRect.top + side;
		

		titleRect = new Rect();
		titleRect.top = iconRect.top;
		titleRect.bottom = (int)(iconRect.bottom - side*0.17);
		// Only the title's left edge and bottom are read later, as the text baseline in onDraw;
		// the gap after the icon is side/2.2.
		titleRect.left = iconRect.left + side + (int)(side/2.2);
		
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(side);
		paint.setTypeface(GrapResContainer.typeface);
		
		
		m1080.top = (int)(rect.top + 0.2 * (rect.bottom - rect.top));
		m1080.left = (int)(rect.left + 0.1 * (rect.right - rect.left));
		m1080.right = (int)(rect.left + 0.9 * (rect.right - rect.left));
		m1080.bottom = m1080.top + hide;
		
		mqcif.left = mcif.left = mqvga.left = m480.left = m720.left = m1080.left;
		mqcif.right = mcif.right = mqvga.right = m480.right = m720.right = m1080.right;
		// Each row starts 1.1 row heights below the one above, which leaves a 10% gap. With
		// rect.top 0 and hide 46 the tops are 80, 130, 180, 230, 280 and 330, so the last row ends
		// at 376 inside a 400 px panel. The casts truncate at each step, so rounding builds up
		// down the list.
		m720.top = (int) (m1080.top + 1.1*hide);
		m480.top = (int) (m720.top + 1.1*hide);
		mqvga.top = (int) (m480.top + 1.1*hide);
		mcif.top = (int) (mqvga.top + 1.1*hide);
		mqcif.top = (int) (mcif.top + 1.1*hide);
		
		m720.bottom = m720.top + hide;
		m480.bottom = m480.top + hide;
		mqvga.bottom = mqvga.top + hide;
		mcif.bottom = mcif.top + hide;
		mqcif.bottom = mqcif.top + hide;
		
		// The states passed here are overwritten at once by the two update calls below, which set
		// every row from Settings.
		rm1080 = new RadioItem(m1080,GrapResContainer.videores1080off, GrapResContainer.videores1080, GrapResContainer.videores1080press,"1920x1080p",RadioItem.DISABLED_STATE,0.65);
		rm720 = new RadioItem(m720,GrapResContainer.videores720off, GrapResContainer.videores720, GrapResContainer.videores720press,"1280x720p",RadioItem.DISABLED_STATE,0.65);
		rm480 = new RadioItem(m480,GrapResContainer.videores480off, GrapResContainer.videores480, GrapResContainer.videores480press,"720x480p",RadioItem.DISABLED_STATE,0.65);
		rmqvga = new RadioItem(mqvga,GrapResContainer.videoresqvgaoff, GrapResContainer.videoresqvga, GrapResContainer.videoresqvgapress,"320x240p",RadioItem.DISABLED_STATE,0.65);
		rmcif = new RadioItem(mcif,GrapResContainer.videorescifoff, GrapResContainer.videorescif, GrapResContainer.videorescifpress,"352x288p",RadioItem.DISABLED_STATE,0.65);
		rmqcif = new RadioItem(mqcif,GrapResContainer.videoresqcifoff, GrapResContainer.videoresqcif, GrapResContainer.videoresqcifpress,"176x144p",RadioItem.CHECKED_STATE,0.65);
	
		// Order matters. updateActiveResolutions resets every row to enabled or disabled and so
		// clears any old check; updateCheckedResolution then marks the current choice.
		updateActiveResolutions();
		updateCheckedResolution();
	}

	// state 1: selectable, state 0: not supported
	private void updateActiveResolutions() {
		
		// Each row is set from its own support flag alone, so a row that was checked before this
		// call loses its check here.
		if(settings.q1080support)
			rm1080.setState(RadioItem.ENABLED_STATE);
		else
			rm1080.setState(RadioItem.DISABLED_STATE);
		
		if(settings.q720support)
			rm720.setState(RadioItem.ENABLED_STATE);
		else
			rm720.setState(RadioItem.DISABLED_STATE);
		
		if(settings.q480support)
			rm480.setState(RadioItem.ENABLED_STATE);
		else
			rm480.setState(RadioItem.DISABLED_STATE);
		
		if(settings.QVGAsupport)
			rmqvga.setState(RadioItem.ENABLED_STATE);
		else
			rmqvga.setState(RadioItem.DISABLED_STATE);
		
		if(settings.CIFsupport)
			rmcif.setState(RadioItem.ENABLED_STATE);
		else
			rmcif.setState(RadioItem.DISABLED_STATE);
		
		if(settings.QCIFsupport)
			rmqcif.setState(RadioItem.ENABLED_STATE);
		else
			rmqcif.setState(RadioItem.DISABLED_STATE);
	}
	
	// state 2: checked
	public void updateCheckedResolution() {
		
		// Only the row matching settings.videoResolution is promoted, and only when that
		// resolution is supported. If the stored resolution is unsupported, no row ends up
		// checked. Calling this without updateActiveResolutions first can leave an earlier row
		// checked as well.
		if(settings.videoResolution == Settings.VideoResolution.VIDEO_RES_1080P && settings.q1080support)
			rm1080.setState(RadioItem.CHECKED_STATE);
		if(settings.videoResolution == Settings.VideoResolution.VIDEO_RES_720P && settings.q720support)
			rm720.setState(RadioItem.CHECKED_STATE);
		if(settings.videoResolution == Settings.VideoResolution.VIDEO_RES_480P && settings.q480support)
			rm480.setState(RadioItem.CHECKED_STATE);
		if(settings.videoResolution == Settings.VideoResolution.VIDEO_RES_QVGA && settings.QVGAsupport)
			rmqvga.setState(RadioItem.CHECKED_STATE);
		if(settings.videoResolution == Settings.VideoResolution.VIDEO_RES_CIF && settings.CIFsupport)
			rmcif.setState(RadioItem.CHECKED_STATE);
		if(settings.videoResolution == Settings.VideoResolution.VIDEO_RES_QCIF && settings.QCIFsupport)
			rmqcif.setState(RadioItem.CHECKED_STATE);
		
	}
	
	/****************************** ACTIONS ******************************/
	
	private boolean hook = false;
	/**
	 * Only ACTION_DOWN can change the resolution, and hook records that it did so the matching
	 * release can close the panel. A down that hits no usable row, and every move, returns false
	 * and is left to the caller.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		
		if(action==MotionEvent.ACTION_DOWN || action==MotionEvent.ACTION_MOVE || action==MotionEvent.ACTION_UP){
			
			int x = (int)event.getX();
			int y = (int)event.getY();	
			
			if(action==MotionEvent.ACTION_DOWN) {
				
				// A row is usable when it is enabled or already checked. Tapping the checked row
				// stores the same resolution again and still arms the close. Rows never overlap,
				// so at most one branch matches.
				if(m1080.contains(x, y) && rm1080.getState()!=RadioItem.DISABLED_STATE) {
					settings.setVideoResolution(Settings.VideoResolution.VIDEO_RES_1080P);
					updateActiveResolutions();
					updateCheckedResolution();
					hook = true;
					return true;
				}
				
				if(m720.contains(x, y) && rm720.getState()!=RadioItem.DISABLED_STATE) {
					settings.setVideoResolution(Settings.VideoResolution.VIDEO_RES_720P);
					updateActiveResolutions();
					updateCheckedResolution();
					hook = true;
					return true;
				}
				
				if(m480.contains(x, y)&& rm480.getState()!=RadioItem.DISABLED_STATE) {
					settings.setVideoResolution(Settings.VideoResolution.VIDEO_RES_480P);
					updateActiveResolutions();
					updateCheckedResolution();
					hook = true;
					return true;
				}
				
				if(mqvga.contains(x, y)&& rmqvga.getState()!=RadioItem.DISABLED_STATE) {
					settings.setVideoResolution(Settings.VideoResolution.VIDEO_RES_QVGA);
					updateActiveResolutions();
					updateCheckedResolution();
					hook = true;
					return true;
				}
				
				if(mcif.contains(x, y)&& rmcif.getState()!=RadioItem.DISABLED_STATE) {
					settings.setVideoResolution(Settings.VideoResolution.VIDEO_RES_CIF);
					updateActiveResolutions();
					updateCheckedResolution();
					hook = true;
					return true;
				}
				
				if(mqcif.contains(x, y)&& rmqcif.getState()!=RadioItem.DISABLED_STATE) {
					settings.setVideoResolution(Settings.VideoResolution.VIDEO_RES_QCIF);
					updateActiveResolutions();
					updateCheckedResolution();
					hook = true;
					return true;
				}
			}
				
			// hook is cleared here, so each down on a row closes the panel at most once.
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
		// Call order sets the layering: arrow, background, the header icon for the current
		// resolution, the title, then the six rows on top.
		if(showed) {
			
			canvas.drawBitmap(GrapResContainer.arrow, GrapResContainer.arrowBitRect, arrowRect, null);
			
			Bitmap bitmap = GrapResContainer.getVResolutionBackgroundBitmap();
			canvas.drawBitmap(bitmap, GrapResContainer.vresbgBitRect, bgRect, null);
			
			canvas.drawBitmap(GrapResContainer.getVideoResolution(settings), GrapResContainer.qualBitRect, iconRect, null);
			
			canvas.drawText("Resolution" , titleRect.left, titleRect.bottom-1, paint);
			
			rm1080.onDraw(canvas);
			rm720.onDraw(canvas);
			rm480.onDraw(canvas);
			rmqvga.onDraw(canvas);
			rmcif.onDraw(canvas);
			rmqcif.onDraw(canvas);
		}
	}
}
