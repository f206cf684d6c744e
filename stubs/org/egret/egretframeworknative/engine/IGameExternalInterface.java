/*
 * Stand-in for Egret's native runtime, which can't be had here: the external interface that
 * joins the app and the game's script, as the app calls it.
 */
package org.egret.egretframeworknative.engine;

public interface IGameExternalInterface
{
	/**
	 * What the app runs when the game calls it by name.
	 */
	interface IGameExternalInterfaceCallBack
	{
		void callBack(String value);
	}

	/**
	 * Registers callBack under name, for the game to call.
	 */
	void addCallBack(String name, IGameExternalInterfaceCallBack callBack);

	/**
	 * Calls the game's function name with value.
	 */
	void call(String name, String value);
}
