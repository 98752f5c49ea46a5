/*
 * Lets page JavaScript request the device location. getLocation reads the current fix through a
 * GeoListener and builds a Position from it. Gson turns that Position into JSON, and the result
 * goes back to the page by loading a javascript: URL that calls the named success function. If
 * building or loading that call throws, the failure function gets a POSITION_UNAVAILABLE error
 * instead.
 */
package com.evmevia.mobile;

import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.phonegap.GeoListener;

import java.util.Date;

public class GeoLocationBroker 
{
	private Context mCtx;
	private WebView mAppView;

	public GeoLocationBroker(WebView view, Context ctx)
	{
		mCtx = ctx;
		mAppView = view;
	}
	
	/**
	 * Copies the fix into a Position and leaves altitudeAccuracy null. A null loc throws here,
	 * which getLocation routes to onFail.
	 */
	private String formatResponse(Location loc)
	{
		Position p = new Position();
		p.coords = new Coordinate();
        p.timestamp = new Date(loc.getTime());
		
        p.coords.latitude = loc.getLatitude();
        p.coords.longitude = loc.getLongitude();
        p.coords.altitude = loc.getAltitude();
        p.coords.accuracy = new Double(loc.getAccuracy());
        p.coords.heading = new Double(loc.getBearing());
        p.coords.speed = new Double(loc.getSpeed());		
		
		Gson gson = new Gson();
        return gson.toJson(p);
	}
	
	private String formatError()
	{
		PositionError error = new PositionError();
		error.code = error.POSITION_UNAVAILABLE;
		error.message = "Your position is not available.";
		
		Gson gson = new Gson();
        return gson.toJson(error);
	}	
	
	/**
	 * onSuccess and onFail are JavaScript function names, pasted directly before the JSON
	 * argument. options is not read.
	 */
	public void getLocation(String onSuccess, String onFail, String options)
	{
		Log.d(SnapfingerActivity.LOG_TAG, "Get location called");
		GeoListener listener = new GeoListener("global", mCtx, 10000, mAppView);

		Location loc = listener.getCurrentLocation();
		
		try
		{

			mAppView.loadUrl("javascript:" + onSuccess+ "(" + formatResponse(loc) + ")");
		}
		catch(Exception e)
		{
			mAppView.loadUrl("javascript:" + onFail + "(" + formatError() + ")");
		}

		// Runs after either callback, so the listener is stopped on both paths.
		listener.stop();
	}	

}
