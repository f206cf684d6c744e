/*
 * Stand-in for Egret's native runtime, which can't be had here. No game runs behind it: a call
 * from the app to the game is logged (tag GameExternalInterface, "name value"), and
 * callFromGame plays the game's side.
 */
package org.egret.egretframeworknative.engine;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class GameExternalInterface implements IGameExternalInterface
{
	private static final String TAG = "GameExternalInterface";
	private final Map<String, IGameExternalInterfaceCallBack> callBacks = new HashMap<>();

	@Override
	public void addCallBack(String name, IGameExternalInterfaceCallBack callBack)
	{
		callBacks.put(name, callBack);
	}

	@Override
	public void call(String name, String value)
	{
		Log.i(TAG, name + " " + value);
	}

	/**
	 * Runs the callback that the app registered under name, as the game's script would; a name
	 * that the app never registered runs nothing.
	 */
	public void callFromGame(String name, String value)
	{
		IGameExternalInterfaceCallBack callBack = callBacks.get(name);
		if (callBack != null)
		{
			callBack.callBack(value);
		}
	}
}
