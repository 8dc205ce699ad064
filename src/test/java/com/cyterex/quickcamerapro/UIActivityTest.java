/*
 * Robolectric tests of UIActivity, driven through its views, keys and lifecycle, with Camera and
 * MediaRecorder replaced by the CameraStandIn and RecorderStandIn shadows. Private state of the
 * activity, QCamera, the panels and Settings is read by field name through ReflectionHelpers, so
 * renaming any of those fields breaks these tests. Each test opens the screen through AppHost and
 * seeds per-camera preferences beforehand when it needs saved values. The main looper is advanced
 * by hand, so posted work such as the focus clear and the record timer runs only when a test idles
 * it.
 */
package com.cyterex.quickcamerapro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.cyterex.quickcamerapro.components.RightPanel;
import com.cyterex.quickcamerapro.components.ScreenMarkers;
import com.cyterex.quickcamerapro.components.StatusPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera screen with the stand-in camera: preview, photo, video, settings, zoom, switch, share. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { CameraStandIn.class, RecorderStandIn.class })
public class UIActivityTest {

	// Set by start, or by a test that builds the activity itself.
	private UIActivity activity;

	private void start() {
		activity = AppHost.startCamera().get();
	}

	private void idle() {
		// Runs posted main-looper work that is already due; delayed tasks need idleFor.
		shadowOf(activity.getMainLooper()).idle();
	}

	private QCamera qcamera() {
		// The field names here and below must match the private fields of UIActivity and QCamera.
		return ReflectionHelpers.getField(activity, "camera");
	}

	private Camera.Parameters params() {
		Camera camera = ReflectionHelpers.getField(qcamera(), "camera");
		return camera.getParameters();
	}

	private Settings settings() {
		return ReflectionHelpers.getField(activity, "settings");
	}

	private RightPanel rightPanel() {
		return (RightPanel) activity.findViewById(R.id.rightpanel);
	}

	private SharedPreferences prefs(int camera) {
		// The same preference name QCamera reads, so values written here before start are what the
		// screen loads.
		return RuntimeEnvironment.getApplication().getSharedPreferences("COMOXSIONSOFTQUCKCAMERA" + camera,
				Context.MODE_PRIVATE);
	}

	private void tap(View view, Rect rect) {
		Touches.tap(view, rect);
		idle();
	}

	/** Taps the centre of the right panel's rect with the given field name. */
	private void tapRightPanel(String rectField) {
		// Taps through the panel's own hit rect, so the test follows the layout instead of fixed
		// coordinates.
		tap(rightPanel(), ReflectionHelpers.<Rect>getField(rightPanel(), rectField));
	}

	/** Taps an icon of the settings strip (a Rect field of it) and returns the sub-panel it opens. */
	private Object openSettings(String icon, String subPanel) {
		View panel = activity.findViewById(R.id.settingspanel);
		tap(panel, ReflectionHelpers.<Rect>getField(panel, icon));
		return ReflectionHelpers.getField(panel, subPanel);
	}

	/** Drags the main button from the video end to the photo end, then taps it. */
	private void takePhotoWithButton() {
		Rect rect = ReflectionHelpers.getField(rightPanel(), "buttonRect");
		Touches.touch(rightPanel(), MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY());
		// Moves up in 20 px steps to the top edge, dragging the button toward the photo end.
		for (int y = rect.centerY(); y > 0; y -= 20)
			Touches.touch(rightPanel(), MotionEvent.ACTION_MOVE, rect.centerX(), y);
		Touches.touch(rightPanel(), MotionEvent.ACTION_UP, rect.centerX(), 0);
		assertEquals(RightPanel.BTNSTATE_PHOTOPASS, rightPanel().getBtnState());
		tapRightPanel("buttonRect");
	}

	private static File[] media(final String suffix) {
		// Filters by suffix: .jpg for photos, .mp4 for videos.
		File[] files = QCamera.getMediaStorageDir().listFiles((dir, name) -> name.endsWith(suffix));
		return files == null ? new File[0] : files;
	}

	private MediaRecorder recorder() {
		return ReflectionHelpers.getField(qcamera(), "recorder");
	}

