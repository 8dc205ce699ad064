/*
 * Draws camera overlays: a horizon marker rotated by the device's tilt, a rule-of-thirds grid, and
 * a focus square that is green or red. Each constructor subscribes to the first accelerometer
 * found, and onSensorChanged turns its reading into a tilt angle in degrees and requests a redraw.
 * onMeasure records the view size and centers the focus square. setSettings must be called before
 * the first draw, because onDraw reads settings.horizont and settings.grid. The sensor listener is
 * removed when the view detaches.
 */
package com.cyterex.quickcamerapro.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.cyterex.quickcamerapro.GrapResContainer;
import com.cyterex.quickcamerapro.Settings;

import java.util.List;

public class ScreenMarkers extends View implements SensorEventListener {
	
	private Paint paint;
	private Matrix matrix;
	private float degree;
	private boolean greenfocus = false;
	private boolean redfocus = false;
	
	private Rect focusRect;
	private SensorManager manager;
	/**
	 * Stays null when the device lists no accelerometer; then no listener is registered and
	 * tiltAngle stays 0.
	 */
	private Sensor aksmeter = null;
	private float tiltAngle;
	private Display display;
	public int w_height;
	public int w_width;
	private Rect hRect;
	private Settings settings;

	public ScreenMarkers(Context context) {
		super(context);
		 // register to get sensor updates
	    manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	    List<Sensor> sensors = manager.getSensorList(Sensor.TYPE_ACCELEROMETER);
	    if (sensors.size() > 0) {
	      aksmeter = sensors.get(0);
	      manager.registerListener(this, aksmeter, SensorManager.SENSOR_DELAY_UI);
	    }
	    
	    // get display information
	    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    display = wm.getDefaultDisplay();
	    
	    //Init objects
	    paint = new Paint();
	    matrix = new Matrix();
	}
	
	public ScreenMarkers(Context context, AttributeSet attrs) {
		super(context, attrs);
		 // register to get sensor updates
	    manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	    List<Sensor> sensors = manager.getSensorList(Sensor.TYPE_ACCELEROMETER);
	    if (sensors.size() > 0) {
	      aksmeter = sensors.get(0);
	      manager.registerListener(this, aksmeter, SensorManager.SENSOR_DELAY_UI);
	    }
	    
	    // get display information
	    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    display = wm.getDefaultDisplay();
	    
	    //Init objects
	    paint= new Paint(); 
	    matrix = new Matrix();
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		int widthSpec_mode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSpec_mode = MeasureSpec.getMode(heightMeasureSpec);
		
		int widthSpec_size = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpec_size = MeasureSpec.getSize(heightMeasureSpec);
        
        int width = 0;   
        int height = 0; 
         
        int measuredHeight = getMeasuredHeight()&0x00FFFFFF;
        int measuredWidth = getMeasuredWidth()&0x00FFFFFF;
        
        // The spec sizes are used as given whatever the measure mode, so the view fills what its
        // parent offers.
        width = widthSpec_size;
       	height =heightSpec_size;
        
        //Position all GUI elements according to width and height
        measureElementPlacement(widthSpec_size, heightSpec_size);
        setMeasuredDimension(width,height);
	}
	private void measureElementPlacement(int w_s, int h_s) {
		w_height = h_s;
		w_width = w_s;
		// Example: 1920x1080 gives bit_side 180 and a focus rect of left 870, top 450, right 1050,
		// bottom 630, centered on the view.
		int bit_side = (h_s)/6;
		focusRect = new Rect();
		
		//Focus square
		focusRect.top = (h_s/2)-bit_side/2;
		focusRect.bottom = (h_s/2)+bit_side/2;
		focusRect.left = (w_s/2)-bit_side/2;
		focusRect.right = (w_s/2)+bit_side/2;
	}
	
	public void setSettings(Settings set) {
		settings = set;
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		if(settings.horizont){
	    // The horizon bitmap is requested with 30% of the view width.
	    Bitmap bit = GrapResContainer.getHorizon((int)(w_width*0.3));
	    degree = tiltAngle;
	    // Because preRotate applies before the translation, the bitmap turns about its own center
	    // and then moves to the view center, so it spins in place.
	    matrix.setTranslate((w_width-bit.getWidth())/2, (w_height-bit.getHeight())/2);
	    matrix.preRotate(degree, bit.getWidth() / 2, bit.getHeight() / 2);
	    canvas.drawBitmap(bit, matrix, paint);
		}
		
		if(settings.grid){
			paint.setColor(Color.LTGRAY);
			canvas.drawLine(0, w_height/3.0F, w_width, w_height/3.0F, paint);
			canvas.drawLine(0, 2*w_height/3.0F, w_width, 2*w_height/3.0F, paint);
			
			canvas.drawLine(w_width/3.0F, 0, w_width/3.0F, w_height, paint);
			canvas.drawLine(2*w_width/3.0F,0, 2*w_width/3.0F, w_height, paint);
		}
		
		// Green takes precedence if both flags are set.
		if(greenfocus){
			Bitmap f = GrapResContainer.getFocusGreen();
			canvas.drawBitmap(f, GrapResContainer.focusRect, focusRect, paint);
		}
		else if(redfocus){
			Bitmap f = GrapResContainer.getFocusRed();
			canvas.drawBitmap(f, GrapResContainer.focusRect, focusRect, paint);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	// Leaving the window (the activity is destroyed) ends the sensor updates.
	@Override
	protected void onDetachedFromWindow() {
		manager.unregisterListener(this);
		super.onDetachedFromWindow();
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		// Picks the accelerometer axis that lies horizontal on screen for the current rotation and
		// flips its sign so the marker tilts the same way on every rotation.
		float x = event.values[0];
	    float y = event.values[1];
	    int orientation = display.getRotation();
	    float sinus;
	    switch (orientation) {
	      case Surface.ROTATION_0:
	    	// Example: x = 4.90 gives sinus about 0.4997, which asin turns into about 30 degrees.
	    	sinus = x / SensorManager.GRAVITY_EARTH;
	        break;
	      case Surface.ROTATION_90:
	    	sinus = -y / SensorManager.GRAVITY_EARTH;
	        break;
	      case Surface.ROTATION_180:
	    	sinus = -x / SensorManager.GRAVITY_EARTH;
	        break;
	      case Surface.ROTATION_270:
	      default:
	    	sinus = y / SensorManager.GRAVITY_EARTH;
	        break;
	    }
	    // Shaking can push a reading past one g; clamping keeps asin from returning NaN.
	    if(sinus>1){
	    	sinus=1;
	    }
	    if(sinus<-1){
	    	sinus=-1;
	    }
	    tiltAngle=(float) (Math.asin(sinus)*180/Math.PI);
	    // postInvalidate may be called from any thread and schedules onDraw, which reads the new
	    // tiltAngle.
	    postInvalidate();
		
	}

	/**
	 * No invalidate here, so the focus change shows on the next redraw, such as the one after the
	 * next sensor event.
	 */
	public void setGreenFocus(boolean focus) {
		greenfocus=focus;
	}
	
	public void setRedFocus(boolean focus) {
		redfocus=focus;
	}
}
