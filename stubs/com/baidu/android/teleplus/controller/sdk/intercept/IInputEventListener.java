/*
 * Stand-in for Baidu's TelePlus controller SDK, which can't be had here: what the app implements
 * to receive the controller's events.
 */
package com.baidu.android.teleplus.controller.sdk.intercept;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.baidu.android.teleplus.controller.sdk.StateEvent;

public interface IInputEventListener
{
	boolean onSDKGenericMotionEvent(MotionEvent event);

	boolean onSDKKeyEvent(KeyEvent event);

	boolean onSDKStateEvent(StateEvent event);

	boolean onSDKTouchEvent(MotionEvent event);
}
