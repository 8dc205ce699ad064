/*
 * Holds every bitmap and source rectangle the camera interface draws, plus its typeface, as public
 * static fields shared by the whole app. loadGraphResources must run first. It stores the
 * Resources, loads the font and decodes most icons at their file's pixel size. It also builds one
 * Rect per icon group, measured from one bitmap of that group. The larger window backgrounds, the
 * horizon line and the focus marks are decoded lazily on first request and then cached in their
 * fields. The selector methods map a value read from a Settings object, or a battery level, to the
 * matching cached bitmap, with a fixed default when nothing matches.
 */
package com.cyterex.quickcamerapro;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;

/**
 * All members are static, so there is one set of bitmaps per process. Until loadGraphResources
 * runs every field is null and every selector returns null. Callers receive the shared references
 * themselves, so replacing a field changes what every later draw picks up.
 */
public class GrapResContainer {

	/**
	 * Photo resolution icons come in triples of normal, off and press variants, returned by
	 * getPhotoResolution, getPhotoResolutionOff and getPhotoResolutionPress. The number in each
	 * name matches the PhotoResolution constant that selects it, for example fotores8 for
	 * PHOTO_RES_8M.
	 */
	public static Bitmap fotores1;
	public static Bitmap fotores1off;
	public static Bitmap fotores1press;
	public static Bitmap fotores2; 
	public static Bitmap fotores3;
	public static Bitmap fotores4;
	public static Bitmap fotores5;
	public static Bitmap fotores8;
	public static Bitmap fotores10;
	public static Bitmap fotores12;
	public static Bitmap fotores13;
	public static Bitmap fotores14;
	public static Bitmap fotores2off; 
	public static Bitmap fotores3off;
	public static Bitmap fotores4off;
	public static Bitmap fotores5off;
	public static Bitmap fotores8off;
	public static Bitmap fotores10off;
	public static Bitmap fotores12off;
	public static Bitmap fotores13off;
	public static Bitmap fotores14off;
	public static Bitmap fotores2press; 
	public static Bitmap fotores3press;
	public static Bitmap fotores4press;
	public static Bitmap fotores5press;
	public static Bitmap fotores8press;
	public static Bitmap fotores10press;
	public static Bitmap fotores12press;
	public static Bitmap fotores13press;
	public static Bitmap fotores14press;
	
	
	
	/**
	 * Video resolution icons in the same normal, off and press triple, picked by the
	 * getVideoResolution family; loadGraphResources builds no Rect of their own for them.
	 */
	public static Bitmap videoresqcif;
	public static Bitmap videoresqcifoff;
	public static Bitmap videoresqcifpress;
	public static Bitmap videorescif;
	public static Bitmap videorescifoff;
	public static Bitmap videorescifpress;
	public static Bitmap videoresqvga;
	public static Bitmap videoresqvgaoff;
	public static Bitmap videoresqvgapress;
	public static Bitmap videores480;
	public static Bitmap videores480off;
	public static Bitmap videores480press;
	public static Bitmap videores720;
	public static Bitmap videores720off;
	public static Bitmap videores720press;
	public static Bitmap videores1080;
	public static Bitmap videores1080off;
	public static Bitmap videores1080press;
	/**
	 * Spans all of fotores1 from (0,0) to its width and height; it is the only Rect built for the
	 * resolution icons.
	 */
	public static Rect qualBitRect;
	
	
	/**
	 * Scene mode icon triples, returned by the getSceneModeBitmap family for the scene stored in
	 * Settings.
	 */
	public static Bitmap sceneauto;
	public static Bitmap sceneautopress;
	public static Bitmap sceneautooff; 
	public static Bitmap sceneport;
	public static Bitmap sceneportpress;
	public static Bitmap sceneportoff;
	public static Bitmap scenebeach;
	public static Bitmap scenebeachpress;
	public static Bitmap scenebeachoff;
	public static Bitmap sceneland;
	public static Bitmap scenelandpress;
	public static Bitmap scenelandoff;
	public static Bitmap scenesun;
	public static Bitmap scenesunpress;
	public static Bitmap scenesunoff;
	public static Bitmap scenenp;
	public static Bitmap scenenppress;
	public static Bitmap scenenpoff;
	public static Bitmap scenesport;
	public static Bitmap scenesportpress;
	public static Bitmap scenesportoff;
	public static Bitmap scenenight;
	public static Bitmap scenenightpress;
	public static Bitmap scenenightoff;
	public static Bitmap scenesnow;
	public static Bitmap scenesnowpress;
	public static Bitmap scenesnowoff;
	public static Bitmap sceneparty;
	public static Bitmap scenepartypress;
	public static Bitmap scenepartyoff;
	public static Bitmap scenecandle;
	public static Bitmap scenecandlepress;
	public static Bitmap scenecandleoff;
	public static Bitmap scenehdr;
	public static Bitmap scenehdrpress;
	public static Bitmap scenehdroff;
	/**
	 * Measured from sceneauto alone, so it matches another scene icon only where that icon has the
	 * same size.
	 */
	public static Rect sceneBitRect;
	/**
	 * Null until getSceneBackgroundBitmap first runs; that call also creates scenebgBitRect, so
	 * scenebgBitRect is null before it as well.
	 */
	public static Bitmap sceneBackgroud;
	public static Rect scenebgBitRect;
	
	/**
	 * Flash icon triples. The field named flash is the one returned for FLASHMODE_ON and noflash
	 * the one for FLASHMODE_OFF.
	 */
	public static Bitmap flash;
	public static Bitmap flashpress; 
	public static Bitmap flashoff; 
	public static Bitmap flashauto;
	public static Bitmap flashautopress;
	public static Bitmap flashautooff;
	public static Bitmap noflash;
	public static Bitmap noflashpress;
	public static Bitmap noflashoff;
	public static Bitmap flasheye;
	public static Bitmap flasheyepress;
	public static Bitmap flasheyeoff;
	/**
	 * One Rect for the whole flash group, measured from flash.
	 */
	public static Rect flashBitRect;
	
	/**
	 * White balance icon triples for the five WhiteBalance cases handled by the getWhiteBalance
	 * family; wbBitRect is measured from wbauto.
	 */
	public static Bitmap wbauto;
	public static Bitmap wbautopress; 
	public static Bitmap wbautooff; 
	public static Bitmap wbinc;
	public static Bitmap wbincpress;
	public static Bitmap wbincoff;
	public static Bitmap wbfluo;
	public static Bitmap wbfluopress;
	public static Bitmap wbfluooff;
	public static Bitmap wbday;
	public static Bitmap wbdaypress;
	public static Bitmap wbdayoff;
	public static Bitmap wbcloud;
	public static Bitmap wbcloudpress;
	public static Bitmap wbcloudoff;
	public static Rect wbBitRect;
	
	/**
	 * Sound state pair; soundBitRect is measured from soundoff, not soundon.
	 */
	public static Bitmap soundon;
	public static Bitmap soundoff;
	public static Rect soundBitRect;
	
	/**
	 * Storage icon pair; sdBitRect is measured from sdcard.
	 */
	public static Bitmap sdcard;
	public static Bitmap sdcardred;
	public static Rect sdBitRect;
	
	/**
	 * One bitmap per band chosen by getBatteryLevel, from battery1 for the highest levels to
	 * battery4 for the lowest.
	 */
	public static Bitmap battery1;
	public static Bitmap battery2;
	public static Bitmap battery3;
	public static Bitmap battery4;
	public static Rect batBitRect;
	
