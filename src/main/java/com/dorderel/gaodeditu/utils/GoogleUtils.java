/*
 * Answers two lookups: whether Google Play services is usable on the device, and which single
 * address line matches a coordinate.
 */
package com.dorderel.gaodeditu.utils;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GoogleUtils {
	public static boolean isGoogleService(){
		boolean isGoogle = false;
		int googleCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(MainApplication.getContext());
		// Only SUCCESS counts; any other status code, such as missing or outdated services, yields
		// false.
		if(googleCode == ConnectionResult.SUCCESS){
			isGoogle = true;
		}
		return isGoogle;
	}

	public static String geocodingAddress(double lat, double lng) {

		StringBuffer addressDetail = new StringBuffer();

		Geocoder geocoder = new Geocoder(MainApplication.getContext(), Locale.getDefault());
		List<Address> addresses;
		try {
			// getFromLocation runs synchronously and asks for at most one result, whose first
			// address line is used.
			addresses = geocoder.getFromLocation(lat, lng, 1);
			if(addresses != null && addresses.size() > 0)
			       addressDetail.append(addresses.get(0).getAddressLine(0));
			else
			{
				// An empty result and an IOException both yield the nofind_address string, so
				// callers always get text back.
				addressDetail.append(MainApplication.getContext().getString(R.string.nofind_address));
			}
			} catch (IOException e) {
			addressDetail.append(MainApplication.getContext().getString(R.string.nofind_address));
			e.printStackTrace();
		}


		return addressDetail.toString();
	}
}
