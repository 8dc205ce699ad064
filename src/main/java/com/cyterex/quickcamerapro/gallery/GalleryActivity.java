/*
 * Lists the camera's media folder as a horizontal strip of thumbnails, newest first, and shows one
 * file large. A tap shows a file and opens videos in a viewer app, a long tap marks or unmarks a
 * photo, and the control panel's callbacks share, open, delete, or start a collage from the marked
 * photos. Marked photos are handed on through the static collideFiles list just before
 * EditorActivity starts, and every return from the editor lists the folder again.
 */
package com.cyterex.quickcamerapro.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyterex.quickcamerapro.QCamera;
import com.cyterex.quickcamerapro.R;
import com.cyterex.quickcamerapro.editor.EditorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * In-app gallery of the camera's media folder: a strip of thumbnails, newest first, and the chosen
 * file large. Opens photos in the editor, and collages of the marked photos.
 */
public class GalleryActivity extends Activity implements GControlPanel.GControlInterface {

	/** The marked photos, in marking order, for the collage EditorActivity builds. */
	public static ArrayList<File> collideFiles = new ArrayList<File>();

	/**
	 * Edge of a thumbnail in dp; makeThumbnail scales it by density, so 80 becomes 240 px at
	 * density 3.
	 */
	private static final int THUMB_SIZE = 80;

