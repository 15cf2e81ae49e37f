/*
 * Checks StatisticsUtils' hand-off to the statistics and rating calls, the app and device facts it
 * returns, and its ad queries, each of which answers that no ad is there.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.d.d.b_2;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticsUtilsTest {
	private AppActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// b_2.reports is static, so it is cleared to let each test see only its own reports.
		b_2.reports.clear();
	}

	@Test
	public void groupIsSetBeforeItIsReportedAndEventsAreRecordedSevenLowerInIt() {
		StatisticsUtils.setGroup1_10(1);
		StatisticsUtils.setGroup1_10(4);
		StatisticsUtils.onIntEvent(8, 2);
		// Each setGroup1_10 call sets the group and then reports it. Event 8 is recorded as event
		// 1 under the current group 4.
		assertEquals(Arrays.asList("group 1", "group 4", "event 1 = 2 in group 4"), b_2.reports);
	}

	@Test
	public void ratingOpensThisGamesStorePage() {
		StatisticsUtils.userRateGame();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The store link is built from the running context's package name.
		assertEquals("market://details?id=org.cocos2dx.cpp", intent.getDataString());
	}

	@Test
	public void appFactsComeFromTheManifestAndTheRunningApp() {
		assertEquals(12, StatisticsUtils.getVersionCode());
		// The cache directory is compared with the activity's own, so it follows the running app.
		assertEquals(activity.getCacheDir().getAbsolutePath(), StatisticsUtils.getAndroidCacheDir());
		assertEquals(35, StatisticsUtils.getAndriodSystemVersionCode());
	}

	@Test
	public void adCallsAnswerThatThereIsNoAd() {
		assertFalse(StatisticsUtils.isRewardVideoAdLoaded_facebook());
		assertFalse(StatisticsUtils.isGameLaunchAdLoaded());
		assertFalse(StatisticsUtils.showIntersitalAtPos("GameLaunch"));
		// The Facebook ad content is expected to be an empty string rather than null.
		assertEquals("", StatisticsUtils.getFacebookGameAdContent("GameLaunch"));
	}
}
