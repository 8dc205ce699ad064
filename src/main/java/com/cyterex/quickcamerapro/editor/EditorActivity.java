/*
 * Hosts the image editor screen. onCreate builds a GraphicEditor around the layout's ImageView,
 * loads a file path or combines the images in GalleryActivity.collideFiles, and hands the editor
 * to the EditorControlPanel, which reports button presses through EControlInterface. Each press
 * callback only posts a message code to eventHandler, and the handler does the work when the
 * message is delivered. Gallery, Android-gallery and camera presses finish the activity with
 * RESULT_OK and a marker extra. Share saves and then opens a chooser, and save asks through a
 * dialog whether to overwrite or write a copy.
 */
package com.cyterex.quickcamerapro.editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyterex.quickcamerapro.QCamera;
import com.cyterex.quickcamerapro.R;
import com.cyterex.quickcamerapro.gallery.GalleryActivity;

import java.io.File;

public class EditorActivity extends Activity  implements EditorControlPanel.EControlInterface {
    /**
     * Message codes for eventHandler; only their distinctness matters, and BACK_PRESSED is the one
     * posted by eCameraPressed.
     */
    private static final int SHARE_PRESSED = 1;
    private static final int ANDROIDGALLERY_PRESSED = 2;
    private static final int GALLERY_PRESSED = 3;
    private static final int BACK_PRESSED = 4;
    private static final int SAVE_PRESSED = 5;

    private GraphicEditor graphicEditor;
    private EditorControlPanel controlPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_editor);
        ImageView imageView = (ImageView) findViewById(R.id.editorvideocontainer);

        graphicEditor = new GraphicEditor(imageView, this.getResources());
        // A FILENAME extra takes precedence. The ID extra is read only when FILENAME is absent,
        // and -1, also the default when ID is missing, loads nothing.
        String path = getIntent().getStringExtra("FILENAME");
        if(path != null)
            graphicEditor.loadImage(path);
        else{
            int id = getIntent().getIntExtra("ID", -1);
            if(id!=-1)
                graphicEditor.collideImages(GalleryActivity.collideFiles, id);
        }

        controlPanel = (EditorControlPanel)findViewById(R.id.editorcontrolpanel);
        controlPanel.setListener(this);
        // graphicEditor is created above, so the panel never receives null here.
        controlPanel.setEditor(graphicEditor);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.editor, menu);
        return true;
    }

    @Override
    public void eSharePressed(){
        // Posting with zero delay runs the share from eventHandler's message loop rather than
        // inside the panel's call; the four callbacks below work the same way.
        Message eventMessage = new Message();
        eventMessage.what = SHARE_PRESSED;
        eventHandler.sendMessageDelayed(eventMessage, 0);
    }

    @Override
    public void eAndroidGalleryPressed(){
        Message eventMessage = new Message();
        eventMessage.what = ANDROIDGALLERY_PRESSED;
        eventHandler.sendMessageDelayed(eventMessage, 0);
    }

    @Override
    public void eGalleryPressed(){
        Message eventMessage = new Message();
        eventMessage.what = GALLERY_PRESSED;
        eventHandler.sendMessageDelayed(eventMessage, 0);
    }

    @Override
    public void eCameraPressed(){
        Message eventMessage = new Message();
        eventMessage.what = BACK_PRESSED;
        eventHandler.sendMessageDelayed(eventMessage, 0);
    }

    @Override
    public void eSavePressed(){
        Message eventMessage = new Message();
        eventMessage.what = SAVE_PRESSED;
        eventHandler.sendMessageDelayed(eventMessage, 0);
    }

    /**
     * Writes the current image to its own path first, so the file URI given to the chooser refers
     * to the just-saved file; the MIME type is always image/jpeg.
     */
    public void processSharePressed(){
        this.graphicEditor.saveFile(graphicEditor.getFilePath());
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(graphicEditor.getFilePath())));
        shareIntent.setType("image/jpeg");
        startActivity(Intent.createChooser(shareIntent, "Share photo to..."));
    }

    /**
     * Dispatches on msg.what; a code with no matching case does nothing.
     */
    private Handler eventHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHARE_PRESSED:
                    processSharePressed();
                    break;

                case GALLERY_PRESSED:
                    // The three finishing cases differ only in the boolean extra key (GALLERYSTAT,
                    // GALLERY or BACK), which is what tells the result apart for whoever receives
                    // it.
                    Intent datag = new Intent();
                    datag.putExtra("GALLERYSTAT", true);
                    setResult(Activity.RESULT_OK, datag);
                    finish();
                    break;

                case ANDROIDGALLERY_PRESSED:
                    Intent data1 = new Intent();
                    data1.putExtra("GALLERY", true);
                    setResult(Activity.RESULT_OK, data1);
                    finish();
                    break;

                case BACK_PRESSED:
                    Intent data = new Intent();
                    data.putExtra("BACK", true);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                    break;

                case SAVE_PRESSED:
                    // All three buttons share saveYesNoListener, which tells them apart by button
                    // id.
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditorActivity.this);
                    builder.setTitle("Do you want to save image to file?");
                    builder.setPositiveButton("Yes", saveYesNoListener);
                    builder.setNeutralButton("Save as copy", saveYesNoListener);
                    builder.setNegativeButton("Cancel", saveYesNoListener);
                    AlertDialog ad = builder.create();
                    ad.show();
                    break;

            }
        }

    };

    /**
     * Yes overwrites the loaded file, and Save as copy writes to a new path from
     * QCamera.getOutputMediaFile(MEDIA_TYPE_IMAGE). Cancel matches neither branch, so nothing happens.
     */
    private DialogInterface.OnClickListener saveYesNoListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface v, int buttonId) {
            if(buttonId==DialogInterface.BUTTON_POSITIVE) {
                boolean saved = graphicEditor.saveFile(graphicEditor.getFilePath());
                Toast.makeText(EditorActivity.this, saved ? "File saved" : "File not saved", Toast.LENGTH_LONG).show();
            }
            if(buttonId==DialogInterface.BUTTON_NEUTRAL) {
                boolean saved = graphicEditor.saveFile(QCamera.getOutputMediaFile(QCamera.MEDIA_TYPE_IMAGE).getPath()); //new
                Toast.makeText(EditorActivity.this, saved ? "File saved" : "File not saved", Toast.LENGTH_LONG).show();
            }
        }
    };

}
