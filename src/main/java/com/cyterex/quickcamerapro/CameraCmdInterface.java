/*
 * Declares one callback method that receives a QCameraCommand response object.
 */
package com.cyterex.quickcamerapro;

public interface CameraCmdInterface {
	void QCameraResponce(QCameraCommand CameraCommand);
}
