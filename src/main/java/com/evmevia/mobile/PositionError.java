/*
 * Error payload for JavaScript failure callbacks, with a numeric code and message.
 */
package com.evmevia.mobile;

public class PositionError {

	public final int PERMISSION_DENIED = 1;
	public final int POSITION_UNAVAILABLE = 2;
	public final int TIMEOUT = 3;
		
	public int code;
	
	public String message;
}
