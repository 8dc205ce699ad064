/*
 * Draws a vertical strip of setting icons against the left edge of the view, opens one of eight
 * sub-panels beside it on a tap, and can fold down to a small tab. onMeasure hands the view size
 * to measureElementPlacement, which builds every rectangle and passes each sub-panel its own area.
 * onDraw paints the strip and every sub-panel that reports itself shown. onTouchEvent folds and
 * unfolds the strip, toggles panels from the icons and forwards the remaining events to the shown
 * panels. These methods share the mode, the pressed flags, the visibility flag and the hook flag.
 * The rectangles exist only after the first measurement, so drawing and touch handling depend on
 * onMeasure having run.
 */
package com.cyterex.quickcamerapro.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyterex.quickcamerapro.GrapResContainer;
import com.cyterex.quickcamerapro.Settings;

/**
 * A single View that draws and hit-tests its own sub-panels instead of holding child views, so the
 * sub-panels get the layout, draw and touch calls from this class alone.
 */
public class SettingsPanel extends View {
	
	/* panel values*/
	public static final double ICON_HEIGHT = 0.08;
	/**
	 * Fraction of the view height given to the background strip; ICON_HEIGHT above is a fraction
	 * of this strip height, not of the view.
	 */
	public static final double BACKGROUND_HEIGHT = 0.9;
	/**
	 * Vertical fraction of the view where the centre of the strip and of the folded tab sits.
	 */
	public static final double BACKGROUND_CENTER = 0.5;
	/**
	 * Values of mode; video is the starting mode, and the mode picks which resolution icon and
	 * panel are used.
	 */
	public static final int MODE_VIDEO = 0;
	public static final int MODE_PHOTO = 1;
	
	/* rectangles of elements */
	private Rect bgRect;
	/**
	 * Tab drawn while the strip is folded, and the only area that reacts to a touch in that state.
	 */
	private Rect bgoffRect;
	/**
	 * Fixed 10 by 10 pixel arrow near the right edge of the strip.
	 */
	private Rect arrRect;
	private Rect scRect;
	private Rect resRect;
	private Rect zoomRect;
	private Rect flashRect;
	private Rect wbRect;
	private Rect expRect;
	private Rect setRect;
	
	/* other rectangles*/
	private Rect scenewindowRect;
	private Rect phresRect;
	private Rect videoresRect;
	private Rect wbPanelRect;
	private Rect expPanelRect;
	private Rect flashPanelRect;
	/**
	 * Band from the right edge of the icons to the right edge of the strip; a press here folds the
	 * strip.
	 */
	private Rect tchRect;
	private Rect tuningRect;
	private Rect zRect;
	
	/* settings values */
	private Settings settings;
	/**
	 * Changed only through setPhotoMode and setVideoMode.
	 */
	private int mode = MODE_VIDEO;
	
	/* element status pressed or released */
	private boolean scpressed = false;
	private boolean respressed = false;
	private boolean zoompressed = false;
	private boolean flashpressed = false;
	private boolean wbpressed = false;
	private boolean exppressed = false;
	private boolean setpressed = false;
	
	/* panel status showed/hided */
	private boolean panelVisualState = true;
	/* panel status hook to catch releasing inside of panel*/
	private boolean panelStateHook = false;
	
	/* sub panel views */
	private ScenePanel scenePanel = new ScenePanel();
	private PhotoResPanel photoResPanel = new PhotoResPanel();
	private VideoResPanel videoResPanel = new VideoResPanel();
	private WBPanel wbPanel = new WBPanel();
	private ExpPanel expPanel = new ExpPanel();
	private FlashPanel flashPanel = new FlashPanel();
	/**
	 * The tuning and zoom panels get a reference to this view, unlike the other six.
	 */
	private TuningPanel tuningPanel = new TuningPanel(this);
	private ZoomPanel zoomPanel = new ZoomPanel(this);

	public SettingsPanel(Context context) {
		super(context);
	}
	
	public SettingsPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
	/**
	 * Open settings panel
	 */
	public void openSettingPanel(){
		// postInvalidate queues a redraw and can be called from a thread other than the UI thread.
		panelVisualState = true;
		postInvalidate();
	}
	