	/**
	 * Record indicator pair; recBitRect is measured from recoff.
	 */
	public static Bitmap recon;
	public static Bitmap recoff;
	public static Rect recBitRect;
	
	/**
	 * Settings button triple; setBitRect is measured from the normal setting bitmap.
	 */
	public static Bitmap setting;
	public static Bitmap settingoff;
	public static Bitmap settingpress;
	public static Rect setBitRect;
	
	/**
	 * Exposure button triple; expBitRect is measured from exposure.
	 */
	public static Bitmap exposure;
	public static Bitmap exposurepress;
	public static Bitmap exposureoff;
	public static Rect expBitRect;
	
	/**
	 * Nine icons that share iconBitRect, which is measured from bottomicon only.
	 */
	public static Bitmap bottomicon;
	public static Bitmap horizonicon;
	public static Bitmap locationicon;
	public static Bitmap gridicon;
	public static Bitmap rateicon;
	public static Bitmap quickicon;
	public static Bitmap webicon;
	public static Bitmap soundicon;
	public static Bitmap fullsettingicon;
	public static Rect iconBitRect;
	

	/**
	 * zoom, zoompress and zoomoff are decoded eagerly. zoomStrip and zoomBackground stay null
	 * until getZoomBackgroundBitmap runs, and that call also fills zoombgBitRect and
	 * zoomstripBitRect.
	 */
	public static Bitmap zoom;
	public static Bitmap zoompress;
	public static Bitmap zoomoff;
	public static Bitmap zoomStrip;
	public static Bitmap zoomBackground;
	public static Rect zoomBitRect;
	public static Rect zoombgBitRect;
	public static Rect zoomstripBitRect;
	
	/**
	 * Slider images. slaiderBitRect is measured from slaiderbgon and slaiderButBitRect from
	 * slaiderbutton, so the track and the button can differ in size.
	 */
	public static Bitmap slaiderredbgon;
	public static Bitmap slaiderbgoff;
	public static Bitmap slaiderbgon;
	public static Bitmap slaiderbutton;
	public static Rect slaiderBitRect; 
	public static Rect slaiderButBitRect; 
	
	/**
	 * Both panel backgrounds here are eager, each with its own Rect. settingBackground below waits
	 * for getSettingBackgroundBitmap.
	 */
	public static Bitmap settingPanelBackground;
	public static Bitmap settingPanelBackgroundOff;
	public static Rect setbgBitRect;
	public static Rect setbgBitRectOff;
	public static Bitmap settingBackground;
    public static Rect settingbgBitRect;
    
    /**
     * Radio dot pair; radioBitRect is measured from radiodot.
     */
    public static Bitmap radiodot;
    public static Bitmap radiodoton; 
	public static Rect radioBitRect;
	
	public static Bitmap arrow;
	public static Bitmap arrowright;
	public static Rect arrowBitRect;
	
	public static Bitmap minus;
	public static Bitmap plus;
	public static Rect plusminusBitRect;
	
	/**
	 * Each On/Act pair in this and the following blocks (effects, border, transforms) gets one
	 * Rect, measured from its On image.
	 */
	public static Bitmap colorCorrectsOn;
	public static Bitmap colorCorrectsAct;
    public static Rect colcorrbgBitRect;
    
    public static Bitmap effectsOn;
    public static Bitmap effectsAct;
    public static Rect effectsbgBitRect;

	/**
	 * Every window background in this block is lazy: it and its Rect stay null until its getter
	 * first runs.
	 */
	public static Bitmap wbBackground;
	public static Rect wbbgBitRect;
	public static Bitmap flashBackground;
	public static Rect flashbgBitRect;
	public static Bitmap respanelBackgroud;
	public static Rect resbgBitRect;
	public static Bitmap videorespanelBackground;
	public static Rect vresbgBitRect;
	
	/**
	 * Loaded from the app assets at the start of loadGraphResources.
	 */
	public static Typeface typeface;
	
	/**
	 * Built once by getHorizon at the width passed in that first call.
	 */
	public static Bitmap horizonBitmap;
	public static Rect horizonRect;
	
	/**
	 * Both focus getters write the single focusRect, so it holds the size of whichever focus
	 * bitmap was decoded most recently.
	 */
	public static Bitmap focusred;
	public static Bitmap focusgreen;
	public static Rect focusRect;
	
	/**
	 * Decoded last in loadGraphResources and given no Rect.
	 */
	public static Bitmap pusht;
	
	public static Bitmap borderOn;
	public static Bitmap borderAct;
	public static Rect borderbgBitRect;
	public static Bitmap expBackground;
	public static Rect expbgBitRect;
	
	public static Bitmap transformsOn;
	public static Bitmap transformsAct;
	public static Rect transformsbgBitRect;
	
