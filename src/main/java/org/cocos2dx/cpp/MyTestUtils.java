/*
 * Static wrappers that pass the given device ID unchanged to a_2.a or a_2.b.
 */
package org.cocos2dx.cpp;

import com.facebook.appevents.a.a_2;

public class MyTestUtils {

	public MyTestUtils() {
	}

	public static void testAsAdmobTestDevices(String deviceID) {
		a_2.a(deviceID);
	}
	
	public static void testAsFbTestDevice(String device_id){
		a_2.b(device_id);
	}
}
