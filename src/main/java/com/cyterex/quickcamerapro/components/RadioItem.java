package com.cyterex.quickcamerapro.components;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.cyterex.quickcamerapro.GrapResContainer;

/**
 * One radio row with an icon at the left, the name after it and a radio dot at the right edge. All
 * geometry is computed once in the constructor, so the row keeps its stored rect and does not
 * recompute positions later.
 */
public class RadioItem 
{
	// The rectangles
	private Rect rect,iconRect,checkRect;
	// The name of the item
	private String name;
	// Bitmaps
	private Bitmap[] bitmaps;
	// The coors for the text,the state of the item
	private int textx,texty,state;
	// SIDE is the ratio of the icon size to the height of the rect
	public static final double SIDE = 0.8;
	private Paint paint;
	private Rect iconBitRect;
	
	// One of these values can be the state of the item
	public static final int DISABLED_STATE = 0,ENABLED_STATE = 1,CHECKED_STATE = 2; 
	
	/**
	 * 
	 * @param rect		The rect for the item
	 * @param off 		The off bitmap icon
	 * @param enabled 	The enabled bimap icon
	 * @param press 	The pressed bimap icon
	 * @param name		The name of the item
	 * @param state 	The state of the item
	 * @param chside 	The ratio of the check box to the height of the rect
	 */
	public RadioItem(Rect rect,Bitmap off,Bitmap enabled,Bitmap press,String name,int state,double chside)
	{
		// The bitmaps are indexed by state: 0 is DISABLED, 1 is ENABLED, 2 is CHECKED. A state
		// outside 0..2 makes onDraw index past the array.
		this.bitmaps = new Bitmap[3];
		bitmaps[0] = off;
		bitmaps[1] = enabled;
		bitmaps[2] = press;
		this.name = name;
		this.state = state;
		
		// Calculte the icon position 
		this.rect = rect;
		this.iconRect = new Rect();
		// The icon side is 80% of the row height, centred vertically. For a height of 77, side is
		// 61 and the icon top is offset by (77-61)/2 = 8.
		int side = (int) (SIDE*(this.rect.bottom-this.rect.top));
		iconRect.top = this.rect.top+(this.rect.bottom-this.rect.top-side)/2;
		iconRect.bottom = this.iconRect.top+side;
		iconRect.left = this.rect.left;
		iconRect.right = this.iconRect.left+side;
		// The icon source rect
		this.iconBitRect = new Rect();
		this.iconBitRect.top = 0;
		this.iconBitRect.left = 0;
		// The source rect comes from the off bitmap and is used for all three states.
		this.iconBitRect.right = off.getWidth();
		this.iconBitRect.bottom = off.getHeight();
		// The paint object
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(side*0.9f);
		paint.setTypeface(GrapResContainer.typeface);
		// The place of the name string
		this.textx = iconRect.right+side/2;
		// The name baseline sits 20% of side above the icon bottom.
		this.texty = (int) (iconRect.bottom-side*0.2);
		// The check rect
		this.checkRect = new Rect();
		// side is reused here for the check box. With chside 0.65 and a height of 77 it becomes
		// 50, right-aligned and centred vertically.
		side = (int) ((this.rect.bottom-this.rect.top)*chside);
		this.checkRect.top = this.rect.top+(this.rect.bottom-this.rect.top-side)/2;
		this.checkRect.right = this.rect.right;
		this.checkRect.left = this.checkRect.right-side;
		this.checkRect.bottom = this.checkRect.top+side;
	}
	
	public void onDraw(Canvas canvas)
	{
		canvas.drawBitmap(bitmaps[this.state],this.iconBitRect,iconRect,null);
		// Disabled rows draw their name in grey.
		if(this.state==DISABLED_STATE) paint.setColor(Color.GRAY);
		else paint.setColor(Color.WHITE);
		canvas.drawText(this.name,textx,texty,paint);
		if(this.state==CHECKED_STATE)
		  canvas.drawBitmap(GrapResContainer.radiodoton,GrapResContainer.radioBitRect,checkRect,null);
		else canvas.drawBitmap(GrapResContainer.radiodot,GrapResContainer.radioBitRect,checkRect,null);
	}
	
	public void setState(int state) {this.state = state;}
	
	public int getState(){return this.state;}
}
