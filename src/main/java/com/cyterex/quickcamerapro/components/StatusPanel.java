/*
 * Draws a one-row status bar along the bottom of a camera screen: a battery level, a storage card
 * icon with a six-digit count of remaining shots, then the flash, shutter sound, resolution, white
 * balance and scene mode icons, and in video mode a record indicator and elapsed time. onMeasure
 * lays out every icon rectangle and creates the text Paint. onDraw then paints the bitmaps from
 * GrapResContainer into those rectangles, choosing each bitmap from the Settings object and the
 * current mode. The public setters change the mode, recording state, record time or battery level
 * and request a redraw. setSettings and a measure pass outside the layout editor must both happen
 * before the first draw.
 */
package com.cyterex.quickcamerapro.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.os.StatFs;
import android.util.AttributeSet;
import android.view.View;

import com.cyterex.quickcamerapro.GrapResContainer;
import com.cyterex.quickcamerapro.Settings;

public class StatusPanel extends View{
		
	/**
	 * The mode chooses which remaining-shot count and which resolution icon are drawn; only video
	 * mode draws the record icon and the timer.
	 */
	public static final int MODE_PHOTO=1;	
	public static final int MODE_VIDEO=0;	
		
	public static final int VIDEO_REC_MODE_OFF=0;	
	public static final int VIDEO_REC_MODE_ON=1;	
	
	/**
	 * Height of one icon row as a fraction of the view height.
	 */
	private static double HEIGHT = 0.05;
	private Settings settings;
	
	private Rect batRect;
	private Rect sdRect;  
	private Rect textRect;
	
	private Rect textrecordRect;
		
	
	private Rect flashRect;
	private Rect soundRect;
	private Rect qualRect;
	private Rect wbRect;
	private Rect sceneRect;
	private Rect recRect;
	private Paint paint;
	private int mode=MODE_VIDEO;
	private int freespace=100;
	private int batLevel=100;
	/**
	 * These counts start at 100 and keep that value until setBatteryLevel first recomputes them,
	 * so the red card icon (shown below 50) cannot appear before then.
	 */
	private int sdCardNumPhoto = 100;
	private int sdCardNumVideo = 100;
	
	/**
	 * Public and read by onDraw; setVideoRecActive and setVideoRecPassive also set it and request
	 * a redraw.
	 */
	public int videorecState=VIDEO_REC_MODE_OFF;
	
	private String recordTime="00:00:00";
	
	public StatusPanel(Context context) {
		super(context);
		
	}
	
