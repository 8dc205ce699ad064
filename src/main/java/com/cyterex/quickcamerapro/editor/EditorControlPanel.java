/*
 * A custom Android view that draws two side panels over the photo editor and turns touches on them
 * into editor actions. The right panel holds five action buttons and an ok button, and the left
 * panel holds six tool icons and a cancel button. Button images are decoded once into static
 * fields shared by every instance. Each measure pass recomputes all on-screen rectangles, onDraw
 * paints each icon according to its state, and onTouchEvent updates those states, calls the
 * listener, opens one tool control or forwards the event to the open controls. The tool controls
 * call back through the implemented interfaces, which pass the adjustments to the GraphicEditor
 * given by setEditor.
 */
package com.cyterex.quickcamerapro.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyterex.quickcamerapro.GrapResContainer;
import com.cyterex.quickcamerapro.R;

/**
 * Each of the six sub-controls is built with this view as both its host and its callback, so every
 * value a control produces comes back through one of the overridden methods at the end of the
 * class.
 */
public class EditorControlPanel extends View implements BrightnessControl.BrightnessCallback, ContrastControl.ContrastCallback, ColorEffectsControl.ColorEffectsCallback,
													PhotoEffectsControl.PhotoEffectsCallback, BorderControl.BorderCallback, TransformControl.TransformEffectsCallback{

	/**
	 * Receives the five right-panel actions; each one fires on ACTION_DOWN inside the button's
	 * rectangle, not on release.
	 */
	public interface EControlInterface{
		public void eSharePressed();
		
		public void eAndroidGalleryPressed();
		
		public void eGalleryPressed();
		
		public void eSavePressed();
		
		/**
		 * Fired by the button drawn with the back bitmaps in bRect.
		 */
		public void eCameraPressed();
	}

	/**
	 * Static guard shared by all instances; it is set true only after every decode in loadBitmaps
	 * has run.
	 */
	public static boolean bitmapsLoaded = false;
	
	/**
	 * Right-panel buttons use all three states, and onDraw shows the off image for any value other
	 * than ON or PRESS; left-panel icons and the ok and cancel buttons only switch between ON and
	 * PRESS.
	 */
	public static final int BTNSTATE_ON = 1;
	public static final int BTNSTATE_PRESS = 2;
	public static final int BTNSTATE_OFF = 0;
	private int shareBtnState = BTNSTATE_ON;
	private int agalBtnState = BTNSTATE_ON;
	private int glrBtnState = BTNSTATE_ON;
	private int backBtnState = BTNSTATE_ON;
	private int saveBtnState = BTNSTATE_ON;
	private int brightBtnState = BTNSTATE_ON;
	private int contBtnState = BTNSTATE_ON;
	private int clrBtnState = BTNSTATE_ON;
	private int effectsBtnState = BTNSTATE_ON;
	private int borderBtnState = BTNSTATE_ON;
	private int transformBtnState = BTNSTATE_ON;
	private int galkaBtnState = BTNSTATE_ON;
	private int krestBtnState = BTNSTATE_ON;
	
	/**
	 * Static images shared by every instance and decoded once by loadBitmaps.
	 */
	public static Bitmap background;
	public static Bitmap shareon;
	public static Bitmap shareoff;
	public static Bitmap shareact;
	public static Bitmap agalon;
	public static Bitmap agaloff;
	public static Bitmap agalact;
	public static Bitmap glron;
	public static Bitmap glroff;
	public static Bitmap glract;
	public static Bitmap backon;
	public static Bitmap backoff;
	public static Bitmap backact;
	public static Bitmap saveon;
	public static Bitmap saveoff;
	public static Bitmap saveact;
	private static Bitmap galkaon;
	private static Bitmap galkapress;
	private static Bitmap kreston;
	private static Bitmap krestpress;
	/**
	 * The static *BitRect fields cover a whole source bitmap and are the src argument of
	 * drawBitmap; the instance Rects are screen destinations rebuilt on each measure.
	 */
	private static Rect bgBitRect;
	private Rect bgRect;
	private Rect shRect;
	private static Rect shBitRect;
	private Rect glRect;
	private static Rect glBitRect;
	private Rect agalRect;
	private static Rect aglBitRect;
	private Rect bRect;
	private static Rect bBitRect;
	private Rect sRect;
	private static Rect sBitRect;
	private Rect gRect;
	private static Rect galkaBitRect;
	
	/**
	 * lkRect is the cancel button at the bottom of the left panel; lBRect through lTRect are the
	 * six tool icons from top to bottom, and lbgRect is that panel's background.
	 */
	private Rect lkRect;
	private static Rect krestBitRect;
	private Rect lBRect;
	private Rect lCRect;
	private Rect lSCFRect;
	private Rect lNCFRect;
	private Rect lBordRect;
	private Rect lTRect;
	private Rect lbgRect;
	
	private GraphicEditor editor;
	private ImageView view;
	
	private EControlInterface listener;
	
	/**
	 * Each tool control is paired with the screen area it is laid out in.
	 */
	private BrightnessControl brightnessControl;
	private Rect brightRect;
	private ContrastControl contrastControl;
	private Rect contrastRect;
	private ColorEffectsControl colorControl;
	private Rect colorEffectsRect;
	private PhotoEffectsControl effectsControl;
	private Rect effectsRect;
	private BorderControl borderControl;
	private Rect borderRect;
	private TransformControl transformControl;
	private Rect transformRect;
	
	/**
	 * Fractions of the panel background height h: icon side length and the band of h, from 15% to
	 * 85%, that the icon column fills.
	 */
	public static final double ICONHEIGHT = 0.07;
	public static final double ICONGRID_TOP = 0.15;
	public static final double ICONGRID_BOTTOM = 0.85;
	
	public static final double LICONGRID_TOP = 0.15;
	public static final double LICONGRID_BOTTOM = 0.85;
	
	/**
	 * Each panel background is 90% of the view height and centred vertically at half height.
	 */
	public static final double BACKGROUND_HEIGHT = 0.90;
	public static final double BACKGROUND_CENTER = 0.50;
	private Context ctx;
	
	/**
	 * Bitmaps are skipped in the layout editor preview, where background stays null and onDraw
	 * paints nothing.
	 */
	public EditorControlPanel(Context context) {
		super(context);
		ctx = context;
		if (!isInEditMode()) {
			// load bitmaps
			loadBitmaps(context);
		}
		brightnessControl = new BrightnessControl(this, this);
		contrastControl = new ContrastControl(this, this);
		colorControl = new ColorEffectsControl(this, this);
		effectsControl = new PhotoEffectsControl(this, this);
		borderControl = new BorderControl(this, this);
		transformControl = new TransformControl(this, this);
	}

	public EditorControlPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		if (!isInEditMode()) {
			// load bitmaps
			loadBitmaps(context);
		}
		brightnessControl = new BrightnessControl(this, this);
		contrastControl = new ContrastControl(this, this);
		colorControl = new ColorEffectsControl(this, this);
		effectsControl = new PhotoEffectsControl(this, this);
		borderControl = new BorderControl(this, this);
		transformControl = new TransformControl(this, this);
	}

	/**
	 * A null argument is ignored, so an existing listener cannot be cleared this way.
	 */
	public void setListener(EControlInterface sListener){
		if(sListener != null){
			listener = sListener;
		}
	}
	
	/**
	 * ed must be non-null; its ImageView is cached and later handed to the controls through
	 * getImageView.
	 */
	public void setEditor(GraphicEditor ed){
		editor = ed;
		view = editor.getImageView();
	}
	
	/**
	 * Synchronized and guarded by bitmapsLoaded, so two instances created at once do not decode
	 * twice. inScaled false keeps raw pixel size regardless of screen density. Each group's source
	 * rect is taken from the on image, so its off and pressed images are drawn with the same rect.
	 */
	public static synchronized void loadBitmaps(Context ctx) {
		// normal scale bitmaps
		if (!bitmapsLoaded) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inScaled = false;
			options.inSampleSize = 1;
			background = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.rightpanelbackground, options);
			bgBitRect = new Rect();
			bgBitRect.left = 0;
			bgBitRect.top = 0;
			bgBitRect.right = background.getWidth();
			bgBitRect.bottom = background.getHeight();
			
			shareon = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.shareon, options);
			shareoff = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.shareoff, options);
			shareact = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.sharepress, options);
			shBitRect = new Rect();
			shBitRect.left = 0;
			shBitRect.top = 0;
			shBitRect.right = shareon.getWidth();
			shBitRect.bottom = shareon.getHeight();
			
			agalon = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.gaon, options);
			agaloff = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.gaoff, options);
			agalact = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.gapress, options);
			aglBitRect = new Rect();
			aglBitRect.left = 0;
			aglBitRect.top = 0;
			aglBitRect.right = agalon.getWidth();
			aglBitRect.bottom = agalon.getHeight();
			
			glron = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.galeryon, options);
			glroff = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.galeryoff, options);
			glract = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.galerypress, options);
			glBitRect = new Rect();
			glBitRect.left = 0;
			glBitRect.top = 0;
			glBitRect.right = glron.getWidth();
			glBitRect.bottom = glron.getHeight();
			
			backon = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.backon, options);
			backoff = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.backoff, options);
			backact = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.backpress, options);
			bBitRect = new Rect();
			bBitRect.left = 0;
			bBitRect.top = 0;
			bBitRect.right = backon.getWidth();
			bBitRect.bottom = backon.getHeight();
			
			saveon = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.saveon, options);
			saveoff = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.saveoff, options);
			saveact = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.savepress, options);
			sBitRect = new Rect();
			sBitRect.left = 0;
			sBitRect.top = 0;
			sBitRect.right = saveon.getWidth();
			sBitRect.bottom = saveon.getHeight();
			//---------------- ok (galka) and cancel (krest) buttons --------------------------
			galkaon = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.galkaon, options);
			galkapress = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.galkapress, options);
			kreston = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.kreston, options);
			krestpress = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.krestpress, options);
			galkaBitRect = new Rect();
			// Chained assignment sets both left and top to zero.
			galkaBitRect.left = galkaBitRect.top = 0;
			galkaBitRect.bottom = galkaon.getHeight();
			galkaBitRect.right = galkaon.getWidth();
			krestBitRect = new Rect();
			krestBitRect.top = krestBitRect.left = 0;
			krestBitRect.right = kreston.getWidth();
			krestBitRect.bottom = kreston.getHeight();
			
			// inform that stock set of bitmaps are loaded
			bitmapsLoaded = true;
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both specs are taken at their size whatever the mode, so the view always fills what its
		// parent offers.
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int width  =  MeasureSpec.getSize(widthMeasureSpec);
		int height =  MeasureSpec.getSize(heightMeasureSpec);
		// Layout runs on every measure pass, so all rectangles follow size changes.
		measureElementPlacement(width,height);
		int measuredHeight = 0x00FFFFFF & getMeasuredHeight();
		int measuredWidth = 0x00FFFFFF & getMeasuredWidth();
		setMeasuredDimension(width, height);
	}
	
	/**
	 * Example with height 1000: h = 900 and bgRect spans 50 to 950, right-aligned to the view
	 * edge. iconside = (int)(900*0.07) = 63 and iconstrut = (int)((630 - 315)/4) = 78, so the
	 * share button starts at 50 + 135 = 185 and each following button starts 63 + 78 lower.
	 */
	private void measureElementPlacement(int width ,int height){
		// h starts at 1 so that with no background iconside and iconstrut both come out 0 and
		// every right-panel icon collapses to an empty rect instead of being sized from an unset
		// value.
		int h = 1;
		int w;
		bgRect = new Rect();
		if(background != null){
			h = (int) (height * BACKGROUND_HEIGHT);
			w = (int) ((double) h * background.getWidth() / background.getHeight());
			bgRect.top = (int) (height * BACKGROUND_CENTER - h/2);
			bgRect.left = width - w;
			bgRect.bottom = bgRect.top + h;
			bgRect.right = bgRect.left + w;
		}
		
		shRect = new Rect();
		glRect = new Rect();
		agalRect = new Rect();
		bRect = new Rect();
		sRect = new Rect();
		gRect = new Rect();
		
		int iconside = (int) (h * ICONHEIGHT);
		// Five icons leave four gaps between them inside the band.
		int iconstrut = (int) (((h*(ICONGRID_BOTTOM - ICONGRID_TOP) - 5*iconside)/4.) );
		
		// All right-panel buttons share one column centred on the background; the chained
		// assignments make every left equal before the rights are derived from shRect.left.
		gRect.left = sRect.left = agalRect.left = bRect.left = glRect.left = shRect.left = bgRect.left  + (bgRect.right - bgRect.left) /2 - iconside/2; 
		gRect.right = sRect.right = agalRect.right = bRect.right = glRect.right =  shRect.right   = shRect.left + iconside; 
				
		shRect.top = (int) (bgRect.top + h*ICONGRID_TOP);
		shRect.bottom = shRect.top + iconside;
		agalRect.top = shRect.bottom + iconstrut;
		agalRect.bottom = agalRect.top + iconside;
		glRect.top = agalRect.bottom + iconstrut;
		glRect.bottom = glRect.top + iconside;
		bRect.top = glRect.bottom + iconstrut;
		bRect.bottom = bRect.top + iconside;
		sRect.top = bRect.bottom + iconstrut;
		sRect.bottom = sRect.top + iconside;
		// The ok button is anchored to the view bottom, half an icon up, not to the background:
		// with height 1000 and iconside 63 it spans 906 to 969.
		gRect.bottom = height - iconside/2;
		gRect.top = gRect.bottom - iconside;
		//------- left panel ----------
		lbgRect = new Rect();
		// This assumes GrapResContainer.settingPanelBackground is already decoded; the left panel
		// has the same height and centring as the right one but starts at x = 0.
		h = (int) (height * BACKGROUND_HEIGHT);
		w = (int) ((double) h * GrapResContainer.settingPanelBackground.getWidth() / GrapResContainer.settingPanelBackground.getHeight());
		lbgRect.top = (int) (height * BACKGROUND_CENTER - h/2);
		lbgRect.left = 0;
		lbgRect.bottom = lbgRect.top + h;
		lbgRect.right = lbgRect.left + w;
		
		lBRect = new Rect();
		lCRect = new Rect();
		lSCFRect = new Rect();
		lNCFRect = new Rect();
		lBordRect = new Rect();
		lTRect = new Rect();
		lkRect = new Rect();
		
		// Six icons leave five gaps; iconside is reused from the right panel, so with h = 900 this
		// gives (int)((630 - 378)/5) = 50.
		iconstrut = (int) (((h*(LICONGRID_BOTTOM - LICONGRID_TOP) - 6*iconside)/5.) );
		
		lkRect.left = lTRect.left = lBordRect.left = lNCFRect.left = lSCFRect.left = lCRect.left = lBRect.left = lbgRect.left  + (lbgRect.right - lbgRect.left) /2 - iconside/2;
		// Every left in this column is equal, so using lCRect.left as the base gives the same
		// right edge for all seven icons.
		lkRect.right = lTRect.right = lBordRect.right = lNCFRect.right = lSCFRect.right = lCRect.right = lBRect.right = lCRect.left + iconside;
				
		lBRect.top = (int) (lbgRect.top + h*LICONGRID_TOP);
		lBRect.bottom = lBRect.top + iconside;
		lCRect.top = lBRect.bottom + iconstrut;
		lCRect.bottom = lCRect.top + iconside;
		lSCFRect.top = lCRect.bottom + iconstrut;
		lSCFRect.bottom = lSCFRect.top + iconside;
		lNCFRect.top = lSCFRect.bottom + iconstrut;
		lNCFRect.bottom = lNCFRect.top + iconside;
		lBordRect.top = lNCFRect.bottom + iconstrut;
		lBordRect.bottom = lBordRect.top + iconside;
		lTRect.top = lBordRect.bottom + iconstrut;
		lTRect.bottom = lTRect.top + iconside;
		// Cancel mirrors the ok button, anchored half an icon above the view bottom.
		lkRect.bottom = height - iconside/2;
		lkRect.top = lkRect.bottom - iconside;
		
		brightRect = new Rect();
		contrastRect = new Rect();
		colorEffectsRect = new Rect();
		effectsRect = new Rect();
		// Every tool control gets the same strip in the ok and cancel row, running from one icon
		// width right of cancel to one icon width left of ok: with iconside 63 it spans y 906 to
		// 969.
		brightRect.top = contrastRect.top = lkRect.top;
		colorEffectsRect.top = lkRect.top;
		colorEffectsRect.bottom = lkRect.bottom;
		brightRect.bottom = contrastRect.bottom = lkRect.bottom;
		brightRect.left = contrastRect.left = colorEffectsRect.left = lkRect.right + iconside;
		brightRect.right = contrastRect.right = colorEffectsRect.right = gRect.left - iconside;
		// The Rect copy constructor gives effects, border and transform their own objects with
		// colorEffectsRect's bounds, so changes one control makes to its rect do not reach the
		// others; the empty effectsRect made above is replaced here.
		effectsRect = new Rect(colorEffectsRect);
		borderRect = new Rect(effectsRect);
		transformRect = new Rect(borderRect);
		
		
		// Each control lays out its own elements inside its area; this runs on every measure,
		// after every rect above is final.
		brightnessControl.measureElementPlacement(brightRect);
		contrastControl.measureElementPlacement(contrastRect);
		colorControl.measureElementPlacement(colorEffectsRect);
		effectsControl.measureElementPlacement(effectsRect);
		borderControl.measureElementPlacement(borderRect);
		transformControl.measureElementPlacement(transformRect);
		
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		// Without the right-panel background nothing at all is drawn, including the left panel and
		// the controls.
		if(background != null){
			canvas.drawBitmap(background, bgBitRect, bgRect, null);
			canvas.drawBitmap(GrapResContainer.settingPanelBackground, GrapResContainer.setbgBitRect, lbgRect, null);
			// Right buttons pick one of three images, while the left icons below show the pressed
			// image for any state other than ON.
			if(shareBtnState == BTNSTATE_ON){
				canvas.drawBitmap(shareon, shBitRect, shRect, null);
			}else if(shareBtnState == BTNSTATE_PRESS){
				canvas.drawBitmap(shareact, shBitRect, shRect, null);
			}else {
				canvas.drawBitmap(shareoff, shBitRect, shRect, null);
			}
			if(agalBtnState == BTNSTATE_ON){
				canvas.drawBitmap(agalon, aglBitRect, agalRect, null);
			}else if(agalBtnState == BTNSTATE_PRESS){
				canvas.drawBitmap(agalact, aglBitRect, agalRect, null);
			}else {
				canvas.drawBitmap(agaloff, aglBitRect, agalRect, null);
			}
			if(glrBtnState == BTNSTATE_ON){
				canvas.drawBitmap(glron, glBitRect, glRect, null);
			}else if(glrBtnState == BTNSTATE_PRESS){
				canvas.drawBitmap(glract, glBitRect, glRect, null);
			}else {
				canvas.drawBitmap(glroff, glBitRect, glRect, null);
			}
			if(backBtnState == BTNSTATE_ON){
				canvas.drawBitmap(backon, bBitRect, bRect, null);
			}else if(backBtnState == BTNSTATE_PRESS){
				canvas.drawBitmap(backact, bBitRect, bRect, null);
			}else {
				canvas.drawBitmap(backoff, bBitRect, bRect, null);
			}
			if(saveBtnState == BTNSTATE_ON){
				canvas.drawBitmap(saveon, sBitRect, sRect, null);
			}else if(saveBtnState == BTNSTATE_PRESS){
				canvas.drawBitmap(saveact, sBitRect, sRect, null);
			}else {
				canvas.drawBitmap(saveoff, sBitRect, sRect, null);
			}
			
			//---------- draw left panel icons
			if(brightBtnState == BTNSTATE_ON){
				canvas.drawBitmap(GrapResContainer.wbday, GrapResContainer.wbBitRect, lBRect, null);
			}else{
				canvas.drawBitmap(GrapResContainer.wbdaypress, GrapResContainer.wbBitRect, lBRect, null);
			}
			if(contBtnState == BTNSTATE_ON){
				canvas.drawBitmap(GrapResContainer.exposure, GrapResContainer.expBitRect, lCRect, null);
			}else{
				canvas.drawBitmap(GrapResContainer.exposurepress, GrapResContainer.expBitRect, lCRect, null);
			}
			if(clrBtnState == BTNSTATE_ON){
				canvas.drawBitmap(GrapResContainer.colorCorrectsOn, GrapResContainer.colcorrbgBitRect, lSCFRect, null);
			}else{
				canvas.drawBitmap(GrapResContainer.colorCorrectsAct, GrapResContainer.colcorrbgBitRect, lSCFRect, null);
			}
			if(effectsBtnState == BTNSTATE_ON){
				canvas.drawBitmap(GrapResContainer.effectsOn, GrapResContainer.effectsbgBitRect, lNCFRect, null);
			}else{
				canvas.drawBitmap(GrapResContainer.effectsAct, GrapResContainer.effectsbgBitRect, lNCFRect, null);
			}
			if(borderBtnState == BTNSTATE_ON){
				canvas.drawBitmap(GrapResContainer.borderOn, GrapResContainer.borderbgBitRect, lBordRect, null);
			}else{
				canvas.drawBitmap(GrapResContainer.borderAct, GrapResContainer.borderbgBitRect, lBordRect, null);
			}
			if(transformBtnState == BTNSTATE_ON){
				canvas.drawBitmap(GrapResContainer.transformsOn, GrapResContainer.transformsbgBitRect, lTRect, null);
			}else{
				canvas.drawBitmap(GrapResContainer.transformsAct, GrapResContainer.transformsbgBitRect, lTRect, null);
			}
			if(krestBtnState == BTNSTATE_ON){
				canvas.drawBitmap(kreston, krestBitRect, lkRect, null);
			}else{
				canvas.drawBitmap(krestpress, krestBitRect, lkRect, null);
			}
			if(galkaBtnState == BTNSTATE_ON){
				canvas.drawBitmap(galkaon, galkaBitRect, gRect, null);
			}else{
				canvas.drawBitmap(galkapress, galkaBitRect, gRect, null);
			}
			
			// Controls are painted after the icons so they appear on top; more than one is painted
			// if more than one reports itself shown.
			if(brightnessControl.isShowed()){
				brightnessControl.onDraw(canvas);
			}
			if(contrastControl.isShowed()){
				contrastControl.onDraw(canvas);
			}
			if(colorControl.isShowed()){
				colorControl.onDraw(canvas);
			}
			if(effectsControl.isShowed()){
				effectsControl.onDraw(canvas);
			}
			if(borderControl.isShowed()){
				borderControl.onDraw(canvas);
			}
			if(transformControl.isShowed()){
				transformControl.onDraw(canvas);
			}
		}
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		boolean result = false;
		int eventAction = event.getAction();
		// Only down, move and up are handled; any other action falls straight to the final return
		// of false.
		if (eventAction == MotionEvent.ACTION_DOWN || eventAction == MotionEvent.ACTION_MOVE || eventAction == MotionEvent.ACTION_UP) {
			// get touch event coordinates
			int X = (int) event.getX();
			int Y = (int) event.getY();
			if (eventAction == MotionEvent.ACTION_DOWN) {
				// Right buttons react only while ON, so a pressed button cannot fire again until
				// an UP restores it; the listener is called on the down itself.
				if (shRect.contains(X, Y) && shareBtnState == BTNSTATE_ON) {
					shareBtnState = BTNSTATE_PRESS;
					if (listener != null) {
						listener.eSharePressed();
					}
					postInvalidate();
					return true;
				} else if (agalRect.contains(X, Y) && agalBtnState == BTNSTATE_ON) {
					agalBtnState = BTNSTATE_PRESS;
					if (listener != null) {
						listener.eAndroidGalleryPressed();
					}
					postInvalidate();
					return true;
				} else if (glRect.contains(X, Y) && glrBtnState == BTNSTATE_ON) {
					glrBtnState = BTNSTATE_PRESS;
					if (listener != null) {
						listener.eGalleryPressed();
					}
					postInvalidate();
					return true;
				} else if (bRect.contains(X, Y) && backBtnState == BTNSTATE_ON) {
					backBtnState = BTNSTATE_PRESS;
					if (listener != null) {
						listener.eCameraPressed();
					}
					postInvalidate();
					return true;
				} else if (sRect.contains(X, Y) && saveBtnState == BTNSTATE_ON) {
					saveBtnState = BTNSTATE_PRESS;
					if (listener != null) {
						listener.eSavePressed();
					}
					postInvalidate();
					return true;
				} else if (lBRect.contains(X, Y) ) {
					brightBtnState = BTNSTATE_PRESS;
					closeAllPanels();
					brightnessControl.show();
					postInvalidate();
					return true;
				} else if (lCRect.contains(X, Y) ) {
					contBtnState = BTNSTATE_PRESS;
					closeAllPanels();
					contrastControl.show();
					postInvalidate();
					return true;
				} else if (lSCFRect.contains(X, Y) ) {
					clrBtnState = BTNSTATE_PRESS;
					closeAllPanels();
					colorControl.show();
					postInvalidate();
					return true;
				} else if (lNCFRect.contains(X, Y) ) {
					effectsBtnState = BTNSTATE_PRESS;
					closeAllPanels();
					
					effectsControl.show();
					postInvalidate();
					return true;
				} else if (lBordRect.contains(X, Y) ) {
					borderBtnState = BTNSTATE_PRESS;
					closeAllPanels();
					
					borderControl.show();
					postInvalidate();
					return true;
				} else if (lTRect.contains(X, Y) ) {
					transformBtnState = BTNSTATE_PRESS;
					closeAllPanels();
					
					transformControl.show();
					postInvalidate();
					return true;
				} else if (lkRect.contains(X, Y) ) {
					krestBtnState = BTNSTATE_PRESS;
					brightnessControl.setBtightness(0.0);
					contrastControl.setContrast(0.0);
					borderControl.clearPushT();
					colorControl.clearPushT();
					effectsControl.clearPushT();
					editor.cancelPressed();
					if(transformControl.isShowed()){
						transformControl.resetCropRect();
					}
					postInvalidate();
					return true;
				} else if (gRect.contains(X, Y) ) {
					galkaBtnState = BTNSTATE_PRESS;
					editor.okPressed();
					Toast.makeText(ctx, "Layers composed, changes saved", Toast.LENGTH_LONG).show();
					brightnessControl.setBtightness(0.0);
					contrastControl.setContrast(0.0);
					if(transformControl.isShowed()){
						transformControl.resetCropRect();
					}
					postInvalidate();
					return true;
				}
			} if (eventAction == MotionEvent.ACTION_UP ) {
				// Any UP returns every PRESS state to ON; if one changed, the UP is consumed here
				// and the controls never see it.
				boolean chneeded = false;
				if(shareBtnState == BTNSTATE_PRESS){
					shareBtnState = BTNSTATE_ON;
					chneeded =true;
				}
				if(agalBtnState == BTNSTATE_PRESS){
					agalBtnState = BTNSTATE_ON;
					chneeded =true;
				}
				if(glrBtnState == BTNSTATE_PRESS){
					glrBtnState = BTNSTATE_ON;
					chneeded =true;
				}
				if(backBtnState == BTNSTATE_PRESS){
					backBtnState = BTNSTATE_ON;
					chneeded =true;
				}
				if(saveBtnState == BTNSTATE_PRESS){
					saveBtnState = BTNSTATE_ON;
					chneeded =true;
				}
				if(brightBtnState == BTNSTATE_PRESS){
					brightBtnState = BTNSTATE_ON;
					chneeded =true;
				}
				if(contBtnState == BTNSTATE_PRESS){
					contBtnState = BTNSTATE_ON;
					chneeded =true;
				}
				if(clrBtnState == BTNSTATE_PRESS){
					clrBtnState = BTNSTATE_ON;
					chneeded =true;
				}
				if(effectsBtnState == BTNSTATE_PRESS){
					effectsBtnState = BTNSTATE_ON;
					chneeded =true;
				}
				if(borderBtnState == BTNSTATE_PRESS){
					borderBtnState = BTNSTATE_ON;
					chneeded =true;
				}
				if(transformBtnState == BTNSTATE_PRESS){
					transformBtnState = BTNSTATE_ON;
					chneeded =true;
				}
				if(krestBtnState == BTNSTATE_PRESS){
					krestBtnState = BTNSTATE_ON;
					chneeded =true;
				}
				if(galkaBtnState == BTNSTATE_PRESS){
					galkaBtnState = BTNSTATE_ON;
					chneeded =true;
				}
				if(chneeded){
					postInvalidate();
					return true;
				}
				
			} 
			// result stays false throughout, so every down, move or up not consumed above goes to
			// the open controls in fixed order and the first that handles it ends the search.
			if(!result){
				if(brightnessControl.isShowed() && brightnessControl.onTouchEvent(event)){
					postInvalidate();
					return true;
				} else if(contrastControl.isShowed() && contrastControl.onTouchEvent(event)){
					postInvalidate();
					return true;
				}else if(colorControl.isShowed() && colorControl.onTouchEvent(event)){
					postInvalidate();
					return true;
				}else if(effectsControl.isShowed() && effectsControl.onTouchEvent(event)){
					postInvalidate();
					return true;
				}else if(borderControl.isShowed() && borderControl.onTouchEvent(event)){
					postInvalidate();
					return true;
				}else if(transformControl.isShowed() && transformControl.onTouchEvent(event)){
					postInvalidate();
					return true;
				}
			}
			
		}
		// A false return for a down outside every icon and control tells Android this view does
		// not want the rest of that gesture.
		return result;
	}

	/**
	 * Public, so code holding this view can also close every tool control at once.
	 */
	public void closeAllPanels(){
		brightnessControl.close();
		contrastControl.close();
		colorControl.close();
		effectsControl.close();
		borderControl.close();
		transformControl.close();
	}
	
	@Override
	public void setContrast(double contrast) {
		if(editor != null){
			editor.setContrast(contrast);
		}
		
	}

	@Override
	public void setBright(double bright) {
		if(editor != null){
			editor.setBrightness(bright);
		}
	}

	@Override
	public void setColorFilter(float[] colormatrix) {
		ColorMatrix m = new ColorMatrix(colormatrix);
		editor.addColorMatrix(m);
	}

	@Override
	public void setPhotoEffect(int resid) {
		editor.overlayEffect(resid);
	}

	@Override
	public void setBorder(int resid) {
		editor.overlayEffect(resid);
	}

	@Override
	public void crop43() {
		// Brightness and contrast controls are reset to 0 before the 4:3 crop is applied.
		brightnessControl.setBtightness(0);
		contrastControl.setContrast(0);
		editor.crop43();
	}

	@Override
	public void crop169() {
		// Same reset before the 16:9 crop.
		brightnessControl.setBtightness(0);
		contrastControl.setContrast(0);
		editor.crop169();
	}

	@Override
	public void rotate() {
		editor.rotate();
	}

	@Override
	public void mirror() {
		editor.mirror();
	}

	@Override
	public ImageView getImageView() {
		return view;
	}

	@Override
	public void crop(Rect rect, int x1, int y1,
			int x2, int y2) {

		// After the same brightness and contrast reset, the rect and both points are passed to the
		// editor unchanged.
		brightnessControl.setBtightness(0);
		contrastControl.setContrast(0);
		editor.crop(rect, x1, y1, x2, y2);
		
	}
}
