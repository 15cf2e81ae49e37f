/*
 * Checks that MyTestUtils hands one device id to the AdMob list and another to the Facebook list,
 * each exactly once.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;

import com.facebook.appevents.a.a_2;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyTestUtilsTest {

	@Test
	public void deviceIdsBecomeAdmobAndFacebookTestDevices() {
		Robolectric.buildActivity(AppActivity.class).setup();
		// The lists are static and outlive each test, so they are emptied first.
		a_2.admobTestDevices.clear();
		a_2.facebookTestDevices.clear();
		MyTestUtils.testAsAdmobTestDevices("admob-7");
		MyTestUtils.testAsFbTestDevice("fb-9");
		assertEquals(Arrays.asList("admob-7"), a_2.admobTestDevices);
		assertEquals(Arrays.asList("fb-9"), a_2.facebookTestDevices);
	}
}
