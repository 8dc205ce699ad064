/*
 * Shows a 5x5 grid of design thumbnails as a panel drawn onto a caller's canvas, and reports the
 * tapped cell as a number from 1 to 25. The bitmaps are decoded once into static fields that every
 * instance shares. The layout is computed by measureElementPlacement from a bounds rectangle, and
 * that call must come before onDraw or onTouchEvent, because both read the rectangles it creates.
 * onDraw paints only after show(). onTouchEvent hit-tests ACTION_DOWN against the grid, hides the
 * panel through close() and then passes the cell number to the CollideCallback. The arrow bitmap,
 * the background source rectangle and the typeface come from GrapResContainer.
 */
package com.cyterex.quickcamerapro.gallery;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.cyterex.quickcamerapro.GrapResContainer;
import com.cyterex.quickcamerapro.R;
import com.cyterex.quickcamerapro.Settings;

/**
 * Each instance owns its own layout rectangles, pressed flags and visibility. The bitmaps and
 * bitRect are static, so every panel draws the same images.
 */
public class CollidePanel {

	/**
	 * Gates drawing only. show() sets it and close() clears it; onTouchEvent does not read it.
	 */
	private boolean showed = false;
	/**
	 * May stay null: every selection branch checks it before calling collideSelected.
	 */
	public CollideCallback listener;
	private Settings settings;
	
	/**
	 * Stretched over the whole bounds rectangle, using GrapResContainer.scenebgBitRect as its
	 * source area rather than bitRect.
	 */
	public static Bitmap bg;
	public static Bitmap gridicon;
	
	/**
	 * Each designN / designNon pair is the plain and the pressed image of grid cell N; N matches
	 * RectN, pressedN and the number passed to collideSelected.
	 */
	public static Bitmap design1;
	public static Bitmap design1on;
	public static Bitmap design2;
	public static Bitmap design2on;
	public static Bitmap design3;
	public static Bitmap design3on;
	public static Bitmap design4;
	public static Bitmap design4on;
	public static Bitmap design5;
	public static Bitmap design5on;
	public static Bitmap design6;
	public static Bitmap design6on;
	public static Bitmap design7;
	public static Bitmap design7on;
	public static Bitmap design8;
	public static Bitmap design8on;
	public static Bitmap design9;
	public static Bitmap design9on;
	public static Bitmap design10;
	public static Bitmap design10on;
	public static Bitmap design11;
	public static Bitmap design11on;
	public static Bitmap design12;
	public static Bitmap design12on;
	public static Bitmap design13;
	public static Bitmap design13on;
	public static Bitmap design14;
	public static Bitmap design14on;
	public static Bitmap design15;
	public static Bitmap design15on;
	public static Bitmap design16;
	public static Bitmap design16on;
	public static Bitmap design17;
	public static Bitmap design17on;
	public static Bitmap design18;
	public static Bitmap design18on;
	public static Bitmap design19;
	public static Bitmap design19on;
	public static Bitmap design20;
	public static Bitmap design20on;
	public static Bitmap design21;
	public static Bitmap design21on;
	public static Bitmap design22;
	public static Bitmap design22on;
	public static Bitmap design23;
	public static Bitmap design23on;
	public static Bitmap design24;
	public static Bitmap design24on;
	public static Bitmap design25;
	public static Bitmap design25on;
	
	/**
	 * Icon side as a fraction of the bounds height: at 800 px high each icon is (int)(800*0.11) =
	 * 88 px, so five icons take 440 px.
	 */
	private static double ICONSIDE = 0.11;
	/**
	 * Once true, loadBitmaps returns at once; resetting it to false makes the next call decode
	 * everything again.
	 */
	public static boolean bitmapsLoaded = false;
	
	private Rect arrowRect;
	private Rect bgRect;
	private Rect iconRect;
	private Rect titleRect;
	/**
	 * Source rectangle for every design bitmap and for gridicon, sized from design1 alone, so
	 * those drawables are expected to share design1's pixel size.
	 */
	public static Rect bitRect;
	private Paint paint;
	
