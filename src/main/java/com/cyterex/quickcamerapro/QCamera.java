/*
 * Wraps one opened android.hardware.Camera: createCamera opens it, and the constructor reads its
 * hardware lists into Settings, registers as the Settings change listener and puts a
 * QCameraPreview into the container. Settings changes arrive through settingsChanged and
 * zoomChanged, which turn Settings indexes and fractions into Camera.Parameters. Commands enter
 * through sendCamCommand and lead either to autofocus and then a JPEG capture, or to a
 * MediaRecorder that borrows the unlocked camera until stopRecording locks it again. Every result
 * leaves through reply to the CameraCmdInterface, and a main-looper Handler drives the one-second
 * record clock and the focus-marker clear. release undoes all of it; after that camera is null and
 * sendCamCommand ignores everything.
 */
package com.cyterex.quickcamerapro;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.ExifInterface;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Camera engine behind UIActivity: opens one camera, shows its preview in the container, applies
 * Settings to it and runs the commands (photo, snapshot, video start and stop). Replies go to the
 * CameraCmdInterface with the QCameraCommand.CMD_* codes.
 */
public class QCamera implements SettingsChangedListener, SurfaceHolder.Callback {

	public static final String TAG = "QCamera";

	/**
	 * Type codes for getOutputMediaFile; any value other than MEDIA_TYPE_VIDEO gets the IMG_ name
	 * and .jpg.
	 */
	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;

	// Camera.Parameters values by the Settings constants, in their order.
	private static final String[] SCENE_MODES = { Camera.Parameters.SCENE_MODE_AUTO,
			Camera.Parameters.SCENE_MODE_PORTRAIT, Camera.Parameters.SCENE_MODE_BEACH,
			Camera.Parameters.SCENE_MODE_LANDSCAPE, Camera.Parameters.SCENE_MODE_SUNSET,
			Camera.Parameters.SCENE_MODE_NIGHT_PORTRAIT, Camera.Parameters.SCENE_MODE_SPORTS,
			Camera.Parameters.SCENE_MODE_NIGHT, Camera.Parameters.SCENE_MODE_SNOW,
			Camera.Parameters.SCENE_MODE_PARTY, Camera.Parameters.SCENE_MODE_CANDLELIGHT,
			Camera.Parameters.SCENE_MODE_HDR };
	/**
	 * Indexed by settings.flashMode; setIfSupported skips an index outside the array or a mode
	 * this camera does not list.
	 */
	private static final String[] FLASH_MODES = { Camera.Parameters.FLASH_MODE_OFF,
			Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_AUTO,
			Camera.Parameters.FLASH_MODE_RED_EYE };
	/**
	 * Indexed by settings.whiteBalance, checked the same way as the flash modes.
	 */
	private static final String[] WHITE_BALANCES = { Camera.Parameters.WHITE_BALANCE_AUTO,
			Camera.Parameters.WHITE_BALANCE_INCANDESCENT, Camera.Parameters.WHITE_BALANCE_FLUORESCENT,
			Camera.Parameters.WHITE_BALANCE_DAYLIGHT, Camera.Parameters.WHITE_BALANCE_CLOUDY_DAYLIGHT };

	// 0 after a video, 1 after a photo: what the share button sends.
	public int shareFileSource = 0;
	/**
	 * Made by settingsChanged when location turns on, and set back to null when it turns off or on
	 * release; photos and videos get coordinates only while it is non-null.
	 */
	public Locator locator;