	@Test
	public void startShowsPreviewWithSavedSettings() {
		// Written before start, so loading the preferences when the camera is created applies
		// them.
		prefs(0).edit().putInt("FLASHMODE", Settings.FlashMode.FLASHMODE_ON)
				.putInt("WBALANCE", Settings.WhiteBalance.WB_DAYLIGHT)
				.putInt("sceneMode", Settings.SceneMode.SCENE_MODE_NIGHT).putInt("EXPOSURE", 2)
				.putInt("PHRES", Settings.PhotoResolution.PHOTO_RES_2M)
				.putInt("VRES", Settings.VideoResolution.VIDEO_RES_CIF).commit();
		start();
		LinearLayout container = (LinearLayout) activity.findViewById(R.id.camerapreview);
		assertEquals(1, container.getChildCount());
		assertTrue(shadowOf(ReflectionHelpers.<Camera>getField(qcamera(), "camera")).isPreviewing());
		Camera.Parameters p = params();
		assertEquals("on", p.getFlashMode());
		assertEquals("daylight", p.getWhiteBalance());
		assertEquals("night", p.getSceneMode());
		assertEquals(4, p.getExposureCompensation()); // 2 EV in steps of 0.5
		// PHOTO_RES_2M selects the 1920-wide size from the shadow's list.
		assertEquals(1920, p.getPictureSize().width);
		assertEquals(3, settings().camcorderQuality); // CIF
	}

	@Test
	public void photoTapWritesTheCamerasJpegAndLightsFocus() throws Exception {
		start();
		takePhotoWithButton();
		// A new layout pass keeps the photo mode.
		rightPanel().requestLayout();
		idle();
		assertEquals(RightPanel.BTNSTATE_PHOTOPASS, rightPanel().getBtnState());
		File[] photos = media(".jpg");
		assertEquals(1, photos.length);
		BufferedImage image = ImageIO.read(photos[0]);
		// Centre pixel of the saved JPEG; red and blue must each fall within 8 of the expected
		// values, which leaves room for JPEG loss.
		int rgb = image.getRGB(image.getWidth() / 2, image.getHeight() / 2) & 0xFFFFFF;
		assertTrue(Integer.toHexString(rgb), Math.abs((rgb >> 16) - 0x33) < 8 && Math.abs((rgb & 0xFF) - 0xCC) < 8);
		ScreenMarkers markers = (ScreenMarkers) activity.findViewById(R.id.screenmarkers);
		// Autofocus success lit the green marker.
		assertTrue((Boolean) ReflectionHelpers.getField(markers, "greenfocus"));
		ShadowSoundPool sound = shadowOf(ReflectionHelpers.<android.media.SoundPool>getField(qcamera(), "soundPool"));
		assertTrue(sound.wasResourcePlayed(R.raw.shutter_click));
		// The marker clears a second later.
		shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse((Boolean) ReflectionHelpers.getField(markers, "greenfocus"));
	}

	@Test
	public void shutterSoundOffPlaysNothing() {
		prefs(0).edit().putBoolean("SHUTTER", false).commit();
		start();
		// The photo is still saved; only the click is missing.
		activity.shapshotPhotoPressed();
		idle();
		assertEquals(1, media(".jpg").length);
		ShadowSoundPool sound = shadowOf(ReflectionHelpers.<android.media.SoundPool>getField(qcamera(), "soundPool"));
		assertFalse(sound.wasResourcePlayed(R.raw.shutter_click));
	}

	@Test
	public void photosCarryTheGpsFixOnlyWhileLocationIsOn() throws Exception {
		start();
		// Turning location on through Settings makes QCamera create its Locator.
		settings().setLocation(true);
		assertNotNull(qcamera().locator);
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(48.8584);
		fix.setLongitude(-2.2945);
		shadowOf(lm).simulateLocation(fix);
		idle();
		activity.shapshotPhotoPressed();
		idle();
		float[] latLong = new float[2];
		// getLatLong reads back the tags writeLocation wrote, within 1e-3 after the degrees,
		// minutes and seconds round trip.
		assertTrue(new ExifInterface(qcamera().getCurrentPhotoFile().getPath()).getLatLong(latLong));
		assertEquals(48.8584, latLong[0], 1e-3);
		assertEquals(-2.2945, latLong[1], 1e-3);

		settings().setLocation(false);
		assertNull(qcamera().locator);
		shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
		activity.shapshotPhotoPressed();
		idle();
		// With the locator gone, the new photo carries no GPS tags.
		assertFalse(new ExifInterface(qcamera().getCurrentPhotoFile().getPath()).getLatLong(latLong));
	}