	/**
	 * Decodes all 50 design images plus the window background and title icon into the static
	 * fields, only on the first call while the flag is false. A later call with different
	 * Resources reuses the images already loaded.
	 */
	public static void loadBitmaps(Resources res){
		if(!bitmapsLoaded){
			
			design1 = BitmapFactory.decodeResource(res, R.drawable.design1);
			design1on = BitmapFactory.decodeResource(res, R.drawable.design1on);
			design2 = BitmapFactory.decodeResource(res, R.drawable.design2);
			design2on = BitmapFactory.decodeResource(res, R.drawable.design2on);
			design3 = BitmapFactory.decodeResource(res, R.drawable.design3);
			design3on = BitmapFactory.decodeResource(res, R.drawable.design3on);
			design4 = BitmapFactory.decodeResource(res, R.drawable.design4);
			design4on = BitmapFactory.decodeResource(res, R.drawable.design4on);
			design5 = BitmapFactory.decodeResource(res, R.drawable.design5);
			design5on = BitmapFactory.decodeResource(res, R.drawable.design5on);
			design6 = BitmapFactory.decodeResource(res, R.drawable.design6);
			design6on = BitmapFactory.decodeResource(res, R.drawable.design6on);
			design7 = BitmapFactory.decodeResource(res, R.drawable.design7);
			design7on = BitmapFactory.decodeResource(res, R.drawable.design7on);
			design8 = BitmapFactory.decodeResource(res, R.drawable.design8);
			design8on = BitmapFactory.decodeResource(res, R.drawable.design8on);
			design9 = BitmapFactory.decodeResource(res, R.drawable.design9);
			design9on = BitmapFactory.decodeResource(res, R.drawable.design9on);
			design10 = BitmapFactory.decodeResource(res, R.drawable.design10);
			design10on = BitmapFactory.decodeResource(res, R.drawable.design10on);
			design11 = BitmapFactory.decodeResource(res, R.drawable.design11);
			design11on = BitmapFactory.decodeResource(res, R.drawable.design11on);
			design12 = BitmapFactory.decodeResource(res, R.drawable.design12);
			design12on = BitmapFactory.decodeResource(res, R.drawable.design12on);
			design13 = BitmapFactory.decodeResource(res, R.drawable.design13);
			design13on = BitmapFactory.decodeResource(res, R.drawable.design13on);
			design14 = BitmapFactory.decodeResource(res, R.drawable.design14);
			design14on = BitmapFactory.decodeResource(res, R.drawable.design14on);
			design15 = BitmapFactory.decodeResource(res, R.drawable.design15);
			design15on = BitmapFactory.decodeResource(res, R.drawable.design15on);
			design16 = BitmapFactory.decodeResource(res, R.drawable.design16);
			design16on = BitmapFactory.decodeResource(res, R.drawable.design16on);
			design17 = BitmapFactory.decodeResource(res, R.drawable.design17);
			design17on = BitmapFactory.decodeResource(res, R.drawable.design17on);
			design18 = BitmapFactory.decodeResource(res, R.drawable.design18);
			design18on = BitmapFactory.decodeResource(res, R.drawable.design18on);
			design19 = BitmapFactory.decodeResource(res, R.drawable.design19);
			design19on = BitmapFactory.decodeResource(res, R.drawable.design19on);
			design20 = BitmapFactory.decodeResource(res, R.drawable.design20);
			design20on = BitmapFactory.decodeResource(res, R.drawable.design20on);
			design21 = BitmapFactory.decodeResource(res, R.drawable.design21);
			design21on = BitmapFactory.decodeResource(res, R.drawable.design21on);
			design22 = BitmapFactory.decodeResource(res, R.drawable.design22);
			design22on = BitmapFactory.decodeResource(res, R.drawable.design22on);
			design23 = BitmapFactory.decodeResource(res, R.drawable.design23);
			design23on = BitmapFactory.decodeResource(res, R.drawable.design23on);
			design24 = BitmapFactory.decodeResource(res, R.drawable.design24);
			design24on = BitmapFactory.decodeResource(res, R.drawable.design24on);
			design25 = BitmapFactory.decodeResource(res, R.drawable.design25);
			design25on = BitmapFactory.decodeResource(res, R.drawable.design25on);
			
			bg = BitmapFactory.decodeResource(res, R.drawable.designwindow);
			gridicon = BitmapFactory.decodeResource(res, R.drawable.desgr1on);
			
			// Built from design1 after decoding, so this step relies on design1 having decoded to
			// a non-null bitmap.
			bitRect = new Rect();
			bitRect.left = 0;
			bitRect.top = 0;
			bitRect.right = design1.getWidth();
			bitRect.bottom = design1.getHeight();
			
			// Set only after every decode, so if a decode throws, the flag stays false and the
			// next call starts over.
			bitmapsLoaded = true;
		}
	}
	
