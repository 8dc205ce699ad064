package com.cyterex.quickcamerapro;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for the phone's camera hardware, a Robolectric shadow of android.hardware.Camera
 * (compiled with the tests). It reports a phone-like parameter set (picture sizes up to 8 MP, zoom,
 * scene modes, white balance), answers autofocus with success and hands takePicture a real JPEG,
 * both on the main looper as a device would. install() adds a back and a front camera and camcorder profiles.
 */
@Implements(Camera.class)
public class CameraStandIn extends ShadowCamera {

	/** The colour of the stand-in's picture, so a saved photo can be recognised. */
	public static final int PICTURE_RGB = 0x3366CC;

	@RealObject private Camera realCamera;

	public static void install() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(1, front);
		int[][] qualities = { { CamcorderProfile.QUALITY_HIGH, 1280, 720 },
				{ CamcorderProfile.QUALITY_QCIF, 176, 144 }, { CamcorderProfile.QUALITY_CIF, 352, 288 },
				{ CamcorderProfile.QUALITY_QVGA, 320, 240 }, { CamcorderProfile.QUALITY_480P, 720, 480 },
				{ CamcorderProfile.QUALITY_720P, 1280, 720 } };
		for (int id = 0; id < 2; id++)
			for (int[] q : qualities)
				ShadowCamcorderProfile.addProfile(id, q[0], ShadowCamcorderProfile.createProfile(
						30, q[0], 2, 2, 3000000, 30, q[1], q[2], 3, 96000, 44100, 2));
	}

	@Implementation
	protected Camera.Parameters getParameters() {
		Camera.Parameters p = super.getParameters();
		if (p.get("max-zoom") == null) {
			p.set("picture-size-values", "3264x2448,2592x1944,1920x1080,1600x1200,1280x960,640x480");
			p.set("zoom-supported", "true");
			p.set("max-zoom", "30");
			p.set("zoom", "0");
			p.set("scene-mode-values", "auto,portrait,beach,landscape,sunset,night-portrait,sports,night,snow,party,candlelight,hdr");
			p.set("scene-mode", "auto");
			p.set("whitebalance-values", "auto,incandescent,fluorescent,daylight,cloudy-daylight");
			p.set("whitebalance", "auto");
			p.set("flash-mode-values", "off,on,auto,red-eye");
		}
		return p;
	}

	@Implementation
	protected void autoFocus(final Camera.AutoFocusCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onAutoFocus(true, realCamera);
			}
		});
	}

	@Implementation
	protected void takePicture(final Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			final Camera.PictureCallback jpeg) {
		final Camera.Size size = getParameters().getPictureSize();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (shutter != null) shutter.onShutter();
				if (jpeg != null) jpeg.onPictureTaken(picture(size.width, size.height), realCamera);
			}
		});
	}

	/** A JPEG of the given size in PICTURE_RGB. */
	public static byte[] picture(int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.setColor(new Color(PICTURE_RGB));
		g.fillRect(0, 0, width, height);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "jpg", out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return out.toByteArray();
	}
}
