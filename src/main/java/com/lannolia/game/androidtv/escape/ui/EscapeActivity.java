/*
 * Hosts the game engine on a TV screen: a loading view covers the game until the script calls
 * android_begin, background music loops from the bgm.mp3 asset, and remote or gamepad keys are
 * sent to the script as named calls. onCreate adds the loading view and starts MyHandler.
 * MyHandler hides the image after a second, then cycles status text once a second. onCreate also
 * registers the script callbacks for removing the loading view, quitting, and opening or closing
 * the sound. Up, down, confirm and menu keys go through onKeyDown and onKeyUp. Left, right, A, B
 * and Back are handled in onSDKKeyEvent, which the input interceptor built in onCreate calls back.
 * The static view and handler fields are shared with the static MyHandler, so onCreate must assign
 * them before its first message runs.
 */
package com.lannolia.game.androidtv.escape.ui;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.teleplus.controller.sdk.StateEvent;
import com.baidu.android.teleplus.controller.sdk.intercept.IInputEventListener;
import com.baidu.android.teleplus.controller.sdk.intercept.InputInterceptor;
import com.lannolia.game.androidtv.escape.R;
import com.lannolia.game.androidtv.escape.base.RuntimeBaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import org.egret.egretframeworknative.engine.IGameExternalInterface;

/**
 * Egret Player Activity
 */