	/**
	 * Close settings panel
	 */
	public void closeSettingPanel(){
		panelVisualState = false;
		postInvalidate();
	}
	
	
	/**
	 * All sub-panels receive the same Settings object that onDraw passes to the icon getters, so
	 * the icons show the current values.
	 */
	public void setSettings(Settings set){
		settings = set;
		scenePanel.setSettings(settings);
		photoResPanel.setSettings(settings);
		videoResPanel.setSettings(settings);
		wbPanel.setSettings(settings);
		expPanel.setSettings(settings);
		flashPanel.setSettings(settings);
		tuningPanel.setSettings(settings);
		zoomPanel.setSettings(settings);
	}
	
	/**
	 * Optional second view that shows the current settings; it may stay null.
	 */
	private StatusPanel statusPanel;
	
	public void setstatusPanel(StatusPanel statusPanel) {
		this.statusPanel = statusPanel;
	}
	
	public void updateStatusPanel()
	{
		// Only redraws the status view; the state it draws from lives in the shared Settings
		// object.
		if(statusPanel != null) statusPanel.postInvalidate();
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
	    int heightMode = MeasureSpec.getMode(heightMeasureSpec);

	    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
	    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
	    
	    // The measure modes are never checked: the view takes the full spec size, and every
	    // rectangle is laid out for exactly that size.
	    measureElementPlacement(widthSize, heightSize);
	    
	    int measuredHeight = getMeasuredHeight() & MEASURED_SIZE_MASK;
	    int measuredWidth = getMeasuredWidth() & MEASURED_SIZE_MASK;
	    
	    setMeasuredDimension(widthSize, heightSize);
	}
	/**
	 * Place elements of panel
	 * @param width
	 * @param height
	 */
	private void measureElementPlacement(int width, int height){
		/* take measurements of background image */
		bgRect = new Rect();
		// For a height of 1000 the strip is 900 tall. Its width follows the aspect ratio of the
		// background bitmap, so a bitmap twice as tall as it is wide gives a width of 450.
		final int bgRectHeight = (int) (height*BACKGROUND_HEIGHT); // take high part of screen
		// The product is computed in double before dividing, so the bitmap ratio is not cut to an
		// integer first.
		final int bgRectWidth = (int) (((double)bgRectHeight*GrapResContainer.settingPanelBackground.getWidth())/((double) GrapResContainer.settingPanelBackground.getHeight()));
		// Centres the strip at half the height: 500 - 450 = 50 for the top and 50 + 900 = 950 for
		// the bottom.
		bgRect.top = (int) ((height*BACKGROUND_CENTER)-(bgRectHeight/2));
		bgRect.left = 0; // background rect will attached to left side of screen
		bgRect.bottom = bgRect.top+bgRectHeight;
		bgRect.right = bgRect.left+bgRectWidth;
		
		bgoffRect = new Rect();
		bgoffRect.left = 0; // background rect will attached to left side of screen
		// The folded tab is 80% of the strip height around the same centre: 720 tall, from 140 to
		// 860 for a height of 1000.
		bgoffRect.top = (int) ((height*BACKGROUND_CENTER)-((bgRectHeight*0.8)/2));
		bgoffRect.bottom = (int) ((height*BACKGROUND_CENTER)+((bgRectHeight*0.8)/2));
		// Width is a fixed fraction of the strip's right edge: with right = 450, 450*40/205.0
		// gives 87.
		bgoffRect.right = (int) ((bgRect.right*40/205.0));
		
		/* take measurements of scene icon */
		scRect = new Rect();
		// Each icon is a square whose side is ICON_HEIGHT of the strip height (900*0.08 = 72),
		// centred in the strip: 450/2 - 36 = 189.
		scRect.left = (int) (bgRectWidth/2-(bgRectHeight*ICON_HEIGHT)/2);
		// Only the first icon has an absolute top (18% of the height, 180). Each later icon starts
		// a small fraction of the height below the previous bottom, so moving one icon moves all
		// the icons below it.
		scRect.top = (int) (height*0.18);
		scRect.right = (int) (scRect.left+(bgRectHeight*ICON_HEIGHT));
		scRect.bottom = (int) (scRect.top+(bgRectHeight*ICON_HEIGHT));
		
		/* take measurements of resolution icon */
		resRect = new Rect();
		resRect.left = (int) (bgRectWidth/2-(bgRectHeight*ICON_HEIGHT)/2);
		// Example: 180 + 72 + 1000*0.02 = 272 for the top of the resolution icon.
		resRect.top = (int) (scRect.bottom+(height*0.02));
		resRect.right = (int) (resRect.left+(bgRectHeight*ICON_HEIGHT));
		resRect.bottom = (int) (resRect.top+(bgRectHeight*ICON_HEIGHT));
		
		
		/* take measurement of zoom icon */
		zoomRect = new Rect();
		zoomRect.left = (int) (bgRectWidth/2-(bgRectHeight*ICON_HEIGHT)/2);
		zoomRect.top = (int) (resRect.bottom+(height*0.02));
		zoomRect.right = (int) (zoomRect.left+(bgRectHeight*ICON_HEIGHT));
		zoomRect.bottom = (int) (zoomRect.top+(bgRectHeight*ICON_HEIGHT));
		
		/* take measurement of flash mode icon */
		flashRect = new Rect();
		flashRect.left = (int) (bgRectWidth/2-(bgRectHeight*ICON_HEIGHT)/2);
		flashRect.top = (int) (zoomRect.bottom+(height*0.023));
		flashRect.right = (int) (flashRect.left+(bgRectHeight*ICON_HEIGHT));
		flashRect.bottom = (int) (flashRect.top+(bgRectHeight*ICON_HEIGHT));
		
		/* measurement of arrow */
		arrRect = new Rect();
		// The arrow is inset 5% of the strip width from the right edge and centred vertically:
		// right 450 - 22 = 428, left 418, top 500 - 5 = 495.
		arrRect.right = bgRect.right-(int)((bgRect.right-bgRect.left)*0.05);
		arrRect.left = arrRect.right-10;
		arrRect.top = (bgRect.top+bgRect.bottom)/2-5;
		arrRect.bottom = arrRect.top+10;
		
		/* take measurement of white balance preset icon */
		wbRect = new Rect();
		wbRect.left = (int) (bgRectWidth/2-(bgRectHeight*ICON_HEIGHT)/2);
		wbRect.top = (int) (flashRect.bottom+(height*0.02));
		wbRect.right = (int) (wbRect.left+(bgRectHeight*ICON_HEIGHT));
		wbRect.bottom = (int) (wbRect.top+(bgRectHeight*ICON_HEIGHT));
		
		/* take measurement of exposure settings icon */
		expRect = new Rect();
		expRect.left = (int) (bgRectWidth/2-(bgRectHeight*ICON_HEIGHT)/2);
		expRect.top = (int) (wbRect.bottom+(height*0.03));
		expRect.right = (int) (expRect.left+(bgRectHeight*ICON_HEIGHT));
		expRect.bottom = (int) (expRect.top+(bgRectHeight*ICON_HEIGHT));
		
		/* take measurement of settings icon */
		setRect = new Rect();
		setRect.left = (int) (bgRectWidth/2-(bgRectHeight*ICON_HEIGHT)/2);
		setRect.top = (int) (expRect.bottom+(height*0.025));
		setRect.right = (int) (setRect.left+(bgRectHeight*ICON_HEIGHT));
		setRect.bottom = (int) (setRect.top+(bgRectHeight*ICON_HEIGHT));
		
		/* take measurement of scene window */
		scenewindowRect = new Rect();
		// Every sub-panel starts 10 px right of the strip and is as wide as a fixed multiple of
		// its own height. The scene window runs from 50 to 500, 450 tall, so it is 1.28*450 = 576
		// wide, from 460 to 1036.
		scenewindowRect.top = bgRect.top;
		scenewindowRect.left = bgRect.right+10; // 10 px gap from the background
		scenewindowRect.bottom = (int) (height*0.5);
		scenewindowRect.right = (int) (scenewindowRect.left+(1.28*(scenewindowRect.bottom-scenewindowRect.top)));
		// Each panel lays out its own contents from the rectangle it is given here, so each
		// rectangle must be complete before the call.
		scenePanel.measureElementPlacement(scenewindowRect);
		
		/* take measurements of resolution photo panel */
		phresRect = new Rect();
		phresRect.top = (int) (height*0.02);
		phresRect.left = bgRect.right+10;
		phresRect.bottom = (int) (height*0.92);
		// The photo resolution panel spans most of the height (2% to 92%), which gives a tall and
		// narrow area.
		phresRect.right = (int) (phresRect.left+(0.547*(phresRect.bottom-phresRect.top)));
		photoResPanel.measureElementPlacement(phresRect);
		
		/* take measurements of resolution video panel */
		videoresRect = new Rect();
		videoresRect.top = (int) (height*0.02);
		videoresRect.left = bgRect.right+10;
		videoresRect.bottom = (int) (height*0.6);
		videoresRect.right = (int) (videoresRect.left+(0.9*(videoresRect.bottom-videoresRect.top)));
		videoResPanel.measureElementPlacement(videoresRect);
		
		/* take measurement of white balance panel */
		wbPanelRect = new Rect();
		wbPanelRect.top = (int) (height*0.2);
		wbPanelRect.left = bgRect.right+10;
		wbPanelRect.bottom = (int) (height*0.85);
		wbPanelRect.right = (int) (wbPanelRect.left+(0.9*(wbPanelRect.bottom-wbPanelRect.top)));
		wbPanel.measureElementPlacement(wbPanelRect);
		
		/* take measurements of exposure panel */
		expPanelRect = new Rect();
		expPanelRect.top = (int) (height*0.50);
		expPanelRect.left = bgRect.right+10;
		expPanelRect.bottom = (int) (height*0.8);
		expPanelRect.right = (int) (expPanelRect.left+(2.44*(expPanelRect.bottom-expPanelRect.top)));
		expPanel.measureElementPlacement(expPanelRect);

		/* take measurement of flash panel */
		flashPanelRect = new Rect();
		flashPanelRect.top = (int) (height*0.37);
		flashPanelRect.left = bgRect.right+10;
		flashPanelRect.bottom = (int) (height*0.63);
		// No cast is needed here because 3 is an int. For a height of 1000 the panel runs from 370
		// to 630, 260 tall and 780 wide.
		flashPanelRect.right = (flashPanelRect.left+(3*(flashPanelRect.bottom-flashPanelRect.top)));
		flashPanel.measureElementPlacement(flashPanelRect);
		
		/* take measurements of tuning panel*/
		tuningRect = new Rect();
		tuningRect.top = (int) (height*0.01);
		tuningRect.left = bgRect.right+10;
		tuningRect.bottom = (int) (height*0.94);
		tuningRect.right = (int) (tuningRect.left+(0.8*(tuningRect.bottom-tuningRect.top)));
		tuningPanel.measureElementPlacement(tuningRect);
		
		/* take measurements of zoom panel*/
		zRect = new Rect();
		zRect.top = (int) (height*0.27);
		zRect.left = bgRect.right+10;
		zRect.bottom = (int) (height*0.51);
		// Example: 270 to 510 is 240 tall, so the zoom panel is 2.85*240 = 684 wide.
		zRect.right = (int) (zRect.left+(2.85*(zRect.bottom-zRect.top)));
		zoomPanel.measureElementPlacement(zRect);
		
		/* take measurements of touch rect */
		tchRect = new Rect();
		tchRect.top = scRect.top;
		tchRect.bottom = setRect.bottom;
		// The left edge is the right edge of the scene icon, which all icons share, so the fold
		// band never overlaps an icon and the icon checks in onTouchEvent cannot catch a press
		// meant for folding.
		tchRect.left = scRect.right;
		tchRect.right = bgRect.right;
		
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		/* check visual state */
		if(!panelVisualState){
			// When folded, only the tab is drawn, and even panels whose flag still says shown stay
			// hidden until the strip is unfolded.
			canvas.drawBitmap(GrapResContainer.settingPanelBackgroundOff, GrapResContainer.setbgBitRectOff, bgoffRect, null);
		} else {
			/* draw background image of settings panel */
			canvas.drawBitmap(GrapResContainer.settingPanelBackground, GrapResContainer.setbgBitRect, bgRect, null);
			/* draw arrow */
			canvas.drawBitmap(GrapResContainer.arrow, GrapResContainer.arrowBitRect, arrRect, null);
			/* draw scene icon */
			if(scpressed){
				// Each icon is drawn from a getter that takes the settings, so the image matches
				// the current value, and the pressed variant is used while its flag is set.
				canvas.drawBitmap(GrapResContainer.getSceneModeBitmapPress(settings), GrapResContainer.sceneBitRect, scRect, null);
			} else {
				canvas.drawBitmap(GrapResContainer.getSceneModeBitmap(settings), GrapResContainer.sceneBitRect, scRect, null);
			}
			/* draw resolution icon */
			if(mode == MODE_VIDEO) {
				if(respressed){
					canvas.drawBitmap(GrapResContainer.getVideoResolutionPress(settings), GrapResContainer.qualBitRect, resRect, null);
				} else {
					canvas.drawBitmap(GrapResContainer.getVideoResolution(settings), GrapResContainer.qualBitRect, resRect, null);
				}
			} else {
				if(respressed){
					canvas.drawBitmap(GrapResContainer.getPhotoResolutionPress(settings), GrapResContainer.qualBitRect, resRect, null);
				} else {
					canvas.drawBitmap(GrapResContainer.getPhotoResolution(settings), GrapResContainer.qualBitRect, resRect, null);
				}
			}
			/* draw zoom icon */
			if(zoompressed){
				canvas.drawBitmap(GrapResContainer.zoompress, GrapResContainer.zoomBitRect, zoomRect, null);
			} else {
				canvas.drawBitmap(GrapResContainer.zoom, GrapResContainer.zoomBitRect, zoomRect, null);
			}
			/* draw flash icon */
			if(flashpressed){
				canvas.drawBitmap(GrapResContainer.getFlashModePress(settings), GrapResContainer.flashBitRect, flashRect, null);
			} else {
				canvas.drawBitmap(GrapResContainer.getFlashMode(settings), GrapResContainer.flashBitRect, flashRect, null);
			}
			/* draw white balance icon */
			if(wbpressed){
				canvas.drawBitmap(GrapResContainer.getWhiteBalancePress(settings), GrapResContainer.wbBitRect, wbRect, null);
			} else {
				canvas.drawBitmap(GrapResContainer.getWhiteBalance(settings), GrapResContainer.wbBitRect, wbRect, null);
			}
			/* draw exposure icon */
			if(exppressed){
				canvas.drawBitmap(GrapResContainer.exposurepress, GrapResContainer.expBitRect, expRect, null);
			} else {
				canvas.drawBitmap(GrapResContainer.exposure, GrapResContainer.expBitRect, expRect, null);
			}
			/* draw settings icon */
			if(setpressed){
				canvas.drawBitmap(GrapResContainer.settingpress, GrapResContainer.setBitRect, setRect, null);
			} else {
				canvas.drawBitmap(GrapResContainer.setting, GrapResContainer.setBitRect, setRect, null);
			}
			
			
			/* draw scene panel */
			if(scenePanel.isShowed()){
				// Panels are drawn after the icons and in this fixed order, so a later panel would
				// paint over an earlier one. In this class every show() follows closeAllPanels(),
				// which keeps that from happening.
				scenePanel.onDraw(canvas);
			}
			/* draw photo resolution panel*/
			if(photoResPanel.isShowed()){
				photoResPanel.onDraw(canvas);
			}
			/* draw video resolution panel*/
			if(videoResPanel.isShowed()){
				videoResPanel.onDraw(canvas);
			}
			/* draw white balance panel*/
			if(wbPanel.isShowed()){
				wbPanel.onDraw(canvas);
			}
			/* draw exposure panel */
			if(expPanel.isShowed()){
				expPanel.onDraw(canvas);
			}
			/* draw flash panel */
			if(flashPanel.isShowed()){
				flashPanel.onDraw(canvas);
			}
			/* draw tuning panel */
			if(tuningPanel.isShowed()){
				tuningPanel.onDraw(canvas);
			}
			/* draw zoom panel */
			if(zoomPanel.isShowed()){
				zoomPanel.onDraw(canvas);
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the folded branch sets this; the unfolded branch returns true directly or leaves it
		// false.
		boolean handled = false;
		/* event type */
		int eventaction = event.getAction();
		
		// Other actions, such as cancel or extra pointers, go to default and return false, so a
		// cancelled gesture leaves the pressed flags and the hook as they are.
		switch (eventaction) {
	      case MotionEvent.ACTION_DOWN:
	      case MotionEvent.ACTION_UP:
	      case MotionEvent.ACTION_MOVE:
	           
	           // Cut to int to match Rect.contains; all rectangles are in this view's own
	           // coordinates.
	           int X = (int) event.getX();
	           int Y = (int) event.getY();
	           
	           // While the panel is hidden, only an ACTION_DOWN inside bgoffRect is consumed. It arms
	           // the hook so the rest of the gesture keeps arriving here, and the following up opens
	           // the panel wherever it lands.
	           if(!panelVisualState){
	        	   /* check is it show panel button */
	        	   if(eventaction == MotionEvent.ACTION_DOWN){
		        	   if(bgoffRect.contains(X, Y)) {
		        		   panelStateHook = true;
		        		   handled = true;
		        	   } else {
		        		   // Clearing the hook here stops an earlier, unfinished press from
		        		   // letting a later release open the strip.
		        		   panelStateHook = false;
		        	   }
	        	   } else if(eventaction == MotionEvent.ACTION_UP && panelStateHook){
	        		   openSettingPanel();
	        		   panelStateHook = false;
	        		   invalidate();
		        	   handled = true;
	        	   }
	           } else {
			        	   
			   /* check taps to show/hide panel */
			   if(panelVisualState){
				   // Returning true on the down keeps the gesture coming to this view. The next up
				   // then folds the strip wherever it lands, and neither the icons nor the
				   // sub-panels ever see this gesture.
				   if (eventaction == MotionEvent.ACTION_DOWN && tchRect.contains(X, Y)) {
					   // Touch started on touch image
					   panelStateHook = true;
					   return true;
				   } else {
					   // This up returns before the pressed flags are reset. No icon was pressed
					   // in this gesture, because the down went to the fold band.
					   if (eventaction == MotionEvent.ACTION_UP && panelStateHook) {
						   closeSettingPanel();
						   panelStateHook = false;
						   invalidate();
						   return true;
					   }
				   }
			   }
			   
			   // An icon press on down acts as a toggle: a hidden panel closes every other panel
			   // and then shows, a shown panel just closes. The pressed flag lights the icon until
			   // the following up resets it.
			   if (eventaction == MotionEvent.ACTION_DOWN){
				   if(scRect.contains(X, Y)){
					   scpressed = true;
					   if(!scenePanel.isShowed()) {
						   closeAllPanels();
						   scenePanel.show();
					   } else {
						   scenePanel.close();
					   }
					   postInvalidate();
					   updateStatusPanel();
					   return true;
				   } else if(resRect.contains(X, Y)){
					   respressed = true;
					   // The same icon opens the photo or the video resolution panel depending on
					   // the current mode.
					   if(mode == MODE_PHOTO){
						   if(!photoResPanel.isShowed()) {
							   closeAllPanels();
							   photoResPanel.show();
						   } else {
							   photoResPanel.close();
						   }
						   postInvalidate();
						   updateStatusPanel();
						   return true;
					   } else {
						   if(!videoResPanel.isShowed()) {
							   closeAllPanels();
							   videoResPanel.show();
						   } else {
							   videoResPanel.close();
						   }
						   postInvalidate();
						   updateStatusPanel();
						   return true;	   
					   }
				   } else if(zoomRect.contains(X, Y)) {
					   zoompressed = true;
					   if(!zoomPanel.isShowed()) {
						   closeAllPanels();
						   zoomPanel.show();
					   } else {
						   zoomPanel.close();
					   }
					   postInvalidate();
					   updateStatusPanel();
					   return true;
				   } else if(flashRect.contains(X, Y)) {
					   flashpressed = true;
					   if(!flashPanel.isShowed()) {
						   closeAllPanels();
						   flashPanel.show();
					   } else {
						   flashPanel.close();
					   }
					   postInvalidate();
					   updateStatusPanel();
					   return true;
				   } else if(wbRect.contains(X, Y)) {
					   wbpressed = true;
					   if(!wbPanel.isShowed()) {
						   closeAllPanels();
						   wbPanel.show();
					   } else {
						   wbPanel.close();
					   }
					   postInvalidate();
					   updateStatusPanel();
					   return true;
				   } else if(expRect.contains(X, Y)) {
					   exppressed = true;
					   if(!expPanel.isShowed()) {
						   closeAllPanels();
						   expPanel.show();
					   } else {
						   expPanel.close();
					   }
					   postInvalidate();
					   updateStatusPanel();
					   return true;
				   } else if(setRect.contains(X, Y)) {
					   setpressed = true;
					   if(!tuningPanel.isShowed()) {
						   closeAllPanels();
						   tuningPanel.show();
					   } else {
						   tuningPanel.close();
					   }
					   postInvalidate();
					   updateStatusPanel();
					   return true;
				   }
			   } else if(eventaction == MotionEvent.ACTION_UP) {
				   // Any up clears every pressed flag and, unlike a down on an icon, then goes on
				   // to the sub-panel forwarding below.
				   deactivate();
				   postInvalidate();
				   updateStatusPanel();
			   }
			   
			   // Downs that miss every icon, moves and ups are offered to the shown panels in the
			   // same order they are drawn; the first one that returns true ends the search. Only
			   // the scene and photo resolution panels do not refresh the status view.
			   if(scenePanel.isShowed() && scenePanel.onTouchEvent(event)) {
				   postInvalidate();
				   return true;
			   } else if(photoResPanel.isShowed() && photoResPanel.onTouchEvent(event)) {
				   postInvalidate();
				   return true;
			   } else if(videoResPanel.isShowed() && videoResPanel.onTouchEvent(event)) {
				   postInvalidate();
				   updateStatusPanel();
				   return true;
			   } else if(wbPanel.isShowed() && wbPanel.onTouchEvent(event)) {
				   postInvalidate();
				   updateStatusPanel();
				   return true;
			   } else if(expPanel.isShowed() && expPanel.onTouchEvent(event)) {
				   postInvalidate();
				   updateStatusPanel();
				   return true;
			   } else if(flashPanel.isShowed() && flashPanel.onTouchEvent(event)) {
				   postInvalidate();
				   updateStatusPanel();
				   return true;
			   } else if(tuningPanel.isShowed() && tuningPanel.onTouchEvent(event)) {
				   postInvalidate();
				   updateStatusPanel();
				   return true;
			   } else if(zoomPanel.isShowed() && zoomPanel.onTouchEvent(event)){
				   postInvalidate();
				   updateStatusPanel();
				   return true;  
			   }
	           }
	        	   
	      // Down, up and move events that no branch consumed fall through to here and return false.
	      default:
            break;
	      }
	          
	    // In the unfolded state, an event no panel consumed ends here as false.
	    return handled;
	}
	
	/**
	 * Resets only the icon highlights; it never closes a panel.
	 */
	private void deactivate() {
		scpressed = false;
		respressed = false;
		zoompressed = false;
		flashpressed = false;
		wbpressed = false;
		exppressed = false;
		setpressed = false;
	}
	
	/**
	 * Public, so outside code can dismiss every panel at once; the pressed flags are not touched.
	 */
	public void closeAllPanels(){
		scenePanel.close();
		photoResPanel.close();
		videoResPanel.close();
		wbPanel.close();
		expPanel.close();
		flashPanel.close();
		tuningPanel.close();
		zoomPanel.close();
	}
	
	/**
	 * Switch settings to photo mode.
	 */
	public void setPhotoMode(){
		// Open panels are closed so a resolution panel for the old mode is not left showing.
		mode = MODE_PHOTO;
		closeAllPanels();
		postInvalidate();
	}
	
	/**
	 * Switch settings to video mode.
	 */
	public void setVideoMode(){
		mode = MODE_VIDEO;
		closeAllPanels();
		postInvalidate();
	}
	
	/**
	 * Set zoom value up and show the zoom panel if it is hidden. At the top value of zoom stop increasing
	 */
	public void zoomValueUp(){
		// The zoom value is kept between 0 and 1 in steps of 0.05: 0.98 + 0.05 = 1.03, which is
		// clamped to 1.
		double val = zoomPanel.getValue()+0.05;
		if(val > 1) val = 1;
		zoomPanel.setValue(val);
		// Nothing here clears the highlight; it stays until the next up goes through onTouchEvent.
		// A redraw is queued only when the panel has to be opened.
		zoompressed = true;
		if(!zoomPanel.isShowed()) {
			closeAllPanels();
			zoomPanel.show();
			postInvalidate();
		}
	}
	
	/**
	 * Set zoom value down and show the zoom panel if it is hidden. At the lowest value of zoom stop decreasing
	 */
	public void zoomValueDown(){
		// Clamped at the low end: 0.03 - 0.05 = -0.02 becomes 0. The pressed flag and the redraw
		// work as in zoomValueUp.
		double val = zoomPanel.getValue()-0.05;
		if(val < 0) val = 0;
		zoomPanel.setValue(val);
		zoompressed = true;
		if(!zoomPanel.isShowed()) {
			closeAllPanels();
			zoomPanel.show();
			postInvalidate();
		}
	}
	
}
