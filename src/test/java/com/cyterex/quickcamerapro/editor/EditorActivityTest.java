/*
 * Robolectric tests that write a two-coloured JPEG into the media folder, open it through the
 * gallery by tapping its shown photo, and then drive the editor's control panel with synthetic
 * touches at Rect fields read from it by reflection. Each test checks the bitmap in the editor's
 * image view, the files left on disk, or the intents the editor starts, against colours worked out
 * from LEFT's channels (60, 90, 120) and RIGHT. Setup runs in a fixed order: art resources are
 * loaded, the photo file is written, the gallery lists it, and the editor is built from the exact
 * intent the gallery started. The press helper idles the main looper after its tap, so posted work
 * has run before pixels are read.
 */
package com.cyterex.quickcamerapro.editor;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.cyterex.quickcamerapro.GrapResContainer;
import com.cyterex.quickcamerapro.QCamera;
import com.cyterex.quickcamerapro.R;
import com.cyterex.quickcamerapro.gallery.GalleryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static com.cyterex.quickcamerapro.Touches.tap;
import static com.cyterex.quickcamerapro.Touches.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor's tools, driven by touches on its control panel, on a photo opened from the gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivityTest {

	/**
	 * LEFT fills columns below w / 2 of the test photo and RIGHT the rest, so either half
	 * identifies which side of the original ended up where.
	 */
	static final int LEFT = Color.rgb(60, 90, 120), RIGHT = Color.rgb(200, 40, 40);
	/** LEFT after brighten(): brightness factor (0.25 + 0.5) * 2 = 1.5. */
	static final int BRIGHT = Color.rgb(90, 135, 180);

	/**
	 * These fields are set by open() and replaced each time it runs, so a test that calls open()
	 * again drives the new gallery and editor.
	 */
	GalleryActivity gallery;
	Intent editorIntent;
	EditorActivity editor;
	View panel;
	File photo;

	/**
	 * Runs before each test, so every test starts with IMG_1.jpg (320x240) already open in the
	 * editor.
	 */
	@Before
	public void openPhotoInEditor() throws Exception {
		// Art is loaded before any activity is built, because this path opens the gallery directly
		// instead of passing through the camera screen.
		GrapResContainer.loadGraphResources(RuntimeEnvironment.getApplication().getResources());
		photo = photo("IMG_1.jpg", 320, 240, LEFT, RIGHT);
		open();
	}

	/** Opens the gallery and taps its shown photo, as the user does. */
	void open() {
		gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
		gallery.findViewById(R.id.imageView1).performClick();
		// The intent is kept so that exit() can return the editor's result to the gallery as the
		// answer to this same request.
		editorIntent = shadowOf(gallery).getNextStartedActivityForResult().intent;
		editor = Robolectric.buildActivity(EditorActivity.class, editorIntent).setup().get();
		panel = editor.findViewById(R.id.editorcontrolpanel);
	}

	/** A JPEG in the media folder, coloured left and right. */
	public static File photo(String name, int w, int h, int left, int right) throws Exception {
		// The bitmap is filled with RIGHT first, then clipped to the left half and filled with
		// LEFT; for a width of 320, x 0..159 is LEFT and 160..319 is RIGHT.
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(right);
		c.clipRect(0, 0, w / 2, h);
		c.drawColor(left);
		// mkdirs creates the media folder on the first call; later calls leave it as it is.
		QCamera.getMediaStorageDir().mkdirs();
		File file = new File(QCamera.getMediaStorageDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Quality 100 keeps the flat colours close to exact after JPEG compression, but
			// assertColor still allows a small error.
			b.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		return file;
	}

	/**
	 * A field name that does not match the object's field makes the reflective read fail, which
	 * fails the test.
	 */
	public static Object field(Object owner, String name) {
		return ReflectionHelpers.getField(owner, name);
	}

	/** Taps a panel button (a Rect field of the panel). */
	void press(String button) throws Exception {
		// The tap is sent to the panel at the button's Rect, in the panel's own coordinates.
		tap(panel, (Rect) field(panel, button));
		shadowOf(getMainLooper()).idle();
	}

	/** Opens the transform tool and taps one of its buttons. */
	void transform(String button) throws Exception {
		press("lTRect");
		// The transform buttons belong to the nested transformControl, so their Rects are read
		// from it after the tool is opened. No looper idle follows this tap.
		tap(panel, (Rect) field(field(panel, "transformControl"), button));
	}

	/** Opens a tool of the left column and taps slot n (1..6) of its thumbnail strip. */
	void pick(String toolButton, String control, int slot, int scrolls) throws Exception {
		press(toolButton);
		// Each tap on rightArrowTouch scrolls the strip by one thumbnail, so slot n after s
		// scrolls is thumbnail n + s; slot 6 after 3 scrolls is the 9th.
		Object strip = field(field(panel, control), "pictures");
		for (int i = 0; i < scrolls; i++) tap(panel, (Rect) field(strip, "rightArrowTouch"));
		tap(panel, (Rect) field(strip, "rect" + slot));
	}

	/** Drags the knob of a slider control to the given part of its strip; 0.75 is value 0.25. */
	void slide(String toolButton, String control, double at) throws Exception {
		press(toolButton);
		Object slider = field(panel, control);
		Rect knob = (Rect) field(slider, "buttonRect"), strip = (Rect) field(slider, "stripRect");
		// The target x is strip.left + width * at, and at may fall outside 0..1. The values
		// checked in the tests (-1 gives -0.5, 0.75 gives 0.25, 2 gives 0.5) show a linear range
		// from -0.5 to 0.5, clamped at the strip ends.
		int x = strip.left + (int) (strip.width() * at);
		// The drag must begin on the knob itself, then move along the same row and lift at x.
		touch(panel, MotionEvent.ACTION_DOWN, knob.centerX(), knob.centerY());
		touch(panel, MotionEvent.ACTION_MOVE, x, knob.centerY());
		touch(panel, MotionEvent.ACTION_UP, x, knob.centerY());
	}

	void brighten() throws Exception {
		// A value of 0.25 gives a factor of 1.5, so 60, 90, 120 becomes 90, 135, 180, which is
		// BRIGHT.
		slide("lBRect", "brightnessControl", 0.75);
	}

	Bitmap shown() {
		// The edited bitmap is read straight from the image view's drawable. The cast fails if the
		// drawable is not a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.editorvideocontainer)).getDrawable()).getBitmap();
	}

	static int leftPixel(Bitmap b) {
		// The pixel at a quarter of the width and half the height sits in the middle of the left
		// half, away from the blurred colour edge; on 320x240 that is (80, 120).
		return b.getPixel(b.getWidth() / 4, b.getHeight() / 2);
	}

	static int leftPixel(File f) {
		// This reads the file from disk, so it checks what was actually saved rather than what the
		// screen shows.
		return leftPixel(BitmapFactory.decodeFile(f.getPath()));
	}

	public static void assertColor(int expected, int actual) {
		// The loop compares blue (shift 0), green (8) and red (16), each within 4. Alpha is not
		// compared.
		String msg = String.format("expected %06x, was %06x", expected & 0xFFFFFF, actual & 0xFFFFFF);
		for (int shift = 0; shift <= 16; shift += 8)
			assertEquals(msg, (expected >> shift) & 255, (actual >> shift) & 255, 4);
	}

	@Test
	public void brightnessScalesTheChannels() throws Exception {
		brighten();
		assertColor(BRIGHT, leftPixel(shown()));
	}

	@Test
	public void contrastSpreadsAroundMidGrey() throws Exception {
		// Worked numbers: 1.25 * 60 - 31.9 = 43.1, 1.25 * 90 - 31.9 = 80.6, 1.25 * 120 - 31.9 =
		// 118.1.
		slide("lCRect", "contrastControl", 0.75);
		// value 0.25: c = 1.25, t = (-0.5c + 0.5) * 255 = -31.9; c * LEFT + t
		assertColor(Color.rgb(43, 81, 118), leftPixel(shown()));
	}

	@Test
	public void slidersStopAtTheirStripEnds() throws Exception {
		// Past the right end brightness stays 0.5, factor 2.
		slide("lBRect", "brightnessControl", 2);
		// With factor 2: 60, 90, 120 doubles to 120, 180, 240.
		assertColor(Color.rgb(120, 180, 240), leftPixel(shown()));
		// Past the left end contrast stays -0.5: c = 0.5, t = 63.75, so with factor 2, LEFT + t.
		slide("lCRect", "contrastControl", -1);
		// Contrast acts on the already brightened pixel: 0.5 * 120 + 63.75 = 123.75, 0.5 * 180 +
		// 63.75 = 153.75, 0.5 * 240 + 63.75 = 183.75, which round to 124, 154, 184.
		assertColor(Color.rgb(124, 154, 184), leftPixel(shown()));
	}

	@Test
	public void colourStyleNegativeInvertsTheChannels() throws Exception {
		pick("lSCFRect", "colorControl", 4, 0);
		// Negative gives 255 minus each channel: 255 - 60 = 195, 255 - 90 = 165, 255 - 120 = 135.
		assertColor(Color.rgb(195, 165, 135), leftPixel(shown()));
	}

	/**
	 * Worked numbers: 102 + 13.5 + 18 = 133.5, about 134; 30 + 108 + 12 = 150; 6 + 9 + 24 = 39.
	 */
	@Test
	public void amberIsOfferedAfterScrollingTheStylesAndTintsThePhoto() throws Exception {
		// Amber is the 9th of 9 thumbnails: three scrolls bring it to slot 6.
		pick("lSCFRect", "colorControl", 6, 3);
		// 1.7r+.15g+.15b, .5r+1.2g+.1b, .1r+.1g+.2b of (60, 90, 120)
		assertColor(Color.rgb(134, 150, 39), leftPixel(shown()));
	}

	@Test
	public void effectOverlaysItsPictureOverThePhoto() throws Exception {
		// Slot 1 with no scrolling is the effect whose art is filter001.
		pick("lNCFRect", "effectsControl", 1, 0);
		assertOverlaid(R.drawable.filter001);
	}

	@Test
	public void frameOverlaysItsPictureOverThePhoto() throws Exception {
		pick("lBordRect", "borderControl", 1, 0);
		assertOverlaid(R.drawable.frame001);
	}

	/** Near the top the art is drawn over the photo by its alpha; its middle is clear. */
	void assertOverlaid(int art) {
		// The art pixel must have non-zero alpha, or the blend check below could not tell an
		// overlay from no overlay.
		int o = BitmapFactory.decodeResource(editor.getResources(), art).getPixel(10, 2), a = Color.alpha(o);
		assertTrue(a > 0);
		// Expected colour is the art blended over LEFT by its alpha: (art * a + LEFT * (255 - a))
		// / 255 for each channel. The same coordinates are read from the art and from the shown
		// photo.
		assertColor(Color.rgb((Color.red(o) * a + 60 * (255 - a)) / 255, (Color.green(o) * a + 90 * (255 - a)) / 255,
				(Color.blue(o) * a + 120 * (255 - a)) / 255), shown().getPixel(10, 2));
		// At (10, 120), on the left edge halfway down, the art is clear, so the photo shows
		// through unchanged.
		assertColor(LEFT, shown().getPixel(10, 120));
	}

	@Test
	public void cropCutsThePhotoToTheDraggedFrame() throws Exception {
		press("lTRect");
		Object frame = field(field(panel, "transformControl"), "frameControl");
		// The handle centres are read after the transform tool is opened, so they are in panel
		// coordinates.
		int x1 = (Integer) field(frame, "x1center"), y1 = (Integer) field(frame, "y1center");
		int x2 = (Integer) field(frame, "x2center"), y2 = (Integer) field(frame, "y2center");
		// Top-left handle to the middle of the photo: the bottom-right quarter stays, all RIGHT.
		touch(panel, MotionEvent.ACTION_DOWN, x1, y1);
		touch(panel, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
		touch(panel, MotionEvent.ACTION_UP, (x1 + x2) / 2, (y1 + y2) / 2);
		tap(panel, (Rect) field(field(panel, "transformControl"), "cropRect"));
		// Half of 320x240 is 160x120. A tolerance of 2 allows for rounding when the touch position
		// is mapped onto the photo.
		assertEquals(160, shown().getWidth(), 2);
		assertEquals(120, shown().getHeight(), 2);
		// (5, 5) lies inside the kept bottom-right quarter, which was all RIGHT.
		assertColor(RIGHT, shown().getPixel(5, 5));
	}

	@Test
	public void crop43TrimsASquarePhotoToFourByThree() throws Exception {
		photo("IMG_2.jpg", 300, 300, LEFT, RIGHT);
		open();
		transform("cr43Rect");
		// 4:3 on a 300x300 photo keeps the width and sets the height to 300 * 3 / 4 = 225.
		assertEquals(300, shown().getWidth());
		assertEquals(225, shown().getHeight());
	}

	@Test
	public void crop169TrimsTheHeight() throws Exception {
		transform("cr169Rect");
		// 16:9 on 320x240 keeps the width and sets the height to 320 * 9 / 16 = 180.
		assertEquals(320, shown().getWidth());
		assertEquals(180, shown().getHeight());
	}

	@Test
	public void rotateTurnsClockwiseAndSwapsTheSize() throws Exception {
		transform("rotRect");
		assertEquals(240, shown().getWidth());
		assertEquals(320, shown().getHeight());
		// After a clockwise turn, the old left columns become the top rows: y = 60 lies in the
		// former LEFT half and y = 260 in the former RIGHT half.
		assertColor(LEFT, shown().getPixel(120, 60));
		assertColor(RIGHT, shown().getPixel(120, 260));
	}

	@Test
	public void mirrorSwapsLeftAndRight() throws Exception {
		transform("mirrRect");
		// After mirroring, x = 60 now shows the old right half and x = 260 the old left half.
		assertColor(RIGHT, shown().getPixel(60, 120));
		assertColor(LEFT, shown().getPixel(260, 120));
	}

	@Test
	public void rotateKeepsAPendingStyleAppliedOnce() throws Exception {
		pick("lSCFRect", "colorControl", 4, 0);
		transform("rotRect");
		// Inverting twice would give LEFT back and no inversion would give LEFT too, so 195, 165,
		// 135 proves the style is applied exactly once.
		assertColor(Color.rgb(195, 165, 135), shown().getPixel(120, 60));
	}

	@Test
	public void frameStillFitsAfterCrop169() throws Exception {
		pick("lBordRect", "borderControl", 1, 0);
		transform("cr169Rect");
		// The art's pixel at row 237, 3 rows above the bottom of 240, must appear at row 177, 3
		// rows above the bottom of the new height of 180. This shows the frame is fitted again to
		// the cropped size.
		int border = BitmapFactory.decodeResource(editor.getResources(), R.drawable.frame001).getPixel(160, 237);
		assertColor(border, shown().getPixel(160, 177));
	}

	@Test
	public void okCommitsSoCancelKeepsTheEdit() throws Exception {
		brighten();
		// gRect commits the brightened image, so lkRect then has nothing newer to undo.
		press("gRect");
		press("lkRect");
		assertColor(BRIGHT, leftPixel(shown()));
	}

	@Test
	public void cancelRestoresTheLastCommittedImage() throws Exception {
		brighten();
		pick("lSCFRect", "colorControl", 4, 0);
		// Neither the brightness nor the style was committed, so cancelling returns to the
		// untouched LEFT.
		press("lkRect");
		assertColor(LEFT, leftPixel(shown()));
	}

	/** Taps save and answers the dialog. */
	void save(int button) throws Exception {
		// Save asks through an AlertDialog. The helper clicks the given button on the latest
		// dialog, then idles the looper so the write finishes.
		press("sRect");
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void saveWritesTheEditOverThePhoto() throws Exception {
		brighten();
		save(AlertDialog.BUTTON_POSITIVE);
		assertColor(BRIGHT, leftPixel(photo));
		// A single file left in the folder shows the positive button overwrote the photo instead
		// of adding a new file.
		assertEquals(1, QCamera.getMediaStorageDir().list().length);
	}

	@Test
	public void saveThatCannotWriteSaysSo() throws Exception {
		// A directory now sits under the photo's name, so writing to that path fails.
		photo.delete();
		photo.mkdir();
		save(AlertDialog.BUTTON_POSITIVE);
		assertEquals("File not saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveAsCopyWritesANewFileAndKeepsThePhoto() throws Exception {
		brighten();
		save(AlertDialog.BUTTON_NEUTRAL);
		assertColor(LEFT, leftPixel(photo));
		File[] files = QCamera.getMediaStorageDir().listFiles();
		assertEquals(2, files.length);
		// listFiles gives no fixed order, so the copy is whichever file is not the original.
		File copy = files[0].equals(photo) ? files[1] : files[0];
		assertColor(BRIGHT, leftPixel(copy));
	}

	@Test
	public void shareSavesTheEditAndOffersThePhoto() throws Exception {
		brighten();
		press("shRect");
		// The editor starts a chooser, and the send intent is wrapped in its EXTRA_INTENT.
		Intent send = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		// The stream is the photo file itself, and it already holds BRIGHT, so sharing saved the
		// edit over the photo first.
		assertEquals(Uri.fromFile(photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertColor(BRIGHT, leftPixel(photo));
	}

	/** Presses an exit, checks the editor closes with the given extra, and hands the result to the gallery. */
	void exit(String button, String extra) throws Exception {
		press(button);
		ShadowActivity shadow = shadowOf(editor);
		// Each exit button must finish the editor and set its own boolean extra to true in the
		// result.
		assertTrue(editor.isFinishing());
		assertTrue(shadow.getResultIntent().getBooleanExtra(extra, false));
		// The editor start recorded by open() is cleared, so later checks see only what the
		// gallery starts in answer to the result.
		shadowOf(gallery).clearNextStartedActivities();
		shadowOf(gallery).receiveResult(editorIntent, shadow.getResultCode(), shadow.getResultIntent());
	}

	@Test
	public void cameraExitClosesTheGalleryToo() throws Exception {
		exit("bRect", "BACK");
		// Only the BACK result makes the gallery finish as well.
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void systemGalleryExitOpensThePhotoInTheViewer() throws Exception {
		exit("agalRect", "GALLERY");
		// The GALLERY result makes the gallery open the edited photo in a viewer.
		Intent view = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(photo), view.getData());
		assertEquals("image/jpeg", view.getType());
	}

	@Test
	public void galleryExitReturnsToTheGallery() throws Exception {
		exit("glRect", "GALLERYSTAT");
		assertFalse(gallery.isFinishing());
		// With GALLERYSTAT the gallery stays open and starts nothing.
		assertNull(shadowOf(gallery).getNextStartedActivity());
	}
}