	/**
	 * Stored by loadGraphResources so the lazy getters can decode later; every lazy getter depends
	 * on it being set.
	 */
	public static Resources resContainer;
	
	
	/**
	 * Must run before any other member is used. Every decode runs on the calling thread, so this
	 * many images cost noticeable time and memory. Calling it again replaces each eagerly loaded
	 * field with a new bitmap. Lazily cached fields keep their old bitmaps, because their getters
	 * decode only while the field is null.
	 */
	public static final void loadGraphResources(Resources r){
		// Stored before anything else so it is available even if a later step throws.
		resContainer = r;
		// The font file must exist in the app's assets; createFromAsset throws when the typeface
		// cannot be made, and then no bitmap below is loaded.
		typeface =  Typeface.createFromAsset(r.getAssets(), "mainfont.ttf");
		// Logs the typeface at warning level under the tag TYPEFACE.
		Log.w("TYPEFACE",typeface.toString());
		// One Options object is reused for every decode in this method.
		Options opts = new Options();
	    // With inScaled false, each bitmap keeps the pixel size stored in its drawable instead of
	    // being scaled to the screen density, so every Rect built below is in file pixels.
	    opts.inScaled=false;
	    // A sample size of 1 decodes at full resolution; 2 would halve each dimension and quarter
	    // the memory.
	    opts.inSampleSize=1;
	    
		// decodeResource returns null when a resource cannot be decoded. For a bitmap that is
		// later measured with getWidth, such as fotores1, that null would end this method with a
		// NullPointerException.
		fotores1 = BitmapFactory.decodeResource(r, R.drawable.photores1,opts); 
		fotores1off = BitmapFactory.decodeResource(r, R.drawable.photores1off,opts);
		fotores1press = BitmapFactory.decodeResource(r, R.drawable.photores1press,opts);
		fotores2 =BitmapFactory.decodeResource(r, R.drawable.photores2,opts); 
		fotores2off =BitmapFactory.decodeResource(r, R.drawable.photores2off,opts); 
		fotores2press =BitmapFactory.decodeResource(r, R.drawable.photores2press,opts); 
		fotores3 = BitmapFactory.decodeResource(r, R.drawable.photores3,opts);
		fotores3off = BitmapFactory.decodeResource(r, R.drawable.photores3off,opts);
		fotores3press = BitmapFactory.decodeResource(r, R.drawable.photores3press,opts);
		fotores4 = BitmapFactory.decodeResource(r, R.drawable.photores4,opts);
		fotores4off = BitmapFactory.decodeResource(r, R.drawable.photores4off,opts);
		fotores4press = BitmapFactory.decodeResource(r, R.drawable.photores4press,opts);
		fotores5 = BitmapFactory.decodeResource(r, R.drawable.photores5,opts);
		fotores5off = BitmapFactory.decodeResource(r, R.drawable.photores5off,opts);
		fotores5press = BitmapFactory.decodeResource(r, R.drawable.photores5press,opts);
		fotores8 = BitmapFactory.decodeResource(r, R.drawable.photores8,opts);
		fotores8off = BitmapFactory.decodeResource(r, R.drawable.photores8off,opts);
		fotores8press = BitmapFactory.decodeResource(r, R.drawable.photores8press,opts);
		fotores10 = BitmapFactory.decodeResource(r, R.drawable.photores10,opts);
		fotores10off = BitmapFactory.decodeResource(r, R.drawable.photores10off,opts); 
		fotores10press = BitmapFactory.decodeResource(r, R.drawable.photores10press,opts); 
		fotores12 = BitmapFactory.decodeResource(r, R.drawable.photores12,opts);
		fotores12off = BitmapFactory.decodeResource(r, R.drawable.photores12off,opts);
		fotores12press = BitmapFactory.decodeResource(r, R.drawable.photores12press,opts);
		fotores13 = BitmapFactory.decodeResource(r, R.drawable.photores13,opts);
		fotores13off = BitmapFactory.decodeResource(r, R.drawable.photores13off,opts);
		fotores13press = BitmapFactory.decodeResource(r, R.drawable.photores13press,opts); 
		fotores14 = BitmapFactory.decodeResource(r, R.drawable.photores14,opts);
		fotores14off = BitmapFactory.decodeResource(r, R.drawable.photores14off,opts);
		fotores14press = BitmapFactory.decodeResource(r, R.drawable.photores14press,opts);
		// Video icons are decoded straight after the photo icons but measured nowhere in this
		// method.
		videoresqcif = BitmapFactory.decodeResource(r, R.drawable.videoresqcif,opts);
		videoresqcifoff = BitmapFactory.decodeResource(r, R.drawable.videoresqcifoff,opts);
		videoresqcifpress = BitmapFactory.decodeResource(r, R.drawable.videoresqcifpress,opts);
		videorescif = BitmapFactory.decodeResource(r, R.drawable.videorescif,opts);
		videorescifoff = BitmapFactory.decodeResource(r, R.drawable.videorescifoff,opts);
		videorescifpress = BitmapFactory.decodeResource(r, R.drawable.videorescifpress,opts);
		videoresqvga = BitmapFactory.decodeResource(r, R.drawable.videoresqvga,opts);
		videoresqvgaoff = BitmapFactory.decodeResource(r, R.drawable.videoresqvgaoff,opts);
		videoresqvgapress = BitmapFactory.decodeResource(r, R.drawable.videoresqvgapress,opts);
		videores480 = BitmapFactory.decodeResource(r, R.drawable.videores480,opts);
		videores480off = BitmapFactory.decodeResource(r, R.drawable.videores480off,opts);
		videores480press = BitmapFactory.decodeResource(r, R.drawable.videores480press,opts);
		videores720 = BitmapFactory.decodeResource(r, R.drawable.videores720,opts);
		videores720off = BitmapFactory.decodeResource(r, R.drawable.videores720off,opts);
		videores720press = BitmapFactory.decodeResource(r, R.drawable.videores720press,opts);
		videores1080 = BitmapFactory.decodeResource(r, R.drawable.videores1080,opts);
		videores1080off = BitmapFactory.decodeResource(r, R.drawable.videores1080off,opts);
		videores1080press = BitmapFactory.decodeResource(r, R.drawable.videores1080press,opts);
		
		// Each Rect here starts at (0,0) and ends at the bitmap's width and height, so a 64 by 48
		// icon gives left 0, top 0, right 64, bottom 48. The same pattern repeats for every group
		// below.
		qualBitRect = new Rect();
		qualBitRect.left = 0;
		qualBitRect.top = 0;

		// Reads fotores1, so it must follow that decode.
		qualBitRect.right = fotores1.getWidth();
		qualBitRect.bottom = fotores1.getHeight();

		sceneauto = BitmapFactory.decodeResource(r, R.drawable.sceneauto,opts);
		sceneautooff = BitmapFactory.decodeResource(r, R.drawable.sceneautooff,opts);
		sceneautopress = BitmapFactory.decodeResource(r, R.drawable.sceneautopress,opts);
		// These field names are shorter than their drawables: sceneport loads sceneportrait,
		// sceneland scenelandscape, scenesun scenesunset and scenenp scenenightport.
		sceneport = BitmapFactory.decodeResource(r, R.drawable.sceneportrait,opts);
		sceneportoff = BitmapFactory.decodeResource(r, R.drawable.sceneportraitoff,opts);
		sceneportpress = BitmapFactory.decodeResource(r, R.drawable.sceneportraitpress,opts);
		scenebeach = BitmapFactory.decodeResource(r, R.drawable.scenebeach,opts);
		scenebeachoff = BitmapFactory.decodeResource(r, R.drawable.scenebeachoff,opts);
		scenebeachpress = BitmapFactory.decodeResource(r, R.drawable.scenebeachpress,opts);
		sceneland = BitmapFactory.decodeResource(r, R.drawable.scenelandscape,opts);
		scenelandoff = BitmapFactory.decodeResource(r, R.drawable.scenelandscapeoff,opts);
		scenelandpress = BitmapFactory.decodeResource(r, R.drawable.scenelandscapepress,opts);
		scenesun = BitmapFactory.decodeResource(r, R.drawable.scenesunset,opts);
		scenesunoff = BitmapFactory.decodeResource(r, R.drawable.scenesunsetoff,opts);
		scenesunpress = BitmapFactory.decodeResource(r, R.drawable.scenesunsetpress,opts);
		scenenp = BitmapFactory.decodeResource(r, R.drawable.scenenightport,opts);
		scenenpoff = BitmapFactory.decodeResource(r, R.drawable.scenenightportoff,opts);
		scenenppress = BitmapFactory.decodeResource(r, R.drawable.scenenightportpress,opts);
		scenesport = BitmapFactory.decodeResource(r, R.drawable.scenesport,opts);
		scenesportoff = BitmapFactory.decodeResource(r, R.drawable.scenesportoff,opts);
		scenesportpress = BitmapFactory.decodeResource(r, R.drawable.scenesportpress,opts);
		scenenight = BitmapFactory.decodeResource(r, R.drawable.scenenight,opts);
		scenenightoff = BitmapFactory.decodeResource(r, R.drawable.scenenightoff,opts);
		scenenightpress = BitmapFactory.decodeResource(r, R.drawable.scenenightpress,opts);
		scenesnow = BitmapFactory.decodeResource(r, R.drawable.scenesnow,opts);
		scenesnowoff = BitmapFactory.decodeResource(r, R.drawable.scenesnowoff,opts); 
		scenesnowpress = BitmapFactory.decodeResource(r, R.drawable.scenesnowpress,opts); 
		sceneparty = BitmapFactory.decodeResource(r, R.drawable.sceneparty,opts); 
		scenepartyoff = BitmapFactory.decodeResource(r, R.drawable.scenepartyoff,opts); 
		scenepartypress = BitmapFactory.decodeResource(r, R.drawable.scenepartypress,opts); 
		scenecandle = BitmapFactory.decodeResource(r, R.drawable.scenecandle,opts); 
		scenecandleoff = BitmapFactory.decodeResource(r, R.drawable.scenecandleoff,opts); 
		scenecandlepress = BitmapFactory.decodeResource(r, R.drawable.scenecandlepress,opts); 
		scenehdr = BitmapFactory.decodeResource(r, R.drawable.scenehdr,opts); 
		scenehdroff = BitmapFactory.decodeResource(r, R.drawable.scenehdroff,opts);
		scenehdrpress = BitmapFactory.decodeResource(r, R.drawable.scenehdrpress,opts);
		
		
		sceneBitRect = new Rect();
		sceneBitRect.left = 0;
		sceneBitRect.top = 0;

		sceneBitRect.right = sceneauto.getWidth();
		sceneBitRect.bottom = sceneauto.getHeight();

		
		// The off variant is decoded before press here, the reverse of the field order; order does
		// not matter because the decodes are independent.
		flash = BitmapFactory.decodeResource(r, R.drawable.flash,opts);
		flashoff = BitmapFactory.decodeResource(r, R.drawable.flashoff,opts);
		flashpress = BitmapFactory.decodeResource(r, R.drawable.flashpress,opts);
		
		flashauto = BitmapFactory.decodeResource(r, R.drawable.flashauto,opts);
		flashautooff = BitmapFactory.decodeResource(r, R.drawable.flashautooff,opts);
		flashautopress = BitmapFactory.decodeResource(r, R.drawable.flashautopress,opts);
		noflash = BitmapFactory.decodeResource(r, R.drawable.noflash,opts);
		noflashoff = BitmapFactory.decodeResource(r, R.drawable.noflashoff,opts);
		noflashpress = BitmapFactory.decodeResource(r, R.drawable.noflashpress,opts); 
		flasheye = BitmapFactory.decodeResource(r, R.drawable.flasheye,opts);
		flasheyeoff = BitmapFactory.decodeResource(r, R.drawable.flasheyeoff,opts);
		flasheyepress = BitmapFactory.decodeResource(r, R.drawable.flasheyepress,opts);
		flashBitRect = new Rect();
		flashBitRect.left = 0;
		flashBitRect.top = 0;

		flashBitRect.right = flash.getWidth();
		flashBitRect.bottom = flash.getHeight(); 
		
		// Five white balance triples, measured below from wbauto alone.
		wbauto = BitmapFactory.decodeResource(r, R.drawable.wbauto,opts);
		wbautooff = BitmapFactory.decodeResource(r, R.drawable.wbautooff,opts);
		wbautopress = BitmapFactory.decodeResource(r, R.drawable.wbautopress,opts);
		wbinc = BitmapFactory.decodeResource(r, R.drawable.wbinc,opts);
		wbincoff = BitmapFactory.decodeResource(r, R.drawable.wbincoff,opts);
		wbincpress = BitmapFactory.decodeResource(r, R.drawable.wbincpress,opts);
		wbfluo = BitmapFactory.decodeResource(r, R.drawable.wbfluo,opts);
		wbfluooff = BitmapFactory.decodeResource(r, R.drawable.wbfluooff,opts); 
		wbfluopress = BitmapFactory.decodeResource(r, R.drawable.wbfluopress,opts);
		wbday = BitmapFactory.decodeResource(r, R.drawable.wbday,opts);
		wbdayoff = BitmapFactory.decodeResource(r, R.drawable.wbdayoff,opts);
		wbdaypress = BitmapFactory.decodeResource(r, R.drawable.wbdaypress,opts);
		wbcloud = BitmapFactory.decodeResource(r, R.drawable.wbcloud,opts); 
		wbcloudoff = BitmapFactory.decodeResource(r, R.drawable.wbcloudoff,opts); 
		wbcloudpress = BitmapFactory.decodeResource(r, R.drawable.wbcloudpress,opts); 
		wbBitRect = new Rect();
		wbBitRect.left = 0;
		wbBitRect.top = 0;

		wbBitRect.right = wbauto.getWidth();
		wbBitRect.bottom = wbauto.getHeight();
		
		// Four battery bitmaps, one per band in getBatteryLevel.
		battery1 = BitmapFactory.decodeResource(r, R.drawable.battery1,opts);
		battery2 = BitmapFactory.decodeResource(r, R.drawable.battery2,opts);
		battery3 = BitmapFactory.decodeResource(r, R.drawable.battery3,opts);
		battery4 = BitmapFactory.decodeResource(r, R.drawable.battery4,opts);
		// Measured from battery1, the image returned for levels of 75 and above.
		batBitRect = new Rect();
		batBitRect.left = 0;
		batBitRect.top = 0;
		batBitRect.right = battery1.getWidth();
		batBitRect.bottom = battery1.getHeight();
		
		sdcard = BitmapFactory.decodeResource(r, R.drawable.sdcard,opts);
		sdcardred = BitmapFactory.decodeResource(r, R.drawable.sdcardred,opts);

		sdBitRect = new Rect();
		sdBitRect.left = 0;
		sdBitRect.top = 0;
		sdBitRect.right = sdcard.getWidth();
		sdBitRect.bottom = sdcard.getHeight();
		
		// soundon is decoded first, but the Rect below is measured from soundoff.
		soundon = BitmapFactory.decodeResource(r, R.drawable.soundon,opts);
		soundoff = BitmapFactory.decodeResource(r, R.drawable.soundoff,opts);
		
		soundBitRect = new Rect();
		soundBitRect.left = 0;
		soundBitRect.top = 0;
		soundBitRect.right = soundoff.getWidth();
		soundBitRect.bottom = soundoff.getHeight();
		
		recoff = BitmapFactory.decodeResource(r, R.drawable.recoff,opts);
		recon = BitmapFactory.decodeResource(r, R.drawable.recon,opts);
		
		recBitRect = new Rect();
		recBitRect.left = 0;
		recBitRect.top = 0;

		recBitRect.right = recoff.getWidth();
		recBitRect.bottom = recoff.getHeight();
		
		
		// Exposure triple, measured from the normal exposure bitmap.
		exposure = BitmapFactory.decodeResource(r, R.drawable.exposure,opts);
		exposureoff = BitmapFactory.decodeResource(r, R.drawable.exposureoff,opts);
		exposurepress = BitmapFactory.decodeResource(r, R.drawable.exposurepress,opts); 
		expBitRect = new Rect();
		expBitRect.left = 0;
		expBitRect.top = 0;

		expBitRect.right = exposure.getWidth();
		expBitRect.bottom = exposure.getHeight();
		
		setting = BitmapFactory.decodeResource(r, R.drawable.setting,opts);
		settingoff = BitmapFactory.decodeResource(r, R.drawable.settingoff,opts);
		settingpress = BitmapFactory.decodeResource(r, R.drawable.settingpress,opts);
		setBitRect = new Rect();
		setBitRect.left = 0;
		setBitRect.top = 0;
		setBitRect.right = setting.getWidth();
		setBitRect.bottom = setting.getHeight();

		// These nine icons are decoded in a different order than they are declared; only
		// bottomicon sets the shared size.
		bottomicon = BitmapFactory.decodeResource(r, R.drawable.bottomicon,opts);
		gridicon = BitmapFactory.decodeResource(r, R.drawable.gridicon,opts);
		horizonicon = BitmapFactory.decodeResource(r, R.drawable.horizonicon,opts);
		locationicon = BitmapFactory.decodeResource(r, R.drawable.locationicon,opts);
		quickicon = BitmapFactory.decodeResource(r, R.drawable.quickicon,opts);
		rateicon = BitmapFactory.decodeResource(r, R.drawable.rateicon,opts);
		webicon = BitmapFactory.decodeResource(r, R.drawable.webicon,opts);
		soundicon = BitmapFactory.decodeResource(r, R.drawable.soundicon,opts);
		fullsettingicon = BitmapFactory.decodeResource(r, R.drawable.fullsettingicon,opts);
		
		iconBitRect = new Rect();
		iconBitRect.left = 0;
		iconBitRect.top = 0;
		iconBitRect.right = bottomicon.getWidth();
		iconBitRect.bottom = bottomicon.getHeight();
				
		// Only the three zoom button states are loaded here; the zoom window and strip wait for
		// getZoomBackgroundBitmap.
		zoom = BitmapFactory.decodeResource(r, R.drawable.zoom,opts);
		zoomoff = BitmapFactory.decodeResource(r, R.drawable.zoomoff,opts);
		zoompress = BitmapFactory.decodeResource(r, R.drawable.zoompress,opts);
		zoomBitRect = new Rect();     
		zoomBitRect.left = 0;
		zoomBitRect.top = 0;
		zoomBitRect.right = zoom.getWidth();
		zoomBitRect.bottom = zoom.getHeight();
		
		// slaiderbgoff and slaiderredbgon get no Rect of their own; slaiderBitRect below is
		// measured from slaiderbgon.
		slaiderbgoff = BitmapFactory.decodeResource(r, R.drawable.slaiderbgoff,opts);
		slaiderredbgon = BitmapFactory.decodeResource(r, R.drawable.slaiderredbgon,opts);
		slaiderbgon = BitmapFactory.decodeResource(r, R.drawable.slaiderbgon,opts);
		slaiderbutton = BitmapFactory.decodeResource(r, R.drawable.slaiderbutton,opts);
		slaiderBitRect = new Rect();
		slaiderBitRect.left = 0;
		slaiderBitRect.top = 0;
		slaiderBitRect.right = slaiderbgon.getWidth();
		slaiderBitRect.bottom = slaiderbgon.getHeight();
		
		
		
		// The button is measured from its own image, independent of the track.
		slaiderButBitRect = new Rect();
		slaiderButBitRect.left = 0;
		slaiderButBitRect.top = 0;
		slaiderButBitRect.right = slaiderbutton.getWidth();
		slaiderButBitRect.bottom = slaiderbutton.getHeight();
		
		
		// The on and off panel backgrounds are measured separately, so setbgBitRect and
		// setbgBitRectOff can differ.
		settingPanelBackground = BitmapFactory.decodeResource(r, R.drawable.setpanelbackground,opts);
		setbgBitRect = new Rect();
		setbgBitRect.left = 0;
		setbgBitRect.top = 0;
		setbgBitRect.right = settingPanelBackground.getWidth();
		setbgBitRect.bottom = settingPanelBackground.getHeight();
		
		
		settingPanelBackgroundOff = BitmapFactory.decodeResource(r, R.drawable.setpanelbackgroundoff,opts);
		setbgBitRectOff = new Rect();
		setbgBitRectOff.left = 0;
		setbgBitRectOff.top = 0;
		setbgBitRectOff.right = settingPanelBackgroundOff.getWidth();
		setbgBitRectOff.bottom = settingPanelBackgroundOff.getHeight();
		
		// radiodoton is not measured; radioBitRect comes from radiodot.
		radiodot = BitmapFactory.decodeResource(r, R.drawable.radiodot,opts);
		radiodoton = BitmapFactory.decodeResource(r, R.drawable.radiodoton,opts);
		
		radioBitRect = new Rect();
		radioBitRect.left = 0;
		radioBitRect.top = 0;
		radioBitRect.right = radiodot.getWidth();
		radioBitRect.bottom = radiodot.getHeight();
		
		
		// arrowright has no Rect of its own; arrowBitRect is measured from arrow. Setting bottom
		// before right has no effect on the result.
		arrow = BitmapFactory.decodeResource(r, R.drawable.arrow,opts);
		arrowright = BitmapFactory.decodeResource(r, R.drawable.arrowright,opts);
		arrowBitRect = new Rect();
		arrowBitRect.left = 0;
		arrowBitRect.top = 0;
		arrowBitRect.bottom = arrow.getHeight();
		arrowBitRect.right = arrow.getWidth();
		
		
		// minus is decoded but not measured; plusminusBitRect comes from plus.
		plus = BitmapFactory.decodeResource(r, R.drawable.plus,opts);
		minus = BitmapFactory.decodeResource(r, R.drawable.minus,opts);
		plusminusBitRect = new Rect();
		plusminusBitRect.left = 0;
		plusminusBitRect.top = 0;
		plusminusBitRect.right = plus.getWidth();
		plusminusBitRect.bottom = plus.getHeight();
		
	
		// In this and the next three pairs, the Act image has no Rect of its own; the pair's Rect
		// is measured from the On image.
		colorCorrectsOn = BitmapFactory.decodeResource(r, R.drawable.colorcorrecton,opts);
		colorCorrectsAct = BitmapFactory.decodeResource(r, R.drawable.colorcorrectact,opts);
		colcorrbgBitRect = new Rect();
		colcorrbgBitRect.left = 0;
		colcorrbgBitRect.top = 0; 
		colcorrbgBitRect.right = colorCorrectsOn.getWidth();
		colcorrbgBitRect.bottom = colorCorrectsOn.getHeight();
	
		effectsOn = BitmapFactory.decodeResource(r, R.drawable.effectson,opts);
		effectsAct = BitmapFactory.decodeResource(r, R.drawable.effectsact,opts);
		effectsbgBitRect = new Rect();
		effectsbgBitRect.left = 0;
		effectsbgBitRect.top = 0;
		effectsbgBitRect.right = effectsOn.getWidth();
		effectsbgBitRect.bottom = effectsOn.getHeight();
		
		borderOn = BitmapFactory.decodeResource(r, R.drawable.frameborderon,opts); 
		borderAct = BitmapFactory.decodeResource(r, R.drawable.frameborderact,opts);
		borderbgBitRect = new Rect();
		borderbgBitRect.left = 0;
		borderbgBitRect.top = 0;
		borderbgBitRect.right = borderOn.getWidth();
		borderbgBitRect.bottom = borderOn.getHeight();
		
		transformsOn = BitmapFactory.decodeResource(r, R.drawable.transformon,opts);
		transformsAct = BitmapFactory.decodeResource(r, R.drawable.transformact,opts);
		transformsbgBitRect = new Rect();
		transformsbgBitRect.left = 0;
		transformsbgBitRect.top = 0;
		transformsbgBitRect.right = transformsOn.getWidth();
		transformsbgBitRect.bottom = transformsOn.getHeight();
		
		
		
		
		// Decoded without a Rect and not measured anywhere in this method.
		pusht = BitmapFactory.decodeResource(r, R.drawable.pusht,opts);
		
	}
	
