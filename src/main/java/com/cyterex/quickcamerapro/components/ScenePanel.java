/*
 * Shows a pop-up panel of twelve scene-mode buttons in a 4-column by 3-row grid, under a header
 * with the current mode's icon and the word "Scene". measureElementPlacement must run before
 * onDraw or onTouchEvent, because it creates every Rect and the Paint; setSettings must also come
 * first, since both draw and touch read settings. A touch-down marks the first button whose rect
 * holds the point, and the touch-up applies the matching mode and calls close(). onDraw paints
 * only while the panel is shown, but onTouchEvent does not check showed.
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

public class ScenePanel {
	
	/**
	 * Fraction of the panel height used as the side of each square icon; the header icon and the
	 * twelve buttons all share this size.
	 */
	private static double ICONSIDE = 0.14;
	private Rect iconRect;
	private Rect titleRect;
	private Rect bgRect;
	private Rect arrowRect;
	private Rect aRect;
	private Rect pRect;
	private Rect bRect;
	private Rect lRect;
	private Rect sRect;
	private Rect npRect;
	private Rect spRect;
	private Rect niRect;
	private Rect snRect;
	private Rect paRect;
	private Rect caRect;
	private Rect hRect;
	
	private Paint paint;
	private Settings settings;
	/**
	 * Read only by onDraw; show() and close() toggle it.
	 */
	private boolean showed = false;
	
	/**
	 * One flag per button, set by ACTION_DOWN and read by ACTION_UP; only deactivate(), through
	 * close(), clears them.
	 */
	private boolean apressed = false;
	private boolean ppressed = false;
	private boolean bpressed  = false;
	private boolean lpressed = false;
	private boolean nppressed = false;
	private boolean sppressed = false;
	private boolean nipressed = false;
	private boolean snpressed = false;
	private boolean papressed = false;
	private boolean spressed = false;
	private boolean capressed = false;
	private boolean hpressed = false;
	
	public void show(){
		showed = true;
	}
	
	/**
	 * Clears the pressed flags before hiding, so the next show() draws every button in its
	 * unpressed image.
	 */
	public void close(){
		deactivate();
		showed = false;
	}
	
	public boolean isShowed(){
		return showed;
	}
	
	public void setSettings(Settings set){
		settings = set;
	}
	/**
	 * Worked example for a 400x300 panel: iconside = 300*0.14 = 42, w_strut = (400-4*42)/5 = 46.4
	 * -> 46, h_strut = (300*0.75-3*42)/4 = 24.75 -> 24, so the grid spans 4*42+5*46 = 398 px
	 * across and 3*42+4*24 = 222 of the lower 225 px.
	 */
	public void measureElementPlacement(Rect panelRect){
		
		int h_strut;
		int iconside  = (int) ((panelRect.bottom-panelRect.top)*ICONSIDE);
		int w_strut = (int) ((panelRect.right-panelRect.left-iconside*4)/5.0);
		h_strut = (int) (((panelRect.bottom-panelRect.top)*0.75 - iconside*3)/4);
		
		bgRect = new Rect();
		bgRect.top = panelRect.top;
		bgRect.bottom = panelRect.bottom;
		bgRect.right = panelRect.right;
		bgRect.left = panelRect.left;
		
		// A 10x10 square just outside the panel's left edge, 35% of the way down.
		arrowRect = new Rect();
		arrowRect.top = (int) (panelRect.top+(panelRect.bottom-panelRect.top)*0.35);
		arrowRect.bottom = arrowRect.top+10;
		arrowRect.left = panelRect.left-10;
		arrowRect.right= panelRect.left;
		
		iconRect = new Rect();
		titleRect = new Rect();
		aRect= new Rect();pRect= new Rect();bRect= new Rect();lRect= new Rect();
		sRect= new Rect();npRect= new Rect();spRect= new Rect();niRect= new Rect();
		snRect= new Rect();paRect= new Rect();caRect= new Rect();hRect= new Rect();
		
		
		iconRect.left=(int) (panelRect.left+ 0.125*(panelRect.right-panelRect.left));
		iconRect.top=(int) (panelRect.top+0.08*(panelRect.bottom-panelRect.top));
		iconRect.right= iconRect.left+iconside;
		iconRect.bottom = iconRect.top+iconside;
		
		//text
		titleRect = new Rect();
		titleRect.top = iconRect.top-5;
		titleRect.bottom = iconRect.bottom-5;
		titleRect.left = iconRect.left+iconside+iconside/2;
		
		
		
		//horizontal : 4 column
		aRect.left = sRect.left = snRect.left = panelRect.left+w_strut;
		aRect.right = sRect.right = snRect.right = aRect.left+iconside;
		
		pRect.left = npRect.left = paRect.left = aRect.right+w_strut;
		pRect.right = npRect.right = paRect.right = pRect.left+iconside;

		bRect.left = spRect.left = caRect.left = pRect.right+w_strut;
		bRect.right = spRect.right = caRect.right = bRect.left+iconside;
		
		lRect.left = niRect.left = hRect.left = bRect.right+w_strut;
		lRect.right = niRect.right = hRect.right = lRect.left+iconside;
		
		//Vertical - 3 row
		aRect.top = pRect.top = bRect.top = lRect.top 		= (int) (panelRect.top+(panelRect.bottom-panelRect.top)*0.25 + h_strut);
		aRect.bottom = pRect.bottom = bRect.bottom = lRect.bottom 	= aRect.top + iconside;
		
		sRect.top = npRect.top = spRect.top = niRect.top 	= aRect.bottom+h_strut;
		sRect.bottom = npRect.bottom = spRect.bottom = niRect.bottom = sRect.top + iconside;
		
		snRect.top = paRect.top = caRect.top = hRect.top 	= sRect.bottom+h_strut;
		snRect.bottom = paRect.bottom = caRect.bottom = hRect.bottom = snRect.top + iconside;
		
		
		
		paint= new Paint(); 
	    paint.setColor(Color.WHITE);
	    // Text size equals the icon side, so the title is as tall as the header icon.
	    paint.setTextSize(iconRect.bottom-iconRect.top);
	    paint.setTypeface(GrapResContainer.typeface);
	}
	
	
	
	

	/**
	 * Each button shows its pressed bitmap while its flag is set, so the DOWN-to-UP interval gives
	 * visual feedback.
	 */
	public void onDraw(Canvas canvas){
		if(showed){
			
			canvas.drawBitmap(GrapResContainer.arrow, GrapResContainer.arrowBitRect, arrowRect, null);			
			
			Bitmap backBit = GrapResContainer.getSceneBackgroundBitmap();
			canvas.drawBitmap(backBit, GrapResContainer.scenebgBitRect, bgRect, null);
			
			// The header icon follows the mode currently held in settings, so it changes after a
			// selection.
			Bitmap iconBit = GrapResContainer.getSceneModeBitmap(settings);
		    canvas.drawBitmap(iconBit, GrapResContainer.sceneBitRect,iconRect,null);
		    // The baseline is one pixel above titleRect.bottom, which is the icon bottom minus 5.
		    canvas.drawText("Scene", titleRect.left, titleRect.bottom-1, paint); 
		    
		    if(apressed){
		    	canvas.drawBitmap(GrapResContainer.sceneautopress, GrapResContainer.sceneBitRect,aRect, null);
		    }
		    else
		    	canvas.drawBitmap(GrapResContainer.sceneauto, GrapResContainer.sceneBitRect,aRect, null);
		    
		    if(ppressed){
		    	canvas.drawBitmap(GrapResContainer.sceneportpress, GrapResContainer.sceneBitRect,pRect, null);
		    }
		    else
		    	canvas.drawBitmap(GrapResContainer.sceneport, GrapResContainer.sceneBitRect,pRect, null);

		    if(bpressed){
		    	canvas.drawBitmap(GrapResContainer.scenebeachpress, GrapResContainer.sceneBitRect,bRect, null);
		    }
		    else
		    	canvas.drawBitmap(GrapResContainer.scenebeach, GrapResContainer.sceneBitRect,bRect, null);
		    
		    if(lpressed){
		    	canvas.drawBitmap(GrapResContainer.scenelandpress, GrapResContainer.sceneBitRect,lRect, null);
		    }
		    else
		    	canvas.drawBitmap(GrapResContainer.sceneland, GrapResContainer.sceneBitRect,lRect, null);
		    
		    if(spressed){
		    	canvas.drawBitmap(GrapResContainer.scenesunpress, GrapResContainer.sceneBitRect,sRect, null);
		    }
		    else
		    	canvas.drawBitmap(GrapResContainer.scenesun, GrapResContainer.sceneBitRect,sRect, null);
		    
		    if(nppressed){
		    	canvas.drawBitmap(GrapResContainer.scenenppress, GrapResContainer.sceneBitRect,npRect, null);
		    }
		    else
		    	canvas.drawBitmap(GrapResContainer.scenenp, GrapResContainer.sceneBitRect,npRect, null);
		    
		    if(sppressed){
		    	canvas.drawBitmap(GrapResContainer.scenesportpress, GrapResContainer.sceneBitRect,spRect, null);
		    }
		    else
		    	canvas.drawBitmap(GrapResContainer.scenesport, GrapResContainer.sceneBitRect,spRect, null);
		    
		    if(nipressed){
		    	canvas.drawBitmap(GrapResContainer.scenenightpress, GrapResContainer.sceneBitRect,niRect, null);
		    }
		    else
		    	canvas.drawBitmap(GrapResContainer.scenenight, GrapResContainer.sceneBitRect,niRect, null);
		    
		    if(snpressed){
		    	canvas.drawBitmap(GrapResContainer.scenesnowpress, GrapResContainer.sceneBitRect,snRect, null);
		    }
		    else
		    	canvas.drawBitmap(GrapResContainer.scenesnow, GrapResContainer.sceneBitRect,snRect, null);
		    
		    if(papressed){
		    	canvas.drawBitmap(GrapResContainer.scenepartypress, GrapResContainer.sceneBitRect,paRect, null);
		    }
		    else
		    	canvas.drawBitmap(GrapResContainer.sceneparty, GrapResContainer.sceneBitRect,paRect, null);
		    
		    if(capressed){
		    	canvas.drawBitmap(GrapResContainer.scenecandlepress, GrapResContainer.sceneBitRect,caRect, null);
		    }
		    else
		    	canvas.drawBitmap(GrapResContainer.scenecandle, GrapResContainer.sceneBitRect,caRect, null);
		    
		    if(hpressed){
		    	canvas.drawBitmap(GrapResContainer.scenehdrpress, GrapResContainer.sceneBitRect,hRect, null);
		    }
		    else
		    	canvas.drawBitmap(GrapResContainer.scenehdr, GrapResContainer.sceneBitRect,hRect, null);
		}
	}
	
	/**
	 * ACTION_MOVE passes the outer check but matches neither branch, so it returns false and
	 * changes nothing.
	 */
	public boolean onTouchEvent(MotionEvent event){
		int action = event.getAction();
		boolean processed = false;
		if ((action == MotionEvent.ACTION_DOWN)
				||(action == MotionEvent.ACTION_MOVE)
				||(action == MotionEvent.ACTION_UP))
		{
			int x = (int) event.getX();
			int y = (int) event.getY();
			// The grid rects do not overlap, so at most one flag is set per DOWN; a point outside
			// every button sets none and returns false.
			if (action == MotionEvent.ACTION_DOWN){
				if(aRect.contains(x, y)){
					apressed = true;
					processed=true;
				}
				else if(pRect.contains(x, y)){
					ppressed = true;
					processed=true;
				}
				else if(bRect.contains(x, y)){
					bpressed = true;
					processed=true;
				}
				else if(lRect.contains(x, y)){
					lpressed = true;
					processed=true;
				}
				else if(sRect.contains(x, y)){
					spressed = true;
					processed=true;
				}
				else if(npRect.contains(x, y)){
					nppressed = true;
					processed=true;
				}
				else if(spRect.contains(x, y)){
					sppressed = true;
					processed=true;
				}
				else if(niRect.contains(x, y)){
					nipressed = true;
					processed=true;
				}
				else if(snRect.contains(x, y)){
					snpressed = true;
					processed=true;
				}
				else if(paRect.contains(x, y)){
					papressed = true;
					processed=true;
				}
				else if(caRect.contains(x, y)){
					capressed = true;
					processed=true;
				}
				else if(hRect.contains(x, y)){
					hpressed = true;
					processed=true;
				}
			}
			else if (action == MotionEvent.ACTION_UP){
				if(apressed){
					// The mode is written to settings before close() clears the flags that chose
					// it.
					settings.setSceneMode(Settings.SceneMode.SCENE_MODE_AUTO);
					close();
					processed=true;
				}
				else if(ppressed){
					settings.setSceneMode(Settings.SceneMode.SCENE_MODE_PORTRAIT);
					close();
					processed=true;
				}
				else if(bpressed){
					settings.setSceneMode(Settings.SceneMode.SCENE_MODE_BEACH);
					close();
					processed=true;
				}
				else if(lpressed){
					settings.setSceneMode(Settings.SceneMode.SCENE_MODE_LANDSCAPE);
					close();
					processed=true;
				}
				else if(spressed){
					settings.setSceneMode(Settings.SceneMode.SCENE_MODE_SUNSET);
					close();
					processed=true;
				}
				else if(nppressed){
					settings.setSceneMode(Settings.SceneMode.SCENE_MODE_NIGHTPORTRAIT);
					close();
					processed=true;
				}
				else if(sppressed){
					settings.setSceneMode(Settings.SceneMode.SCENE_MODE_SPORT);
					close();
					processed=true;
				}
				else if(nipressed){
					settings.setSceneMode(Settings.SceneMode.SCENE_MODE_NIGHT);
					close();
					processed=true;
				}
				else if(snpressed){
					settings.setSceneMode(Settings.SceneMode.SCENE_MODE_SNOW);
					close();
					processed=true;
				}
				else if(papressed){
					settings.setSceneMode(Settings.SceneMode.SCENE_MODE_PARTY);
					close();
					processed=true;
				}
				else if(capressed){
					settings.setSceneMode(Settings.SceneMode.SCENE_MODE_CANDEL);
					close();
					processed=true;
				}
				else if(hpressed){
					settings.setSceneMode(Settings.SceneMode.SCENE_MODE_HDR);
					close();
					processed=true;
				}
			}
			}
		// True only when a DOWN hit a button or an UP applied a mode.
		return processed;
		}
	
	private void deactivate(){
		apressed = false;
		ppressed = false;
		bpressed  = false;
		lpressed = false;
		nppressed = false;
		sppressed = false;
		nipressed = false;
		snpressed = false;
		papressed = false;
		spressed = false;
		capressed = false;
		hpressed = false;
	}
}
