/*
 * Stand-in for Egret's native game engine, which can't be had here. It runs no game: it gives a
 * blank view and the external interface, and logs (tag EgretGameEngine) pause, resume and stop.
 */
package org.egret.egretframeworknative.engine;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class EgretGameEngine
{
	private static final String TAG = "EgretGameEngine";
	private final View view;
	private final GameExternalInterface externalInterface = new GameExternalInterface();

	public EgretGameEngine(Context context)
	{
		view = new View(context);
		view.setBackgroundColor(Color.BLACK);
	}

	public View getView()
	{
		return view;
	}

	public IGameExternalInterface getExternalInterface()
	{
		return externalInterface;
	}

	public void onPause()
	{
		Log.i(TAG, "pause");
	}

	public void onResume()
	{
		Log.i(TAG, "resume");
	}

	public void stop()
	{
		Log.i(TAG, "stop");
	}
}
