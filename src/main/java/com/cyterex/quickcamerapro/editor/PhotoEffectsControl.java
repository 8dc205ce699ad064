/*
 * Builds the "Effects" row of the photo editor: an effect icon, the word "Effects" and a scrolling
 * strip of thirty filter thumbnails. The constructor loads the thumbnails into a PictureScrollable
 * and registers itself as its callback. measureElementPlacement must run before onDraw, because it
 * creates the rectangles and the Paint that drawing uses. A tap on a thumbnail comes back through
 * selected as a string from "1" to "30", which is turned into a filter drawable id and passed to
 * the PhotoEffectsCallback. The showed flag only controls drawing; touches are forwarded whatever
 * its value.
 */
package com.cyterex.quickcamerapro.editor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyterex.quickcamerapro.GrapResContainer;
import com.cyterex.quickcamerapro.R;

public class PhotoEffectsControl implements PictureScrollable.PictureScrollableCallback {
	
	
	/**
	 * Receives the resource id of the chosen filter drawable, such as R.drawable.filter007 for the
	 * seventh thumbnail.
	 */
	public interface PhotoEffectsCallback
	{
		public void setPhotoEffect(int id);
	}
	private View parent;
	
	private Rect iconRect;
	
	private Rect titleRect;
	
	private Rect scrollRect;
	
	private Paint paint;
	
	private PhotoEffectsCallback listener;
	
	private PictureScrollable pictures;
	
	private boolean showed = false;
	
