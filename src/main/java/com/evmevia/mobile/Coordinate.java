/*
 * Holds one location fix's coordinate values, which are serialized to JSON inside a Position.
 */
package com.evmevia.mobile;

public class Coordinate {

	public Double latitude;
	public Double longitude;
	public Double altitude;
	public Double accuracy;
	public Double heading;
	public Double speed;
	public Double altitudeAccuracy;
	

}