public class EscapeActivity extends RuntimeBaseActivity implements
		IInputEventListener
{

	/**
	 * tag name
	 */
	public static final String TAG = EscapeActivity.class.getSimpleName();
	/**
	 * Passed to onPageStart in onResume and onPageEnd in onPause, so analytics counts this screen
	 * as one page.
	 */
	public static final String PAGENAME = "hawkgameruntime";
	private ViewGroup rootView;
	private ViewGroup.LayoutParams layoutParam;
	private View loadingView;

	/**
	 * Static so the static MyHandler can reach them; each onCreate overwrites them with the newly
	 * inflated views.
	 */
	private static ImageView loadingImageView;
	private static RelativeLayout myLoadingLayout;
	private static TextView loadingTextView;
	/**
	 * Shown in order by MyHandler once per second.
	 */
	private static final String[] loadingText = { "产品汪吃力搬运页面元素...",
			"攻城狮奋力敲出游戏代码...", "设计狮疯狂上色中...", "小Q正在擦拭按钮…",
			"游戏主角正在房间里化妆…", "运营喵撰写得分文案中...", "游戏正在空中赶过来…" };

	/**
	 * Created in onCreate on the main thread, so its messages run there; onDestroy and
	 * removeLoadingView clear its queue.
	 */
	private static MyHandler myHandler;
	/**
	 * Event names passed to externalInterface.call; the _DOWN and _UP suffixes mark a key press
	 * and a key release.
	 */
	public static final String KEY_CODE_UP_DOWN = "key_code_up_down";
	public static final String KEY_CODE_UP_UP = "key_code_up_up";
	public static final String KEY_CODE_DOWN_DOWN = "key_code_down_down";
	public static final String KEY_CODE_DOWN_UP = "key_code_down_up";
	public static final String KEY_CODE_LEFT_DOWN = "key_code_left_down";
	public static final String KEY_CODE_LEFT_UP = "key_code_left_up";
	public static final String KEY_CODE_RIGHT_DOWN = "key_code_right_down";
	public static final String KEY_CODE_RIGHT_UP = "key_code_right_up";

	public static final String KEY_CODE_CONFIRM_DOWN = "key_code_confirm_down";
	public static final String KEY_CODE_CONFIRM_UP = "key_code_confirm_up";
	public static final String KEY_CODE_BACK_DOWN = "key_code_back_down";
	public static final String KEY_CODE_BACK_UP = "key_code_back_up";
	public static final String KEY_CODE_MENU_DOWN = "key_code_menu_down";
	public static final String KEY_CODE_MENU_UP = "key_code_menu_up";

	public static final String KEY_CODE_A_DOWN = "key_code_a_down";
	public static final String KEY_CODE_A_UP = "key_code_a_up";
	public static final String KEY_CODE_B_DOWN = "key_code_b_down";
	public static final String KEY_CODE_B_UP = "key_code_b_up";
	public static final String KEY_CODE_C_DOWN = "key_code_c_down";
	public static final String KEY_CODE_C_UP = "key_code_c_up";
	public static final String KEY_CODE_D_DOWN = "key_code_d_down";
	public static final String KEY_CODE_D_UP = "key_code_d_up";

	public static final String MUSIC_BG = "bgm.mp3";
	/**
	 * Null means music was never started, was closed by android_closeSound, or was released on
	 * quit; onResume restarts music only when this is non-null.
	 */
	private MediaPlayer mediaPlayerBg;

	private InputInterceptor input;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		// The content frame that also holds the engine view; the loading view is added after it,
		// so it draws on top.
		rootView = getWindow().getDecorView().findViewById(android.R.id.content);
		layoutParam = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		// Inflated with no parent, so the match-parent layoutParam passed to addView sets its
		// size.
		loadingView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.loading_ui, null);
		loadingImageView = loadingView.findViewById(R.id.loading_dangbei_img);
		myLoadingLayout = loadingView.findViewById(R.id.loading_layout);
		loadingTextView = loadingView.findViewById(R.id.loading_ui_text);
		
		// add the loadingView to rootview
		rootView.addView(loadingView, layoutParam);
		
		myHandler = new MyHandler();
		// After MSG_DELAY, 1000 ms, the first message swaps the image for the text layout.
		myHandler.sendEmptyMessageDelayed(MyHandler.ADVERSTOP, MyHandler.MSG_DELAY);
		
		// initialize the umeng config
		MobclickAgent.setDebugMode(true);
	    MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
		input = new InputInterceptor(this, this);
		

		
		// 通过jsapi，通知android 加载loading页面消失
		externalInterface.addCallBack("android_begin", new IGameExternalInterface.IGameExternalInterfaceCallBack()
		{
			@Override
			public void callBack(String value)
			{
				removeLoadingView();
			}
		});
		// Releases the player before finish so music does not keep playing; onDestroy then finds
		// it null.
		externalInterface.addCallBack("android_quit", new IGameExternalInterface.IGameExternalInterfaceCallBack() {

			@Override
			public void callBack(String value) {
				engineStop();
				if(mediaPlayerBg != null){
					mediaPlayerBg.stop();
					mediaPlayerBg.release();
					mediaPlayerBg = null;
				}
				EscapeActivity.this.finish();
			}
		});
		externalInterface.addCallBack("android_sound", new IGameExternalInterface.IGameExternalInterfaceCallBack() {
			
			@Override
			public void callBack(String value) {
				// Only the exact value "bgm,true" starts the music; any other value is ignored.
				if(value.equals("bgm,true")){
					playBgMusic();
				}
			}
		});
		externalInterface.addCallBack("android_closeSound", new IGameExternalInterface.IGameExternalInterfaceCallBack() {
			
			@Override
			public void callBack(String value) {
				stopBgMusic();
			}
		});
		externalInterface.addCallBack("android_openSound", new IGameExternalInterface.IGameExternalInterfaceCallBack() {
			
			@Override
			public void callBack(String value) {
				playBgMusic();
			}
		});
	}
	
	/**
	 * Each call releases the previous player and builds a new one from the bgm.mp3 asset. An
	 * IOException is only printed, leaving mediaPlayerBg unchanged or holding an unprepared player.
	 */
	private void playBgMusic(){
		AssetManager am = getAssets();
		AssetFileDescriptor afd;
		try {
			afd = am.openFd(MUSIC_BG);
			if(mediaPlayerBg != null){
				mediaPlayerBg.release();
			}
			mediaPlayerBg = new MediaPlayer();
			mediaPlayerBg.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			// prepare is synchronous, so the player is ready before start and setLooping run.
			mediaPlayerBg.prepare();
			mediaPlayerBg.setVolume(1f, 1f);
			mediaPlayerBg.start();
			mediaPlayerBg.setLooping(true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void pauseBgMusic(){
		if(mediaPlayerBg != null && mediaPlayerBg.isPlaying()){
			mediaPlayerBg.pause();
		}
	}
	
	/**
	 * Acts only while playing: a paused player or one reset by onPause is kept, so onResume will
	 * rebuild and restart it.
	 */
	private void stopBgMusic(){
		if(mediaPlayerBg != null && mediaPlayerBg.isPlaying()){
			mediaPlayerBg.stop();
			mediaPlayerBg.release();
			mediaPlayerBg = null;
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd( PAGENAME ); // 保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(this);
		// Stops and resets the player but keeps the object, so onResume's non-null check brings
		// the music back through playBgMusic.
		if(mediaPlayerBg != null && mediaPlayerBg.isPlaying()){
			mediaPlayerBg.stop();
			mediaPlayerBg.reset();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart( PAGENAME ); // 统计页面
		MobclickAgent.onResume(this);
		// Music resumes only if a player exists; android_closeSound releases it, so music that the
		// game closed stays closed.
		if(mediaPlayerBg != null){
			if(!mediaPlayerBg.isPlaying()){
				playBgMusic();
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Drops pending TEXTBEGIN messages so the static handler stops updating views of a
		// destroyed activity.
		myHandler.removeCallbacksAndMessages(null);
		if(mediaPlayerBg != null){
			mediaPlayerBg.release();
			mediaPlayerBg = null;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (input != null && input.dispatchKeyEvent(event))
		{
			return super.dispatchKeyEvent(event);
		}
		else
		{
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event)
	{
		if (input != null && input.dispatchGenericMotionEvent(event))
		{
			return super.dispatchGenericMotionEvent(event);
		}
		else
		{
			return super.dispatchGenericMotionEvent(event);
		}
	}

	@Override
	public boolean onSDKGenericMotionEvent(MotionEvent motionEvent)
	{
		return false;
	}

	@Override
	public boolean onSDKKeyEvent(KeyEvent event)
	{
		// Returns true for every event, whether or not its key is one of the handled cases.
		int keycode = event.getKeyCode();
		int keystatus = event.getAction();
		String msg = "normal";

		if (keystatus == KeyEvent.ACTION_DOWN)
		{
			switch (keycode)
			{
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				externalInterface.call(KEY_CODE_RIGHT_DOWN, msg);
				break;
			// Back and B presses both notify the script, then stop the engine, release the music
			// and finish, the same steps as android_quit.
			case KeyEvent.KEYCODE_BACK:
				externalInterface.call(KEY_CODE_BACK_DOWN, msg);
				engineStop();
				if(mediaPlayerBg != null){
					mediaPlayerBg.stop();
					mediaPlayerBg.release();
					mediaPlayerBg = null;
				}
				EscapeActivity.this.finish();
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				externalInterface.call(KEY_CODE_LEFT_DOWN, msg);
				break;
			case KeyEvent.KEYCODE_BUTTON_A:
				externalInterface.call(KEY_CODE_CONFIRM_DOWN, msg);
				break;
			case KeyEvent.KEYCODE_BUTTON_B:
				externalInterface.call(KEY_CODE_BACK_DOWN, msg);
				engineStop();
				if(mediaPlayerBg != null){
					mediaPlayerBg.stop();
					mediaPlayerBg.release();
					mediaPlayerBg = null;
				}
				EscapeActivity.this.finish();
				break;
			default:
				break;
			}
		}
		if (keystatus == KeyEvent.ACTION_UP)
		{
			switch (keycode)
			{
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// Left and right releases send "keycode,action": for right, KEYCODE_DPAD_RIGHT 22
				// and ACTION_UP 1 give "22,1". Every other key sends "normal".
				msg = String.valueOf(KeyEvent.KEYCODE_DPAD_RIGHT) + "," + String.valueOf(event.getAction());
				externalInterface.call(KEY_CODE_RIGHT_UP, msg);
				break;
			case KeyEvent.KEYCODE_BACK:
				externalInterface.call(KEY_CODE_BACK_UP, msg);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				msg = String.valueOf(KeyEvent.KEYCODE_DPAD_LEFT) + "," + String.valueOf(event.getAction());
				externalInterface.call(KEY_CODE_LEFT_UP, msg);
				break;
			case KeyEvent.KEYCODE_BUTTON_A:
				externalInterface.call(KEY_CODE_CONFIRM_UP, msg);
				break;
			case KeyEvent.KEYCODE_BUTTON_B:
				externalInterface.call(KEY_CODE_BACK_UP, msg);
				break;
			default:
				break;
			}
		}

		return true;
	}

	@Override
	public boolean onSDKStateEvent(StateEvent stateEvent)
	{
		return false;
	}

	@Override
	public boolean onSDKTouchEvent(MotionEvent touchEvent)
	{
		return false;
	}

	/**
	 * Returning true, without calling super, keeps the activity's default key handling, Back
	 * included, from running here; other system keys, such as volume, go on to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		String msg = "normal";
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_DPAD_UP:
			externalInterface.call(KEY_CODE_UP_DOWN, msg);
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			externalInterface.call(KEY_CODE_DOWN_DOWN, msg);
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			externalInterface.call(KEY_CODE_CONFIRM_DOWN, msg);
			break;
		case KeyEvent.KEYCODE_MENU:
			externalInterface.call(KEY_CODE_MENU_DOWN, msg);
			break;
		default:
			if (event.isSystem() && keyCode != KeyEvent.KEYCODE_BACK)
			{
				return super.onKeyDown(keyCode, event);
			}
			break;
		}

		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{

		// Mirrors onKeyDown with the _UP names, and passes the same system keys, Back excepted, to
		// super.
		String msg = "normal";
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_DPAD_UP:
			externalInterface.call(KEY_CODE_UP_UP, msg);
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			externalInterface.call(KEY_CODE_DOWN_UP, msg);
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			externalInterface.call(KEY_CODE_CONFIRM_UP, msg);
			break;
		case KeyEvent.KEYCODE_MENU:
			externalInterface.call(KEY_CODE_MENU_UP, msg);
			break;
		default:
			if (event.isSystem() && keyCode != KeyEvent.KEYCODE_BACK)
			{
				return super.onKeyUp(keyCode, event);
			}
			break;
		}
		return true;
	}
	
	/**
	 * Clearing the handler stops the text cycle. removeViewInLayout does not request a layout
	 * itself, so invalidate and requestLayout are called to redraw without the overlay.
	 */
	private void removeLoadingView() {
		loadingView.setVisibility(View.INVISIBLE);
		rootView.removeViewInLayout(loadingView);
		myHandler.removeCallbacksAndMessages(null);
		rootView.invalidate();
		rootView.requestLayout();
	}
	/**
	 * position lives on the handler instance, so a new handler made by onCreate starts the text
	 * list from its first entry again.
	 */
	private static class MyHandler extends Handler{
		public static final int ADVERSTOP = 1;
		public static final int TEXTBEGIN = 2;
		private static final long MSG_DELAY = 1000;
		private int position = 0;
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ADVERSTOP:
				// Runs once: the image is hidden for good, and TEXTBEGIN then shows the first text
				// at once.
				loadingImageView.setVisibility(View.GONE);
				myLoadingLayout.setVisibility(View.VISIBLE);
				myHandler.sendEmptyMessage(TEXTBEGIN);
				break;
			case TEXTBEGIN:
				// The modulo wraps the index: with seven texts, position 7 shows entry 0 again.
				loadingTextView.setText(loadingText[position%loadingText.length]);
				position++;
				// Reschedules itself every MSG_DELAY ms, so the text keeps cycling until
				// removeLoadingView or onDestroy drops the handler's messages.
				myHandler.sendEmptyMessageDelayed(TEXTBEGIN, MSG_DELAY);
				break;
			default:
				break;
			}
			
		}
	}
}