	/**
	 * Loads the shared bitmaps but builds no layout; measureElementPlacement has to run before the
	 * panel is drawn or touched.
	 */
	public CollidePanel(Context context, CollideCallback cb)
	{
		listener = cb;
		loadBitmaps(context.getResources());
	}
	
	public void show()
	{
		showed = true;
	}
	
	/**
	 * Clears every pressed flag before hiding, so a panel shown again starts with all cells drawn
	 * in their plain state.
	 */
	public void close()
	{
		deactivate();
		showed = false;
	}
	
	public boolean isShowed()
	{
		return showed;
	}
	
	private void deactivate(){
		pressed1 = false;
		pressed2 = false;
		pressed3 = false;
		pressed4 = false;
		pressed5 = false;
		pressed6 = false;
		pressed7 = false;
		pressed8 = false;
		pressed9 = false;
		pressed10 = false;
		pressed11 = false;
		pressed12 = false;
		pressed13 = false;
		pressed14 = false;
		pressed15 = false;
		pressed16 = false;
		pressed17 = false;
		pressed18 = false;
		pressed19 = false;
		pressed20 = false;
		pressed21 = false;
		pressed22 = false;
		pressed23 = false;
		pressed24 = false;
		pressed25 = false;
	}
	
	/**
	 * Grid cells in row-major order: Rect1 to Rect5 form the top row and Rect21 to Rect25 the
	 * bottom row, so cell number = row*5 + column + 1.
	 */
	private Rect Rect1;
	private Rect Rect2;
	private Rect Rect3;
	private Rect Rect4;
	private Rect Rect5;
	private Rect Rect6;
	private Rect Rect7;
	private Rect Rect8;
	private Rect Rect9;
	private Rect Rect10;
	private Rect Rect11;
	private Rect Rect12;
	private Rect Rect13;
	private Rect Rect14;
	private Rect Rect15;
	private Rect Rect16;
	private Rect Rect17;
	private Rect Rect18;
	private Rect Rect19;
	private Rect Rect20;
	private Rect Rect21;
	private Rect Rect22;
	private Rect Rect23;
	private Rect Rect24;
	private Rect Rect25;
	
