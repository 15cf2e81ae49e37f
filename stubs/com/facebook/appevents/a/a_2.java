/*
 * Stand-in for the ad SDK's test-device setup (ad services are not rebuilt here): it keeps the
 * ids it is given, a() as AdMob and b() as Facebook test devices.
 */
package com.facebook.appevents.a;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
	public static final List<String> admobTestDevices = new ArrayList<String>();
	public static final List<String> facebookTestDevices = new ArrayList<String>();

	public static void a(String deviceId) {
		admobTestDevices.add(deviceId);
		Log.i("AdSdk", "AdMob test device " + deviceId);
	}

	public static void b(String deviceId) {
		facebookTestDevices.add(deviceId);
		Log.i("AdSdk", "Facebook test device " + deviceId);
	}
}