	private ImageView imageView;
	private LinearLayout thumbStrip;
	private File currentFile;
	/**
	 * Kept in marking order; refresh drops files that are no longer in the folder.
	 */
	private ArrayList<File> markedFiles = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gallery);
		imageView = (ImageView) findViewById(R.id.imageView1);
		// The scroll view's first child is the strip the thumbnails go into.
		thumbStrip = (LinearLayout) ((HorizontalScrollView) findViewById(R.id.galleryHorizontalScrollView)).getChildAt(0);
		((GControlPanel) findViewById(R.id.gcontrolpanel)).setListener(this);

		// Tapping the shown photo opens it in the editor.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Videos are not opened in the editor, so a tap on a shown video does nothing.
				if (currentFile != null && !isVideo(currentFile)) {
					Intent intent = new Intent(GalleryActivity.this, EditorActivity.class);
					intent.putExtra("FILENAME", currentFile.getPath());
					// The editor's answer is handled in onActivityResult.
					startActivityForResult(intent, 0);
				}
			}
		});
		refresh();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.gallery, menu);
		return true;
	}

	private static boolean isVideo(File file) {
		return file.getName().endsWith(".mp4");
	}

	/** Lists the media folder again. */
	private void refresh() {
		thumbStrip.removeAllViews();
		File[] files = QCamera.getMediaStorageDir().listFiles();
		// listFiles returns null when the folder does not exist yet, such as before the first
		// photo.
		if (files == null) files = new File[0];
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// Newest first; files with equal times fall back to reverse name order.
				if (a.lastModified() != b.lastModified()) return a.lastModified() > b.lastModified() ? -1 : 1;
				return b.getName().compareTo(a.getName());
			}
		});
		// File equality is by path, so marks survive a refresh for files that are still present.
		markedFiles.retainAll(Arrays.asList(files));
		for (File file : files) thumbStrip.addView(makeThumbnail(file));
		// The shown file stays shown while it exists; else the newest is shown.
		if (currentFile == null || !currentFile.exists()) {
			currentFile = null;
			imageView.setImageBitmap(null);
			// When the shown file is gone, for example after a delete, the newest file takes its
			// place.
			if (files.length > 0) show(files[0]);
		} else show(currentFile);
	}

	private View makeThumbnail(final File file) {
		int size = (int) (THUMB_SIZE * getResources().getDisplayMetrics().density);
		FrameLayout frame = new FrameLayout(this);
		frame.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		frame.setPadding(2, 2, 2, 2);
		ImageView thumb = new ImageView(this);
		thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (isVideo(file)) thumb.setImageResource(R.drawable.videolabel);
		else thumb.setImageBitmap(decodeSampled(file, size));
		frame.addView(thumb, new FrameLayout.LayoutParams(size, size));
		final ImageView mark = new ImageView(this);
		mark.setImageResource(R.drawable.select);
		// A rebuilt strip keeps the marks that are still in markedFiles.
		mark.setVisibility(markedFiles.contains(file) ? View.VISIBLE : View.INVISIBLE);
		frame.addView(mark, new FrameLayout.LayoutParams(size / 3, size / 3));

		frame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(file);
				if (isVideo(file)) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "video/*");
					startActivity(intent);
				}
			}
		});
		// A long tap marks a photo for a collage, or unmarks it.
		frame.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning false leaves a long tap on a video unhandled, so it ends as an
				// ordinary click.
				if (isVideo(file)) return false;
				// remove returns false when the file was not marked, so this one line toggles the
				// mark.
				if (!markedFiles.remove(file)) markedFiles.add(file);
				mark.setVisibility(markedFiles.contains(file) ? View.VISIBLE : View.INVISIBLE);
				return true;
			}
		});
		return frame;
	}

	private void show(File file) {
		currentFile = file;
		// Photos decode to at least 1024 on their shorter side, or to the view width when that is
		// wider; before layout the width is 0.
		if (isVideo(file)) imageView.setImageResource(R.drawable.videolabel);
		else imageView.setImageBitmap(decodeSampled(file, Math.max(imageView.getWidth(), 1024)));
	}

	/** Decodes the file at a power-of-two scale no smaller than size on its shorter side. */
	private static Bitmap decodeSampled(File file, int size) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		// Bounds only: no pixels are allocated. An unreadable file leaves the sizes at -1, so the
		// loop stops at 1 and the second decode returns null.
		BitmapFactory.decodeFile(file.getPath(), op);
		// Doubles while the halved shorter side still reaches size: 3264x2448 at size 240 goes 2,
		// 4, 8, since 2448 / 16 = 153 is too small, and decodes at 408x306.
		int sample = 1;
		while (Math.min(op.outWidth, op.outHeight) / (sample * 2) >= size) sample *= 2;
		op.inJustDecodeBounds = false;
		op.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getPath(), op);
	}

	private String mimeType(File file) {
		return isVideo(file) ? "video/mp4" : "image/jpeg";
	}

	@Override
	public void gSharePressed() {
		if (currentFile == null) return;
		Intent share = new Intent(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(currentFile));
		share.setType(mimeType(currentFile));
		startActivity(Intent.createChooser(share, "Share to..."));
	}

	@Override
	public void gGalleryPressed() {
		if (currentFile == null) return;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(currentFile), mimeType(currentFile));
		startActivity(intent);
	}

	@Override
	public void gReturnPressed() {
		finish();
	}

	@Override
	public void gGridPressed(int selected) {
		if (markedFiles.isEmpty()) {
			Toast.makeText(this, "Mark photos with a long tap first", Toast.LENGTH_LONG).show();
			return;
		}
		// The editor gets a copy and the marks are cleared, so the next collage starts empty.
		collideFiles = new ArrayList<File>(markedFiles);
		markedFiles.clear();
		Intent intent = new Intent(this, EditorActivity.class);
		// The panel's selection goes to the editor under ID.
		intent.putExtra("ID", selected);
		startActivityForResult(intent, 0);
	}

	@Override
	public void gTrashPressed() {
		if (currentFile == null) return;
		// If the delete fails the file stays, and refresh shows it again.
		currentFile.delete();
		refresh();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// BACK from the editor closes the gallery as well.
		if (data != null && data.getBooleanExtra("BACK", false)) {
			finish();
			return;
		}
		// The editor may have written a new file.
		refresh();
		// GALLERY opens the current file in a viewer, after refresh has picked it.
		if (data != null && data.getBooleanExtra("GALLERY", false)) gGalleryPressed();
	}
}
