/*
 * Draws a horizontal slider row (icon, caption, minus and plus bitmaps, a strip and a round knob)
 * and turns knob drags into a contrast value from -0.5 to 0.5. measureElementPlacement must run
 * first, because it creates every Rect and the Paint that onDraw, onTouchEvent and setContrast
 * read. A touch-down near the knob sets onhook. Later moves slide the knob and report the value
 * through ContrastCallback, and the up event reports the final value and releases the hook.
 * setContrast goes the other way, placing the knob from a value, and show and close only switch
 * whether onDraw paints.
 */
package com.cyterex.quickcamerapro.editor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyterex.quickcamerapro.GrapResContainer;

public class ContrastControl {
    private Rect iconRect;
    private Rect buttonRect;
    private Rect minusRect;
    private Rect plusRect;
    private Rect stripRect;
    private Rect titleRect;

    private boolean showed = false;
    private Paint paint;
    private ContrastCallback listener;
    private View parent;
    /**
     * True while a drag that began near the knob is in progress; only then do MOVE and UP change
     * the value.
     */
    private boolean onhook;

    private double value;

    public interface ContrastCallback{
        public void setContrast(double value);
    }

    public ContrastControl(View parent, ContrastCallback listener){
        this.parent = parent;
        this.listener = listener;
        this.value = 0.0;
        GrapResContainer.getZoomBackgroundBitmap();
    }

    public void show(){
        showed = true;
    }

    public void close(){
        showed = false;
    }

    public boolean isShowed(){
        return showed;
    }

    /**
     * Lays out a left-to-right row using the height h as the unit. For placed (0,0)-(800,80): icon
     * 0..80, caption box 120..320 raised by h/8 = 10, minus 320..360, plus 760..800, both buttons
     * spanning y 20..60, strip 380..740, and a 47-pixel knob centred at (560,40).
     */
    public void measureElementPlacement(Rect placed){
        int verticalHeight = placed.bottom - placed.top;
        int horizontalWidth = placed.right - placed.left;

        this.iconRect = new Rect();
        this.iconRect.top = placed.top;
        this.iconRect.bottom = placed.bottom;
        this.iconRect.left = placed.left;
        this.iconRect.right = iconRect.left + verticalHeight;

        this.titleRect = new Rect();
        this.titleRect.top = placed.top - verticalHeight/8;
        this.titleRect.bottom = placed.bottom - verticalHeight/8;
        this.titleRect.left = iconRect.right + verticalHeight/2;
        this.titleRect.right = titleRect.left + horizontalWidth/4;

        this.minusRect = new Rect();
        this.minusRect.left = titleRect.right;
        this.minusRect.right = minusRect.left+verticalHeight/2;
        this.minusRect.top = placed.top + verticalHeight/4;
        this.minusRect.bottom = placed.top + verticalHeight*3/4;

        this.plusRect = new Rect();
        this.plusRect.right = placed.right;
        this.plusRect.left = plusRect.right - verticalHeight/2;
        this.plusRect.top = placed.top + verticalHeight/4;
        this.plusRect.bottom = placed.top + verticalHeight*3/4;

        this.stripRect = new Rect();
        this.stripRect.left = minusRect.right + verticalHeight/4;
        this.stripRect.right = plusRect.left - verticalHeight/4;
        this.stripRect.top = placed.top;
        this.stripRect.bottom = placed.bottom;

        this.buttonRect = new Rect();
        // The knob is a square about h/1.7 wide, centred on the strip, which matches value 0.
        int width = (int)(verticalHeight/1.7);
        this.buttonRect.left = (this.stripRect.right+this.stripRect.left)/2 - width/2;
        this.buttonRect.right = this.buttonRect.left + width;
        this.buttonRect.top = (this.stripRect.top+this.stripRect.bottom)/2 - width/2;
        this.buttonRect.bottom = this.buttonRect.top + width;

        this.paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(verticalHeight);
        paint.setTypeface(GrapResContainer.typeface);
    }