	/**
	 * Removes the highlight from the last tapped thumbnail without changing visibility; -1 never
	 * equals a strip index, so no overlay is drawn.
	 */
	public void clearPushT()
	{
		pictures.pushtindex=-1;
	}
	/**
	 * Reopens the row with no thumbnail highlighted, so an earlier choice is not shown as still
	 * active.
	 */
	public void show()
	{
		pictures.pushtindex=-1;
		showed = true;
	}
	public void close()
	{
		showed = false;
	}
	public boolean isShowed()
	{
		return showed;
	}
	public PhotoEffectsControl(View parentView,PhotoEffectsCallback callback)
	{
		
		parent = parentView;
		
		listener = callback;
		
		// The strip replaces this with its own fixed 0,0,64,64 source rectangle, so only the
		// top-left 64x64 pixels of each thumbnail are drawn.
		Rect pictureRect = new Rect();
		pictureRect.top = 0;
		pictureRect.left=0;
		pictureRect.bottom =64;
		pictureRect.right = 64;
		
		pictures = new PictureScrollable(parent.getResources(),pictureRect);
		pictures.setListener(this);
		
		// Each thumbnail is registered under its position as a string; selected maps the same
		// string back to the matching filter, so the two lists must stay in step.
		pictures.addDrawableResource(R.drawable.iconfilter01, "1");
		
		pictures.addDrawableResource(R.drawable.iconfilter02, "2");
		
		pictures.addDrawableResource(R.drawable.iconfilter03, "3");
		
		pictures.addDrawableResource(R.drawable.iconfilter04, "4");
		
		pictures.addDrawableResource(R.drawable.iconfilter05, "5");
		
		pictures.addDrawableResource(R.drawable.iconfilter06, "6");
		
		pictures.addDrawableResource(R.drawable.iconfilter07, "7");
		
		pictures.addDrawableResource(R.drawable.iconfilter08, "8");
		
		pictures.addDrawableResource(R.drawable.iconfilter09, "9");
		
		pictures.addDrawableResource(R.drawable.iconfilter10, "10");
		
		pictures.addDrawableResource(R.drawable.iconfilter11, "11");
		
		pictures.addDrawableResource(R.drawable.iconfilter12, "12");
		
		pictures.addDrawableResource(R.drawable.iconfilter13, "13");
		
		pictures.addDrawableResource(R.drawable.iconfilter14, "14");
		
		pictures.addDrawableResource(R.drawable.iconfilter15, "15");
		
		pictures.addDrawableResource(R.drawable.iconfilter16, "16");
		
		pictures.addDrawableResource(R.drawable.iconfilter17, "17");
		
		pictures.addDrawableResource(R.drawable.iconfilter18, "18");
		
		pictures.addDrawableResource(R.drawable.iconfilter19, "19");
		
		pictures.addDrawableResource(R.drawable.iconfilter20, "20");
		
		pictures.addDrawableResource(R.drawable.iconfilter21, "21");
		
		pictures.addDrawableResource(R.drawable.iconfilter22, "22");
		
		pictures.addDrawableResource(R.drawable.iconfilter23, "23");
		
		pictures.addDrawableResource(R.drawable.iconfilter24, "24");
		
		pictures.addDrawableResource(R.drawable.iconfilter25, "25");
		
		pictures.addDrawableResource(R.drawable.iconfilter26, "26");
		
		pictures.addDrawableResource(R.drawable.iconfilter27, "27");
		
		pictures.addDrawableResource(R.drawable.iconfilter28, "28");
		
		pictures.addDrawableResource(R.drawable.iconfilter29, "29");
		
		pictures.addDrawableResource(R.drawable.iconfilter30, "30");		
	}
	/**
	 * Splits the given row into an icon square, a title box and the strip area, all scaled from
	 * the row height. For a row at left 0, top 100, width 600, height 40: the icon is 0..40, the
	 * title spans x 60..160 and y 95..135, and the strip gets x 170..600, y 74..153.
	 */
	public void measureElementPlacement(Rect rect)
	{
		int height = rect.bottom - rect.top;
		int width = rect.right - rect.left;
		
		iconRect = new Rect();
		iconRect.top=rect.top;
		iconRect.bottom=rect.bottom;
		
		
		iconRect.left=rect.left;
		// Right edge is the left edge plus the height, so the effects icon is always square.
		iconRect.right=iconRect.left+height;
		
		titleRect = new Rect();
		// Shifted up by an eighth of the height because the text is drawn on titleRect.bottom as
		// its baseline.
		titleRect.top=rect.top-height/8;
		titleRect.bottom=rect.bottom-height/8;
		titleRect.left = iconRect.right+height/2;
		titleRect.right=titleRect.left+width/6;
		
		
		scrollRect = new Rect();
		
		scrollRect.left=titleRect.right+height/4;
		// The strip reaches two thirds of a height above the row and a third below it, so it is
		// taller than the icon and title.
		scrollRect.top = rect.top-height*2/3;
		scrollRect.bottom = rect.bottom+height/3;
		scrollRect.right = rect.right;
		
		pictures.measureElementPlacement(scrollRect);
		
		paint = new Paint();
		paint.setColor(Color.WHITE);
		// The text size equals the row height, so the title scales with the layout.
		paint.setTextSize(height);
		paint.setTypeface(GrapResContainer.typeface);
		
	}

	
	/**
	 * Returns true only when the strip handled a press on an arrow or a thumbnail, so the caller
	 * can tell whether the touch was used.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		
		return pictures.onTouchEvent(event);
	}
	
	public void onDraw(Canvas canvas)
	{
		if(showed)
		{
			canvas.drawBitmap(GrapResContainer.effectsOn, GrapResContainer.effectsbgBitRect, iconRect, null);
			
			canvas.drawText("Effects", titleRect.left, titleRect.bottom, paint);
			
			pictures.onDraw(canvas);
		}
	}
	@Override
	public void selected(String name) {
		
		// Each test compares the full name, and names are unique, so at most one branch fires. An
		// unknown name or a null listener does nothing. For example, "12" sends
		// R.drawable.filter012.
		if(name.equalsIgnoreCase("1")&&listener!=null)
		{
			listener.setPhotoEffect(R.drawable.filter001);
		}
		if(name.equalsIgnoreCase("2")&&listener!=null)
		{
			listener.setPhotoEffect(R.drawable.filter002);
		}
		if(name.equalsIgnoreCase("3")&&listener!=null)
		{
			listener.setPhotoEffect(R.drawable.filter003);
		}
		if(name.equalsIgnoreCase("4")&&listener!=null)
		{
			listener.setPhotoEffect(R.drawable.filter004);
		}
		if(name.equalsIgnoreCase("5")&&listener!=null)
		{
			listener.setPhotoEffect(R.drawable.filter005);
		}
		if(name.equalsIgnoreCase("6")&&listener!=null)
		{
			listener.setPhotoEffect(R.drawable.filter006);
		}
		if(name.equalsIgnoreCase("7")&&listener!=null)
		{
			listener.setPhotoEffect(R.drawable.filter007);
		}
		if(name.equalsIgnoreCase("8")&&listener!=null)
		{
			listener.setPhotoEffect(R.drawable.filter008);
		}
		if(name.equalsIgnoreCase("9")&&listener!=null)
		{
			listener.setPhotoEffect(R.drawable.filter009);
		}
		if(name.equalsIgnoreCase("10")&&listener!=null)
		{
			listener.setPhotoEffect(R.drawable.filter010);
		}
		if(name.equalsIgnoreCase("11")&&listener!=null)
		{
			listener.setPhotoEffect(R.drawable.filter011);
		}
		if(name.equalsIgnoreCase("12")&&listener!=null)
		{
			listener.setPhotoEffect(R.drawable.filter012);
		}
		if(name.equalsIgnoreCase("13")&&listener!=null)
		{
			listener.setPhotoEffect(R.drawable.filter013);
		}
		if(name.equalsIgnoreCase("14")&&listener!=null)
		{
			listener.setPhotoEffect(R.drawable.filter014);
		}
		if(name.equalsIgnoreCase("15")&&listener!=null)
		{
			listener.setPhotoEffect(R.drawable.filter015);
		}
		if(name.equalsIgnoreCase("16")&&listener!=null)
		{
			listener.setPhotoEffect(R.drawable.filter016);
		}
		if(name.equalsIgnoreCase("17")&&listener!=null)
		{
			listener.setPhotoEffect(R.drawable.filter017);
		}
		if(name.equalsIgnoreCase("18")&&listener!=null)
		{
			listener.setPhotoEffect(R.drawable.filter018);
		}
		if(name.equalsIgnoreCase("19")&&listener!=null)
		{
			listener.setPhotoEffect(R.drawable.filter019);
		}
		if(name.equalsIgnoreCase("20")&&listener!=null)
		{
			listener.setPhotoEffect(R.drawable.filter020);
		}
		if(name.equalsIgnoreCase("21")&&listener!=null)
		{
			listener.setPhotoEffect(R.drawable.filter021);
		}
		if(name.equalsIgnoreCase("22")&&listener!=null)
		{
			listener.setPhotoEffect(R.drawable.filter022);
		}
		if(name.equalsIgnoreCase("23")&&listener!=null)
		{
			listener.setPhotoEffect(R.drawable.filter023);
		}
		if(name.equalsIgnoreCase("24")&&listener!=null)
		{
			listener.setPhotoEffect(R.drawable.filter024);
		}
		if(name.equalsIgnoreCase("25")&&listener!=null)
		{
			listener.setPhotoEffect(R.drawable.filter025);
		}
		if(name.equalsIgnoreCase("26")&&listener!=null)
		{
			listener.setPhotoEffect(R.drawable.filter026);
		}
		if(name.equalsIgnoreCase("27")&&listener!=null)
		{
			listener.setPhotoEffect(R.drawable.filter027);
		}
		if(name.equalsIgnoreCase("28")&&listener!=null)
		{
			listener.setPhotoEffect(R.drawable.filter028);
		}
		if(name.equalsIgnoreCase("29")&&listener!=null)
		{
			listener.setPhotoEffect(R.drawable.filter029);
		}
		if(name.equalsIgnoreCase("30")&&listener!=null)
		{
			listener.setPhotoEffect(R.drawable.filter030);
		}
		
	}
}