	/**
	 * Returns the normal scene icon for set.sceneMode. Any value not among the twelve listed
	 * constants falls back to sceneauto. Each case returns at once, so the switch needs no break
	 * statements. set must not be null.
	 */
	public static Bitmap getSceneModeBitmap(Settings set){
		switch(set.sceneMode){
		case Settings.SceneMode.SCENE_MODE_AUTO: return sceneauto;
		case Settings.SceneMode.SCENE_MODE_PORTRAIT: return sceneport;
		case Settings.SceneMode.SCENE_MODE_BEACH: return scenebeach;
		case Settings.SceneMode.SCENE_MODE_LANDSCAPE: return sceneland;
		case Settings.SceneMode.SCENE_MODE_SUNSET: return scenesun;
		case Settings.SceneMode.SCENE_MODE_NIGHTPORTRAIT: return scenenp;
		case Settings.SceneMode.SCENE_MODE_SPORT: return scenesport;
		case Settings.SceneMode.SCENE_MODE_NIGHT: return scenenight;
		case Settings.SceneMode.SCENE_MODE_SNOW: return scenesnow;
		case Settings.SceneMode.SCENE_MODE_PARTY: return sceneparty;
		case Settings.SceneMode.SCENE_MODE_CANDEL: return scenecandle;
		case Settings.SceneMode.SCENE_MODE_HDR: return scenehdr;
		}
		return sceneauto;
	}
	/**
	 * Same mapping as getSceneModeBitmap, but returning the off variant, with sceneautooff as the
	 * fallback.
	 */
	public static Bitmap getSceneModeBitmapOff(Settings set){
		switch(set.sceneMode){
		case Settings.SceneMode.SCENE_MODE_AUTO: return sceneautooff;
		case Settings.SceneMode.SCENE_MODE_PORTRAIT: return sceneportoff;
		case Settings.SceneMode.SCENE_MODE_BEACH: return scenebeachoff;
		case Settings.SceneMode.SCENE_MODE_LANDSCAPE: return scenelandoff;
		case Settings.SceneMode.SCENE_MODE_SUNSET: return scenesunoff;
		case Settings.SceneMode.SCENE_MODE_NIGHTPORTRAIT: return scenenpoff;
		case Settings.SceneMode.SCENE_MODE_SPORT: return scenesportoff;
		case Settings.SceneMode.SCENE_MODE_NIGHT: return scenenightoff;
		case Settings.SceneMode.SCENE_MODE_SNOW: return scenesnowoff;
		case Settings.SceneMode.SCENE_MODE_PARTY: return scenepartyoff;
		case Settings.SceneMode.SCENE_MODE_CANDEL: return scenecandleoff;
		case Settings.SceneMode.SCENE_MODE_HDR: return scenehdroff;
		}
		return sceneautooff;
	}
	/**
	 * Press variant of the same scene mapping, with sceneautopress as the fallback.
	 */
	public static Bitmap getSceneModeBitmapPress(Settings set){
		switch(set.sceneMode){
		case Settings.SceneMode.SCENE_MODE_AUTO: return sceneautopress;
		case Settings.SceneMode.SCENE_MODE_PORTRAIT: return sceneportpress;
		case Settings.SceneMode.SCENE_MODE_BEACH: return scenebeachpress;
		case Settings.SceneMode.SCENE_MODE_LANDSCAPE: return scenelandpress;
		case Settings.SceneMode.SCENE_MODE_SUNSET: return scenesunpress;
		case Settings.SceneMode.SCENE_MODE_NIGHTPORTRAIT: return scenenppress;
		case Settings.SceneMode.SCENE_MODE_SPORT: return scenesportpress;
		case Settings.SceneMode.SCENE_MODE_NIGHT: return scenenightpress;
		case Settings.SceneMode.SCENE_MODE_SNOW: return scenesnowpress;
		case Settings.SceneMode.SCENE_MODE_PARTY: return scenepartypress;
		case Settings.SceneMode.SCENE_MODE_CANDEL: return scenecandlepress;
		case Settings.SceneMode.SCENE_MODE_HDR: return scenehdrpress;
		}
		return sceneautopress; 
	}
	
