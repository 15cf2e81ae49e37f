/*
 * Stand-in for the rating SDK: a() opens this app's page in the store from the running activity.
 */
package com.d.a.a;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class a_2 {

	public static void a() {
		Context context = Cocos2dxActivity.getContext();
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + context.getPackageName()));
		context.startActivity(intent);
		Log.i("RateSdk", "opened " + intent.getData());
	}
}