	/**
	 * Derives every rectangle from bounds: the icon size, the gaps between columns and rows, the
	 * title strip, the arrow beside the right edge, and the 25 grid cells. Example with bounds
	 * 0,0,1000,800: irl 88, horStrut 93, verStrut 26; the columns start at x 93, 274, 455, 636 and
	 * 817, and the rows start at y 186, 300, 414, 528 and 642, with the last row ending at 730.
	 */
	public void measureElementPlacement(Rect bounds)
	{
		int irl = (int)((bounds.bottom - bounds.top) * ICONSIDE);
		// Splits the width left over after five icons into six equal gaps, one before each column
		// plus one after the last: (1000 - 440) / 6 = 93 after truncation. If the width is under
		// 5*irl the gap turns negative and the columns overlap, for example width 400 gives (400 -
		// 440) / 6 = -6.
		int horStrut = (int)(((bounds.right - bounds.left) - (irl * 5)) / 6D);
		// Same split for rows, but over only 75% of the height: (600 - 440) / 6 = 26 for an 800 px
		// panel.
		int verStrut = (int)(((((bounds.bottom - bounds.top) * 0.75) - (irl * 5)) / 6D));
		bgRect = new Rect();
		bgRect.top = bounds.top;
		bgRect.bottom = bounds.bottom;
		bgRect.right = bounds.right;
		bgRect.left = bounds.left;
		arrowRect = new Rect();
		// A 10 px square starting at 62% of the height and lying just right of bounds, so it sits
		// outside the background area.
		arrowRect.top = (int)(bounds.top + 0.62 * (bounds.bottom - bounds.top));
		arrowRect.bottom = arrowRect.top + 10;
		arrowRect.left = bounds.right;
		arrowRect.right = bounds.right + 10;
		
		iconRect = new Rect();
		titleRect = new Rect();
		// Title icon inset 6% of the width and 8% of the height from the corner, with the grid
		// icon's side irl: 60, 64 to 148, 152 in the example.
		iconRect.left = (int)(bounds.left + 0.06*(bounds.right - bounds.left));
		iconRect.top = (int)(bounds.top + 0.08 * (bounds.bottom - bounds.top));
		iconRect.right = iconRect.left + irl;
		iconRect.bottom = iconRect.top + irl;
		titleRect = new Rect();
		// Only left and bottom are read, by drawText. The text starts half an icon width past the
		// icon (192 in the example), and its baseline sits 6 px above the icon's bottom (146).
		titleRect.top = iconRect.top - 5;
		titleRect.bottom = iconRect.bottom - 5;
		titleRect.left = iconRect.left + irl + (irl/2);
		
		Rect1 = new Rect();
		Rect2 = new Rect();
		Rect3 = new Rect();
		Rect4 = new Rect();
		Rect5 = new Rect();
		Rect6 = new Rect();
		Rect7 = new Rect();
		Rect8 = new Rect();
		Rect9 = new Rect();
		Rect10 = new Rect();
		Rect11 = new Rect();
		Rect12 = new Rect();
		Rect13 = new Rect();
		Rect14 = new Rect();
		Rect15 = new Rect();
		Rect16 = new Rect();
		Rect17 = new Rect();
		Rect18 = new Rect();
		Rect19 = new Rect();
		Rect20 = new Rect();
		Rect21 = new Rect();
		Rect22 = new Rect();
		Rect23 = new Rect();
		Rect24 = new Rect();
		Rect25 = new Rect();
		
		// 5x5 grid of design icons: columns first, then rows
		Rect1.left = Rect6.left = Rect11.left = Rect16.left = Rect21.left = bounds.left + horStrut;
		Rect1.right = Rect6.right = Rect11.right = Rect16.right = Rect21.right = Rect1.left + irl;
		Rect2.left = Rect7.left = Rect12.left = Rect17.left = Rect22.left = Rect1.right + horStrut;
		Rect2.right = Rect7.right = Rect12.right = Rect17.right = Rect22.right = Rect2.left + irl;
		Rect3.left = Rect8.left = Rect13.left = Rect18.left = Rect23.left = Rect2.right + horStrut;
		Rect3.right = Rect8.right = Rect13.right = Rect18.right = Rect23.right = Rect3.left + irl;
		Rect4.left = Rect9.left = Rect14.left = Rect19.left = Rect24.left = Rect3.right + horStrut;
		Rect4.right = Rect9.right = Rect14.right = Rect19.right = Rect24.right = Rect4.left + irl;
		Rect5.left = Rect10.left = Rect15.left = Rect20.left = Rect25.left = Rect4.right + horStrut;
		Rect5.right = Rect10.right = Rect15.right = Rect20.right = Rect25.right = Rect5.left + irl;
		
		// The top row starts below the title band (the first 20% of the height) plus one vertical
		// gap: 0 + 160 + 26 = 186. Each next row adds irl plus one gap.
		Rect1.top = Rect2.top = Rect3.top = Rect4.top = Rect5.top = (int)(bounds.top + (bounds.bottom - bounds.top)*0.2 + verStrut);
		Rect1.bottom = Rect2.bottom = Rect3.bottom = Rect4.bottom = Rect5.bottom = Rect1.top + irl;
		Rect6.top = Rect7.top = Rect8.top = Rect9.top = Rect10.top = Rect1.bottom + verStrut;
		Rect6.bottom = Rect7.bottom = Rect8.bottom = Rect9.bottom = Rect10.bottom = Rect6.top + irl;
		Rect11.top = Rect12.top = Rect13.top = Rect14.top = Rect15.top = Rect6.bottom + verStrut;
		Rect11.bottom = Rect12.bottom = Rect13.bottom = Rect14.bottom = Rect15.bottom = Rect11.top + irl;
		Rect16.top = Rect17.top = Rect18.top = Rect19.top = Rect20.top = Rect11.bottom + verStrut;
		Rect16.bottom = Rect17.bottom = Rect18.bottom = Rect19.bottom = Rect20.bottom = Rect16.top + irl;
		Rect21.top = Rect22.top = Rect23.top = Rect24.top = Rect25.top = Rect16.bottom + verStrut;
		Rect21.bottom = Rect22.bottom = Rect23.bottom = Rect24.bottom = Rect25.bottom = Rect21.top + irl;
		
		// The text size equals the icon side, so the title matches the icon's height.
		// GrapResContainer.typeface must be ready by the time this runs.
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(iconRect.bottom - iconRect.top);
		paint.setTypeface(GrapResContainer.typeface);
	}
	
