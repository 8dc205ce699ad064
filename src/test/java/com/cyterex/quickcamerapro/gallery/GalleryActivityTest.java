/*
 * Robolectric tests of the gallery screen. Photos are either written as flat-colour JPEGs with
 * chosen modification times, or produced through the camera activity. Results are checked through
 * the thumbnail strip's views, the large imageView1, the intents the gallery starts, and the files
 * left in the media folder. The photo writer, the reflective field reader and the colour check are
 * taken from EditorActivityTest. Right-panel buttons are tapped at Rect fields reached through a
 * chain of field names. In the collage test, the marked files pass through the static
 * GalleryActivity.collideFiles into an editor built from the gallery's intent, and the saved
 * collage is then decoded and checked.
 */
package com.cyterex.quickcamerapro.gallery;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyterex.quickcamerapro.AppHost;
import com.cyterex.quickcamerapro.CameraStandIn;
import com.cyterex.quickcamerapro.GrapResContainer;
import com.cyterex.quickcamerapro.QCamera;
import com.cyterex.quickcamerapro.R;
import com.cyterex.quickcamerapro.RecorderStandIn;
import com.cyterex.quickcamerapro.Touches;
import com.cyterex.quickcamerapro.UIActivity;
import com.cyterex.quickcamerapro.editor.EditorActivity;
import com.cyterex.quickcamerapro.editor.EditorActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cyterex.quickcamerapro.editor.EditorActivityTest.assertColor;
import static com.cyterex.quickcamerapro.editor.EditorActivityTest.field;
import static com.cyterex.quickcamerapro.Touches.tap;

