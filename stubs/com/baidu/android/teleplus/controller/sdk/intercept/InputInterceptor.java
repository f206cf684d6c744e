/*
 * Stand-in for Baidu's TelePlus controller SDK, which can't be had here. With no device to tell
 * the controller's events from others, every event is the controller's: each is handed to the
 * listener, and its answer returned.
 */
package com.baidu.android.teleplus.controller.sdk.intercept;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class InputInterceptor
{
	private final IInputEventListener listener;

	public InputInterceptor(Activity activity, IInputEventListener listener)
	{
		this.listener = listener;
	}

	public boolean dispatchKeyEvent(KeyEvent event)
	{
		return listener.onSDKKeyEvent(event);
	}

	public boolean dispatchGenericMotionEvent(MotionEvent event)
	{
		return listener.onSDKGenericMotionEvent(event);
	}
}
