/*
 * Draws a vertical control strip on the view's right edge: a background image, three small buttons
 * (camera switch, share, gallery) and a sliding shutter on its own track that switches between
 * photo and video mode. Bitmaps are decoded once into static fields shared by every instance.
 * onMeasure lays out all rectangles from the background height, onDraw picks a bitmap from each
 * state field, and onTouchEvent changes those fields and reports to the listener. Dragging the
 * shutter to the other end of its track switches mode, and tapping it takes a photo or starts or
 * stops recording. The public switchTo methods set a mode without notifying the listener.
 */
package com.cyterex.quickcamerapro.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.cyterex.quickcamerapro.R;

public class RightPanel extends View {
	/**
	 * BACKGROUND_* are fractions of the view height and the other pairs are fractions of the
	 * background height; each *_CENTER gives where the element's vertical middle sits. For
	 * example, a 1000 px view gives a 900 px background whose top is at 500 - 450 = 50.
	 */
	public static final double BACKGROUND_HEIGHT = 0.9;
	public static final double BACKGROUND_CENTER = 0.5;
	public static final double CAMBTN_HEIGHT = 0.11;
	public static final double CAMBTN_CENTER = 0.18;
	public static final double SHAREBTN_HEIGHT = 0.07;
	public static final double SHAREBTN_CENTER = 0.3;
	public static final double GALERYBTN_HEIGHT = 0.07;
	public static final double GALERYBTN_CENTER = 0.425;
	public static final double BUTBG_HEIGHT = 0.37;
	public static final double BUTBG_CENTER = 0.69;
	
	
	/**
	 * The three small buttons use OFF, ON and PRESS, while the shutter uses the PHOTO* and VIDEO*
	 * codes; *PASS is idle and *ACT is held or recording.
	 */
	public static final int BTNSTATE_OFF = 0;
	public static final int BTNSTATE_ON = 1;
	public static final int BTNSTATE_PRESS = 2;
	public static final int BTNSTATE_PHOTOPASS = 3;
	public static final int BTNSTATE_PHOTOACT = 4;
	public static final int BTNSTATE_VIDEOPASS = 5;
	public static final int BTNSTATE_VIDEOACT = 6;
	public static final int BTNSTATE_NULL = 7;
	
	
	private int camBtnState = BTNSTATE_ON;
	private int shareBtnState = BTNSTATE_ON;
	private int galeryBtnState = BTNSTATE_ON;
	private int buttonState = BTNSTATE_PHOTOPASS;
	
	/**
	 * All values are view pixels set by measureElementPlacement: the two ends of the shutter
	 * track, the shutter's current centre, and how far a finger must drag before the shutter
	 * starts moving.
	 */
	private int topButtonCenter = 0;
	private int bottomButtonCenter = 0;
	private int buttonYCenter = 0;
	private int buttonMoveThreshold = 0;
	
	/**
	 * onHook means a DOWN landed on the shutter, onMove means a drag is under way, photohook means
	 * a snapshot was already requested on this pass above the top end, and starty is the y of that
	 * DOWN.
	 */
	private boolean onHook = false;
	private boolean onMove = false;
	private boolean photohook = false;
	private int starty = 0;
	
	
	/**
	 * When this is below 2, onDraw forces the camera button OFF.
	 */
	private int cameraNums = 2;
	
	private Rect bgRect;
	private Rect camRect;
	private Rect shareRect;
	private Rect galeryRect;
	private Rect butRect;
	private Rect buttonRect;
	
	
	/**
	 * Each source rectangle covers the whole decoded bitmap, and the pass, on and press variants
	 * of a button are all drawn through the rectangle taken from one of them.
	 */
	private static Rect bgBitRect;
	public static Rect camBitRect;
	public static Rect shareBitRect;
	public static Rect galeryBitRect;
	private static Rect butBitRect;
	public static Rect buttonBitRect;
	
	public static Bitmap background;
	public static Bitmap camerapass;
	public static Bitmap cameraon;
	public static Bitmap camerapress;
	
