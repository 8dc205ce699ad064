/*
 * Keeps the camera app's user settings in public fields, saves and restores them through
 * SharedPreferences, and fits them to the camera hardware. readHardwareParams sorts the camera's
 * picture sizes into megapixel classes, picks one size per class into photoSizes, and records
 * which camcorder profiles exist. loadPreferences then limits the saved choices to those maxima.
 * Setters store a value and notify the one registered SettingsChangedListener: zoom through
 * zoomChanged, most others through settingsChanged. setSound also mutes or restores the device's
 * notification stream volume.
 */
package com.cyterex.quickcamerapro;

import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Settings
{

	/**
	 * Single observer. When it is null, nobody hears of changes, because chMess and chMessZoom
	 * check for null before calling it.
	 */
	public SettingsChangedListener changeListener;
	
	
	  /**
	   * Scene codes are only stored and persisted as plain ints; nothing in this class maps them
	   * to camera parameters.
	   */
	  public class SceneMode
	  {
	      static final public int SCENE_MODE_AUTO                    = 0;
	      static final public int SCENE_MODE_PORTRAIT                = 1;
	      static final public int SCENE_MODE_BEACH                   = 2;
	      static final public int SCENE_MODE_LANDSCAPE               = 3;
	      static final public int SCENE_MODE_SUNSET                  = 4;
	      static final public int SCENE_MODE_NIGHTPORTRAIT           = 5;
	      static final public int SCENE_MODE_SPORT                   = 6;
	      static final public int SCENE_MODE_NIGHT                   = 7;
	      static final public int SCENE_MODE_SNOW                    = 8;
	      static final public int SCENE_MODE_PARTY                   = 9;
	      static final public int SCENE_MODE_CANDEL                  = 10;
	      static final public int SCENE_MODE_HDR                     = 11;
	      
	  };
	  
	  public class FlashMode
	  {
	      static final public int FLASHMODE_OFF                    = 0;
	      static final public int FLASHMODE_ON                     = 1;
	      static final public int FLASHMODE_AUTO                   = 2;
	      static final public int FLASHMODE_REDEYE                 = 3;
	  }
	  
	  public class WhiteBalance
	  {
	      static final public int WB_AUTO                    = 0;
	      static final public int WB_INCANDESCENT            = 1;
	      static final public int WB_FLUORESCENT             = 2;
	      static final public int WB_DAYLIGHT                = 3;
	      static final public int WB_CLOUDLY                 = 4;
	  
	  }
	  
	  /**
	   * Codes rise with pixel count and run from 0 to 9 without gaps. readHardwareParams fills
	   * photoSizes with one entry per code from 0 up to maxPhotoResolution, so a code is also an
	   * index into photoSizes.
	   */
	  public class PhotoResolution
	  {
		  	static final public int PHOTO_RES_1M = 0;
		  	static final public int PHOTO_RES_2M = 1;
		  	static final public int PHOTO_RES_3M = 2;
		  	static final public int PHOTO_RES_4M = 3;
		  	static final public int PHOTO_RES_5M = 4;
		  	static final public int PHOTO_RES_8M = 5;
		  	static final public int PHOTO_RES_10M = 6;
		  	static final public int PHOTO_RES_12M = 7;
		  	static final public int PHOTO_RES_13M = 8;
		  	static final public int PHOTO_RES_14M = 9;
	  }
	  
	  public class VideoResolution
	  {
		  
		    static final public int QVGA_WIDTH = 320;
		    static final public int QVGA_HEIGHT = 240;
		    static final public int CIF_WIDTH = 352;
		    static final public int CIF_HEIGHT = 288;
		    static final public int P480_WIDTH = 720;
		    static final public int P480_HEIGHT = 480;
		    static final public int P720_WIDTH = 1280;
		    static final public int P720_HEIGHT = 720;
		    static final public int P1080_WIDTH = 1920;
		    static final public int P1080_HEIGHT = 1080;		  
		    static final public int QCIF_WIDTH = 176;
		    static final public int QCIF_HEIGHT = 144;
		    
		  
		  /**
		   * A higher code counts as a higher setting, both for the case fall-through in
		   * setVideoResolution and for the clamp against maxVideoResolution.
		   */
		  static final public int VIDEO_RES_QCIF = 0;
		  static final public int VIDEO_RES_CIF = 1;
	      static final public int VIDEO_RES_QVGA = 2;
	      static final public int VIDEO_RES_480P = 3;
	      static final public int VIDEO_RES_720P = 4;
	      static final public int VIDEO_RES_1080P = 5;
	  
	  }
	  
	    public int sceneMode;
	    public int photResolution;
	    /**
	     * Filled by readHardwareParams: entry i is the picture size chosen for photo class i.
	     */
	    public ArrayList<Camera.Size> photoSizes;
	    public int maxPhotoResolution;
	    public int videoResolution;
	    public int maxVideoResolution;
	    public int camcorderQuality;
	    
	    /**
	     * Set by readHardwareParams from CamcorderProfile.hasProfile for the given camera, and
	     * read by setVideoResolution to skip unsupported resolutions. They are all false until
	     * then, so a video resolution set earlier ends in QUALITY_HIGH.
	     */
	    public boolean QCIFsupport;
	    public boolean CIFsupport;
	    public boolean QVGAsupport;
	    public boolean q480support;
	    public boolean q720support;
	    public boolean q1080support;
	    
	    public double zoom;
	    public  int flashMode;
	    public int whiteBalance;
	    public int exposure;
	    public boolean location;
	    public boolean horizont;
	    public boolean bottomicon;
	    public boolean quickrecord;
	    public boolean shuttersound;
	    public boolean grid;
	    public boolean autofocus;
	    public boolean onStartRecordFlag;
	    
	    
	    private AudioManager audioManager;
	    /**
	     * Notification-stream volume, read once in the constructor; setSound restores it when
	     * shutter sound is switched back on.
	     */
	    private  int volumen;
	    
		public void setChangeListener(SettingsChangedListener list)
		{
			changeListener = list;
		}
		
		public void removeChangeListener()
		{
			changeListener = null;
		}
		
		
		/**
		 * Called by nearly every setter; with no listener the change passes silently.
		 */
		public void chMess()
		{
			if(changeListener != null) changeListener.settingsChanged();
		}

		/**
		 * Zoom has its own callback, so listeners can react to it apart from other settings.
		 */
		public void chMessZoom()
		{
			if(changeListener != null) changeListener.zoomChanged();
		}
		
	   /**
	    * Most of these values are replaced by loadPreferences. audMan must be non-null because its
	    * notification volume is read right away.
	    */
	   public Settings(AudioManager audMan)
	   {
		    sceneMode = SceneMode.SCENE_MODE_AUTO;
	        photResolution = PhotoResolution.PHOTO_RES_1M;
	        maxPhotoResolution = PhotoResolution.PHOTO_RES_13M;
	        videoResolution = VideoResolution.VIDEO_RES_QCIF;
	        maxVideoResolution = VideoResolution.VIDEO_RES_1080P;
	        
	        QCIFsupport = false;
	        CIFsupport = false;
	        QVGAsupport = false;
	        q480support = false;
	        q720support = false;
	        q1080support = false;
	        zoom = 0;
	        
	        flashMode = FlashMode.FLASHMODE_OFF;
	        whiteBalance = WhiteBalance.WB_AUTO;
	        exposure = 0;
	        location = false;
	        horizont = false;
	        bottomicon = true;
	        quickrecord = false;
	        shuttersound = false;
	        grid = false;
	        autofocus = false;
	        onStartRecordFlag = false;
	        
	        audioManager = audMan;
	        volumen = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
	        camcorderQuality = CamcorderProfile.QUALITY_HIGH;
	        photoSizes = new ArrayList<Camera.Size>();
	        
	   }
	    
	   /**
	    * A null argument takes the hard-coded defaults branch. setPhotoResolution fires
	    * settingsChanged on each call, so the listener can hear several notifications during one
	    * load.
	    */
	   public void loadPreferences(SharedPreferences persPref)
	   {
		      if(null != persPref)
		    	  
		    	  
		      {
		    	  sceneMode = persPref.getInt("sceneMode", SceneMode.SCENE_MODE_AUTO);
		    	  // A missing key falls back to the highest photo class found for this camera, not
		    	  // to 1M.
		    	  photResolution = persPref.getInt("PHRES",  maxPhotoResolution);
		    	  setPhotoResolution(photResolution);
		    	  videoResolution = persPref.getInt("VRES", maxVideoResolution);
		    	  setVideoResolution(videoResolution);
		    	  // Zoom is stored as text (see savePreferences); a value that is not a number
		    	  // makes parseDouble throw NumberFormatException.
		    	  zoom = Double.parseDouble(persPref.getString("ZOOM", "0"));
		    	  flashMode = persPref.getInt("FLASHMODE", FlashMode.FLASHMODE_AUTO);
		    	  whiteBalance = persPref.getInt("WBALANCE", WhiteBalance.WB_AUTO);
		    	  exposure = persPref.getInt("EXPOSURE", 0);
		    	  location = persPref.getBoolean("LOCATION", false);
		    	  horizont = persPref.getBoolean("HORIZONT", false);
		    	  bottomicon = persPref.getBoolean("BOTTOM", true);
		    	  quickrecord = persPref.getBoolean("QUICK", false);
		    	  shuttersound = persPref.getBoolean("SHUTTER",true);
		    	  grid = persPref.getBoolean("GRID", false);
		      }
		      else
		      {
		    	  sceneMode =  SceneMode.SCENE_MODE_AUTO;
		    	  photResolution = PhotoResolution.PHOTO_RES_1M;
		    	  setVideoResolution(maxVideoResolution);
		    	  setPhotoResolution(maxPhotoResolution);
		    	  Log.w("MAXRES", maxVideoResolution+ " "+maxPhotoResolution);
		    	  zoom = 0;
		    	  flashMode = FlashMode.FLASHMODE_AUTO;
		    	  whiteBalance = WhiteBalance.WB_AUTO;
		    	  exposure = 0;
		    	  location = false;
		    	  horizont = false;
		    	  bottomicon = true;
		    	  quickrecord = false;
		    	  shuttersound = true;
		    	  grid = false;
		      }
		      
		    // This runs after either branch. Nothing saved means the device maxima, and a saved photo
		    // resolution above this camera's maximum falls back to it. readHardwareParams must run
		    // first for those maxima to match the camera.
		    setVideoResolution(videoResolution);
		    setPhotoResolution(Math.min(photResolution, maxPhotoResolution));
		    chMess();
		    chMessZoom();
		    // Applies the loaded flag to the notification volume and notifies once more.
		    setSound(shuttersound);
	   }
	   
	   /**
	    * Writes the same keys that loadPreferences reads, and commit writes them synchronously.
	    * persPref must be non-null here.
	    */
	   public void savePreferences(SharedPreferences persPref)
	   {
		   
		   SharedPreferences.Editor prefeditor = persPref.edit();
		   prefeditor.putInt("sceneMode", sceneMode);
		   prefeditor.putInt("PHRES", photResolution);
		   prefeditor.putInt("VRES", videoResolution);
		   // Zoom is saved as the string form of the double, for example 1.5 becomes "1.5", which
		   // parseDouble reads back.
		   prefeditor.putString("ZOOM", ""+zoom);
		   prefeditor.putInt("FLASHMODE", flashMode);
		   prefeditor.putInt("WBALANCE", whiteBalance);
		   prefeditor.putInt("EXPOSURE", exposure);
		   prefeditor.putBoolean("LOCATION", location);
		   prefeditor.putBoolean("HORIZONT", horizont);
		   prefeditor.putBoolean("BOTTOM", bottomicon);
		   prefeditor.putBoolean("QUICK", quickrecord);
		   prefeditor.putBoolean("SHUTTER", shuttersound);
		   prefeditor.putBoolean("GRID", grid);
		   prefeditor.commit();
	   }
	   
	   
	   // picks the size closest to the nominal megapixels of the class; among sizes inside
	   // the class range, the one whose aspect ratio best matches the screen wins
	   private Camera.Size getPreferredFotoResolution(int res, List<Camera.Size> pScreenSupportedPreviewSizes, int xscreen, int yscreen)
	   {
		   // These defaults apply to any res outside the ten codes: a nominal 1M and a range that
		   // admits every size.
		   int res_nom = 1000000;
		   int res_min =   0;
		   int res_max =  100000000;
		   int delta  =  100000000;
		   int size;
		   double resolution;
		   double delta_res = 10*1000*1000;
		   double curr_resolution;
		   
		   Camera.Size s, retvalue;
		   ArrayList<Camera.Size> preflist = new ArrayList<Camera.Size>();
		   preflist.clear();
		   
		   // Fallback answer. An empty size list throws IndexOutOfBoundsException here.
		   retvalue = pScreenSupportedPreviewSizes.get(0);
		   
		   if(res == PhotoResolution.PHOTO_RES_1M)
		   {
			   res_nom = 1000000;
			   res_min =   0;
			   res_max = 2000000;
		   }
		   
		   if(res == PhotoResolution.PHOTO_RES_2M)
		   {
			   res_nom = 2000000;
			   res_min =   1000000;
			   res_max =  2500000;
		   }

		   if(res == PhotoResolution.PHOTO_RES_3M)
		   {
			   res_nom = 3000000;
			   res_min =   2000000;
			   res_max =  3500000;
		   }
		   
		   if(res == PhotoResolution.PHOTO_RES_4M)
		   {
			   res_nom = 4000000;
			   res_min =   3000000;
			   res_max =  4500000;
		   }
		   
		   if(res == PhotoResolution.PHOTO_RES_5M)
		   {
			   res_nom = 5000000;
			   res_min =   3500000;
			   res_max =  6000000;
		   }

		   if(res == PhotoResolution.PHOTO_RES_8M)
		   {
			   res_nom = 8000000;
			   res_min =   5000000;
			   res_max =  9000000;
		   }
		   
		   if(res == PhotoResolution.PHOTO_RES_10M)
		   {
			   res_nom = 10000000;
			   res_min =   8000000;
			   res_max =  11000000;
		   }

		   if(res == PhotoResolution.PHOTO_RES_12M)
		   {
			   res_nom = 12000000;
			   res_min =   10000000;
			   res_max =  13500000;
		   }
		   
		   if(res == PhotoResolution.PHOTO_RES_13M)
		   {
			   res_nom = 13000000;
			   res_min =   12000000;
			   res_max =  14500000;
		   }
		   
		   if(res == PhotoResolution.PHOTO_RES_14M)
		   {
			   res_nom = 14000000;
			   res_min =   12000000;
			   res_max =  100000000;
		   }
		   
		   // One pass does two jobs. It collects the sizes inside [res_min, res_max], and it
		   // tracks the size whose pixel count is nearest res_nom, which is used only when no size
		   // falls inside the range.
		   for(int i = 0; i < pScreenSupportedPreviewSizes.size(); i++)
		   {
			   s = pScreenSupportedPreviewSizes.get(i);
			   size = s.width*s.height;
			   if(size >= res_min && size <= res_max)
				   preflist.add(s);
			   int currentdelta =  Math.abs(res_nom - size);
			   if(currentdelta < delta)
			   {
				   delta = currentdelta;
				   retvalue = s;
			   }
		   }
		   
		   // When the range has candidates, aspect ratio alone decides and overrides the
		   // nearest-pixel pick. delta_res starts so large that the first candidate always takes
		   // over, and later ones win only with a strictly closer ratio. Example: class 5M, sizes
		   // 2592x1944 (5.04M, ratio 1.33) and 2560x1440 (3.69M, ratio 1.78), screen 1280x720
		   // (ratio 1.78). Both sizes lie in 3.5M–6M, and 2560x1440 is returned.
		   if(preflist.size() != 0)
		   {
		   resolution = (double)xscreen/yscreen;
		   for(Camera.Size csize: preflist)
		   {
			   
			   curr_resolution = (double)csize.width/csize.height;
			   if(Math.abs(resolution - curr_resolution) < delta_res)
			   {
				   delta_res = Math.abs(resolution - curr_resolution);
				   retvalue = csize;
			   }
		   }
		   Log.w("RESOLUTION","res ="+res+"w ="+retvalue.width+" h="+retvalue.height);
		   return retvalue;
		   }
		   
		   return retvalue;
		   
	   }
	   
	  
	   /**
	    * Needs an open camera, and should run before loadPreferences so the maxima and support
	    * flags match that camera.
	    */
	   public void readHardwareParams(int cameraid, Camera cameraCon, int xscreen, int yscreen)
	   {
		   double maxphotores = 0;
		   Camera.Parameters cameraParams = cameraCon.getParameters();
		   int size;
		   photoSizes.clear();
		   
		   List<Camera.Size> ls = cameraParams.getSupportedPictureSizes();
		   
		   for(int i = 0; i < ls.size();i++)
		   {
			   Camera.Size s = ls.get(i);
			   size = s.height*s.width;
			   photoSizes.add(0, s);
			   
			   if(size > maxphotores)
				   maxphotores = size;  
		   }
		   
		   // Pixel count in megapixels, for example 2592x1944 gives 5.04.
		   maxphotores = maxphotores/(1000*1000) ;
          
		   // The bands are centred on each class. For example, 5.04 falls in 4.5–5.5 and becomes
		   // PHOTO_RES_5M, while 7.99 from 3264x2448 becomes PHOTO_RES_8M. Anything above 13.5
		   // becomes 14M.
		   if(maxphotores <= 1.5)
			   maxPhotoResolution = PhotoResolution.PHOTO_RES_1M;
		   else if(maxphotores > 1.5 && maxphotores <= 2.5)
			   maxPhotoResolution = PhotoResolution.PHOTO_RES_2M;
		   else if(maxphotores > 2.5 && maxphotores <= 3.5)
			   maxPhotoResolution = PhotoResolution.PHOTO_RES_3M;
		   else if(maxphotores > 3.5 && maxphotores <= 4.5)
			   maxPhotoResolution = PhotoResolution.PHOTO_RES_4M;
		   else if(maxphotores > 4.5 && maxphotores <= 5.5)
			   maxPhotoResolution = PhotoResolution.PHOTO_RES_5M;
		   else if(maxphotores > 5.5 && maxphotores <= 8.5)
			   maxPhotoResolution = PhotoResolution.PHOTO_RES_8M;
		   else if(maxphotores > 8.5 && maxphotores <= 10.5)
			   maxPhotoResolution = PhotoResolution.PHOTO_RES_10M;
		   else if(maxphotores > 10.5 && maxphotores <= 12.5)
			   maxPhotoResolution = PhotoResolution.PHOTO_RES_12M;
		   else if(maxphotores > 12.5 && maxphotores <= 13.5)
			   maxPhotoResolution = PhotoResolution.PHOTO_RES_13M;
		   else
			   
			   maxPhotoResolution = PhotoResolution.PHOTO_RES_14M;
		   
		   // Keeps an earlier choice valid on a camera with a lower maximum.
		   if(photResolution > maxPhotoResolution)
			   photResolution = maxPhotoResolution;
		   
		   photoSizes.clear();
		   
		   // One size per class from 0 through the maximum, so photoSizes.get(photResolution) is
		   // in range after the clamp above.
		   for(int i = 0; i <= maxPhotoResolution; i++)
		   {
			   photoSizes.add(getPreferredFotoResolution(i,ls,xscreen, yscreen));
		   }
		   
		   // Profiles are tested from the lowest code to the highest, and each hit overwrites
		   // maxVideoResolution, so it ends at the highest supported one. If none exists, it keeps
		   // its previous value.
		   if(CamcorderProfile.hasProfile(cameraid, CamcorderProfile.QUALITY_QCIF))
			   {
				   QCIFsupport = true;
				   maxVideoResolution = VideoResolution.VIDEO_RES_QCIF;
			   }
		   else
			   QCIFsupport = false;
		   
		   if(CamcorderProfile.hasProfile(cameraid, CamcorderProfile.QUALITY_CIF))
			   {
			   CIFsupport = true;
			   maxVideoResolution = VideoResolution.VIDEO_RES_CIF;
			   }
		   else
			   CIFsupport = false;
		   
		   if(CamcorderProfile.hasProfile(cameraid, CamcorderProfile.QUALITY_QVGA))
			   {
			   QVGAsupport = true;
			   maxVideoResolution = VideoResolution.VIDEO_RES_QVGA;
			   }
		   else
			   QVGAsupport = false;
		   
		   if(CamcorderProfile.hasProfile(cameraid, CamcorderProfile.QUALITY_480P))
			   {
			   q480support = true;
			   maxVideoResolution = VideoResolution.VIDEO_RES_480P;
			   }
		   else
			   q480support = false;
		   
		   if(CamcorderProfile.hasProfile(cameraid, CamcorderProfile.QUALITY_720P))
			   {
			   q720support = true;
			   maxVideoResolution = VideoResolution.VIDEO_RES_720P;
			   }
		   else
			   q720support = false;
		   
		   if(CamcorderProfile.hasProfile(cameraid, CamcorderProfile.QUALITY_1080P))
			   {
			   q1080support = true;
			   maxVideoResolution = VideoResolution.VIDEO_RES_1080P;
			   }
		   else
			   q1080support = false;
		   
		   // Clamps an earlier choice to this camera; the support flags above still decide the
		   // final profile in setVideoResolution.
		   if(videoResolution > maxVideoResolution)
			   videoResolution = maxVideoResolution;
		   
	   }
	   
	   public void setSceneMode(int scmode)
	   {
		 sceneMode = scmode;
		 chMess();
	   }
	   
	   public void setPhotoResolution(int photores)
	   {
		  photResolution = photores;
		  chMess();
	   }
	   
	   // falls through to the next higher supported resolution
	   public void setVideoResolution(int videores)
	   {
		   
		   // Stored first, so the requested code stays when nothing matches. Each case without a
		   // break drops into the next higher code. For example, requesting CIF on a camera
		   // without CIF but with QVGA yields VIDEO_RES_QVGA and QUALITY_QVGA.
		   videoResolution = videores;
		   switch(videores)
		   {
		   case VideoResolution.VIDEO_RES_QCIF:
			   if(QCIFsupport)
			   {
				   videoResolution = VideoResolution.VIDEO_RES_QCIF;
				   camcorderQuality = CamcorderProfile.QUALITY_QCIF;
				   break;
			   }
		   case VideoResolution.VIDEO_RES_CIF:
			   if(CIFsupport)
			   {
				   videoResolution = VideoResolution.VIDEO_RES_CIF;
				   camcorderQuality = CamcorderProfile.QUALITY_CIF;
				   break;
			   }
		   case VideoResolution.VIDEO_RES_QVGA:
			   if(QVGAsupport)
			   {
				   videoResolution = VideoResolution.VIDEO_RES_QVGA;
				   camcorderQuality = CamcorderProfile.QUALITY_QVGA;
				   break;
			   }
		   case VideoResolution.VIDEO_RES_480P:
			   if(q480support)
			   {
				   videoResolution = VideoResolution.VIDEO_RES_480P;
				   camcorderQuality = CamcorderProfile.QUALITY_480P;
				   break;
			   }
		   case VideoResolution.VIDEO_RES_720P:
			   if(q720support)
			   {
				   videoResolution = VideoResolution.VIDEO_RES_720P;
				   camcorderQuality = CamcorderProfile.QUALITY_720P;
				   break;
			   }
		   case VideoResolution.VIDEO_RES_1080P:   
			   if(q1080support)
			   {
				   videoResolution = VideoResolution.VIDEO_RES_1080P;
				   camcorderQuality = CamcorderProfile.QUALITY_1080P;
				   break;
			   }
		   // Reached when no supported profile exists at or above the request, or for an unknown
		   // code. videoResolution then keeps the requested value, paired with QUALITY_HIGH. Only
		   // this path calls chMess.
		   default:
			   camcorderQuality = CamcorderProfile.QUALITY_HIGH;
			   chMess();
			   break;
		   }
	   }

	   public void setWhiteBalance(int wbal)
	   {
		   whiteBalance = wbal;
		   chMess();
	   }
	   
	   public void setExposure(int exp)
	   {
		   exposure = exp;
		  chMess();
	   }
	   
	   public void setFlashMode(int fmode)
	   {
		   flashMode = fmode;
		  chMess();
	   }
	    
	   /**
	    * Zoom changes go through zoomChanged rather than settingsChanged.
	    */
	   public void setZoom(double _zoom)
	   {
		   zoom = _zoom;
		   chMessZoom();
	   }

	   public void setLocation(boolean loc)
	   {
		   location = loc;
		  chMess();
	   }
	  
	   public void setHorizon(boolean hor)
	   {
		   horizont = hor;
		  chMess();
	   }

	   public void setBottom(boolean btype)
	   {
		   bottomicon = btype;
		  chMess();
	   }
	   
	   public void setQuick(boolean q)
	   {
		   quickrecord = q;
		  chMess();
	   }

	   public void setGrid(boolean q)
	   {
		   grid = q;
		   chMess();
	   }
	   
	   /**
	    * Shutter sound is controlled through the notification stream volume. On restores the level
	    * captured at construction, off sets it to 0. Flag 0 asks AudioManager for no UI or sound
	    * feedback.
	    */
	   public void setSound(boolean sound)
	   {
		  shuttersound = sound;
		   
		  if(shuttersound)
		  {
			  Log.w("Settings","Set Notify volume to "+volumen);
			  audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, volumen, 0);
		  }
		  else
		  {
			  Log.w("Settings","Set Notify volume to MUTE");
			  audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
		  }
		  chMess();
	   }
	   
	}
