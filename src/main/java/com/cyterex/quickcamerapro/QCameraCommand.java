/*
 * Pairs an integer command code, one of the listed constants, with a payload object of any type;
 * this is the type that CameraCmdInterface's callback receives.
 */
package com.cyterex.quickcamerapro;

public class QCameraCommand {

	public int cmd;
	/**
	 * Its type depends on cmd, so receivers must cast it.
	 */
	public Object message;
	
	/**
	 * Codes run from 0 to 12 and are all distinct.
	 */
	public static final int CMD_ERROR=0;
	public static final int CMD_START_CAMERA=1;
	public static final int CMD_STOP_CAMERA=2;
	public static final int CMD_START_RECORD=3;
	public static final int CMD_FIRSTSTART_RECORD=4;
	public static final int CMD_STOP_RECORD=5;
	public static final int CMD_TRACK_TIME=6;
	public static final int CMD_CAMERA_SECOND=7;
	public static final int CMD_CAMERA_MAKE_PHOTO=8;
	public static final int CMD_CAMERA_AUTOFOCUS_ON=9;
	public static final int CMD_CAMERA_AUTOFOCUS_FAIL=10;
	public static final int CMD_CAMERA_AUTOFOCUS_OFF=11;
	public static final int CMD_CAMERA_MAKE_SNAPSHOT=12;
	
	public QCameraCommand(int cmd, Object message){
		this.cmd=cmd;
		this.message=message;
	}
	
}
