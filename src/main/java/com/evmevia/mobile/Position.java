/*
 * Pairs a Coordinate with its fix time for JSON sent to JavaScript.
 */
package com.evmevia.mobile;

import java.util.Date;

public class Position {

	public Coordinate coords;
	
	public Date timestamp;

}
