/*
 * Stand-in for the game's C++ side (not part of this project): a Robolectric shadow that takes
 * PictureUtils' native ScalePictureCallback and keeps the thread each call arrives on.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2dx.cpp.PictureUtils;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PictureUtils.class)
public class ShadowPictureUtils {
	public static final List<Thread> callbackThreads = new CopyOnWriteArrayList<Thread>();

	@Implementation
	protected static void ScalePictureCallback() {
		callbackThreads.add(Thread.currentThread());
		Log.i("Native", "ScalePictureCallback on thread " + Thread.currentThread().getName());
	}
}
