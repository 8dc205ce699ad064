/*
 * Draws an outline rectangle between two draggable handles and lets touches move them inside a
 * background area. Handle 1 is the top-left corner (x1center, y1center) and handle 2 the
 * bottom-right. Each handle has a small drawn square and a larger square used for hit testing.
 * measureElementPlacement must be called first, since it sizes both squares from the area and puts
 * the handles at its corners. On touch-down a handle is hooked, moves drag it, and the up event
 * places it and releases the hook, with the move methods clamping each handle to the area and
 * against the other handle.
 */
package com.cyterex.quickcamerapro.editor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.cyterex.quickcamerapro.GrapResContainer;

public class FrameControl {
    /**
     * Fractions of the reference side that give the drawn dot size and the larger touch size.
     */
    public static final double DOTSIDE = 0.05;
    public static final double TOCHSIDE = 0.08;

    private Rect bgRect;

    private Rect rect1;
    private Rect rect2;

    public int x1center;
    public int x2center;
    public int y1center;
    public int y2center;

    private Rect rect1Touch;
    private Rect rect2Touch;

    private Paint paint;

    private boolean showed = false;
    private boolean onHook1 = false;
    private boolean onHook2 = false;

    private int dotside;
    private int touchside;

    /**
     * Sizes stay at 1 pixel and every rect is null until measureElementPlacement runs.
     */
    public FrameControl(){
        dotside = 1;
        touchside = 1;
        paint = new Paint();
        paint.setColor(Color.LTGRAY);
    }

    public void show(){
        showed = true;
    }

    public void close(){
        showed = false;
    }

    public boolean isSowed(){
        return showed;
    }


    public void measureElementPlacement(Rect placed){
        this.bgRect = new Rect(placed);
        int verticalHeight = placed.bottom - placed.top;
        int horizontalWidth = placed.right - placed.left;
        // The reference side is the height, or 3/4 of the width when the area is wider than 4:3.
        // For 1200x600, 1200 > 800, so dot = 900*0.05 = 45 and touch = 900*0.08 = 72; for 600x800
        // they are 40 and 64. horizontalWidth*3/4 uses integer division before the double
        // multiply.
        if(horizontalWidth>verticalHeight*4/3){
            dotside = (int)(horizontalWidth*3/4*DOTSIDE);
            touchside = (int)(horizontalWidth*3/4*TOCHSIDE);
        }else{
            dotside = (int)(verticalHeight*DOTSIDE);
            touchside = (int)(verticalHeight*TOCHSIDE);
        }

        this.rect1 = new Rect();
        this.rect1Touch = new Rect();
        this.rect2 = new Rect();
        this.rect2Touch = new Rect();
        // Both centres are set before either handle moves, because each move method clamps against
        // the other handle's centre, which could otherwise still hold values from an earlier
        // layout.
        this.x1center = placed.left;
        this.x2center=placed.right;
        this.y1center=placed.top;
        this.y2center=placed.bottom;
        moveRect1To(placed.left, placed.top);
        moveRect2To(placed.right, placed.bottom);
    }

    /**
     * Clamps to the area's left and top edges first, then to the other corner, so x1 ≤ x2 and y1 ≤
     * y2 always hold afterwards. A point past the other corner lands one pixel short of it:
     * x2center 500 and x 600 give 499. Both squares are then centred on the result, with half
     * sizes rounded down.
     */
    private void moveRect1To(int x, int y){
        if(x<this.bgRect.left){
            x=this.bgRect.left;
        }
        if(x>x2center){
            x=x2center-1;
        }
        if(y<this.bgRect.top){
            y=this.bgRect.top;
        }
        if(y>y2center){
            y=y2center-1;
        }
        x1center = x;
        y1center = y;
        this.rect1.left = this.x1center-dotside/2;
        this.rect1.top = this.y1center-dotside/2;
        this.rect1.right = this.x1center+dotside/2;
        this.rect1.bottom = this.y1center+dotside/2;
        this.rect1Touch.left = this.x1center-touchside/2;
        this.rect1Touch.top = this.y1center-touchside/2;
        this.rect1Touch.right = this.x1center+touchside/2;
        this.rect1Touch.bottom = this.y1center+touchside/2;
    }

    /**
     * Clamps to below and right of handle 1 first, then to the area's right and bottom edges, and
     * centres both squares the same way as moveRect1To.
     */
    private void moveRect2To(int x, int y){
        if(x<x1center){
            x=x1center+1;
        }
        if(x>this.bgRect.right){
            x=this.bgRect.right;
        }
        if(y<y1center){
            y=y1center+1;
        }
        if(y>this.bgRect.bottom){
            y=this.bgRect.bottom;
        }
        x2center = x;
        y2center = y;
        this.rect2.left = this.x2center-dotside/2;
        this.rect2.top = this.y2center-dotside/2;
        this.rect2.right = this.x2center+dotside/2;
        this.rect2.bottom = this.y2center+dotside/2;
        this.rect2Touch.left = this.x2center-touchside/2;
        this.rect2Touch.top = this.y2center-touchside/2;
        this.rect2Touch.right = this.x2center+touchside/2;
        this.rect2Touch.bottom = this.y2center+touchside/2;
    }

    public void onDraw(Canvas canvas){
        canvas.drawLine(x1center, y1center,
                x2center, y1center, paint);
        canvas.drawLine(x1center, y1center,
                x1center, y2center, paint);
        canvas.drawLine(x1center, y2center,
                x2center, y2center, paint);
        canvas.drawLine(x2center, y1center,
                x2center, y2center, paint);
        canvas.drawBitmap(GrapResContainer.radiodoton, GrapResContainer.radioBitRect, rect1, null);
        canvas.drawBitmap(GrapResContainer.radiodoton, GrapResContainer.radioBitRect, rect2, null);
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean catchEvent = false;

        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN
                || action == MotionEvent.ACTION_MOVE
                || action == MotionEvent.ACTION_UP) {

            int x = (int)event.getX();
            int y = (int)event.getY();
            if(action == MotionEvent.ACTION_DOWN){
                // Handle 1 is tested first, so where the two touch squares overlap it wins.
                if(rect1Touch.contains(x, y)){
                    onHook1 = true;
                    onHook2 = false;
                    return true;
                }
                onHook1 = false;
                if(rect2Touch.contains(x, y)){
                    onHook2 = true;
                    return true;
                }
                // A down on neither handle clears both hooks but still falls through and returns
                // true.
                onHook2 = false;
            }
            if(action == MotionEvent.ACTION_MOVE){
                if(onHook1){
                    moveRect1To(x, y);
                    return true;
                }
                if(onHook2){
                    moveRect2To(x, y);
                    return true;
                }
            }
            // Release applies the lift position before dropping the hook; at most one hook is ever
            // set, because a down sets only one.
            if(action == MotionEvent.ACTION_UP){
                if(onHook1){
                    moveRect1To(x, y);
                    onHook1 = false;
                }
                if(onHook2){
                    moveRect2To(x, y);
                    onHook2 = false;
                }
            }
            // Every DOWN, MOVE and UP is consumed; other actions return false.
            catchEvent = true;
        }

        return catchEvent;
    }
}