	/**
	 * Maps set.photResolution to its icon; for example PHOTO_RES_8M returns fotores8. Any value
	 * outside the ten listed constants returns fotores1.
	 */
	public static Bitmap getPhotoResolution(Settings set){
		switch(set.photResolution){
		case Settings.PhotoResolution.PHOTO_RES_1M: return fotores1;
		case Settings.PhotoResolution.PHOTO_RES_2M: return fotores2;
		case Settings.PhotoResolution.PHOTO_RES_3M: return fotores3;
		case Settings.PhotoResolution.PHOTO_RES_4M: return fotores4;
		case Settings.PhotoResolution.PHOTO_RES_5M: return fotores5;
		case Settings.PhotoResolution.PHOTO_RES_8M: return fotores8;
		case Settings.PhotoResolution.PHOTO_RES_10M: return fotores10;
		case Settings.PhotoResolution.PHOTO_RES_12M: return fotores12;
		case Settings.PhotoResolution.PHOTO_RES_13M: return fotores13;
		case Settings.PhotoResolution.PHOTO_RES_14M: return fotores14;
		}
		return fotores1;
	}
	/**
	 * Off variant of the photo mapping; unmatched values return fotores1off.
	 */
	public static Bitmap getPhotoResolutionOff(Settings set){
		switch(set.photResolution){
		case Settings.PhotoResolution.PHOTO_RES_1M: return fotores1off;
		case Settings.PhotoResolution.PHOTO_RES_2M: return fotores2off;
		case Settings.PhotoResolution.PHOTO_RES_3M: return fotores3off;
		case Settings.PhotoResolution.PHOTO_RES_4M: return fotores4off;
		case Settings.PhotoResolution.PHOTO_RES_5M: return fotores5off;
		case Settings.PhotoResolution.PHOTO_RES_8M: return fotores8off;
		case Settings.PhotoResolution.PHOTO_RES_10M: return fotores10off;
		case Settings.PhotoResolution.PHOTO_RES_12M: return fotores12off;
		case Settings.PhotoResolution.PHOTO_RES_13M: return fotores13off;
		case Settings.PhotoResolution.PHOTO_RES_14M: return fotores14off;
		}
		return fotores1off;
	}
	/**
	 * Press variant of the photo mapping; unmatched values return fotores1press.
	 */
	public static Bitmap getPhotoResolutionPress(Settings set){
		switch(set.photResolution){
		case Settings.PhotoResolution.PHOTO_RES_1M: return fotores1press;
		case Settings.PhotoResolution.PHOTO_RES_2M: return fotores2press;
		case Settings.PhotoResolution.PHOTO_RES_3M: return fotores3press;
		case Settings.PhotoResolution.PHOTO_RES_4M: return fotores4press;
		case Settings.PhotoResolution.PHOTO_RES_5M: return fotores5press;
		case Settings.PhotoResolution.PHOTO_RES_8M: return fotores8press;
		case Settings.PhotoResolution.PHOTO_RES_10M: return fotores10press;
		case Settings.PhotoResolution.PHOTO_RES_12M: return fotores12press;
		case Settings.PhotoResolution.PHOTO_RES_13M: return fotores13press;
		case Settings.PhotoResolution.PHOTO_RES_14M: return fotores14press;
		}
		return fotores1press;
	}
	
	
	/**
	 * Maps set.videoResolution to one of six icons and falls back to the QCIF icon for any other
	 * value.
	 */
	public static Bitmap getVideoResolution(Settings set){
		switch(set.videoResolution){
		case Settings.VideoResolution.VIDEO_RES_QCIF: return videoresqcif;
		case Settings.VideoResolution.VIDEO_RES_CIF: return videorescif;
		case Settings.VideoResolution.VIDEO_RES_QVGA: return videoresqvga;
		case Settings.VideoResolution.VIDEO_RES_480P: return videores480;
		case Settings.VideoResolution.VIDEO_RES_720P: return videores720;
		case Settings.VideoResolution.VIDEO_RES_1080P: return videores1080;
		}
		return videoresqcif;
	}
	/**
	 * Off variant of the video mapping, falling back to videoresqcifoff.
	 */
	public static Bitmap getVideoResolutionOff(Settings set){
		switch(set.videoResolution){
		case Settings.VideoResolution.VIDEO_RES_QCIF: return videoresqcifoff;
		case Settings.VideoResolution.VIDEO_RES_CIF: return videorescifoff;
		case Settings.VideoResolution.VIDEO_RES_QVGA: return videoresqvgaoff;
		case Settings.VideoResolution.VIDEO_RES_480P: return videores480off;
		case Settings.VideoResolution.VIDEO_RES_720P: return videores720off; 
		case Settings.VideoResolution.VIDEO_RES_1080P: return videores1080off;
		}
		return videoresqcifoff;
	}
	/**
	 * Press variant of the video mapping, falling back to videoresqcifpress.
	 */
	public static Bitmap getVideoResolutionPress(Settings set){
		switch(set.videoResolution){
		case Settings.VideoResolution.VIDEO_RES_QCIF: return videoresqcifpress;
		case Settings.VideoResolution.VIDEO_RES_CIF: return videorescifpress;
		case Settings.VideoResolution.VIDEO_RES_QVGA: return videoresqvgapress;
		case Settings.VideoResolution.VIDEO_RES_480P: return videores480press;
		case Settings.VideoResolution.VIDEO_RES_720P: return videores720press;
		case Settings.VideoResolution.VIDEO_RES_1080P: return videores1080press;
		}
		return videoresqcifpress;
	}
	
	
	/**
	 * Picks an icon by level band. The branches are tested from top to bottom, so each later test
	 * only sees values below the one before it. For example 80 returns battery1, 60 returns
	 * battery2, 20 returns battery3, and 10, 0 or any negative value returns battery4. Levels
	 * above 100 still return battery1.
	 */
	public static Bitmap getBatteryLevel(int level){
		if(level>=75){
			return battery1;
		}else if (level < 75 && level >= 50){
			return battery2;
		}else if (level < 50 && level >= 15){
			return battery3;
		}
		return battery4;
	}
	
