/*
 * Checks that starting AppActivity under Robolectric registers it as the engine's context and
 * activity, and makes its files directory the writable path.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void startingTheGameGivesTheEngineItsActivityAndWritablePath() {
		// setup() takes the activity through create, start and resume, and
		// Cocos2dxActivity.onCreate stores it as the shared context that both getters read.
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		assertSame(activity, Cocos2dxActivity.getContext());
		assertSame(activity, Cocos2dxHelper.getActivity());
		assertEquals(activity.getFilesDir().getAbsolutePath(), Cocos2dxHelper.getCocos2dxWritablePath());
	}
}