    /**
     * Clamps x to the strip so the knob centre never leaves [stripRect.left, stripRect.right],
     * then centres the knob on it horizontally; the knob's vertical position is unchanged.
     */
    private void moveRectTo(int x){
        int w = buttonRect.bottom-buttonRect.top;
        if(x<stripRect.left)
            x=stripRect.left;
        if(x>stripRect.right)
            x=stripRect.right;

        this.buttonRect.left = x - w/2;
        this.buttonRect.right = x + w/2;
    }

    public void onDraw(Canvas canvas){
        if(showed){
            canvas.drawBitmap(GrapResContainer.exposure, GrapResContainer.expBitRect, iconRect, null);
            canvas.drawText("Contrast", titleRect.left, titleRect.bottom, paint);
            canvas.drawBitmap(GrapResContainer.zoomStrip, GrapResContainer.zoomstripBitRect, stripRect, null);
            canvas.drawBitmap(GrapResContainer.radiodoton, GrapResContainer.radioBitRect, buttonRect, null);
            canvas.drawBitmap(GrapResContainer.minus, GrapResContainer.plusminusBitRect, minusRect, null);
            canvas.drawBitmap(GrapResContainer.plus, GrapResContainer.plusminusBitRect, plusRect, null);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean catchEvent = false;

        // On touch-down the hit test accepts points up to one knob width outside the knob on every
        // side; for a 47-pixel knob at 537..584 that is x from 491 to 630.
        int w = buttonRect.right-buttonRect.left;

        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN
                || action == MotionEvent.ACTION_MOVE
                || action == MotionEvent.ACTION_UP) {

            int x = (int)event.getX();
            int y = (int)event.getY();
            if(action == MotionEvent.ACTION_DOWN){
                if(x>buttonRect.left-w &&
                        x<buttonRect.right+w &&
                        y>buttonRect.top-w &&
                        y<buttonRect.bottom+w){
                    this.onhook = true;
                    // A hit claims the gesture without changing the value; only later MOVE and UP
                    // events change it.
                    return true;
                }
                // A miss releases any earlier hook and falls through to the final else, so every
                // DOWN still returns true.
                onhook = false;
            }
            // Past the strip's ends the value stops at ±0.5, as the knob does.
            if(x < stripRect.left) x = stripRect.left;
            if(x > stripRect.right) x = stripRect.right;
            if(action == MotionEvent.ACTION_MOVE){
                if(onhook){
                    moveRectTo(x);
                    // With a strip from 100 to 300, x=250 gives 0.75-0.5 = 0.25.
                    value = (double)(x - this.stripRect.left)/(this.stripRect.right - this.stripRect.left);
                    value-=0.5;
                    parent.postInvalidate();
                    catchEvent=true;
                    if(listener!=null)
                        listener.setContrast(value);
                }
            }
            else if(action == MotionEvent.ACTION_UP){
                if(onhook){
                    // The release reports the value from the lift position but does not move the
                    // knob, which stays where the last MOVE put it.
                    value = (double)(x - this.stripRect.left)/(this.stripRect.right - this.stripRect.left);
                    value-=0.5;
                    parent.postInvalidate();
                    catchEvent=true;
                    onhook = false;
                    if(listener!=null)
                        listener.setContrast(value);
                }
            }
            else
                catchEvent = true;
        }

        // True for every DOWN and for a MOVE or UP during a hooked drag; other actions return
        // false.
        return catchEvent;
    }

    /**
     * Maps value back to a strip position value+0.5 of the way from left to right: with strip
     * 380..740, 0.25 gives 380+0.75*360 = 650. Out-of-range values are stored as given, while
     * moveRectTo pins the knob to the nearest strip end.
     */
    public void setContrast(double value){
        this.value = value;
        moveRectTo((int)( this.stripRect.left + (value+0.5)*(this.stripRect.right-this.stripRect.left)));
        listener.setContrast(this.value);
        parent.postInvalidate();
    }

}