	/**
	 * Maps set.flashMode to its icon: OFF gives noflash, ON gives flash, REDEYE gives flasheye,
	 * and any unmatched value gives flashauto.
	 */
	public static Bitmap getFlashMode(Settings set){
		switch(set.flashMode){
		case Settings.FlashMode.FLASHMODE_OFF: return noflash;
		case Settings.FlashMode.FLASHMODE_ON: return flash;
		case Settings.FlashMode.FLASHMODE_AUTO: return flashauto;
		case Settings.FlashMode.FLASHMODE_REDEYE: return flasheye;
		}
		return flashauto;
	}
	/**
	 * Off variants of the four flash modes. For an unmatched value this method returns flashauto,
	 * the normal auto bitmap, not flashautooff.
	 */
	public static Bitmap getFlashModeOff(Settings set){
		switch(set.flashMode){
		case Settings.FlashMode.FLASHMODE_OFF: return noflashoff;
		case Settings.FlashMode.FLASHMODE_ON: return flashoff;
		case Settings.FlashMode.FLASHMODE_AUTO: return flashautooff;
		case Settings.FlashMode.FLASHMODE_REDEYE: return flasheyeoff;
		}
		return flashauto;
	}
	/**
	 * Press variants of the four flash modes. An unmatched value again returns the normal
	 * flashauto bitmap.
	 */
	public static Bitmap getFlashModePress(Settings set){
		switch(set.flashMode){
		case Settings.FlashMode.FLASHMODE_OFF: return noflashpress;
		case Settings.FlashMode.FLASHMODE_ON: return flashpress;
		case Settings.FlashMode.FLASHMODE_AUTO: return flashautopress;
		case Settings.FlashMode.FLASHMODE_REDEYE: return flasheyepress;
		}
		return flashauto;
	}
	