	@Test
	public void recordTapRecordsWithTimerUntilSecondTap() {
		start();
		// A plain tap on the button in its starting position starts recording.
		tapRightPanel("buttonRect");
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder()).getState());
		assertEquals(RightPanel.BTNSTATE_VIDEOACT, rightPanel().getBtnState());
		// The settings panel closes; only its tab still takes touches.
		View panel = activity.findViewById(R.id.settingspanel);
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, panel.getWidth() / 2, panel.getHeight() / 2, 0);
		// A touch at the panel's centre is not taken while recording.
		assertFalse(panel.dispatchTouchEvent(down));
		StatusPanel status = (StatusPanel) activity.findViewById(R.id.statuspanel);
		// Three seconds of looper time give three timer ticks, so the last one reads three
		// seconds.
		shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("00:00:03", ReflectionHelpers.getField(status, "recordTime"));

		tapRightPanel("buttonRect");
		// The stopped recorder is released and set to null.
		assertNull(recorder());
		assertTrue(qcamera().getCurrentVideoFile().exists());
		assertEquals(RightPanel.BTNSTATE_VIDEOPASS, rightPanel().getBtnState());
		// The status clock resets once recording stops.
		assertEquals("00:00:00", ReflectionHelpers.getField(status, "recordTime"));
	}

	@Test
	public void snapshotWhileRecordingWritesAPhoto() {
		start();
		activity.startVideorecordingPressed();
		idle();
		// With a recording running, the snapshot takes a picture without stopping it.
		activity.getSnapshot();
		idle();
		assertEquals(1, media(".jpg").length);
		assertNotNull(recorder());
	}

	@Test
	public void settingsReachTheCamera() {
		start();
		// With nothing saved, the stand-in's largest picture, 3264x2448 (the 8M class).
		assertEquals(3264, params().getPictureSize().width);
		Settings settings = settings();
		settings.setSceneMode(Settings.SceneMode.SCENE_MODE_BEACH);
		settings.setWhiteBalance(Settings.WhiteBalance.WB_CLOUDLY);
		// -1 EV at a step of 0.5 is -2 steps.
		settings.setExposure(-1);
		settings.setPhotoResolution(Settings.PhotoResolution.PHOTO_RES_2M);
		Camera.Parameters p = params();
		assertEquals("beach", p.getSceneMode());
		assertEquals("cloudy-daylight", p.getWhiteBalance());
		assertEquals(-2, p.getExposureCompensation());
		assertEquals(1920, p.getPictureSize().width);
		// Values beyond what the camera offers leave the camera as it was.
		p.set("scene-mode-values", "auto");
		settings.setSceneMode(Settings.SceneMode.SCENE_MODE_HDR);
		assertEquals("beach", params().getSceneMode());
		// Video quality the camera lacks is refused with an error toast.
		settings.camcorderQuality = 6;
		activity.startVideorecordingPressed();
		idle();
		assertNull(recorder());
	}

	@Test
	public void flashPanelTapSetsTheCamerasFlash() {
		start();
		Object flashPanel = openSettings("flashRect", "flashPanel");
		// Taps the red-eye entry of the opened flash sub-panel.
		tap(activity.findViewById(R.id.settingspanel), ReflectionHelpers.<Rect>getField(flashPanel, "r_eye"));
		assertEquals("red-eye", params().getFlashMode());
	}

	@Test
	public void sceneRowsFillTheLowerThreeQuartersOfTheirPanel() {
		start();
		Object scenes = ReflectionHelpers.getField(activity.findViewById(R.id.settingspanel), "scenePanel");
		Rect bg = ReflectionHelpers.getField(scenes, "bgRect");
		Rect first = ReflectionHelpers.getField(scenes, "aRect");
		Rect last = ReflectionHelpers.getField(scenes, "snRect");
		// The gap is the spacing between the first two rows.
		int gap = ReflectionHelpers.<Rect>getField(scenes, "sRect").top - first.bottom;
		// A tolerance of 2 px allows for rounding in the row layout.
		assertEquals(bg.top + bg.height() / 4 + gap, first.top, 2);
		assertEquals(bg.bottom - gap, last.bottom, 2);
	}

	@Test
	public void zoomSliderStopsAtItsEnd() {
		start();
		Object zoom = openSettings("zoomRect", "zoomPanel");
		View panel = activity.findViewById(R.id.settingspanel);
		Rect button = ReflectionHelpers.getField(zoom, "buttonRect");
		// 100 px past the strip's right end; the slider stops at full zoom.
		int beyond = ReflectionHelpers.<Rect>getField(zoom, "stripRect").right + 100;
		Touches.touch(panel, MotionEvent.ACTION_DOWN, button.centerX(), button.centerY());
		Touches.touch(panel, MotionEvent.ACTION_MOVE, beyond, button.centerY());
		Touches.touch(panel, MotionEvent.ACTION_UP, beyond, button.centerY());
		assertEquals(1.0, settings().zoom, 0);
		// 1.0 of a maximum zoom of 30.
		assertEquals(30, params().getZoom());
	}

	@Test
	public void volumeKeysZoom() {
		start();
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(3, params().getZoom()); // 0.1 of max zoom 30
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		// Two presses gave 0.1 of the maximum, so each moves 0.05; one press back leaves 0.05, and
		// 0.05 x 30 = 1.5 rounds to 2.
		assertEquals(2, params().getZoom());
	}

	@Test
	public void switchButtonOpensTheOtherCamera() {
		start();
		Camera first = ReflectionHelpers.getField(qcamera(), "camera");
		tapRightPanel("camRect");
		// The switch opens camera 1, releases the first camera, and leaves only the new preview in
		// the container.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(first).isReleased());
		assertEquals(1, ((LinearLayout) activity.findViewById(R.id.camerapreview)).getChildCount());
	}

	@Test
	public void oneCameraLeavesTheSwitchButtonOff() {
		// Registers a single camera, then builds the activity itself instead of through
		// AppHost.startCamera.
		CameraStandIn.install();
		ShadowCamera.clearCameraInfo();
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		activity = Robolectric.buildActivity(UIActivity.class).setup().get();
		AppHost.showPreview(activity);
		tapRightPanel("camRect");
		// Still camera 0: with only one camera the switch tap opens nothing new.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void shareSendsTheLastPhotoThenTheLastVideo() {
		start();
		activity.shapshotPhotoPressed();
		idle();
		tapRightPanel("shareRect");
		// The share chooser wraps the real intent in EXTRA_INTENT.
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(qcamera().getCurrentPhotoFile()), share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("image/jpeg", share.getType());

		// A finished recording sets shareFileSource to 0, so the next share sends the video.
		activity.startVideorecordingPressed();
		idle();
		activity.stopVideorecordingPressed();
		idle();
		tapRightPanel("shareRect");
		share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(qcamera().getCurrentVideoFile()), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void quickRecordStartsTheFirstRecordingOnce() {
		// QUICK saved as true turns quick record on before the camera opens.
		prefs(0).edit().putBoolean("QUICK", true).commit();
		start();
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder()).getState());
		assertEquals(RightPanel.BTNSTATE_VIDEOACT, rightPanel().getBtnState());
		// Leaving the screen stops it, and the right panel redraws in video mode.
		shadowOf(rightPanel()).clearWasInvalidated();
		qcamera().sendCamCommand(new QCameraCommand(QCameraCommand.CMD_STOP_RECORD, null));
		idle();
		assertTrue(shadowOf(rightPanel()).wasInvalidated());
		assertEquals(RightPanel.BTNSTATE_VIDEOPASS, rightPanel().getBtnState());
		// A new preview does not start it again.
		activity.cameraChangeButtonPressed();
		// The switch makes a new surface, so surfaceChanged runs again on the new camera.
		AppHost.showPreview(activity);
		assertNull(recorder());
	}

	@Test
	public void settingsAreSavedPerCameraOnStop() {
		// The controller is kept so the test can drive pause, stop, start and resume.
		org.robolectric.android.controller.ActivityController<UIActivity> controller = AppHost.startCamera();
		activity = controller.get();
		settings().setFlashMode(Settings.FlashMode.FLASHMODE_OFF);
		Camera first = ReflectionHelpers.getField(qcamera(), "camera");
		// Pausing and stopping save the settings under camera 0's preference name.
		controller.pause().stop();
		assertEquals(Settings.FlashMode.FLASHMODE_OFF, prefs(0).getInt("FLASHMODE", -1));
		// Stopping takes no photo.
		assertEquals(Arrays.asList(), Arrays.asList(media(".jpg")));
		// Stopped, the screen leaves the camera to other apps, and opens it again on return.
		assertTrue(shadowOf(first).isReleased());
		controller.start().resume();
		// After resume a new preview is needed before the camera shows again.
		AppHost.showPreview(activity);
		assertTrue(shadowOf(ReflectionHelpers.<Camera>getField(qcamera(), "camera")).isPreviewing());
		// The saved flash value is applied again to the reopened camera.
		assertEquals("off", params().getFlashMode());
	}

	@Test
	public void horizonFollowsTheAccelerometer() {
		org.robolectric.android.controller.ActivityController<UIActivity> controller = AppHost.startCamera();
		activity = controller.get();
		ScreenMarkers markers = (ScreenMarkers) activity.findViewById(R.id.screenmarkers);
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		// Landscape (rotation 90): half a g against y is a 30 degree roll.
		SensorEvent event = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				new float[] { 0, -SensorManager.GRAVITY_EARTH / 2, 0 }).build();
		shadowOf(sensors).sendSensorEventToListeners(event);
		// Compared within 0.01 degrees.
		assertEquals(30f, (Float) ReflectionHelpers.getField(markers, "tiltAngle"), 0.01f);
		// Closing the screen ends the updates.
		controller.pause().stop().destroy();
		assertFalse(shadowOf(sensors).hasListener(markers));
	}
}
