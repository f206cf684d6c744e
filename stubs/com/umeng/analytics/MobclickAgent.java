/*
 * Stand-in for Umeng's analytics SDK: Maven Central serves only 6.x, which lacks
 * updateOnlineConfig. It sends nothing; in debug mode each call is logged (tag MobclickAgent)
 * with its page or context.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent
{
	private static final String TAG = "MobclickAgent";
	private static boolean debugMode;

	public static void setDebugMode(boolean debug)
	{
		debugMode = debug;
	}

	public static void openActivityDurationTrack(boolean track)
	{
		log("openActivityDurationTrack", track);
	}

	public static void updateOnlineConfig(Context context)
	{
		log("updateOnlineConfig", context);
	}

	public static void onPageStart(String page)
	{
		log("onPageStart", page);
	}

	public static void onPageEnd(String page)
	{
		log("onPageEnd", page);
	}

	public static void onResume(Context context)
	{
		log("onResume", context);
	}

	public static void onPause(Context context)
	{
		log("onPause", context);
	}

	private static void log(String call, Object what)
	{
		if (debugMode)
		{
			Log.d(TAG, call + " " + (what instanceof Context ? what.getClass().getSimpleName() : what));
		}
	}
}