	private Context context;
	/**
	 * Null only after release; the camera callbacks check it, so events that arrive after release
	 * do nothing.
	 */
	private Camera camera;
	/**
	 * Used both for the CamcorderProfile lookup and for the per-camera preference name.
	 */
	private int cameraIndex;
	private LinearLayout container;
	private QCameraPreview preview;
	private Settings settings;
	private CameraCmdInterface listener;
	/**
	 * Non-null exactly while a recording runs; makePhoto, startRecording and the snapshot command
	 * all use it as the recording flag.
	 */
	private MediaRecorder recorder;
	/**
	 * Assigned each time startRecording gets past the quality check; returned to the share button
	 * through getCurrentVideoFile.
	 */
	private File currentVideoFile;
	private File currentPhotoFile;
	/**
	 * Stops makePhoto from starting a second autofocus and capture while one is pending; the JPEG
	 * callback clears it.
	 */
	private boolean takingPicture = false;
	/**
	 * Base taken from elapsedRealtime, so changes to the wall clock do not move the record timer.
	 */
	private long recordStart;
	/**
	 * Bound to the main looper, so clearFocus and recordTimer run on the UI thread whichever
	 * thread posts them.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * A single notification-stream slot, played only for the shutter; released in release.
	 */
	private SoundPool soundPool;
	/**
	 * Sample id returned by load and played by shutterCallback.
	 */
	private int shutterSound;

	/**
	 * Opens the camera and puts its preview into the container. Returns null when the camera
	 * can't be opened.
	 */
	public static QCamera createCamera(Context context, int cameraIndex, LinearLayout container,
			Settings settings, CameraCmdInterface listener) {
		Camera cam;
		try {
			// Camera.open throws a RuntimeException when the index does not exist or the camera is
			// held elsewhere; the caller gets null instead.
			cam = Camera.open(cameraIndex);
		} catch (RuntimeException e) {
			Log.w(TAG, "Camera " + cameraIndex + " can't be opened: " + e.getMessage());
			return null;
		}
		return new QCamera(context, cam, cameraIndex, container, settings, listener);
	}