	/**
	 * Maps set.whiteBalance to one of five icons and falls back to wbauto.
	 */
	public static Bitmap getWhiteBalance(Settings set){
		switch(set.whiteBalance){
		case Settings.WhiteBalance.WB_AUTO: return wbauto;
		case Settings.WhiteBalance.WB_INCANDESCENT: return wbinc;
		case Settings.WhiteBalance.WB_FLUORESCENT: return wbfluo;
		case Settings.WhiteBalance.WB_DAYLIGHT: return wbday;
		case Settings.WhiteBalance.WB_CLOUDLY: return wbcloud;  
		}
		return wbauto;
	}
	/**
	 * Off variant of the white balance mapping, falling back to wbautooff.
	 */
	public static Bitmap getWhiteBalanceOff(Settings set){
		switch(set.whiteBalance){
		case Settings.WhiteBalance.WB_AUTO: return wbautooff;
		case Settings.WhiteBalance.WB_INCANDESCENT: return wbincoff;
		case Settings.WhiteBalance.WB_FLUORESCENT: return wbfluooff;
		case Settings.WhiteBalance.WB_DAYLIGHT: return wbdayoff;
		case Settings.WhiteBalance.WB_CLOUDLY: return wbcloudoff;
		}
		return wbautooff;
	}
	/**
	 * Press variant of the white balance mapping, falling back to wbautopress.
	 */
	public static Bitmap getWhiteBalancePress(Settings set){
		switch(set.whiteBalance){
		case Settings.WhiteBalance.WB_AUTO: return wbautopress;
		case Settings.WhiteBalance.WB_INCANDESCENT: return wbincpress;
		case Settings.WhiteBalance.WB_FLUORESCENT: return wbfluopress;
		case Settings.WhiteBalance.WB_DAYLIGHT: return wbdaypress;
		case Settings.WhiteBalance.WB_CLOUDLY: return wbcloudpress;
		}
		return wbautopress;
	}
	
	/**
	 * Decodes the scene window background on the first call and caches it, together with a
	 * matching scenebgBitRect. Later calls return the cached bitmap without touching resContainer.
	 * The first call needs loadGraphResources to have stored resContainer.
	 */
	public static Bitmap getSceneBackgroundBitmap(){
		if(sceneBackgroud!=null)
			return sceneBackgroud;
		// A fresh Options with the same settings as loadGraphResources, so this window also keeps
		// its file pixel size.
		Options opts = new Options();
	    opts.inScaled = false;
	    opts.inSampleSize=1;
		sceneBackgroud = BitmapFactory.decodeResource(resContainer, R.drawable.scenewindow,opts); 
	    scenebgBitRect = new Rect();
	    scenebgBitRect.left = 0;
	    scenebgBitRect.top = 0;
	    scenebgBitRect.right = sceneBackgroud.getWidth();
	    scenebgBitRect.bottom = sceneBackgroud.getHeight();
	    
		return sceneBackgroud;
	}
	
