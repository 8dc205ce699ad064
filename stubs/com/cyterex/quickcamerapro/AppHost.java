package com.cyterex.quickcamerapro;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.LinearLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the host's window system and sensors: runs the app in Robolectric as Android would,
 * adds the stand-in camera and an accelerometer, plays the window system for the preview surface and
 * takes screenshots.
 */
public class AppHost {

	public static ActivityController<UIActivity> startCamera() {
		CameraStandIn.install();
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ActivityController<UIActivity> controller = Robolectric.buildActivity(UIActivity.class).setup();
		showPreview(controller.get());
		return controller;
	}

	/** The camera's preview, after its surface was created and sized as the window system does. */
	public static QCameraPreview showPreview(Activity activity) {
		LinearLayout container = (LinearLayout) activity.findViewById(R.id.camerapreview);
		QCameraPreview preview = (QCameraPreview) container.getChildAt(container.getChildCount() - 1);
		ShadowSurfaceView.FakeSurfaceHolder holder = (ShadowSurfaceView.FakeSurfaceHolder) preview.getHolder();
		// Android calls the callbacks in the order they were added, the preview's own first; the
		// fake holder keeps them unordered.
		List<SurfaceHolder.Callback> callbacks = new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks());
		callbacks.remove(preview);
		callbacks.add(0, preview);
		for (SurfaceHolder.Callback callback : callbacks)
			callback.surfaceCreated(holder);
		for (SurfaceHolder.Callback callback : callbacks)
			callback.surfaceChanged(holder, 0, container.getWidth(), container.getHeight());
		shadowOf(activity.getMainLooper()).idle();
		return preview;
	}

	/** Saves the activity's screen as a PNG under target/ (needs native graphics). */
	public static File screenshot(Activity activity, String name) throws IOException {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target", name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
