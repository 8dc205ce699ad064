/*
 * Keeps the most recent GPS position in two public float fields, which a listener built and
 * registered in the constructor overwrites on every fix. Until the first fix arrives, both fields
 * read 0. disconnectLocator unregisters that listener so updates stop.
 */
package com.cyterex.quickcamerapro;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class Locator
{

	private LocationManager locationManager;
	private LocationListener locationListener;
	private QCamera camera;
	public float latitude;
	public float longtitude;

	public Locator(Context context, QCamera cam)
	{
		camera = cam;
		locationManager = (LocationManager) (context.getSystemService(Context.LOCATION_SERVICE));

		locationListener = new LocationListener()
		{

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras)
			{
			}

			@Override
			public void onProviderEnabled(String provider)
			{
			}

			@Override
			public void onProviderDisabled(String provider)
			{
			}

			@Override
			public void onLocationChanged(Location location)
			{
				// Each double is narrowed to float, which keeps only about seven significant
				// digits.
				latitude = (float) location.getLatitude();
				longtitude = (float) location.getLongitude();
			}
		};
		// Zero minimum time and distance request every GPS update; without location permission
		// this call throws.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
	}
	
	public void disconnectLocator()
	{
		if(locationManager!=null && locationListener!=null) locationManager.removeUpdates(locationListener);
	}

}