	/**
	 * Same lazy pattern for the photo resolution window. The first call fills resbgBitRect.
	 */
	public static Bitmap getResolutionBackgroundBitmap(){
		if(respanelBackgroud!=null)
			return respanelBackgroud;
		Options opts = new Options();
	    opts.inScaled = false;
	    opts.inSampleSize=1;
		respanelBackgroud = BitmapFactory.decodeResource(resContainer, R.drawable.resolutionwindows,opts); 
	    resbgBitRect = new Rect();
	    resbgBitRect.left = 0;
	    resbgBitRect.top = 0;
	    resbgBitRect.right = respanelBackgroud.getWidth();
	    resbgBitRect.bottom = respanelBackgroud.getHeight();
	    
		return respanelBackgroud;
	}
	/**
	 * Same lazy pattern for the video size window. The first call fills vresbgBitRect.
	 */
	public static Bitmap getVResolutionBackgroundBitmap(){
		if(videorespanelBackground!=null)
			return videorespanelBackground;
		Options opts = new Options();
	    opts.inScaled = false;
	    opts.inSampleSize=1;
		videorespanelBackground = BitmapFactory.decodeResource(resContainer, R.drawable.videosizewindow,opts); 
	    vresbgBitRect = new Rect();
	    vresbgBitRect.left = 0;
	    vresbgBitRect.top = 0;
	    vresbgBitRect.right = videorespanelBackground.getWidth();
	    vresbgBitRect.bottom = videorespanelBackground.getHeight();
	    
		return videorespanelBackground;
	}
	/**
	 * Same lazy pattern for the white balance window. The first call fills wbbgBitRect.
	 */
	public static Bitmap getWBBackgroundBitmap(){
		if(wbBackground!=null)
			return wbBackground;
		Options opts = new Options();
	    opts.inScaled = false;
	    opts.inSampleSize=1;
	    wbBackground = BitmapFactory.decodeResource(resContainer, R.drawable.witebalanswindow,opts); 
	    wbbgBitRect = new Rect();
	    wbbgBitRect.left = 0;
	    wbbgBitRect.top = 0;
	    wbbgBitRect.right = wbBackground.getWidth();
	    wbbgBitRect.bottom = wbBackground.getHeight();
	    
		return wbBackground;
	}
	/**
	 * Same lazy pattern for the exposure window. The first call fills expbgBitRect.
	 */
	public static Bitmap getExpBackgroundBitmap(){
		if(expBackground!=null)
			return expBackground;
		Options opts = new Options();
	    opts.inScaled = false;
	    opts.inSampleSize=1;
	    expBackground = BitmapFactory.decodeResource(resContainer, R.drawable.exposurewindows,opts); 
	    expbgBitRect = new Rect();
	    expbgBitRect.left = 0;
	    expbgBitRect.top = 0;
	    expbgBitRect.right = expBackground.getWidth();
	    expbgBitRect.bottom = expBackground.getHeight();
	    
		return expBackground;
	}
	/**
	 * Same lazy pattern for the flash window. The first call fills flashbgBitRect.
	 */
	public static Bitmap getFlashBackgroundBitmap(){
		if(flashBackground!=null)
			return flashBackground;
		Options opts = new Options();
	    opts.inScaled = false;
	    opts.inSampleSize=1;
	    flashBackground = BitmapFactory.decodeResource(resContainer, R.drawable.flashwindows,opts); 
	    flashbgBitRect = new Rect();
	    flashbgBitRect.left = 0;
	    flashbgBitRect.top = 0;
	    flashbgBitRect.right = flashBackground.getWidth();
	    flashbgBitRect.bottom = flashBackground.getHeight();
	    
		return flashBackground;
	}
	/**
	 * Same lazy pattern for the settings window. The first call fills settingbgBitRect.
	 */
	public static Bitmap getSettingBackgroundBitmap(){ 
		if(settingBackground!=null){
			return settingBackground;
		}
		Options opts = new Options();
	    opts.inScaled = false;
	    opts.inSampleSize=1;
	    settingBackground = BitmapFactory.decodeResource(resContainer, R.drawable.settingwindow,opts); 
	    settingbgBitRect = new Rect();
	    settingbgBitRect.left = 0;
	    settingbgBitRect.top = 0;
	    settingbgBitRect.right = settingBackground.getWidth();
	    settingbgBitRect.bottom = settingBackground.getHeight();
	    
		return settingBackground;
	}
	/**
	 * Loads the zoom window and, in the same first call, the zoom strip with its Rect. Only
	 * zoomBackground is tested, so the strip is decoded again only if zoomBackground becomes null
	 * again. Read zoomStrip and zoomstripBitRect only after this method has run once.
	 */
	public static Bitmap getZoomBackgroundBitmap(){ 
		if(zoomBackground!=null){
			return zoomBackground;
		}
		Options opts = new Options();
	    opts.inScaled = false;
	    opts.inSampleSize=1;
	    zoomBackground = BitmapFactory.decodeResource(resContainer, R.drawable.zoomwindow,opts); 
	    zoombgBitRect = new Rect();
	    zoombgBitRect.left = 0;
	    zoombgBitRect.top = 0;
	    zoombgBitRect.right = zoomBackground.getWidth();
	    zoombgBitRect.bottom = zoomBackground.getHeight();
	    
	    // Uses the same opts as the window, so the strip also keeps its file pixel size.
	    zoomStrip = BitmapFactory.decodeResource(resContainer, R.drawable.zoomstrip,opts); 
	    zoomstripBitRect = new Rect();
	    zoomstripBitRect.left = 0;
	    zoomstripBitRect.top = 0;
	    zoomstripBitRect.right = zoomStrip.getWidth();
	    zoomstripBitRect.bottom = zoomStrip.getHeight();
	    
		return zoomBackground;
	}
	/**
	 * Returns the horizon line scaled to width w, keeping the drawable's aspect ratio. The first
	 * call fixes the width: later calls return the cached bitmap whatever w they pass.
	 * createScaledBitmap rejects a zero or negative size, so w must be positive and the computed
	 * height must not truncate to 0.
	 */
	public static Bitmap getHorizon(int w){
		if(horizonBitmap!=null)
			return horizonBitmap;
		Options opts = new Options();
	    opts.inScaled = false;
	    opts.inSampleSize=1;
	    // For example, an 800 by 40 drawable with w = 480 gives a height of 480 * 40 / 800 = 24.
	    // The math is done in double and then truncated, so 24.9 would become 24. Passing false
	    // skips filtering while scaling, and the unscaled b is not kept in a field.
	    Bitmap b = BitmapFactory.decodeResource(resContainer, R.drawable.horizongreen,opts);
	    // scale to the requested width, keeping the aspect ratio
	    horizonBitmap = Bitmap.createScaledBitmap(b, w, (int) (((double)w)*b.getHeight()/b.getWidth()), false);
	    // Measured from the scaled bitmap, so it reflects w rather than the drawable's own size.
	    horizonRect = new Rect();
	    horizonRect.left = 0;
	    horizonRect.top = 0;
	    horizonRect.right = horizonBitmap.getWidth();
	    horizonRect.bottom = horizonBitmap.getHeight(); 
		return horizonBitmap;
	}
	/**
	 * Decodes the red focus mark once and caches it. Unlike the other getters it passes no
	 * Options, so the platform defaults apply and the bitmap may be scaled to the screen density
	 * instead of kept at file pixel size.
	 */
	public static Bitmap getFocusRed(){
		if(focusred!=null)
			return focusred;
	    focusred = BitmapFactory.decodeResource(resContainer, R.drawable.focusred);
	    // focusRect is replaced here and in getFocusGreen, so after both have run it holds the
	    // size of whichever one was decoded second.
	    focusRect = new Rect();
	    focusRect.left = 0;
	    focusRect.top = 0;
	    focusRect.right = focusred.getWidth();
	    focusRect.bottom = focusred.getHeight();
		return focusred;
	}
	/**
	 * Green counterpart of getFocusRed, with the same default decoding and the same shared
	 * focusRect.
	 */
	public static Bitmap getFocusGreen(){
		if(focusgreen!=null)
			return focusgreen;
	    focusgreen = BitmapFactory.decodeResource(resContainer, R.drawable.focusgreen);
	    focusRect = new Rect();
	    focusRect.left = 0;
	    focusRect.top = 0;
	    focusRect.right = focusgreen.getWidth();
	    focusRect.bottom = focusgreen.getHeight();
		return focusgreen;
	}
	
}
