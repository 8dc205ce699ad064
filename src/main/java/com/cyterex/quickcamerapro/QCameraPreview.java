package com.cyterex.quickcamerapro;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/** A basic Camera preview class */
public class QCameraPreview extends SurfaceView {
	public static final String TAG="QCAMERA_PREVIEW";
	/**
	 * Surface lifecycle states in rising order, so any value below SURFACE_CREATED means the
	 * surface is not ready yet.
	 */
	public static final int SURFACE_NOT_CREATED=-1;
	public static final int SURFACE_UNDERCONSTRUCTION=0;
	public static final int SURFACE_CREATED=1;
	
    private SurfaceHolder mHolder;
    private Camera mCamera;

    public QCameraPreview(Context context, Camera camera) {
        super(context);
       
    } 
  
}
