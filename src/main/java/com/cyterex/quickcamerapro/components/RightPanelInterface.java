/*
 * Callbacks from RightPanel for shutter mode switches, photos, recording start and stop, snapshots
 * while recording, and the three button presses.
 */
package com.cyterex.quickcamerapro.components;

public interface RightPanelInterface	{
	public void switchToPhotoMode();
	public void switchToVideoMode();
	
	public void startVideorecordingPressed();
	public void stopVideorecordingPressed();
	public void shapshotPhotoPressed();
	public void getSnapshot();
	
	public void cameraChangeButtonPressed();
	public void shareButtonPressed();
	public void galleryButtonPressed();
}