	/**
	 * When set, onDraw draws the "on" image of cell N; deactivate clears them all.
	 */
	private boolean pressed1 = false;
	private boolean pressed2 = false;
	private boolean pressed3 = false;
	private boolean pressed4 = false;
	private boolean pressed5 = false;
	private boolean pressed6 = false;
	private boolean pressed7 = false;
	private boolean pressed8 = false;
	private boolean pressed9 = false;
	private boolean pressed10 = false;
	private boolean pressed11 = false;
	private boolean pressed12 = false;
	private boolean pressed13 = false;
	private boolean pressed14 = false;
	private boolean pressed15 = false;
	private boolean pressed16 = false;
	private boolean pressed17 = false;
	private boolean pressed18 = false;
	private boolean pressed19 = false;
	private boolean pressed20 = false;
	private boolean pressed21 = false;
	private boolean pressed22 = false;
	private boolean pressed23 = false;
	private boolean pressed24 = false;
	private boolean pressed25 = false;
	
	/**
	 * Draw order: arrow, window background, title icon, title text, then the 25 cells. Nothing is
	 * drawn unless show() has been called.
	 */
	public void onDraw(Canvas canvas)
	{
		if(showed)
		{
			// Drawn before the background, but arrowRect lies outside bgRect, so the background
			// does not cover it.
			canvas.drawBitmap(GrapResContainer.arrowright, GrapResContainer.arrowBitRect, arrowRect, null);
			canvas.drawBitmap(bg, GrapResContainer.scenebgBitRect, bgRect, null);
			canvas.drawBitmap(gridicon, bitRect, iconRect, null);
			canvas.drawText("Design", titleRect.left, titleRect.bottom - 1, paint);
			// Each cell chooses its pressed or plain image from its own flag; both use bitRect as
			// the source and the cell's rectangle as the destination.
			if(pressed1) canvas.drawBitmap(design1on, bitRect, Rect1, null);
			else canvas.drawBitmap(design1, bitRect, Rect1, null);
			if(pressed2) canvas.drawBitmap(design2on, bitRect, Rect2, null);
			else canvas.drawBitmap(design2, bitRect, Rect2, null);
			if(pressed3) canvas.drawBitmap(design3on, bitRect, Rect3, null);
			else canvas.drawBitmap(design3, bitRect, Rect3, null);
			if(pressed4) canvas.drawBitmap(design4on, bitRect, Rect4, null);
			else canvas.drawBitmap(design4, bitRect, Rect4, null);
			if(pressed5) canvas.drawBitmap(design5on, bitRect, Rect5, null);
			else canvas.drawBitmap(design5, bitRect, Rect5, null);
			if(pressed6) canvas.drawBitmap(design6on, bitRect, Rect6, null);
			else canvas.drawBitmap(design6, bitRect, Rect6, null);
			if(pressed7) canvas.drawBitmap(design7on, bitRect, Rect7, null);
			else canvas.drawBitmap(design7, bitRect, Rect7, null);
			if(pressed8) canvas.drawBitmap(design8on, bitRect, Rect8, null);
			else canvas.drawBitmap(design8, bitRect, Rect8, null);
			if(pressed9) canvas.drawBitmap(design9on, bitRect, Rect9, null);
			else canvas.drawBitmap(design9, bitRect, Rect9, null);
			if(pressed10) canvas.drawBitmap(design10on, bitRect, Rect10, null);
			else canvas.drawBitmap(design10, bitRect, Rect10, null);
			if(pressed11) canvas.drawBitmap(design11on, bitRect, Rect11, null);
			else canvas.drawBitmap(design11, bitRect, Rect11, null);
			if(pressed12) canvas.drawBitmap(design12on, bitRect, Rect12, null);
			else canvas.drawBitmap(design12, bitRect, Rect12, null);
			if(pressed13) canvas.drawBitmap(design13on, bitRect, Rect13, null);
			else canvas.drawBitmap(design13, bitRect, Rect13, null);
			if(pressed14) canvas.drawBitmap(design14on, bitRect, Rect14, null);
			else canvas.drawBitmap(design14, bitRect, Rect14, null);
			if(pressed15) canvas.drawBitmap(design15on, bitRect, Rect15, null);
			else canvas.drawBitmap(design15, bitRect, Rect15, null);
			if(pressed16) canvas.drawBitmap(design16on, bitRect, Rect16, null);
			else canvas.drawBitmap(design16, bitRect, Rect16, null);
			if(pressed17) canvas.drawBitmap(design17on, bitRect, Rect17, null);
			else canvas.drawBitmap(design17, bitRect, Rect17, null);
			if(pressed18) canvas.drawBitmap(design18on, bitRect, Rect18, null);
			else canvas.drawBitmap(design18, bitRect, Rect18, null);
			if(pressed19) canvas.drawBitmap(design19on, bitRect, Rect19, null);
			else canvas.drawBitmap(design19, bitRect, Rect19, null);
			if(pressed20) canvas.drawBitmap(design20on, bitRect, Rect20, null);
			else canvas.drawBitmap(design20, bitRect, Rect20, null);
			if(pressed21) canvas.drawBitmap(design21on, bitRect, Rect21, null);
			else canvas.drawBitmap(design21, bitRect, Rect21, null);
			if(pressed22) canvas.drawBitmap(design22on, bitRect, Rect22, null);
			else canvas.drawBitmap(design22, bitRect, Rect22, null);
			if(pressed23) canvas.drawBitmap(design23on, bitRect, Rect23, null);
			else canvas.drawBitmap(design23, bitRect, Rect23, null);
			if(pressed24) canvas.drawBitmap(design24on, bitRect, Rect24, null);
			else canvas.drawBitmap(design24, bitRect, Rect24, null);
			if(pressed25) canvas.drawBitmap(design25on, bitRect, Rect25, null);
			else canvas.drawBitmap(design25, bitRect, Rect25, null);
		}
	}
	
