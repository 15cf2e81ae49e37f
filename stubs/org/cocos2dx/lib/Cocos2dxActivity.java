/*
 * Stand-in for the cocos2d-x engine's activity (the engine is not part of this project): when it
 * is created it makes itself the context that the game's helpers use.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Cocos2dxActivity extends Activity {
	private static Context sContext = null;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		Log.i("Cocos2dxActivity", getClass().getSimpleName() + " is the context, writable path "
				+ Cocos2dxHelper.getCocos2dxWritablePath());
	}
}
