package com.app.helper;

import android.content.Context;

import com.raldezo.AMFBMobileApp;

public class NetworkHelper {

	/**
	 * True when any network is connected, as AMFBMobileApp.isConnectedToInternet tells.
	 */
	public static boolean isOnline(Context context) {
		return ((AMFBMobileApp) context.getApplicationContext()).isConnectedToInternet();
	}
}
