/*
 * A SurfaceView that shows a Camera's preview and records how far its surface has got through
 * three states. The constructor registers the view as its own holder callback. surfaceCreated
 * binds the camera to the holder and marks the surface under construction. surfaceChanged restarts
 * the preview and marks it created, and surfaceDestroyed resets the state. getSurfaceState lets
 * callers check the state before they use the camera.
 */
package com.cyterex.quickcamerapro;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/** A basic Camera preview class */
public class QCameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	public static final String TAG="QCAMERA_PREVIEW";
	public static final int SURFACE_NOT_CREATED=-1;
	public static final int SURFACE_UNDERCONSTRUCTION=0;
	public static final int SURFACE_CREATED=1;
	
    private SurfaceHolder mHolder;
    private Camera mCamera;
    private int surfaceState = SURFACE_NOT_CREATED;

    public QCameraPreview(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        // The holder reports the surface's life; the preview runs only while the surface exists.
        mHolder = getHolder();
        mHolder.addCallback(this);
        // Older Android versions need the push-buffer type for camera preview; newer versions set
        // it themselves.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    } 

    public int getSurfaceState() {
        return surfaceState;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceState = SURFACE_UNDERCONSTRUCTION;
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (Exception e) {
            Log.w(TAG, "Error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // The preview is restarted on the changed surface.
        try {
            mCamera.stopPreview();
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            // Reached only if all three camera calls succeed; after a failure the state stays at
            // SURFACE_UNDERCONSTRUCTION.
            surfaceState = SURFACE_CREATED;
        } catch (Exception e) {
            Log.w(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the state is reset; the camera's preview is not stopped here.
        surfaceState = SURFACE_NOT_CREATED;
    }
  
}
