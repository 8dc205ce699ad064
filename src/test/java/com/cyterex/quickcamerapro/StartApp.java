/*
 * Starts UIActivity through AppHost with the camera and recorder shadows, then checks that the
 * preview surface reached SURFACE_CREATED and that a non-empty screenshot file was written.
 */
package com.cyterex.quickcamerapro;

import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: launches the camera screen in its host and saves target/camera-screen.png. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { CameraStandIn.class, RecorderStandIn.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void cameraScreenStarts() throws Exception {
		UIActivity activity = AppHost.startCamera().get();
		LinearLayout container = (LinearLayout) activity.findViewById(R.id.camerapreview);
		QCameraPreview preview = (QCameraPreview) container.getChildAt(0);
		assertEquals(QCameraPreview.SURFACE_CREATED, preview.getSurfaceState());
		// Native graphics mode lets the screenshot hold rendered pixels.
		assertTrue(AppHost.screenshot(activity, "camera-screen").length() > 0);
	}
}