	public static Bitmap sharepass;
	public static Bitmap shareon;
	public static Bitmap sharepress;
	
	public static Bitmap galerypass;
	public static Bitmap galeryon;
	public static Bitmap galerypress;
	
	public static Bitmap buttonBackground;
	public static Bitmap buttonfotopass;
	public static Bitmap buttonfotoact;
	public static Bitmap buttonvideopass;
	public static Bitmap buttonvideoact;
	public static Bitmap buttonnull;
	
	
	/**
	 * Once this is true, loadBitmaps does nothing, so each drawable is decoded only once.
	 */
	public static boolean bitmapsLoaded = false;
	
	
	/**
	 * This can be null, and every call on it is guarded.
	 */
	private RightPanelInterface eventListener;
	
	
	
	public RightPanel(Context context) {
		super(context);
		if(!isInEditMode())
			loadBitmaps(context);
		Log.w("VIEW", "Context constructor");
	}
	
	public RightPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(!isInEditMode())
			loadBitmaps(context);
		Log.w("VIEW", "Context constructor with attrset");
	}
	
	/**
	 * Synchronized together with the bitmapsLoaded flag, so constructors on different threads
	 * don't decode twice. inScaled = false keeps the native pixel size, but layout scales every
	 * image to a share of the view height, so only each bitmap's aspect ratio matters.
	 */
	public static synchronized void loadBitmaps(Context cntxt)	{
		
		if(!bitmapsLoaded)
		{
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inScaled = false;
			opts.inSampleSize = 1;
			
			background = BitmapFactory.decodeResource(cntxt.getResources(), R.drawable.rightpanelbackground, opts);
			bgBitRect = new Rect();
			bgBitRect.left = 0;
			bgBitRect.top = 0;
			bgBitRect.right = background.getWidth();
			bgBitRect.bottom = background.getHeight();
			

			buttonBackground = BitmapFactory.decodeResource(cntxt.getResources(), R.drawable.mainbtnbackground, opts);
			butBitRect = new Rect();
			butBitRect.left = 0;
			butBitRect.top = 0;
			butBitRect.right = buttonBackground.getWidth();
			butBitRect.bottom = buttonBackground.getHeight();
			
			
			camerapass = BitmapFactory.decodeResource(cntxt.getResources(), R.drawable.changecamerapass, opts);
			cameraon = BitmapFactory.decodeResource(cntxt.getResources(), R.drawable.changecameraon, opts);
			camerapress = BitmapFactory.decodeResource(cntxt.getResources(), R.drawable.changecamerapress, opts);
			camBitRect = new Rect();
			camBitRect.top = 0;
			camBitRect.left = 0;
			camBitRect.right = camerapass.getWidth();
			camBitRect.bottom = camerapass.getHeight();
			

			sharepass = BitmapFactory.decodeResource(cntxt.getResources(), R.drawable.shareoff, opts);
			shareon = BitmapFactory.decodeResource(cntxt.getResources(), R.drawable.shareon, opts);
			sharepress = BitmapFactory.decodeResource(cntxt.getResources(), R.drawable.sharepress, opts);
			shareBitRect = new Rect();
			shareBitRect.top = 0;
			shareBitRect.left = 0;
			shareBitRect.right = sharepass.getWidth();
			shareBitRect.bottom = sharepass.getHeight();

			
			galerypass = BitmapFactory.decodeResource(cntxt.getResources(), R.drawable.galeryoff, opts);
			galeryon = BitmapFactory.decodeResource(cntxt.getResources(), R.drawable.galeryon, opts);
			galerypress = BitmapFactory.decodeResource(cntxt.getResources(), R.drawable.galerypress, opts);
			galeryBitRect = new Rect();
			galeryBitRect.top = 0;
			galeryBitRect.left = 0;
			galeryBitRect.right = galerypass.getWidth();
			galeryBitRect.bottom = galerypass.getHeight();
			
			
			buttonfotopass = BitmapFactory.decodeResource(cntxt.getResources(), R.drawable.buttonfotopass, opts);
			buttonfotoact = BitmapFactory.decodeResource(cntxt.getResources(), R.drawable.buttonfotoact, opts);
			buttonvideopass = BitmapFactory.decodeResource(cntxt.getResources(), R.drawable.buttonvideopass, opts);
			buttonvideoact = BitmapFactory.decodeResource(cntxt.getResources(), R.drawable.buttonvideoact, opts);
			buttonnull = BitmapFactory.decodeResource(cntxt.getResources(), R.drawable.buttonnull, opts);
			buttonBitRect = new Rect();
			buttonBitRect.top = 0;
			buttonBitRect.left = 0;
			buttonBitRect.right = buttonfotopass.getWidth();
			buttonBitRect.bottom = buttonfotopass.getHeight();
			
			bitmapsLoaded = true;
		}
	}
	
	/**
	 * Takes the spec sizes whatever their mode and claims them as the measured size, recomputing
	 * the whole layout on each pass.
	 */
	@Override
	public void onMeasure(int ws, int hs)	{
		
		@SuppressWarnings("unused")
		int wMode = MeasureSpec.getMode(ws);
		@SuppressWarnings("unused")
		int hMode = MeasureSpec.getMode(hs);
		
		int wSpec = MeasureSpec.getSize(ws);
		int hSpec = MeasureSpec.getSize(hs);
		
		measureElementPlacement(wSpec, hSpec);
		
		int measuredHeight = getMeasuredHeight();
		measuredHeight = measuredHeight & 0x00FFFFFF;
		int measuredWidth = getMeasuredWidth();
		measuredWidth = measuredWidth & 0x00FFFFFF;
		
		setMeasuredDimension(wSpec, hSpec);
	}
	

	/**
	 * Each element's height is a fraction of the background height, its width follows its bitmap's
	 * aspect ratio, and it is centred horizontally on the background. With hSpec 1000, wSpec 300
	 * and a 100x450 background: bgHeight 900, bgWidth 200, top 50, left 100. The camera button is
	 * then 99 high with top 50 + (int)(162 - 49) = 163. A missing bitmap gets a 1x1 rectangle at
	 * the top-right corner.
	 */
	private void measureElementPlacement(int wSpec, int hSpec)	{
		// фон
		int bgHeight;
		int bgWidth;
		
		bgRect = new Rect();
		
		if(background != null)	{
			bgHeight = (int) (hSpec * BACKGROUND_HEIGHT);
			bgWidth = (int) ((double) bgHeight * background.getWidth() / background.getHeight());
			bgRect.top = (int) (hSpec * BACKGROUND_CENTER - bgHeight / 2 );
			bgRect.left = wSpec - bgWidth;
			
			bgRect.bottom = bgRect.top + bgHeight;
			bgRect.right = bgRect.left + bgWidth;
		}
		else	{
			bgRect.top = 0;
			bgRect.left = wSpec-1;
			
			bgRect.right = wSpec;
			bgRect.bottom = 1;
		}
		
		// подложка под кнопку
		int butHeight;
		int butWidth;
		
		butRect = new Rect();
		
		if(buttonBackground != null)	{
			butHeight = (int) ((bgRect.bottom - bgRect.top) * BUTBG_HEIGHT);
			butWidth = (int) ((double) butHeight * buttonBackground.getWidth() / buttonBackground.getHeight());
			butRect.top = bgRect.top + (int) ((bgRect.bottom - bgRect.top) * BUTBG_CENTER - butHeight / 2 );
			butRect.left = bgRect.left + (bgRect.right - bgRect.left - butWidth) / 2;
			
			butRect.bottom = butRect.top + butHeight;
			butRect.right = butRect.left + butWidth;
		}
		else	{
			butRect.top = 0;
			butRect.left = wSpec-1;
			
			butRect.right = wSpec;
			butRect.bottom = 1;
		}		
		
		// кнопка выбора камеры
		int camHeight;
		int camWidth;
		
		camRect = new Rect();
		
		if(camerapass != null)	{
			camHeight = (int) ((bgRect.bottom - bgRect.top) * CAMBTN_HEIGHT);
			camWidth = (int) ((double) camHeight * camerapass.getWidth() / camerapass.getHeight());
			camRect.top = bgRect.top + (int) ((bgRect.bottom - bgRect.top) * CAMBTN_CENTER - camHeight / 2 );
			camRect.left = bgRect.left + (bgRect.right - bgRect.left - camWidth) / 2;
			
			camRect.bottom = camRect.top + camHeight;
			camRect.right = camRect.left + camWidth;
		}
		else	{
			camRect.top = 0;
			camRect.left = wSpec-1;
			
			camRect.right = wSpec;
			camRect.bottom = 1;
		}
		
		
		// кнопка 'поделиться'
		int shareHeight;
		int shareWidth;
		
		shareRect = new Rect();
		
		if(sharepass != null)	{
			shareHeight = (int) ((bgRect.bottom - bgRect.top) * SHAREBTN_HEIGHT);
			shareWidth = (int) ((double) shareHeight * sharepass.getWidth() / sharepass.getHeight());
			shareRect.top = bgRect.top + (int) ((bgRect.bottom - bgRect.top) * SHAREBTN_CENTER - shareHeight / 2 );
			shareRect.left = bgRect.left + (bgRect.right - bgRect.left - shareWidth) / 2;
			
			shareRect.bottom = shareRect.top + shareHeight;
			shareRect.right = shareRect.left + shareWidth;
		}
		else	{
			shareRect.top = 0;
			shareRect.left = wSpec-1;
			
			shareRect.right = wSpec;
			shareRect.bottom = 1;
		}

		// кнопка 'галерея'
		int galeryHeight;
		int galeryWidth;
		
		galeryRect = new Rect();
		
		if(galerypass != null)	{
			galeryHeight = (int) ((bgRect.bottom - bgRect.top) * GALERYBTN_HEIGHT);
			galeryWidth = (int) ((double) galeryHeight * galerypass.getWidth() / galerypass.getHeight());
			galeryRect.top = bgRect.top + (int) ((bgRect.bottom - bgRect.top) * GALERYBTN_CENTER - galeryHeight / 2 );
			galeryRect.left = bgRect.left + (bgRect.right - bgRect.left - galeryWidth) / 2;
			
			galeryRect.bottom = galeryRect.top + galeryHeight;
			galeryRect.right = galeryRect.left + galeryWidth;
		}
		else	{
			galeryRect.top = 0;
			galeryRect.left = wSpec-1;
			
			galeryRect.right = wSpec;
			galeryRect.bottom = 1;
		}

		buttonRect = new Rect();
		// Each track end is inset from the end of the backing by half the backing's width, so the
		// square shutter just fits there. A backing 80 wide, from 300 to 633, gives ends at 340
		// and 593.
		topButtonCenter = butRect.top + (butRect.right - butRect.left)/2;
		
		bottomButtonCenter = butRect.bottom - (butRect.right - butRect.left)/2;

		// A measure pass keeps the mode: photo states sit at the photo end, the others at the video end.
		buttonYCenter = (buttonState == BTNSTATE_PHOTOPASS || buttonState == BTNSTATE_PHOTOACT) ? topButtonCenter : bottomButtonCenter;
		
		// This must run after buttonYCenter is set, because the shutter rectangle is built from
		// it.
		measureButtonPlacement();

		// The threshold is a third of the shutter's side; a 76 px shutter gives 25 px.
		buttonMoveThreshold = (buttonRect.bottom - buttonRect.top)/3;
	}
	
	
	/**
	 * The shutter is square, with its side equal to the backing width minus 2 px on each side,
	 * centred on buttonYCenter; it is called after every change to buttonYCenter.
	 */
	private void measureButtonPlacement()	{
		buttonRect.left = butRect.left + 2;
		buttonRect.right = butRect.right - 2;
		buttonRect.top = buttonYCenter - (buttonRect.right - buttonRect.left) / 2;
		buttonRect.bottom = buttonRect.top + (buttonRect.right - buttonRect.left);
	}
	
	
	@Override
	public void onDraw(Canvas canvas)	{
		
		// Relies on loadBitmaps and a measure pass having run, and draws from back to front so the
		// shutter lies over its backing.
		canvas.drawBitmap(background, bgBitRect, bgRect, null);
		
		canvas.drawBitmap(buttonBackground, butBitRect, butRect, null);
		
		// Forcing OFF here makes a single camera win over any ON set elsewhere, and OFF also makes
		// the DOWN handler ignore the button.
		if(cameraNums<2) camBtnState = BTNSTATE_OFF;
		if(camBtnState == BTNSTATE_OFF)
		{
			canvas.drawBitmap(camerapass, camBitRect, camRect, null);
		}
		else if(camBtnState == BTNSTATE_ON)
		{
			canvas.drawBitmap(cameraon, camBitRect, camRect, null);
		}
		else 
		{
			canvas.drawBitmap(camerapress, camBitRect, camRect, null);
		}
	
		
		if(shareBtnState == BTNSTATE_OFF)
		{
			canvas.drawBitmap(sharepass, shareBitRect, shareRect, null);
		}
		else if(shareBtnState == BTNSTATE_ON)
		{
			canvas.drawBitmap(shareon, shareBitRect, shareRect, null);
		}
		else 
		{
			canvas.drawBitmap(sharepress, shareBitRect, shareRect, null);
		}
		
		
		
		if(galeryBtnState == BTNSTATE_OFF)
		{
			canvas.drawBitmap(galerypass, galeryBitRect, galeryRect, null);
		}
		else if(galeryBtnState == BTNSTATE_ON)
		{
			canvas.drawBitmap(galeryon, galeryBitRect, galeryRect, null);
		}
		else 
		{
			canvas.drawBitmap(galerypress, galeryBitRect, galeryRect, null);
		}
		
		
		// During a drag the blank shutter image replaces the mode picture; the final else covers
		// VIDEOACT.
		if(onMove)	{
			canvas.drawBitmap(buttonnull, buttonBitRect, buttonRect, null);
		}
		else if(buttonState == BTNSTATE_PHOTOPASS)	{
			canvas.drawBitmap(buttonfotopass, buttonBitRect, buttonRect, null);
		}
		else if(buttonState == BTNSTATE_PHOTOACT)	{
			canvas.drawBitmap(buttonfotoact, buttonBitRect, buttonRect, null);
		}
		else if(buttonState == BTNSTATE_VIDEOPASS)	{
			canvas.drawBitmap(buttonvideopass, buttonBitRect, buttonRect, null);
		}
		else	{
			canvas.drawBitmap(buttonvideoact, buttonBitRect, buttonRect, null);
		}
	}


	/**
	 * Returns true only for a DOWN that presses an ON small button or lands on the shutter, and
	 * under Android's touch rules that is what keeps the gesture's MOVE and UP events coming to
	 * this view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		boolean returnValue = false;
		
		if(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)	{
			int x = (int) event.getX();
			int y = (int) event.getY();
			
			if(action == MotionEvent.ACTION_DOWN)	{
				
				// кнопка выбора камеры
				if(camRect.contains(x, y))	{
					// A small button reacts only when ON, so buttons switched OFF during recording
					// ignore taps; the early return stops the shutter from also seeing this DOWN.
					if(camBtnState == BTNSTATE_ON)
					{
						camBtnState = BTNSTATE_PRESS;
						postInvalidate();
						if(eventListener != null) eventListener.cameraChangeButtonPressed();
						return true;
					}
				}
				
				// кнопка 'поделиться'
				if(shareRect.contains(x, y))	{
					if(shareBtnState == BTNSTATE_ON)
					{
						shareBtnState = BTNSTATE_PRESS;
						postInvalidate();
						if(eventListener != null) eventListener.shareButtonPressed();
						return true;
					}
				}
				
				// кнопка 'галерея'
				if(galeryRect.contains(x, y))	{
					if(galeryBtnState == BTNSTATE_ON)
					{
						galeryBtnState = BTNSTATE_PRESS;
						postInvalidate();
						if(eventListener != null) eventListener.galleryButtonPressed();
						return true;
					}
				}
			}
			
			
			// нажатые кнопки возвращаются в ON
			if(action == MotionEvent.ACTION_UP)	{
				boolean chneeded = false;
				if(camBtnState == BTNSTATE_PRESS)	{
					camBtnState = BTNSTATE_ON;
					chneeded = true;
				}
				if(shareBtnState == BTNSTATE_PRESS)	{
					shareBtnState = BTNSTATE_ON;
					chneeded = true;
				}
				if(galeryBtnState == BTNSTATE_PRESS)	{
					galeryBtnState = BTNSTATE_ON;
					chneeded = true;
				}
				if(chneeded) postInvalidate();
			}
			
			// A DOWN on the shutter only arms it; in photo mode it shows the active picture at
			// once, but the photo is taken on an UP without a drag.
			if((action == MotionEvent.ACTION_DOWN) && buttonRect.contains(x, y))	{
				onHook = true;
				onMove = false;
				starty = y;
				
				if(buttonState == BTNSTATE_PHOTOPASS)	{
					buttonState = BTNSTATE_PHOTOACT;
				}
				
				postInvalidate();
				returnValue = true;
			}
			else	{
				
				// пользователь отпустил кнопку
				if(action == MotionEvent.ACTION_UP)	{
					photohook = false;
					
					
					// перемещали кнопку
					if(onMove)	{
						int ymiddle = buttonRect.top + (buttonRect.bottom - buttonRect.top) / 2;
						
						if(buttonState == BTNSTATE_VIDEOACT)	{
							buttonYCenter = bottomButtonCenter;
							measureButtonPlacement();
						}
						else if(ymiddle > topButtonCenter + (bottomButtonCenter - topButtonCenter)/2)	{
							buttonState = BTNSTATE_VIDEOPASS;
							Log.w("VIEW", "переключение в видеорежим");
							if(eventListener != null) eventListener.switchToVideoMode();
							buttonYCenter = bottomButtonCenter;
							measureButtonPlacement();
						}
						else	{
							buttonState = BTNSTATE_PHOTOPASS;
							Log.w("VIEW", "переключение в фоторежим");
							if(eventListener != null) eventListener.switchToPhotoMode();
							buttonYCenter = topButtonCenter;
							measureButtonPlacement();
						}
						
						onMove = false;
						onHook = false;
						postInvalidate();
					}
					
					
					// кнопку нажали без перемещения
					else if(onHook)	{
						onHook = false;
						
						if(buttonState == BTNSTATE_PHOTOACT)	{
							buttonState = BTNSTATE_PHOTOPASS;
							Log.w("VIEW", "сделать фото view");
							if(eventListener != null) eventListener.shapshotPhotoPressed();
						}
						
						if(buttonState == BTNSTATE_VIDEOPASS)	{
							
							buttonState = BTNSTATE_VIDEOACT;
							camBtnState = BTNSTATE_OFF;
							shareBtnState = BTNSTATE_OFF;
							galeryBtnState = BTNSTATE_OFF;
							Log.w("VIEW", "старт записи видео view");
							if(eventListener != null) eventListener.startVideorecordingPressed();
						}
						else if(buttonState == BTNSTATE_VIDEOACT)	{
							buttonState = BTNSTATE_VIDEOPASS;
							if(cameraNums > 1)
								camBtnState = BTNSTATE_ON;
						    else
						    	camBtnState = BTNSTATE_OFF;
							shareBtnState = BTNSTATE_ON;
							galeryBtnState = BTNSTATE_ON;
							Log.w("VIEW", "стоп записи видео view");
							if(eventListener != null) eventListener.stopVideorecordingPressed();
						}
					}
					
					// Redraws on every UP that did not start on the shutter, even when nothing
					// changed.
					postInvalidate();
				}
				
				// MOVE is handled only after a DOWN armed the shutter.
				if((action == MotionEvent.ACTION_MOVE) && onHook)	{
					
					// начало перемещения кнопки
					if(!onMove)	{
						// A drag starts only once the finger moves past the threshold from the
						// resting end toward the other end. At rest at the top with threshold 25
						// and starty 350, y must exceed 375; the shutter then jumps to the finger.
						if((buttonYCenter == topButtonCenter) && (y-starty > buttonMoveThreshold))	{
							onMove = true;
							buttonYCenter = y;
							measureButtonPlacement();
							postInvalidate();
						}
						if((buttonYCenter == bottomButtonCenter) && (starty-y > buttonMoveThreshold))	{
							onMove = true;
							buttonYCenter = y;
							measureButtonPlacement();
							postInvalidate();
						}
					}
					else	{
						// During a drag the shutter follows the finger but is held between the two
						// track ends.
						if((y >= topButtonCenter) && (y <= bottomButtonCenter))	{
							buttonYCenter = y;
						}
						
						// While recording, dragging past the top end requests one snapshot;
						// photohook blocks repeats until the finger comes back to the track or
						// lifts.
						if(y < topButtonCenter)	{
							buttonYCenter = topButtonCenter;
							if((buttonState == BTNSTATE_VIDEOACT) && (!photohook))	{
								if(eventListener != null) eventListener.getSnapshot();
								photohook = true;
							}
						}
						else	{
							photohook = false;
						}
						
						if(y > bottomButtonCenter) buttonYCenter = bottomButtonCenter;
						measureButtonPlacement();
						postInvalidate();
					}
				}
			}
		}
		
		return returnValue;
	}
	
	
	/**
	 * Only one listener is held, so this replaces any earlier one.
	 */
	public void setEventsListener(RightPanelInterface mreal)	{
		eventListener = mreal;
	}
	
	public void removeEventsListener()	{
		eventListener = null;
	}
	
	/**
	 * Sets video mode from outside without notifying the listener; the camera button is enabled
	 * only when there is more than one camera. The null check skips placement before the first
	 * layout.
	 */
	public void switchToVideoMode()	{
		buttonState = BTNSTATE_VIDEOPASS;
		
		if(cameraNums>1)
			camBtnState = BTNSTATE_ON;
		else
			camBtnState = BTNSTATE_OFF;
		shareBtnState = BTNSTATE_ON;
		galeryBtnState = BTNSTATE_ON;
		
		if(buttonRect != null && butRect != null)	{
			buttonYCenter = bottomButtonCenter;
			measureButtonPlacement();
		}
		invalidate();
	}
	
	/**
	 * Shows the recording state and disables the three small buttons, matching what a tap does at
	 * recording start, but sends no callback.
	 */
	public void switchToVideoRecMode()	{
		buttonState = BTNSTATE_VIDEOACT;
		camBtnState = BTNSTATE_OFF;
		shareBtnState = BTNSTATE_OFF;
		galeryBtnState = BTNSTATE_OFF;
		
		if(buttonRect != null && butRect != null)	{
			buttonYCenter = bottomButtonCenter;
			measureButtonPlacement();
		}
		invalidate();
	}
	
	public void switchToPhotoMode()	{
		buttonState = BTNSTATE_PHOTOPASS;
		
		if(cameraNums>1)
			camBtnState = BTNSTATE_ON;
		else
			camBtnState = BTNSTATE_OFF;
		shareBtnState = BTNSTATE_ON;
		galeryBtnState = BTNSTATE_ON;
		
		// Set before the rect check too. Before the first measure pass, that pass places the button
		// from buttonState.
		buttonYCenter = topButtonCenter;
		
		if(buttonRect != null && butRect != null)	{
			buttonYCenter = topButtonCenter;
			measureButtonPlacement();
		}
		invalidate();
	}
	
	
	
	/**
	 * Does not redraw; the count takes effect on the next onDraw or mode switch.
	 */
	public void setNumOfCameras(int num)	{
		cameraNums = num;
	}
	
	/**
	 * Returns the shutter's state code, one of the PHOTO* or VIDEO* constants.
	 */
	public int getBtnState()	{
		return buttonState;
	}
}
