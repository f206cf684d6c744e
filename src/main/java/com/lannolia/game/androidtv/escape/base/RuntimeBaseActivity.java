package com.lannolia.game.androidtv.escape.base;

import android.app.Activity;
import android.os.Bundle;

import org.egret.egretframeworknative.engine.EgretGameEngine;
import org.egret.egretframeworknative.engine.IGameExternalInterface;

/**
 * Starts the Egret engine, sets its view as the content and hands the subclass the engine's
 * external interface; pause and resume go on to the engine, engineStop stops it.
 */
public class RuntimeBaseActivity extends Activity
{
	protected IGameExternalInterface externalInterface;
	private EgretGameEngine gameEngine;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		gameEngine = new EgretGameEngine(this);
		externalInterface = gameEngine.getExternalInterface();
		setContentView(gameEngine.getView());
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		gameEngine.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		gameEngine.onResume();
	}

	protected void engineStop()
	{
		gameEngine.stop();
	}
}