/** The gallery: thumbnails of the camera's photos, opening one in the editor, collages and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { CameraStandIn.class, RecorderStandIn.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {

	// Each photo is one flat colour, so any pixel of a thumbnail or view identifies which file it
	// shows.
	static final int RED = Color.rgb(200, 40, 40), GREEN = Color.rgb(40, 160, 60), BLUE = Color.rgb(40, 60, 200);

	/** A one-colour 320x240 JPEG in the media folder, modified at the given time. */
	static File photo(String name, int color, long modified) throws Exception {
		// Both halves get the same colour, and the modification time set afterwards decides the
		// photo's place in the strip.
		File file = EditorActivityTest.photo(name, 320, 240, color, color);
		file.setLastModified(modified);
		return file;
	}

	/** The gallery opened directly; the app loads its art at the camera screen first. */
	static GalleryActivity openGallery() {
		// Art is loaded here because this path skips the camera screen.
		GrapResContainer.loadGraphResources(RuntimeEnvironment.getApplication().getResources());
		return Robolectric.buildActivity(GalleryActivity.class).setup().get();
	}

	static LinearLayout strip(GalleryActivity gallery) {
		// The scroll view's only child is the LinearLayout that holds one FrameLayout per file.
		return (LinearLayout) ((HorizontalScrollView) gallery.findViewById(R.id.galleryHorizontalScrollView)).getChildAt(0);
	}

	/** Layer 0 of a thumbnail is the picture, layer 1 the mark. */
	static View thumbnail(GalleryActivity gallery, int i, int layer) {
		// i counts in strip order, where index 0 is the most recently modified file.
		return ((FrameLayout) strip(gallery).getChildAt(i)).getChildAt(layer);
	}

	static int centre(View imageView) {
		Bitmap b = ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
		// Scaling a flat-coloured photo keeps its colour, so the centre pixel matches the source
		// at any thumbnail size.
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/** Taps a button of the right panel: a Rect field of GControlPanel, or of a part of it. */
	static void press(GalleryActivity gallery, String... path) throws Exception {
		View panel = gallery.findViewById(R.id.gcontrolpanel);
		Object owner = panel;
		// Each name reads a field of the previous object; for example, "collidePanel", "Rect5"
		// reads the Rect5 field of the panel's collidePanel. The tap always goes to the panel view
		// itself.
		for (String name : path) owner = field(owner, name);
		tap(panel, (Rect) owner);
	}

	/** The grid button, then design cell n of the collage panel it opens. */
	static void chooseDesign(GalleryActivity gallery, int n) throws Exception {
		// gRect opens the collage panel, and its design cells are the fields Rect1, Rect2 and so
		// on.
		press(gallery, "gRect");
		press(gallery, "collidePanel", "Rect" + n);
	}

	@Test
	public void photoTakenWithTheCameraShowsInTheGallery() throws Exception {
		UIActivity camera = AppHost.startCamera().get();
		// The looper is idled so the taken picture is written to the media folder before the
		// gallery opens.
		camera.shapshotPhotoPressed();
		shadowOf(getMainLooper()).idle();
		camera.galleryButtonPressed();
		Intent intent = shadowOf(camera).getNextStartedActivityForResult().intent;
		// The gallery is built from the intent the camera started, as happens when the user taps
		// the camera's gallery button.
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
		assertEquals(1, QCamera.getMediaStorageDir().list().length);
		assertEquals(1, strip(gallery).getChildCount());
		assertColor(CameraStandIn.PICTURE_RGB, centre(thumbnail(gallery, 0, 0)));
		// The single photo is shown both as the first thumbnail and in the large view.
		assertColor(CameraStandIn.PICTURE_RGB, centre(gallery.findViewById(R.id.imageView1)));
	}

	@Test
	public void thumbnailsRunNewestFirstAndATapShowsThatPhoto() throws Exception {
		photo("IMG_old.jpg", RED, 1000000000000L);
		photo("IMG_new.jpg", BLUE, 1100000000000L);
		GalleryActivity gallery = openGallery();
		// The file modified later comes first, and the large view starts on the first thumbnail.
		assertColor(BLUE, centre(thumbnail(gallery, 0, 0)));
		assertColor(RED, centre(thumbnail(gallery, 1, 0)));
		assertColor(BLUE, centre(gallery.findViewById(R.id.imageView1)));
		strip(gallery).getChildAt(1).performClick();
		assertColor(RED, centre(gallery.findViewById(R.id.imageView1)));
	}

	@Test
	public void tapOnTheShownPhotoOpensItInTheEditor() throws Exception {
		File file = photo("IMG_1.jpg", GREEN, 1000000000000L);
		GalleryActivity gallery = openGallery();
		gallery.findViewById(R.id.imageView1).performClick();
		Intent intent = shadowOf(gallery).getNextStartedActivityForResult().intent;
		assertEquals(EditorActivity.class.getName(), intent.getComponent().getClassName());
		// The editor is told which file to open through the FILENAME extra, which holds the full
		// path.
		assertEquals(file.getPath(), intent.getStringExtra("FILENAME"));
		EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
		assertColor(GREEN, centre(editor.findViewById(R.id.editorvideocontainer)));
	}

	@Test
	public void videoRecordedWithTheCameraPlaysInTheSystemPlayerAndStaysOutOfTheEditor() throws Exception {
		UIActivity camera = AppHost.startCamera().get();
		camera.startVideorecordingPressed();
		camera.stopVideorecordingPressed();
		File video = ReflectionHelpers.<QCamera>getField(camera, "camera").getCurrentVideoFile();
		// The video's time is set earlier than the photo's, so it becomes thumbnail 1, after the
		// photo.
		video.setLastModified(900000000000L);
		photo("IMG_1.jpg", GREEN, 1000000000000L);
		GalleryActivity gallery = openGallery();
		// A video's thumbnail is the videolabel resource, not a frame taken from the video.
		assertEquals(R.drawable.videolabel, shadowOf(((ImageView) thumbnail(gallery, 1, 0)).getDrawable()).getCreatedFromResId());
		strip(gallery).getChildAt(1).performClick();
		Intent play = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(Uri.fromFile(video), play.getData());
		assertEquals("video/*", play.getType());
		// Once the video has been selected, a tap on the large view starts nothing, so a video
		// never reaches the editor.
		gallery.findViewById(R.id.imageView1).performClick();
		assertNull(shadowOf(gallery).getNextStartedActivity());
	}

	@Test
	public void designFiveCollageOfMarkedPhotosFillsEveryFrameAndSaves() throws Exception {
		File red = photo("IMG_1.jpg", RED, 1000000000000L);
		File green = photo("IMG_2.jpg", GREEN, 1100000000000L);
		File blue = photo("IMG_3.jpg", BLUE, 1200000000000L);
		// Times 1.0e12 < 1.1e12 < 1.2e12 put blue at strip index 0, green at 1 and red at 2.
		GalleryActivity gallery = openGallery();
		// Strip order is blue, green, red; marking order green, red, blue.
		for (int i : new int[] { 1, 2, 0 }) strip(gallery).getChildAt(i).performLongClick();
		// Index 2 is red. Its layer 1, the mark, becomes visible after a long click.
		assertEquals(View.VISIBLE, thumbnail(gallery, 2, 1).getVisibility());
		chooseDesign(gallery, 5);
		// collideFiles keeps the order in which photos were marked, not their strip order.
		assertEquals(Arrays.asList(green, red, blue), GalleryActivity.collideFiles);
		Intent intent = shadowOf(gallery).getNextStartedActivityForResult().intent;
		// The chosen design number reaches the editor through the ID extra.
		assertEquals(5, intent.getIntExtra("ID", -1));
		EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
		View panel = editor.findViewById(R.id.editorcontrolpanel);
		// The collage is saved through the editor's save button and the dialog's positive button,
		// followed by an idle so the file gets written.
		tap(panel, (Rect) field(panel, "sRect"));
		shadowOf(getMainLooper()).idle();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		File[] files = QCamera.getMediaStorageDir().listFiles();
		// Four files means the three photos plus one new collage, which is the only file not
		// listed in collideFiles.
		assertEquals(4, files.length);
		Bitmap collage = null;
		for (File f : files)
			if (!GalleryActivity.collideFiles.contains(f)) collage = BitmapFactory.decodeFile(f.getPath());
		assertEquals(1500, collage.getWidth());
		assertEquals(1500, collage.getHeight());
		// Design 5: top-left square (first frame, 750 wide: no black strip at x=600), bottom-left, right half.
		assertColor(GREEN, collage.getPixel(600, 300));
		assertColor(RED, collage.getPixel(375, 1125));
		assertColor(BLUE, collage.getPixel(1125, 750));
	}

	@Test
	public void collageWithoutMarkedPhotosOnlyAsksForMarks() throws Exception {
		photo("IMG_1.jpg", GREEN, 1000000000000L);
		GalleryActivity gallery = openGallery();
		// A second long click on the same thumbnail removes its mark, so no photo is marked.
		strip(gallery).getChildAt(0).performLongClick();
		strip(gallery).getChildAt(0).performLongClick();
		chooseDesign(gallery, 1);
		assertEquals("Mark photos with a long tap first", ShadowToast.getTextOfLatestToast());
		// No editor is started when no photo is marked.
		assertNull(shadowOf(gallery).getNextStartedActivityForResult());
	}

	@Test
	public void aCancelledPressLeavesTheButtonWorking() throws Exception {
		photo("IMG_1.jpg", GREEN, 1000000000000L);
		GalleryActivity gallery = openGallery();
		View panel = gallery.findViewById(R.id.gcontrolpanel);
		Rect share = (Rect) field(panel, "shRect");
		Touches.touch(panel, MotionEvent.ACTION_DOWN, share.centerX(), share.centerY());
		// The gesture is cancelled after the down event and never finishes on the button.
		Touches.touch(panel, MotionEvent.ACTION_CANCEL, share.centerX(), share.centerY());
		// Any activity the cancelled gesture may have started is consumed here, so the next check
		// sees only the real press.
		shadowOf(gallery).getNextStartedActivity();
		press(gallery, "shRect");
		// The full press still shares through a chooser, so the cancel left the button able to
		// respond.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
	}

	@Test
	public void trashDeletesTheShownPhotoAndShowsTheNext() throws Exception {
		File old = photo("IMG_old.jpg", RED, 1000000000000L);
		File shown = photo("IMG_new.jpg", BLUE, 1100000000000L);
		GalleryActivity gallery = openGallery();
		// tRect deletes the photo currently shown, which is the newest one, BLUE.
		press(gallery, "tRect");
		assertFalse(shown.exists());
		assertTrue(old.exists());
		assertEquals(1, strip(gallery).getChildCount());
		// The strip drops the deleted file, and the large view moves on to the remaining RED
		// photo.
		assertColor(RED, centre(gallery.findViewById(R.id.imageView1)));
	}
}
