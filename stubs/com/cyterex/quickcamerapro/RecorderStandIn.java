package com.cyterex.quickcamerapro;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the phone's video recorder, a Robolectric shadow of android.media.MediaRecorder
 * (compiled with the tests). Robolectric's recorder keeps its state machine but writes nothing; this
 * one also creates the output file on start(), so a recording reaches the media folder. Its content
 * is a stand-in: the system player, not this app, reads it.
 */
@Implements(MediaRecorder.class)
public class RecorderStandIn extends ShadowMediaRecorder {

	@Implementation
	protected void start() {
		super.start();
		try {
			new File(getOutputPath()).createNewFile();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
