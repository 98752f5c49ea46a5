/*
 * Stand-in for PhoneGap's com.phonegap.GeoListener, which no package registry serves.
 * Written from GeoLocationBroker's calls alone: it listens to the device's enabled
 * location providers and holds the newest fix they give.
 */
package com.phonegap;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;

public class GeoListener implements LocationListener {

	private final LocationManager mLocMan;
	private Location mLocation;

	public GeoListener(String id, Context ctx, int time, WebView appView)
	{
		mLocMan = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : mLocMan.getProviders(true))
		{
			onLocationChanged(mLocMan.getLastKnownLocation(provider));
			mLocMan.requestLocationUpdates(provider, time, 0, this, Looper.getMainLooper());
		}
	}

	public Location getCurrentLocation()
	{
		return mLocation;
	}

	public void stop()
	{
		mLocMan.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location loc)
	{
		if (loc != null && (mLocation == null || loc.getTime() >= mLocation.getTime()))
		{
			mLocation = loc;
		}
	}
}
