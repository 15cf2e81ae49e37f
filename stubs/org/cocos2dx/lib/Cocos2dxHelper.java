/*
 * Stand-in for the cocos2d-x engine's helper (the engine is not part of this project): it gives
 * the running activity, and that activity's files dir as the writable path.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {

	public static Activity getActivity() {
		return (Activity) Cocos2dxActivity.getContext();
	}

	public static String getCocos2dxWritablePath() {
		return getActivity().getFilesDir().getAbsolutePath();
	}
}
