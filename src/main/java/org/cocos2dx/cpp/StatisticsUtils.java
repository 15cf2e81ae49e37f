/*
 * Static helpers that pass game events, a group number and a rate action on to b_2 and a_2
 * methods. They also read app and device details: the package version code, the cache directory,
 * total memory from /proc/meminfo and the SDK level. The ad-related queries return false or an
 * empty string. Three native methods are declared for native code to implement.
 */
package org.cocos2dx.cpp;

import android.os.Build;

import com.d.a.a.a_2;
import com.d.d.b_2;

import java.io.BufferedReader;
import java.io.FileReader;

import org.cocos2dx.lib.Cocos2dxActivity;

public class StatisticsUtils {

	public static void setIsShowBanner(boolean isShow) 
	{
	}
	
	private static final String AD_POS_GAMELAUNCH = "GameLaunch";

	public StatisticsUtils() {
	}

	/**
	 * The id is shifted down by 7 before it is passed on, so eventId 10 reaches b_2.a as 3; value
	 * is unchanged.
	 */
	public static void onIntEvent(int eventId, int value) {
		b_2.a(eventId - 7, value);
	}

	public static void userRateGame() {
		a_2.a();
	}

	public static String getFacebookGameAdContent(String pos) {
		log("getFacebookGameAdContent", "getting ad content for position : "
				+ pos);
		return "";
	}

	/**
	 * Reads the versionCode of this app's own package from the package manager; any exception
	 * yields 1.
	 */
	public static int getVersionCode() {
		try {
			return Cocos2dxActivity
					.getContext()
					.getPackageManager()
					.getPackageInfo(
							Cocos2dxActivity.getContext().getPackageName(), 0).versionCode;

		} catch (Exception e) {
		}

		return 1;
	}

	public static String getAndroidCacheDir() {
		return Cocos2dxActivity.getContext().getCacheDir().getAbsolutePath();
	}

	/**
	 * Parses the same way as ZGDeviceUtils.getDeviceMemory: the second field of the first
	 * /proc/meminfo line is divided by 1024 and rounded up. A read error or a zero value gives 0.
	 */
	public static int getDeviceMemory() {
		String result = "";
		float res = 0;
		{
			try {
				FileReader fr = new FileReader("/proc/meminfo");
				BufferedReader br = new BufferedReader(fr, 8192);
				result = br.readLine().split("\\s+")[1];
				br.close();
				fr.close();
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
			res = Float.parseFloat(result) / 1024;
			if (res != 0.0f) {
				return (int) Math.ceil(res);
			}
		}

		return 0;
	}

	// 获取系统的版本号
	static public int getAndriodSystemVersionCode() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 是否有激励广告
	 */
	public static boolean isRewardVideoAdLoaded_facebook() {
		log("isRewardVideoAdLoaded_facebook", "");
		return false;
	}
	
	/**
	 * 是否有激励广告
	 */
	//unity
	public static boolean isRewardVideoAdLoaded_unity() {
		log("isRewardVideoAdLoaded_unity", "");
		return false;
	}

	public static void preloadRewardVideoAd_facebook() {
	}
	
	public static void preloadRewardVideoAd_unity() {
	}



	public static native void onFacebookGameLaunchAdLoaded();

	public static native void onRewardAdPlayFinishedFacebook(); //facebook
	
	public static native void onRewardAdPlayFinishedUnity(); //unity

	public static boolean isFacebookNativeAdLoaded(String pos) {
		return false;
	}
	
	public static boolean isGameLaunchAdLoaded() {
		return false;
	}

	public static void callFacebookAdPos(String pos, int prority) {
	}
	
	public static void showRewardVideoAd_facebook() {
		log("showRewardVideoAd_facebook", "");
	}
	
	public static void showRewardVideoAd_unity() {
		log("showRewardVideoAd_unity", "");
	}
	
	/**
	 * 是否弹出插屏广告
	 * @return true when Interstital ad shown false others
	 */
	public static boolean showIntersitalAtPos(String pos){
		log("showIntersitalAtPos", "pos = " + pos);
		return false;
	}
	/**
	 *
	 * @param group 分桶组
	 */
	public static void setGroup1_10(int group) 
	{
		// b_2.c receives the group before b_2.b is called, and the calls stay in that order.
		b_2.c(group);
		b_2.b();
		log("setGroup1_10", "set group = " + group);
	}
	
	private static void log(String action, String msg) {
		StringBuilder sb = new StringBuilder();
		sb.append(StatisticsUtils.class.getSimpleName()).append("\t")
				.append(action).append("\t").append(msg);
	}
}