	/**
	 * Hit-tests a touch against the 25 grid cells and reports the first one that holds the point.
	 * It does not check showed, so the caller decides when to route touches here.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		int action = event.getAction();
		// Compares the raw getAction() value, so multi-touch actions that carry a pointer index,
		// and ACTION_CANCEL, fall through and return false.
		if(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)
		{
			handled = true;
			int mx = (int)event.getX();
			int my = (int)event.getY();
			
			// Only a press selects a cell. MOVE and UP are reported as handled without any hit
			// test, so the whole gesture is consumed once it lands here.
			if(action == MotionEvent.ACTION_DOWN)
			{
				// Cells are tested in order 1 to 25 and the first match wins, which matters only
				// when a negative gap makes neighbouring cells overlap: then the lower number
				// takes the touch.
				if(Rect1.contains(mx, my))
				{
					pressed1 = true;
					// close() runs before the callback and deactivate clears the flag just set, so
					// the listener finds the panel hidden with every pressed flag false.
					close();
					if(listener != null) listener.collideSelected(1);
				}
				else if(Rect2.contains(mx, my))
				{
					pressed2 = true;
					close();
					if(listener != null) listener.collideSelected(2);
				}
				else if(Rect3.contains(mx, my))
				{
					pressed3 = true;
					close();
					if(listener != null) listener.collideSelected(3);
				}
				else if(Rect4.contains(mx, my))
				{
					pressed4 = true;
					close();
					if(listener != null) listener.collideSelected(4);
				}
				else if(Rect5.contains(mx, my))
				{
					pressed5 = true;
					close();
					if(listener != null) listener.collideSelected(5);
				}
				else if(Rect6.contains(mx, my))
				{
					pressed6 = true;
					close();
					if(listener != null) listener.collideSelected(6);
				}
				else if(Rect7.contains(mx, my))
				{
					pressed7 = true;
					close();
					if(listener != null) listener.collideSelected(7);
				}
				else if(Rect8.contains(mx, my))
				{
					pressed8 = true;
					close();
					if(listener != null) listener.collideSelected(8);
				}
				else if(Rect9.contains(mx, my))
				{
					pressed9 = true;
					close();
					if(listener != null) listener.collideSelected(9);
				}
				else if(Rect10.contains(mx, my))
				{
					pressed10 = true;
					close();
					if(listener != null) listener.collideSelected(10);
				}
				else if(Rect11.contains(mx, my))
				{
					pressed11 = true;
					close();
					if(listener != null) listener.collideSelected(11);
				}
				else if(Rect12.contains(mx, my))
				{
					pressed12 = true;
					close();
					if(listener != null) listener.collideSelected(12);
				}
				else if(Rect13.contains(mx, my))
				{
					pressed13 = true;
					close();
					if(listener != null) listener.collideSelected(13);
				}
				else if(Rect14.contains(mx, my))
				{
					pressed14 = true;
					close();
					if(listener != null) listener.collideSelected(14);
				}
				else if(Rect15.contains(mx, my))
				{
					pressed15 = true;
					close();
					if(listener != null) listener.collideSelected(15);
				}
				else if(Rect16.contains(mx, my))
				{
					pressed16 = true;
					close();
					if(listener != null) listener.collideSelected(16);
				}
				else if(Rect17.contains(mx, my))
				{
					pressed17 = true;
					close();
					if(listener != null) listener.collideSelected(17);
				}
				else if(Rect18.contains(mx, my))
				{
					pressed18 = true;
					close();
					if(listener != null) listener.collideSelected(18);
				}
				else if(Rect19.contains(mx, my))
				{
					pressed19 = true;
					close();
					if(listener != null) listener.collideSelected(19);
				}
				else if(Rect20.contains(mx, my))
				{
					pressed20 = true;
					close();
					if(listener != null) listener.collideSelected(20);
				}
				else if(Rect21.contains(mx, my))
				{
					pressed21 = true;
					close();
					if(listener != null) listener.collideSelected(21);
				}
				else if(Rect22.contains(mx, my))
				{
					pressed22 = true;
					close();
					if(listener != null) listener.collideSelected(22);
				}
				else if(Rect23.contains(mx, my))
				{
					pressed23 = true;
					close();
					if(listener != null) listener.collideSelected(23);
				}
				else if(Rect24.contains(mx, my))
				{
					pressed24 = true;
					close();
					if(listener != null) listener.collideSelected(24);
				}
				else if(Rect25.contains(mx, my))
				{
					pressed25 = true;
					close();
					if(listener != null) listener.collideSelected(25);
				}
				else handled = false;
			}
		}
		// True for a DOWN inside a cell and for every MOVE or UP; false for a DOWN that misses all
		// cells and for any other action.
		return handled;
	}

	/**
	 * Receives the chosen cell once per successful ACTION_DOWN, after the panel has been closed.
	 */
	public interface CollideCallback{
		/**
		 * number runs 1 to 25 in row-major order; for example, the third row, second column gives
		 * 2*5 + 1 + 1 = 12.
		 */
		public void collideSelected(int number); 
	}
}
