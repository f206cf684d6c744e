/*
 * Stand-in for Baidu's TelePlus controller SDK, which can't be had here: a controller's state
 * change, as the app receives it.
 */
package com.baidu.android.teleplus.controller.sdk;

public class StateEvent
{
}