	public StatusPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	} 
	
	public void setSettings(Settings set){
		this.settings=set;
		
	}

    /**
     * Takes the spec sizes whatever their mode, so the view fills what it is offered; the layout
     * is rebuilt on every measure pass, but not in the editor preview.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
               
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
               
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
           
         if (!isInEditMode()){    
        	 measureElementPlacement(widthSize, heightSize);
         }
        		
        int h = 0;
        int w = 0;
               
        w = getMeasuredWidth() & MEASURED_SIZE_MASK;
        h = getMeasuredHeight() & MEASURED_SIZE_MASK;
        
        setMeasuredDimension(widthSize, heightSize);
    	    
    } 
	     
	/**
	 * Places the icons left to right along one row near the bottom. Example: with a height of
	 * 1000, h is 50, so the battery spans y 940 to 990 and starts at x 25; each later icon starts
	 * 0.2*h (10 px) after the previous one ends.
	 */
	private void measureElementPlacement(int widthSize, int heightSize) {
		batRect=new Rect();
		int h = (int) (heightSize * HEIGHT);
		
		// Width shared by most icons: h scaled by the storage card bitmap's width-to-height ratio.
		int w = (int) (h*GrapResContainer.sdcard.getWidth()/((double)GrapResContainer.sdcard.getHeight()));
		
		
		batRect.top=(int) (heightSize-1.2*h);
		
		
		batRect.left=h/2;
		batRect.bottom=batRect.top+h;
		// The battery is 128/70 times as wide as the shared icon width.
		batRect.right=batRect.left+(int)(w*128/70.0d);
		
		
		sdRect=new Rect();
		// Each icon's top is nudged by a small fraction of h and its height is scaled, so icons of
		// different artwork stay lined up with the battery.
		sdRect.top=(int)(batRect.top-0.02*h);
		
		sdRect.left=(int)(0.2*h + batRect.right);
		sdRect.bottom=(int)(sdRect.top+1.02*h);
		sdRect.right=sdRect.left+w;
		
		paint = new Paint(); 
		paint.setTextSize(1.2f * h);		  
		paint.setTypeface(GrapResContainer.typeface);
		
		
		
		textRect=new Rect();
		textRect.top=batRect.top;
		textRect.left=(int) (0.2*h + sdRect.right);
		textRect.bottom=(int) (textRect.top+0.95*h);
		textRect.right=textRect.left+w*3;
		
		
		flashRect=new Rect();
		flashRect.top=(int)(batRect.top+0.05*h);
		flashRect.left=(int)(0.2*h + textRect.right);
		flashRect.bottom=(int)(flashRect.top+0.9*h);
		flashRect.right=flashRect.left+w;
		
		soundRect=new Rect();
		soundRect.top=(int)(batRect.top-0.05*h);
		soundRect.left=(int)(0.2*h + flashRect.right);
		soundRect.bottom=(int)(soundRect.top+1.1*h);
		soundRect.right=soundRect.left+w;
		
		qualRect=new Rect();
		qualRect.top=(int)(batRect.top-0.1*h);
		qualRect.left=(int)(0.2*h + soundRect.right);
		qualRect.bottom=(int)(qualRect.top+1.25*h);
		qualRect.right=qualRect.left+w;
		
		wbRect=new Rect();
		wbRect.top=batRect.top;
		wbRect.left=(int)(0.2*h + qualRect.right);
		wbRect.bottom=(int)(wbRect.top+0.95*h);
		wbRect.right=wbRect.left+w;
		
		
		sceneRect=new Rect();
		sceneRect.top=(int)(batRect.top-0.05*h);
		sceneRect.left=(int)(0.2*h + wbRect.right);
		sceneRect.bottom=(int)(sceneRect.top+1.01*h);
		sceneRect.right=sceneRect.left+w;
		
		

		
		recRect=new Rect();
		// The record icon is about twice the row height and starts 0.55*h above the battery, so it
		// sticks out above the row.
		recRect.top=batRect.top-(int)(0.55*h);
		recRect.left=(int) (0.5*h + sceneRect.right);

		recRect.bottom=recRect.top+(int)(2.05*h);
		recRect.right=recRect.left+(int)(1.7*w); 
		
		
		
		textrecordRect=new Rect();
		textrecordRect.top=(int) (batRect.top-0.03*h);
		textrecordRect.left=(int) (recRect.right + 0.5*h);
		// Sized to fit the widest "00:00:00" string in this paint, the same text drawn while not
		// recording.
		textrecordRect.right=textrecordRect.left+(int)(paint.measureText("00:00:00"));

		
		// center the record time if there is room for it
		double center = (widthSize-paint.measureText("00:00:00"))/2.;
		// Example: on a width of 1000 with text 200 wide, center is 400; if the timer would
		// otherwise start left of 400 it moves to 400, but it never moves left.
		if ( center > textrecordRect.left)
		{
		textrecordRect.left=(int)(widthSize-paint.measureText("00:00:00"))/2;
		}
		
		
		
		// The text baseline is drawn 2 px above this bottom edge.
		textrecordRect.bottom=textrecordRect.top+h;
		
	}
	
	
	/**
	 * Needs settings and the rectangles and paint from measureElementPlacement; if bottom icons
	 * are turned off in settings, nothing is drawn at all.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		if (settings.bottomicon){
			canvas.drawBitmap(GrapResContainer.getBatteryLevel(batLevel), GrapResContainer.batBitRect, batRect,	null);
			if (mode==MODE_VIDEO){
				// Fewer than 50 remaining shots for the current mode switches to the red card
				// icon.
				if ( sdCardNumVideo < 50  ) {
					canvas.drawBitmap(GrapResContainer.sdcardred,GrapResContainer.sdBitRect,sdRect,null);
				} else {
					canvas.drawBitmap(GrapResContainer.sdcard,GrapResContainer.sdBitRect,sdRect,null);
				} 
			}else{
				if ( sdCardNumPhoto < 50 )
				{
					canvas.drawBitmap(GrapResContainer.sdcardred,GrapResContainer.sdBitRect,sdRect,null);
				} else 
				{
					canvas.drawBitmap(GrapResContainer.sdcard,GrapResContainer.sdBitRect,sdRect,null);
				}
			}
			paint.setColor(Color.WHITE);
			if (mode==MODE_VIDEO)
			{
				// Zero-padded to six digits, for example 250 becomes "000250"; longer counts print
				// in full.
				String s = String.format("%06d",sdCardNumVideo);
				canvas.drawText(s, textRect.left, sdRect.bottom-2, paint);
			}
			else
			{
				String s=String.format("%06d",sdCardNumPhoto);
				canvas.drawText(s, textRect.left, sdRect.bottom-2, paint);
				
			}
		

			canvas.drawBitmap(GrapResContainer.getFlashMode(settings), GrapResContainer.flashBitRect, flashRect,	null);
			
			if (settings.shuttersound) {
				canvas.drawBitmap(GrapResContainer.soundon,GrapResContainer.soundBitRect,soundRect,null);
			}else{
				canvas.drawBitmap(GrapResContainer.soundoff,GrapResContainer.soundBitRect,soundRect,null);
			}
			
			if (mode==MODE_PHOTO)
				canvas.drawBitmap(GrapResContainer.getPhotoResolution(settings),GrapResContainer.qualBitRect,qualRect,null);	   
				else
				canvas.drawBitmap(GrapResContainer.getVideoResolution(settings),GrapResContainer.qualBitRect,qualRect,null);	
	
			canvas.drawBitmap(GrapResContainer.getWhiteBalance(settings),GrapResContainer.wbBitRect,wbRect,null);		
			
			canvas.drawBitmap(GrapResContainer.getSceneModeBitmap(settings),GrapResContainer.sceneBitRect,sceneRect,null);
			if (mode==MODE_VIDEO)
			{
				if	( videorecState==VIDEO_REC_MODE_OFF){ 
					canvas.drawBitmap(GrapResContainer.recoff,GrapResContainer.recBitRect,recRect,null);	
				}else{
					canvas.drawBitmap(GrapResContainer.recon,GrapResContainer.recBitRect,recRect,null);
				};
			}
			if (mode==MODE_VIDEO){
				// While not recording the timer shows zeros, not the last recordTime.
				if	( videorecState==VIDEO_REC_MODE_OFF){
					canvas.drawText("00:00:00",textrecordRect.left,textrecordRect.bottom-2,paint);	 
				}else{
				 	canvas.drawText(recordTime,textrecordRect.left,textrecordRect.bottom-2,paint);	
				 	
				}
				
				
				
			}
		}
			
	} 

	/**
	 * Clamps the level to 0..100 and also re-estimates free storage on the data partition, so each
	 * battery update refreshes the shot counts too.
	 */
	public void setBatteryLevel(int batteryLevel) {
		this.batLevel=batteryLevel;
		if (batLevel>100) batLevel=100;
		if (batLevel<0) batLevel=0;
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		stat.restat(Environment.getDataDirectory().getPath());
		// The block size times the available blocks is done in long to avoid int overflow, then
		// divided down to whole MiB. Example: 1000 MB free gives 50 videos and 250 photos.
		long mbytesAvailable = ((long) stat.getBlockSize() *(long) stat.getAvailableBlocks()) / (1024 * 1024);
		// rough estimate: 20 MB per video, 4 MB per photo
		sdCardNumVideo = (int) (mbytesAvailable/20);
		sdCardNumPhoto = (int) (mbytesAvailable/4);	

		
		// postInvalidate only schedules a redraw and can be called from a non-UI thread; the
		// setters below use it the same way.
		postInvalidate();
	}

	public void setPhotoMode() {
		mode=MODE_PHOTO;	
		postInvalidate();
	}
	
	public void setVideoMode() {
		mode=MODE_VIDEO;	
		postInvalidate();
		
	}

	public void setVideoRecActive() {
		videorecState=VIDEO_REC_MODE_ON;
		postInvalidate();
	}
	
	public void setVideoRecPassive(){
		videorecState=VIDEO_REC_MODE_OFF;
		postInvalidate();
		
	}

	public void setRecordTime(String rt){
		recordTime=rt;
		postInvalidate();
	}

	
	
	
}