	private QCamera(Context context, Camera cam, int cameraIndex, LinearLayout container,
			Settings settings, CameraCmdInterface listener) {
		this.context = context;
		this.camera = cam;
		this.cameraIndex = cameraIndex;
		this.container = container;
		this.settings = settings;
		this.listener = listener;

		// One stream is enough, because the shutter click is the only sound this class plays.
		soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
		shutterSound = soundPool.load(context, R.raw.shutter_click, 1);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The screen size is read once here, together with this camera's hardware parameters.
		settings.readHardwareParams(cameraIndex, cam, dm.widthPixels, dm.heightPixels);
		// Registered first, so the loaded settings reach the camera.
		settings.setChangeListener(this);
		// Preferences are kept per camera index, so each camera loads its own saved values when it
		// is opened.
		settings.loadPreferences(context.getSharedPreferences("COMOXSIONSOFTQUCKCAMERA" + cameraIndex,
				Context.MODE_PRIVATE));

		preview = new QCameraPreview(context, cam);
		// Added after the preview's own callback, so the preview already runs when this one hears.
		preview.getHolder().addCallback(this);
		// The preview fills the container; release removes this same view.
		container.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Every result and error passes through here; with no listener the reply is dropped.
	 */
	private void reply(int cmd, Object message) {
		if (listener != null) listener.QCameraResponce(new QCameraCommand(cmd, message));
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Size changes that arrive before the preview reports its surface as created are ignored;
		// after that every surfaceChanged sends CMD_START_CAMERA, not only the first.
		if (preview.getSurfaceState() < QCameraPreview.SURFACE_CREATED) return;
		reply(QCameraCommand.CMD_START_CAMERA, null);
		// Quick record starts the first recording by itself, once.
		if (settings.quickrecord && settings.onStartRecordFlag) {
			// Cleared before the start, so a later surfaceChanged does not start another
			// recording, even when this start fails.
			settings.onStartRecordFlag = false;
			startRecording(QCameraCommand.CMD_FIRSTSTART_RECORD);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The recorder draws into the preview surface, so recording stops when that surface goes
		// away.
		stopRecording();
	}

	public void sendCamCommand(QCameraCommand cmd) {
		// Commands after release and null commands are dropped; any other code falls through the
		// switch with no reply.
		if (camera == null || cmd == null) return;
		switch (cmd.cmd) {
		case QCameraCommand.CMD_START_RECORD:
			startRecording(QCameraCommand.CMD_START_RECORD);
			break;
		case QCameraCommand.CMD_STOP_RECORD:
			stopRecording();
			break;
		case QCameraCommand.CMD_CAMERA_MAKE_PHOTO:
			makePhoto();
			break;
		case QCameraCommand.CMD_CAMERA_MAKE_SNAPSHOT:
			// Only while recording: the picture is taken from the running recording, with no
			// autofocus first and without touching takingPicture.
			if (recorder != null) camera.takePicture(shutterCallback, null, jpegCallback);
			break;
		}
	}

	private void makePhoto() {
		// Refused while a capture is pending or a recording runs; a photo during recording uses
		// CMD_CAMERA_MAKE_SNAPSHOT instead.
		if (takingPicture || recorder != null) return;
		takingPicture = true;
		// Drops a clear still pending from the last photo, so it cannot turn off the new focus
		// result early.
		handler.removeCallbacks(clearFocus);
		camera.autoFocus(new Camera.AutoFocusCallback() {
			@Override
			public void onAutoFocus(boolean success, Camera cam) {
				// The camera may have been released while it was focusing.
				if (camera == null) return;
				reply(success ? QCameraCommand.CMD_CAMERA_AUTOFOCUS_ON
						: QCameraCommand.CMD_CAMERA_AUTOFOCUS_FAIL, null);
				// The picture is taken whether or not focus succeeded; success only picks the
				// reply code.
				camera.takePicture(shutterCallback, null, jpegCallback);
			}
		});
	}

	private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
		@Override
		public void onShutter() {
			// Plays at the shutter moment, before the JPEG is saved, and only while the shutter
			// sound setting is on.
			if (settings.shuttersound) soundPool.play(shutterSound, 1, 1, 0, 0, 1);
		}
	};

	/**
	 * Posted one second after each JPEG arrives, to tell the listener to turn the focus marker
	 * off.
	 */
	private Runnable clearFocus = new Runnable() {
		@Override
		public void run() {
			reply(QCameraCommand.CMD_CAMERA_AUTOFOCUS_OFF, null);
		}
	};

	private Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera cam) {
			// Cleared first, on every path through this callback, so the next photo is allowed.
			takingPicture = false;
			if (camera == null) return;
			// The preview stops for a still shot; while recording it goes on.
			if (recorder == null) camera.startPreview();
			// The marker clears a second later whether or not the save below succeeds.
			handler.postDelayed(clearFocus, 1000);
			// getOutputMediaFile returns null when the folder cannot be made; the FileOutputStream
			// then throws, and the catch replies with the error.
			File file = getOutputMediaFile(MEDIA_TYPE_IMAGE);
			try {
				FileOutputStream out = new FileOutputStream(file);
				out.write(data);
				out.close();
				// ExifInterface works on the saved file, so the tags are written after the JPEG
				// bytes are on disk; a failure here also reports the photo as not saved.
				if (settings.location && locator != null) writeLocation(file.getPath());
			} catch (Exception e) {
				reply(QCameraCommand.CMD_ERROR, "Photo not saved: " + e.getMessage());
				return;
			}
			// Only a photo whose save completed becomes the share target.
			currentPhotoFile = file;
			shareFileSource = 1;
		}
	};

	// The locator's last fix as EXIF GPS tags; nothing is written before the first fix.
	private void writeLocation(String path) throws java.io.IOException {
		// Latitude and longitude of 0,0 count as no fix, so a fix at exactly that point is also
		// left out.
		if (locator.latitude == 0 && locator.longtitude == 0) return;
		ExifInterface exif = new ExifInterface(path);
		exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, toRational(locator.latitude));
		// The sign goes into the REF tag, because toRational writes the magnitude only.
		exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, locator.latitude < 0 ? "S" : "N");
		exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, toRational(locator.longtitude));
		exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, locator.longtitude < 0 ? "W" : "E");
		exif.saveAttributes();
	}

	/**
	 * Turns degrees into EXIF degrees, minutes and seconds: 48.8584 gives 48 degrees, 0.8584 x 60
	 * = 51.504 gives 51 minutes, and 0.504 x 60 x 1000 = 30240, so the result is
	 * "48/1,51/1,30240/1000".
	 */
	private static String toRational(double value) {
		value = Math.abs(value);
		int degrees = (int) value;
		value = (value - degrees) * 60;
		int minutes = (int) value;
		// Seconds are kept in thousandths, which is why the denominator is 1000.
		int seconds = (int) Math.round((value - minutes) * 60 * 1000);
		return degrees + "/1," + minutes + "/1," + seconds + "/1000";
	}

	private void startRecording(int replyCode) {
		// A second start while recording, or a start before the surface exists, is ignored with no
		// reply.
		if (recorder != null || preview.getSurfaceState() < QCameraPreview.SURFACE_CREATED) return;
		// The profile is fetched only when hasProfile confirms that quality for this camera index.
		CamcorderProfile profile = CamcorderProfile.hasProfile(cameraIndex, settings.camcorderQuality)
				? CamcorderProfile.get(cameraIndex, settings.camcorderQuality) : null;
		if (profile == null) {
			reply(QCameraCommand.CMD_ERROR, "Video quality not supported");
			return;
		}
		// If this is null because the folder could not be made, getPath throws inside the try
		// below and the camera is relocked.
		currentVideoFile = getOutputMediaFile(MEDIA_TYPE_VIDEO);
		// MediaRecorder can use the camera only after this process unlocks it; releaseRecorder
		// locks it again on both the failure path and stopRecording.
		camera.unlock();
		recorder = new MediaRecorder();
		try {
			recorder.setCamera(camera);
			// Sources must be set before setProfile, and the output file and preview before
			// prepare; MediaRecorder rejects other orders.
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setProfile(profile);
			recorder.setOutputFile(currentVideoFile.getPath());
			recorder.setPreviewDisplay(preview.getHolder().getSurface());
			if (settings.location && locator != null)
				recorder.setLocation(locator.latitude, locator.longtitude);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			// Releases the recorder and relocks the camera, so photos keep working after a failed
			// start.
			releaseRecorder();
			reply(QCameraCommand.CMD_ERROR, "Recording failed: " + e.getMessage());
			return;
		}
		// From now on the share button sends this video.
		shareFileSource = 0;
		recordStart = SystemClock.elapsedRealtime();
		// The first tick comes one second in, so no CMD_TRACK_TIME is sent at zero.
		handler.postDelayed(recordTimer, 1000);
		reply(replyCode, null);
	}

	private Runnable recordTimer = new Runnable() {
		@Override
		public void run() {
			// Whole seconds since the start: 3725000 ms gives s = 3725 and "01:02:05".
			long s = (SystemClock.elapsedRealtime() - recordStart) / 1000;
			reply(QCameraCommand.CMD_TRACK_TIME,
					String.format(Locale.US, "%02d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60));
			// Reposts itself every second until stopRecording removes it.
			handler.postDelayed(this, 1000);
		}
	};

	private void stopRecording() {
		if (recorder == null) return;
		// The timer goes first, so no tick arrives after the stop reply.
		handler.removeCallbacks(recordTimer);
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// Stopped before any frame came: the file holds nothing.
			currentVideoFile.delete();
		}
		// Runs after both a normal stop and a failed one.
		releaseRecorder();
		// Sent even when the stop failed and the file was deleted.
		reply(QCameraCommand.CMD_STOP_RECORD, null);
	}

	private void releaseRecorder() {
		recorder.reset();
		recorder.release();
		recorder = null;
		// The camera comes back to this process, so parameter changes and release work again.
		camera.lock();
	}

	@Override
	public void settingsChanged() {
		// Reads the current parameters, changes only what Settings names and the camera supports,
		// and writes them back in one setParameters call.
		Camera.Parameters p = camera.getParameters();
		setIfSupported(p, "scene-mode", SCENE_MODES, settings.sceneMode, p.getSupportedSceneModes());
		setIfSupported(p, "flash-mode", FLASH_MODES, settings.flashMode, p.getSupportedFlashModes());
		setIfSupported(p, "whitebalance", WHITE_BALANCES, settings.whiteBalance, p.getSupportedWhiteBalance());
		// A step of 0 means the camera has no exposure compensation, so the value is left alone.
		float step = p.getExposureCompensationStep();
		if (step > 0) {
			// Settings give EV, the camera wants steps: 2 EV at a step of 0.5 is index 4, and -1
			// EV is -2, clamped to the camera's range.
			int index = Math.round(settings.exposure / step);
			p.setExposureCompensation(Math.max(p.getMinExposureCompensation(),
					Math.min(p.getMaxExposureCompensation(), index)));
		}
		// An index outside the photo size list keeps the current picture size.
		if (settings.photResolution >= 0 && settings.photResolution < settings.photoSizes.size()) {
			Camera.Size size = settings.photoSizes.get(settings.photResolution);
			p.setPictureSize(size.width, size.height);
		}
		camera.setParameters(p);

		// A single Locator is made on the first change with location on, and disconnected when
		// location turns off.
		if (settings.location && locator == null) {
			locator = new Locator(context, this);
		} else if (!settings.location && locator != null) {
			locator.disconnectLocator();
			locator = null;
		}
	}

	private static void setIfSupported(Camera.Parameters p, String key, String[] values, int index,
			List<String> supported) {
		// Out-of-range indexes, and modes the camera does not list, including a null list when it
		// offers none, leave the key unchanged.
		if (index >= 0 && index < values.length && supported != null && supported.contains(values[index]))
			p.set(key, values[index]);
	}

	@Override
	public void zoomChanged() {
		Camera.Parameters p = camera.getParameters();
		if (p.isZoomSupported()) {
			// settings.zoom is a fraction of the camera's maximum: 0.1 of a maximum of 30 gives 3,
			// and 1.0 gives 30.
			p.setZoom((int) Math.round(settings.zoom * p.getMaxZoom()));
			camera.setParameters(p);
		}
	}

	public File getCurrentVideoFile() {
		return currentVideoFile;
	}

	public File getCurrentPhotoFile() {
		return currentPhotoFile;
	}

	/** The folder the camera writes to and the gallery lists. */
	public static File getMediaStorageDir() {
		// GalleryActivity lists this same folder; getOutputMediaFile creates it when needed.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "QCamera");
	}

	/**
	 * A new file in the media folder: a .jpg for MEDIA_TYPE_IMAGE, an .mp4 for MEDIA_TYPE_VIDEO.
	 * Returns null when the folder can't be made.
	 */
	public static File getOutputMediaFile(int type) {
		File dir = getMediaStorageDir();
		// exists is checked first, because mkdirs returns false for a folder that is already
		// there.
		if (!dir.exists() && !dir.mkdirs()) return null;
		// Millisecond stamp; a name already taken gets _1, then _2 and so on before the suffix, as
		// in IMG_<stamp>_1.jpg.
		String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
		String prefix = type == MEDIA_TYPE_VIDEO ? "VID_" : "IMG_";
		String suffix = type == MEDIA_TYPE_VIDEO ? ".mp4" : ".jpg";
		File file = new File(dir, prefix + stamp + suffix);
		for (int n = 1; file.exists(); n++)
			file = new File(dir, prefix + stamp + "_" + n + suffix);
		return file;
	}

	/** Stops recording and preview and gives the camera back. */
	public void release() {
		// A second release does nothing.
		if (camera == null) return;
		// The recording stops first, since releaseRecorder relocks the camera that is released
		// below.
		stopRecording();
		// Clears both the record timer and any pending focus clear.
		handler.removeCallbacksAndMessages(null);
		// The listener is removed only if it still points here, so a newer QCamera that already
		// registered on the same Settings keeps its link.
		if (settings.changeListener == this) settings.removeChangeListener();
		if (locator != null) {
			locator.disconnectLocator();
			locator = null;
		}
		// Removed before the view goes, so surfaceDestroyed no longer reaches this object once the
		// camera is released.
		preview.getHolder().removeCallback(this);
		camera.stopPreview();
		container.removeView(preview);
		camera.release();
		camera = null;
		soundPool.release();
		// The listener hears of the stop last, after everything is freed.
		reply(QCameraCommand.CMD_STOP_CAMERA, null);
	}
}
