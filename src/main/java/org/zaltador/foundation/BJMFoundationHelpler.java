/*
 * Static bridge between a Cocos2d-x game and Android services, built around one weakly held
 * Activity that init stores and most other methods dereference without a check, so init must run
 * first. It exposes static calls for device and network queries, app update dialogs, voice
 * recording and playback with audio routing, location lookup, installed-app listing, and key-value
 * storage in preferences or a private file. Asynchronous results go back through the native
 * methods declared here. UI work is either posted to the class Handler or sent as numbered
 * Messages to BJMFoundationHandler. Playback, recording and location keep their state in shared
 * static fields, so their start and stop calls must be paired.
 */
package org.zaltador.foundation;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: every member is static, so all callers share one activity, one player,
 * one recorder and one location result.
 */
public class BJMFoundationHelpler {
	//cocos2dx context
	private static WeakReference< Activity > sActivity = null;
	/**
	 * Absolute path of the activity's files directory, captured once in init and returned by
	 * getWriteablePath; null before init.
	 */
	private static String sFileDirectory = null;
	private static TelephonyManager telephonyManager = null;
	private static WifiManager wifiManager = null;
	private static ActivityManager activityManager = null;
	private static ConnectivityManager connectivityManager = null;
	/**
	 * Read by reflection only while clazzRoundTable is still null; once the class has loaded,
	 * changing this string has no effect.
	 */
	public static String CLZNAME_SDK = "sdk.roundtable.RoundTable";
	/**
	 * Stays null while the lookup keeps failing, so every getStringFromRoundTable call retries the
	 * class load.
	 */
	private static Class<?> clazzRoundTable;
	public static String dispatchLiveEvent = "dispatchLiveEvent";
	private static int sLaunchStatus;
	
	 //================================================================================
	// sdk相关，需要从本地获取
	//================================================================================	
		private static void initRoundTable(){
		try {
			// A missing class is only printed, leaving clazzRoundTable null so
			// getStringFromRoundTable falls back to an empty string.
			clazzRoundTable = Class.forName(CLZNAME_SDK);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}  
	}
		
	//================================================================================
	// String资源相关
	//================================================================================	
	// 强制更新
	public static final String STRING_FORCE_UPDATE = "bjm_force_update";
	// 选择浏览器
	public static final String STRING_CHOOSE_BROWSER = "bjm_choose_browser";
	// 是
	public static final String STRING_YES = "bjm_yes";
	// 否
	public static final String STRING_NO = "bjm_no";
	// 普通更新
	public static final String STRING_NORMAL_UPDATE = "bjm_normal_update";
	// 更新提示
	public static final String STRING_UPDATE_MESSAGE = "bjm_update_message";
	// 取消
	public static final String STRING_CANCEL = "bjm_cancel";
	// 确定
	public static final String STRING_OK = "bjm_ok";
	//================================================================================
	
	public static int getStringID(String str) {
		// Looks the name up as a string resource of this package; an unknown name gives id 0,
		// which getString then rejects with Resources.NotFoundException.
		return sActivity.get().getResources().getIdentifier(str, "string", sActivity.get().getPackageName());
	}

	public static String getString(String str) {
		return sActivity.get().getResources().getString(getStringID(str));
	}
	
	/**
	 * Monitor that getLocation's worker thread waits on and that the location listener notifies
	 * once locationStr is set.
	 */
	private static Object block = new Object();
	public static String startupUrl;
	public static String mFirstReportTime = "";

	/**
	 * Reused buffer that GetCurrentProcessMemory fills on every call instead of allocating a new
	 * one.
	 */
	private static Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
	// 音量相关
	private static int mPoint;
	/**
	 * Last scaled microphone level; set to -1 when recording stops or no recorder exists, so
	 * getMicVolumn then reports 0.
	 */
	private static int micVolumn;
	// 播放器
	private static MediaPlayer mPlayer = null;
	// 均衡器
	private static Equalizer mEqualizer = null;
	// 视觉
	private static Visualizer mVisualizer = null;
	// SOUND.POOL
	private static SoundPool mSoundPool = null;
	// 音频
	private static AudioManager audioManager = null;
	// 感应器
	private static SensorManager mSensorManager = null;
	// MediaRecorder
	private static MediaRecorder mRecorder = null;
	/**
	 * Path of the file being recorded; set only after a recording has started and cleared by
	 * stopVoiceRecord after its size check.
	 */
	private static String mRecordFile = null;
	// 感应器
	private static Sensor mSensor;
	// 感应器监听
	private static SensorEventListener mSensorEventListener;
	/**
	 * Refreshed from the ringer mode each time vibrateSoundPlay runs, and read later by the
	 * SoundPool load callback.
	 */
	private static boolean playBeep = true;
	/**
	 * Set by HeadsetChanged; while true, the proximity listener stops switching routes and normal
	 * mode keeps the speaker off.
	 */
	private static boolean mHeadsetIn = false;
	/**
	 * The no-argument Handler binds to the looper of the thread that initialises this class, and
	 * every runnable posted below runs on that thread.
	 */
	private static Handler handler = new Handler();

	/**
	 * One shared listener for both request and abandon, because abandonAudioFocus matches by
	 * listener instance; focus changes themselves are ignored.
	 */
	private static AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		public void onAudioFocusChange(int focusChange) {

		}
	};
	/**
	 * Request code sent with the record-audio permission request; onRequestPermissionsResult only
	 * logs the code it gets back.
	 */
	public static int requestcode_permission_audiorecord = 10023;
	/**
	 * Package manager cached lazily by queryAppInfo or getAllApps and reused for loading labels
	 * and icons.
	 */
	private static PackageManager pm;

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only logs; a recording refused for lack of permission is not restarted here, so the
		// caller must call startVoiceRecord again.
		BJMFoundationDefine.LogI("onRequestPermissionsResult : " + requestCode);
	}

	public static void init(Activity context) {
		// Runs once: any later call, even with another activity, returns here and keeps the first
		// activity and its services.
		if(sActivity != null){
			return;
		}
		
		// A weak reference, so this static field does not keep the activity alive; getActivity
		// returns null once it is collected.
		sActivity = new WeakReference<Activity>(context);
		telephonyManager = (TelephonyManager) sActivity.get().getSystemService(Context.TELEPHONY_SERVICE);
		wifiManager = (WifiManager) sActivity.get().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		activityManager = (ActivityManager) (sActivity.get().getSystemService(Context.ACTIVITY_SERVICE));
		connectivityManager = (ConnectivityManager) sActivity.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		sFileDirectory = context.getFilesDir().getAbsolutePath();
		// The native side receives the context and asset manager before the APK path below.
		nativeSetContext(context);
        nativeSetAssetManager(context.getAssets());
        // The path string starts with the base APK, and for split installs each split path is
        // appended after a semicolon, e.g. base.apk;split_a.apk;split_b.apk.
        String apks = context.getPackageResourcePath();
        PackageInfo packageInfo = null;
        try {
			// A lookup failure is swallowed, and the base path is then sent alone.
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
		} catch (Exception e) {
		}
        if (packageInfo != null) {
        	String[] sourceDirs = packageInfo.applicationInfo.splitSourceDirs;
        	if(sourceDirs != null && sourceDirs.length > 0 ){
        		apks+= ";" + TextUtils.join(";", sourceDirs);
        	}
		}
        BJMFoundationDefine.LogI("nativeSetAPKPath : " + apks);
        nativeSetAPKPath(apks);
	}

	public static Activity getActivity() {
		// Null once the weakly held activity has been collected.
		return sActivity.get();
	}

	public static String getWriteablePath() {
		return sFileDirectory;
	}

	public static String getFirstReportTime() {
		// Reads the value through the reflected RoundTable class; the mFirstReportTime field is
		// not consulted.
		return getStringFromRoundTable("FirstReportTime");
	}

	public static String getPhoneInfo(String code) {
		String result = "";
		try {
			// Codes are compared ignoring case. DeviceImei maps to the DeviceID key, the other
			// codes use their own name, and an unknown code yields an empty string.
			if (code.equalsIgnoreCase("DeviceImei")) {
				result = getStringFromRoundTable("DeviceID");
			} else if (code.equalsIgnoreCase("DeviceModel")) {
				result = getStringFromRoundTable("DeviceModel");
			} else if (code.equalsIgnoreCase("DeviceMac")) {
				result = getStringFromRoundTable("DeviceMac");
			} else if (code.equalsIgnoreCase("SystemVersion")) {
				result = getStringFromRoundTable("SystemVersion");
			} else {
				result = "";
			}
			// Turns a null from reflection into an empty string, so callers always receive a
			// non-null value.
			if (result == null || result.length() == 0) {
				result = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static String getNetworkType(){
		// Returns none when there is no manager or no active network, wifi for Wi-Fi, the subtype
		// name (such as LTE) for mobile data, and other for any other transport.
		String strNetworkType = "none";

	    if (connectivityManager == null) {
			return strNetworkType;
		}
	    try {
	        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	        if (networkInfo != null) {
	            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
	                strNetworkType = "wifi";
	            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
	                strNetworkType = networkInfo.getSubtypeName();
	            } else {
	                strNetworkType = "other";
	            }
	        }
	    } catch(Exception ex){
	    	ex.printStackTrace();
	    }
		return strNetworkType;
	}

	public static boolean isNetworkAvailable() {
		if (connectivityManager == null){
			return false;
		}
		
		// True when any known network reports CONNECTED, not only the active one; a null array
		// gives false.
		NetworkInfo[] ni = connectivityManager.getAllNetworkInfo();
		if (ni != null){
			for (int i = 0; i < ni.length; i++) {
				if(ni[i].getState() == NetworkInfo.State.CONNECTED){
					return true;
				}
			}
		}
		
		return false;
	}

	public static boolean isWifiAvailable() {
		if (connectivityManager == null){
			return false;
		}
		// Only the active network counts, so a Wi-Fi connection that is not active gives false.
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}

	public static int getVersionCode() {
		try {
			// Returns 0 when the package cannot be found.
			return sActivity.get().getPackageManager().getPackageInfo(sActivity.get().getApplication().getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static String getVersionName() {
		try {
			return sActivity.get().getPackageManager().getPackageInfo(sActivity.get().getApplication().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Returns null on lookup failure, unlike getVersionCode, which returns 0.
			return null;
		}
	}
	
	public static boolean IsLibLoaded(String fileName)
	{
	    //all libs loaded by current process
	    HashSet<String> libSet = new HashSet<String>();
	    // Lists every mapped region of this process, one per line, with the mapped path as the
	    // last field. The last space-separated token of a line ending in .so is therefore a
	    // library path.
	    String mapsFile = "/proc/" + android.os.Process.myPid() + "/maps";
        try (BufferedReader reader = new BufferedReader(new FileReader(mapsFile)))
        {
            String line;
            while ((line = reader.readLine()) != null)
            {
                if (line.endsWith(".so"))
                {
                    int n = line.lastIndexOf(" ");
                    String str = line.substring(n + 1);
					BJMFoundationDefine.LogD("Lib Loaded: " + str);
                    // Compares against the whole token ignoring case, so fileName must be the full
                    // path as it appears in the maps file. A read failure gives false.
                    if(str.equalsIgnoreCase(fileName)){
                    	return true;
                    }
                }
            }
        }
        catch (IOException e)
        {
        }
        return false;
	}
	
	public static void openIE(String url, int exitapp_flag){
		// First tries a plain VIEW intent in the BROWSABLE category and, if starting it throws,
		// falls back to a chooser. With exitapp_flag 1 the process is killed right after whichever
		// start succeeds; any other value keeps the app running.
		Uri uri = Uri.parse(url);

		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setData(uri);
			sActivity.get().startActivity(intent);
			
			if(exitapp_flag == 1){
				exitApp();
			}
		} catch (Exception e) {
			BJMFoundationDefine.LogE("open ie error (with browsable): " + e.getMessage());
			
			try{
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				sActivity.get().startActivity(Intent.createChooser(intent, "打开方式"));
				
				if(exitapp_flag == 1){
					exitApp();
				}
			} catch (Exception ex) {
				BJMFoundationDefine.LogE("open ie error (with chooser): " + ex.getMessage());
			}
		}
	}
	
	public static void sendOpenIEMsg(String url, int exitapp_flag) {
		// Packs the arguments for BJMFoundationHandler: what 5 tags the request, and the handler
		// side must use the same code and the Bundle keys url and exitapp_flag.
		Message msg = new Message();
		msg.what = 5;
		Bundle b = new Bundle();
		b.putString("url", url);
		b.putInt("exitapp_flag", exitapp_flag);
		msg.setData(b);

		BJMFoundationHandler.sHandler.sendMessage(msg);
	}
	
	public static void updateApp(String apkUrl) {
		// Opens the URL as a browsable VIEW intent typed text/html, then calls exitApp once
		// startActivity returns. If startActivity throws, the exception propagates and the app
		// keeps running.
		Uri uri = Uri.parse(apkUrl);
		
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setDataAndType(uri, "text/html");
		
		sActivity.get().startActivity(intent);
		
		exitApp();
	}
	
	public static void sendUpdateAppMsg(String apkUrl) {
		// Same message pattern with what 1 and the app_url key.
		Message msg = new Message();
		msg.what = 1;
		Bundle b = new Bundle();
		b.putString("app_url", apkUrl);
		msg.setData(b);

		BJMFoundationHandler.sHandler.sendMessage(msg);
	}

	public static void exitApp(){
		Log.e("cocos2d-x", "exit app ............................3");
		// Finishes the activity, drops the stored reference and then kills this process, so no
		// code after this call runs.
		sActivity.get().finish();
	    sActivity = null;
	    android.os.Process.killProcess(android.os.Process.myPid()); //获取PID
	}
	
	public static void sendExitAppMsg(String apkUrl) {
		Message msg = new Message();
		// what 2 with app_url; exitApp itself takes no argument.
		msg.what = 2;
		Bundle b = new Bundle();
		b.putString("app_url", apkUrl);
		msg.setData(b);

		BJMFoundationHandler.sHandler.sendMessage(msg);
	}

	public static int getSdkVersion(){
		int version = 0;
		try {
			// Returns Build.VERSION.SDK_INT and logs it.
			version = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
		} catch (NumberFormatException ignored) {
		}
		
		BJMFoundationDefine.LogD("sdk version is " + version);
		
	    return version;
	}
	
	public static void showAppForceUpdateDialog(String apkUrl, String newVersion){
		// The update message resource is a format string, and newVersion is substituted into it by
		// String.format.
		String string = getString(STRING_UPDATE_MESSAGE);
		String update_msg = String.format(string, newVersion);
		
		// The dialog cannot be closed with back or an outside tap, and both buttons end the
		// process: No calls exitApp, and Yes calls updateApp, which exits after launching the URL.
		Dialog dialog = new AlertDialog.Builder(sActivity.get())
		.setTitle(getString(STRING_FORCE_UPDATE))//设置对话框标题
		.setMessage(update_msg)//设置显示的内容
		.setNegativeButton(getString(STRING_NO),new DialogInterface.OnClickListener() {//添加取消
			@Override
			public void onClick(DialogInterface dialog, int which) {//响应事件
				exitApp();
			}
		}).setPositiveButton(getString(STRING_YES),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				updateApp(apkUrl);
			}
		}).create();// 创建对话框
		dialog.setCancelable(false);
		dialog.show();// 显示对话框		
	}
	
	public static void showAppNormalUpdateDialog(String apkUrl, String newVersion){
		String string = getString(STRING_UPDATE_MESSAGE);
		String update_msg = String.format(string, newVersion);
		
		// Like the forced dialog, except that No only dismisses it and the game continues; Yes
		// still exits through updateApp.
		Dialog dialog = new AlertDialog.Builder(sActivity.get())
		.setTitle(getString(STRING_NORMAL_UPDATE))//设置对话框标题
		.setMessage(update_msg)//设置显示的内容
		.setNegativeButton(getString(STRING_NO),new DialogInterface.OnClickListener() {//添加取消
			@Override
			public void onClick(DialogInterface dialog, int which) {//响应事件
				dialog.dismiss();
			}
		}).setPositiveButton(getString(STRING_YES),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				updateApp(apkUrl);
			}
		}).create();// 创建对话框
		// 显示对话框		
		dialog.setCancelable(false);
		dialog.show();
	}
	
	public static void sendShowAppNormalUpdateMsg(String apkUrl, String newVersion) {
		Message msg = new Message();
		// what 3 requests the normal update dialog, carrying app_url and app_new_version.
		msg.what = 3;
		Bundle b = new Bundle();
		b.putString("app_url", apkUrl);
		b.putString("app_new_version", newVersion);
		msg.setData(b);

		BJMFoundationHandler.sHandler.sendMessage(msg);
	}
	
	public static void sendShowAppForceUpdateMsg(String apkUrl, String newVersion) {
		Message msg = new Message();
		// what 4 with the same keys as the normal-update message, so only the code tells the two
		// dialogs apart.
		msg.what = 4;
		Bundle b = new Bundle();
		b.putString("app_url", apkUrl);
		b.putString("app_new_version", newVersion);
		msg.setData(b);
		BJMFoundationHandler.sHandler.sendMessage(msg);
	}
	
	/**
	 * 删除指定目录下文件及目录
	 * 
	 * @param filepath
	 * @return
	 */
	public static boolean deleteDirectoryAndFiles(String filepath) {
		// Always returns true, including when the path does not exist.
		File file = new File(filepath);
		if (!file.exists()) {// 如果文件不存在
			return true;
		}

		// A plain file or an empty directory is deleted directly. Otherwise each child is removed
		// depth-first by recursion and then deleted, and the directory itself goes last.
		if (file.isFile() || file.list().length == 0) {// 如果是文件或空文件夹，则直接删除
			file.delete();
		} else {// 目录
			File files[] = file.listFiles(); // 声明目录下所有的文件 files[];
			for (File sub_file: files) {//遍历目录下所有的文件
				deleteDirectoryAndFiles(sub_file.toString());//把每个文件用这个方法进行迭代
				sub_file.delete();//删除文件
			}
		}

		file.delete();
		return true;
	}

	
	/**
	 * Stores source under the caller's key and broadcasts in order with no receiver permission
	 * required.
	 */
	public static void sendOrderedBroadcast(Activity activity, String source, String key, String action) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra(key, source);
		activity.sendOrderedBroadcast(intent, null);
	}
	
	public static void setAudioFocus(boolean focus) {
		AudioManager audioMgr = (AudioManager) sActivity.get().getSystemService(Context.AUDIO_SERVICE);
		if (focus) {
			// Requests transient gain on the music stream until abandonAudioFocus is called with
			// the same listener.
			audioMgr.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC , AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			
		} else {
			audioMgr.abandonAudioFocus(afChangeListener);
		}
	}
	
	public static int startVoiceRecord(String str) {
		// Without RECORD_AUDIO, the request dialog is started and -1 is returned at once; the
		// grant arrives later, so the caller must retry. Returns 1 once recording has started and
		// -1 on any setup failure.
		if (sActivity.get().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			sActivity.get().requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, requestcode_permission_audiorecord);
			return -1;
		}		
		try {
			File file = new File(str);
			// An old file at the path is removed so the recorder writes a fresh one.
			if (file.exists()) {
				file.delete();
			}
			if (mRecorder == null) {
				mRecorder = new MediaRecorder();
			}
			// reset returns a reused recorder to its initial state. The setters then follow the
			// order MediaRecorder demands: source, output format, sampling rate and encoder, file,
			// prepare, start.
			mRecorder.reset();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB);
			// AMR wideband at 16000 Hz.
			mRecorder.setAudioSamplingRate(16000);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
			mRecorder.setOutputFile(str);
			mRecorder.prepare();
			mRecorder.start();
			setAudioFocus(true);
			// Stored only after start succeeds, so stopVoiceRecord's size check covers only
			// recordings that actually began.
			mRecordFile = str;
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	public static void stopVoiceRecord() {
		try {
			if (mRecorder != null) {
				// The recorder is released and nulled, so the next startVoiceRecord creates a new
				// one.
				mRecorder.stop();
				mRecorder.reset();
				mRecorder.release();
				mRecorder = null;
			}
			// With -1 here, getMicVolumn reports 0 until a new recording starts.
			micVolumn = -1;
			setAudioFocus(false);
			
			if (mRecordFile != null) { // 如果为null认为不是正常录音
				File file = new File(mRecordFile);
				// Files under 10 bytes are treated as a failed recording and deleted, so callers
				// can test whether the file exists.
				if (file.exists() && file.length()<10) { // 发现有些录音机不能录音处理,所以这里处理一下,小于10即删除，并且认为录音不成功
					file.delete();
					BJMFoundationDefine.LogD("Record file length < 10, recorder may be disabled, file deleted!");
				}
				mRecordFile = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startVoicePlaying(String str, boolean IsPlayMode) {
		try {
			// Order matters: routing is set before the player is prepared, the effects attach to
			// the prepared player's session id, and the visualizer is enabled only after its
			// listener is installed.
			setSensorState(true, IsPlayMode);
			initMediaPlayer(str);
			mPlayer.start();
			// On completion or error the whole playback teardown runs, and the level goes back to
			// -1.
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					stopVoicePlaying();
					mPoint = -1;
				}
			});
			mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				public boolean onError(MediaPlayer mp, int what, int extra) {
					stopVoicePlaying();
					mPoint = -1;
					return true;
				}
			});
			setupVisualizerFxAndUi();
			setupEqualizeFxAndUi();
			mVisualizer.setEnabled(true);
			
			setAudioFocus(true);
		} catch (Exception e) {
			e.printStackTrace();
			// On failure, everything is torn down unless a player is already playing.
			if (mPlayer == null || !mPlayer.isPlaying()) {
				stopVoicePlaying();
			}
		}
	}

	public static void HeadsetChanged(boolean isIn){
		// Stored for the proximity listener and setPlayModeInCall, and applied at once to the
		// speakerphone: headset in turns the speaker off, headset out turns it on.
		mHeadsetIn = isIn;
		setPlayModeInCallForBGM(isIn);
	}
	
	/**
	 * When both flags are true, playback goes straight to the earpiece and no sensor is used. With
	 * isPlaying alone, a proximity listener switches routes during playback. false unregisters the
	 * listener and restores normal speaker mode.
	 */
	private static void setSensorState(boolean isPlaying, boolean IsPlayMode) {
		if (isPlaying) {
			if(IsPlayMode){
				setPlayModeInCall(true);
				return;
			}
			
			try {
				if (mSensorManager == null) {
					mSensorManager = (SensorManager) sActivity.get().getSystemService(Context.SENSOR_SERVICE);
				}
				if (mSensor == null) {
					mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);// 距离传感器
				}

				// Replaced on each start; the stop branch unregisters whatever listener is stored
				// here.
				mSensorEventListener = new SensorEventListener() {
					public void onSensorChanged(SensorEvent event) {
						// 如果插入了耳机的话，不需要切换到听筒模式/扬声器模式
						if (mHeadsetIn) {
							return;
						}
						float range = event.values[0];
						// A reading at the sensor's maximum range means nothing is near, so audio
						// goes to the speaker. Any closer reading, such as 0 with the phone at the
						// ear, switches to the earpiece.
						if (range >= mSensor.getMaximumRange()) { // 扬声器
							setPlayModeInCall(false);
						} else { // 听筒
							setPlayModeInCall(true);
						}
					}

					public void onAccuracyChanged(Sensor sensor, int accuracy) {
					}
				};
				mSensorManager.registerListener(mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_GAME);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				if (mSensorManager != null && mSensorEventListener != null) {
					mSensorManager.unregisterListener(mSensorEventListener,mSensor);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			setPlayModeInCall(false);
		}
	}

	private static void setPlayModeInCall(boolean IsPlayMode) {
		if(audioManager == null){
			audioManager = (AudioManager) sActivity.get().getSystemService(Context.AUDIO_SERVICE);
		}
		if (IsPlayMode) {
			Log.i("SetMode", "in call");
			// Communication mode with the speaker off routes voice to the earpiece. Normal mode
			// turns the speaker on only when no headset is in.
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			audioManager.setSpeakerphoneOn(false);
		} else {
			Log.i("SetMode", "in speaker");
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(!mHeadsetIn);
		}

		Log.i("SetMode", "mode ====> " + audioManager.getMode());
	}
	
	private static void setPlayModeInCallForBGM(boolean IsPlayMode) {
		// Changes only the speakerphone flag and leaves the audio mode as it is.
		if(audioManager==null){
			audioManager = (AudioManager) sActivity.get().getSystemService(Context.AUDIO_SERVICE);
		}
		if (IsPlayMode) {
			Log.i("SetBGMMode", "in call");
			audioManager.setSpeakerphoneOn(false);
		} else {
			Log.i("SetBGMMode", "in speaker");
			audioManager.setSpeakerphoneOn(true);
		}

		Log.i("SetBGMMode", "mode ====> " + audioManager.getMode());
	}
	
	public static boolean isVoicePlaying() {
		// True whenever a player object exists, from initMediaPlayer until stopVoicePlaying
		// releases it, including the short-lived one getDuration creates.
		return mPlayer != null;
	}
	
	public static void stopVoicePlaying() {
		try {
			// The effects are released first because they are bound to the player's audio session.
			// The player is then stopped if needed, reset and released, and focus and routing are
			// restored last.
			if (mVisualizer != null) {
				mVisualizer.setEnabled(false);
				mVisualizer.release();
				mVisualizer = null;
			}
			if (mEqualizer != null) {
				mEqualizer.release();
				mEqualizer = null;
			}
			
			if (mPlayer != null) {
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
				}
				mPlayer.reset();
				mPlayer.release();
				mPlayer = null;
			}
			
			// mPoint -1 tells getVolumn that nothing is playing.
			mPoint = -1;
			setAudioFocus(false);
			setSensorState(false,false);
		} catch (Exception e) {
			mPoint = -1;
			e.printStackTrace();
		}
	}

	public static int getVolumn() {
		// Returns -1 when idle, otherwise 0 to 10 as bucketed by the visualizer callback.
		return mPoint;
	}

	public static int getMicVolumn() {
		try {
			if (mRecorder != null) {
				// getMaxAmplitude gives the peak since the previous call, up to 32767, and scaling
				// by 10/32768 maps it to 0..9; e.g. 16384 gives 5, returned as 6. The +1 makes an
				// idle recorder (-1) report 0 and an active one report 1 to 10.
				micVolumn = mRecorder.getMaxAmplitude() * 10 / 32768;
			} else {
				micVolumn = -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return micVolumn + 1;
	}

	public static int getDuration(String str) {
		BJMFoundationDefine.LogD("getDuration:" + str);
		int length = 0;
		try {
			initMediaPlayer(str);
			// Loads the file into the shared player only to read its length in milliseconds. The
			// stopVoicePlaying call afterwards releases that player and restores focus and
			// routing, which also ends any playback in progress.
			length = mPlayer.getDuration();
			stopVoicePlaying();
		} catch (Exception e) {
			e.printStackTrace();
			if (mPlayer == null || !mPlayer.isPlaying()) {
				stopVoicePlaying();
			}
		}
		// Truncates to whole seconds (2999 ms gives 2); a failure returns 0.
		return length / 1000;
	}

	
	private static int getAndroidOSVersion() {
		int version = 0;
		try {
			// Parses the string SDK field; a non-numeric value leaves 0.
			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException ignored) {
		}
		return version;
	}

	private static void initMediaPlayer(String str) throws Exception {
		// Reuses an existing player. The stream is closed by try-with-resources once setDataSource
		// has taken its descriptor.
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
		}
		try (FileInputStream stream = new FileInputStream(str)) {
			mPlayer.setDataSource(stream.getFD());
		}
		// Uses the voice-call stream, so output follows the communication mode set by
		// setPlayModeInCall. prepare is synchronous and throws on an unreadable file.
		mPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
		mPlayer.prepare();
	}

	private static void setupVisualizerFxAndUi() {
		// Created once per playback and cleared by stopVoicePlaying; the 100 ms sleep blocks the
		// calling thread before the visualizer is attached to the player's session.
		if (mVisualizer == null) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mVisualizer = new Visualizer(mPlayer.getAudioSessionId());
		}
		// Uses the largest supported capture size and captures waveform only (true, false) at the
		// maximum rate.
		mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
		mVisualizer.setDataCaptureListener(
				new Visualizer.OnDataCaptureListener() {
					public void onWaveFormDataCapture(Visualizer visualizer,
							byte[] bytes, int samplingRate) {
						// The cast applies to bytes[0] + 128 before scaling, mapping the first
						// sample to 0..99. Examples: -128 gives 0, then 50; 0 gives 128, cast to
						// -128, then -50, then 0; -1 gives 127, then 49, then 99.
						mPoint = (byte) (bytes[0] + 128) * 50 / 128 + 50;
						if (mVisualizer != null) {
							// Buckets the value: below 45 gives 0, 45 to 55 gives 55 minus it (50
							// gives 5, 45 gives 10, 55 gives 0), and above 55 gives 10.
							if (mPoint < 45) {
								mPoint = 0;
							} else if(mPoint<=55){
								mPoint = 55-mPoint;
							}else{
								mPoint = 10;
							}						
						} else {
							mPoint = -1;
						}
					}
					public void onFftDataCapture(Visualizer visualizer,
							byte[] bytes, int samplingRate) {
					}
				}, Visualizer.getMaxCaptureRate(), true, false);
	}

	private static void setupEqualizeFxAndUi() {
		if (mEqualizer == null) {
			// Priority 0 on the player's session, enabled with its default band levels.
			mEqualizer = new Equalizer(0, mPlayer.getAudioSessionId());
		}
		mEqualizer.setEnabled(true);
	}
	
	public static long GetSystemAvailableMemory() {
		// Bytes the system reports as available; 0 before init.
		if(activityManager == null)
			return 0;
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memInfo);
		return memInfo.availMem;
	}
	
	public static int GetCurrentProcessMemory() {
		android.os.Debug.getMemoryInfo(memoryInfo);
		// Sum of this process's private and shared dirty totals as reported by Debug.MemoryInfo,
		// in kilobytes.
		return memoryInfo.getTotalPrivateDirty() + memoryInfo.getTotalSharedDirty();
	}
	
	public static void getInstalledApps(){
		Log.i("bjm", "installapp!!!");
		// Runs on a background thread and reports through nativeAfterSearchInstalledApps, so the
		// call returns before any result. An exception is only printed, and then no callback is
		// made.
		new Thread() {
			public void run() {
				try {
					JSONArray resultArray = new JSONArray();
					List<ResolveInfo> list = queryAppInfo();
					List<PackageInfo> pakList = getAllApps();
					for (ResolveInfo info : list) {
						JSONObject json = new JSONObject();
						// Same file name that extractAppIcon writes, e.g. com.example.game becomes
						// com_example_game.png; the icon itself must be extracted separately.
						json.put("icon", toFileName(info.activityInfo.packageName)+ ".png");
						json.put("packageName", info.activityInfo.packageName);
						json.put("activity", info.activityInfo.name);
						json.put("name", info.loadLabel(pm));
						// version is added only when the package is among the non-system packages
						// from getAllApps; otherwise the key is absent.
						for (PackageInfo p : pakList) {
							if (info.activityInfo.packageName.equals(p.packageName)) {
								json.put("version", p.versionName);
								break;
							}
						}
						resultArray.put(json);
					}
					String retStr = resultArray.toString();
					nativeAfterSearchInstalledApps(retStr);
					Log.i("retStr", retStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	public static void extractAppIcon(String packageName){
		List<ResolveInfo> list = queryAppInfo();
		Log.i("packageName", packageName);
		for (ResolveInfo info : list) {
			if(info.activityInfo.packageName.equals(packageName)){
				// Saved under the files directory in gamecache/public/gameimg, which is created if
				// missing. An existing icon file is kept and not redrawn, and an unknown package
				// writes nothing.
				String cacheDir = getActivity().getFilesDir().getAbsolutePath() + "/gamecache/public/gameimg";
				String iconName = toFileName(packageName) + ".png";
				File file = new File(cacheDir);
				if (!file.exists()) {
					file.mkdirs();
				}
				File f = new File(cacheDir + "/" + iconName);
				if (!f.exists()) {
					saveDrawableToFile(info.loadIcon(pm), cacheDir + "/" + iconName);
				}
				break;
			}
		}
	}
	
	public static boolean checkAppExists(String packageName){
		if(packageName!=null && !"".equals(packageName)){
			try{
				// Null or empty names give false without a lookup; GET_UNINSTALLED_PACKAGES widens
				// the search to packages whose data was kept after uninstall.
				getActivity().getPackageManager().getApplicationInfo(packageName, 
						PackageManager.GET_UNINSTALLED_PACKAGES);
				return true;
			}catch(PackageManager.NameNotFoundException e){
				return false;
			}
		}else{
			return false;
		}
	}
	
	public static boolean openApp(final String packageName, final String activityName){
		if(!checkAppExists(packageName)){
			return false;
		}
		
		// Returns true as soon as the launch is posted; a failure to start the activity is only
		// printed and never reported back.
		handler.post(new Runnable(){
			@Override
			public void run() {
			try{
				   Intent intent = new Intent();
				   intent.setComponent(new ComponentName(packageName, activityName));
			       intent.setAction(Intent.ACTION_MAIN);
			       intent.addCategory(Intent.CATEGORY_LAUNCHER);
			       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			       getActivity().startActivity(intent);
			   }catch(Exception e){
				   e.printStackTrace();
			   }
			}
		});
		return true;
	
	}
	
	public static void installApp(String packageName){
		try {
			// Makes the file readable by all users, not only its owner, before passing it as a
			// file URI to the package-archive VIEW intent.
			new File(packageName).setReadable(true, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);  
        intent.setDataAndType(Uri.fromFile(new File(packageName)), 
        		"application/vnd.android.package-archive");  
        getActivity().startActivity(intent);  
	}
	
	private static List<ResolveInfo> queryAppInfo() {
		if (pm == null){
			pm = getActivity().getPackageManager();
		}
		
		// Launcher entries only, sorted by display label.
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> list = pm.queryIntentActivities(mainIntent, PackageManager.GET_UNINSTALLED_PACKAGES);
		Collections.sort(list, new ResolveInfo.DisplayNameComparator(pm));
		return list;
	}

	private static List<PackageInfo> getAllApps() {
		List<PackageInfo> apps = new ArrayList<PackageInfo>();
		if (pm == null){
			pm = getActivity().getPackageManager();
		}

		List<PackageInfo> paklist = pm.getInstalledPackages(0);
		for (int i = 0; i < paklist.size(); i++) {
			PackageInfo pak = paklist.get(i);
			// FLAG_SYSTEM is a single bit, so the masked value is either 0 or that bit; <= 0 keeps
			// packages without it.
			if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				apps.add(pak);
			}
		}
		return apps;
	}
	
	private static Bitmap drawable2Bitmap(Drawable drawable) {
		// Creates an ARGB_8888 bitmap at the drawable's intrinsic size and draws the drawable over
		// the full canvas.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	private static boolean saveDrawableToFile(Drawable drawable, String path) {
		Bitmap bitmap = drawable2Bitmap(drawable);
		return saveBitmapToFile(bitmap, path);
	}

	private static boolean saveBitmapToFile(final Bitmap bitmap, final String path) {
		File file = new File(path);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// PNG is lossless, so the quality of 100 has no effect; any write failure returns
			// false.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	private static String toFileName(String s) {
		// Dots become underscores: com.example.app becomes com_example_app.
		return s.replace('.', '_');
	}
	
	/**
	 * Implemented in native code. init feeds nativeSetContext, nativeSetAssetManager and
	 * nativeSetAPKPath, and getInstalledApps feeds nativeAfterSearchInstalledApps.
	 */
	private static native void nativeAfterSearchInstalledApps(String info);
	public static native void nativeHttpRet(String reqID, byte[] b, int result);
	public static native void nativeSetStartupUrl(String info);
	private static native void nativeSetAPKPath(String path);
	private static native void nativeSetAssetManager(AssetManager assetManager);
	private static native void nativeSetContext(Context context);
	
	public static void httpPost(String url, String header, String body, int ver) {
	}
	
	//================================================================================
	//get all contacts of android device
	//================================================================================	
	
	private static final int END = -1;

	private static final int MAX_VALUMN = 10;

	private static final int SPACE = 200;

	public static String getPhoneContacts(String ver) {
		String[] cols = { Phone.DISPLAY_NAME, Phone.NUMBER };
		// A null ver yields an empty JSON array and an empty ver reads all contacts. Otherwise ver
		// is in seconds, and only contacts updated after it are returned.
		if (ver == null) {
			return "[]";
		}
		JSONArray resultArray = new JSONArray();

		ContentResolver cr = getActivity().getContentResolver();
		Cursor cursor = null;
		try {
			// 传入ver时只取该时间之后更新的联系人
			if (getAndroidOSVersion() >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				if ("".equals(ver)) {
					cursor = cr.query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							cols,
							null, null, null);
				} else {
					// Converts seconds to milliseconds for the timestamp column: ver 1500 gives
					// 1500000. A non-numeric ver throws, is printed, and an empty array is
					// returned.
					long lastTime = Long.parseLong(ver) * 1000;
					cursor = cr.query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							cols,
							Phone.CONTACT_LAST_UPDATED_TIMESTAMP + ">"
									+ lastTime, null, null);
				}
			} else {
				// The update-time filter applies only from JELLY_BEAN_MR2 on; older systems always
				// return every contact.
				cursor = cr.query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						cols,
						null, null, null);
			}

			if (cursor != null) {
				while (cursor.moveToNext()) {
					JSONObject json = new JSONObject();
					// Column 1 is the number and column 0 the display name, following cols; rows
					// without a number are skipped.
					String phone_number = cursor.getString(1);
					if (TextUtils.isEmpty(phone_number)) {
						continue;
					}
					json.put("contactName", cursor.getString(0));
					json.put("contactNumber", phone_number);
					resultArray.put(json);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return resultArray.toString();
	}
	
	/**
	 * Shared by every getLocation call. It stores the fix as a one-element JSON array, or an empty
	 * array for a null location, then wakes the waiting thread under the block lock.
	 */
	static LocationListener listener = new LocationListener() {
		public void onLocationChanged(Location location) {
			Log.i("Location", "-----onLocationChanged-----");
			JSONObject jsonobj = new JSONObject();
			JSONArray resultArray = new JSONArray();
			if (location != null) {
				try {
					jsonobj.put("Latitude", location.getLatitude());
					jsonobj.put("Longitude", location.getLongitude());
					jsonobj.put("provider", location.getProvider());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				resultArray.put(jsonobj);
			}
			// Written before notify, so the woken thread sees the result.
			locationStr = resultArray.toString();
			synchronized (block) {
				block.notify();
			}
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};
	private static String locationStr;
	private static LocationManager locationManager;

	private static native void nativeGpsLocation(String info);

	public static void getLocation() {
		// Cleared first so that a result from an earlier call cannot satisfy this one.
		locationStr = null;
		// 获取一个LocationManager系统服务的引用
		locationManager = (LocationManager) sActivity.get().getSystemService(Context.LOCATION_SERVICE);

		// The waiting happens on a new thread, while registration is posted to handler, because
		// requestLocationUpdates with a listener needs a thread with a Looper and delivers
		// callbacks there.
		new Thread() {
			public void run() {
				JSONObject jsonobj = new JSONObject();
				JSONArray resultArray = new JSONArray();
				try {
					// 先通过网络定位
					handler.post(new Runnable() {
						public void run() {
							try {
								// 每隔1000ms自动更新一次
								locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, listener);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					// Testing locationStr while holding the lock avoids waiting when the listener
					// has already answered; the wait ends on notify or after 5000 ms.
					synchronized (block) {
						if (locationStr == null) {
							// 默认5秒超时等待结果
							block.wait(5 * 1000);
						}
					}
					// 没找到NET
					if (locationStr == null) {
						// The network provider gave nothing in 5 s, so GPS updates are requested
						// as well and awaited for another 5 s, about 10 s in total.
						Log.i("Location", "-----GPS==NULL-----");
						// 改用GPS定位
						handler.post(new Runnable() {
							public void run() {
								try {
									locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, listener);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						synchronized (block) {
							if (locationStr == null) {
								// 默认5秒超时等待结果
								block.wait(5 * 1000);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						// 仍未获取到定位时使用passive provider的最后已知位置
						if (locationStr == null) {
							// Falls back to the passive provider's last known fix, labelled
							// NETWORK; with no fix the result is an empty JSON array.
							Log.i("Location", "-----NET==NULL-----");
							Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
							if (lastKnownLocation != null) {
								try {
									jsonobj.put("Latitude", lastKnownLocation.getLatitude());
									jsonobj.put("Longitude", lastKnownLocation.getLongitude());
									jsonobj.put("provider", "NETWORK");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								resultArray.put(jsonobj);
							}
							locationStr = resultArray.toString();
						}
						// The native side gets exactly one callback per call, after which all
						// updates for the shared listener stop.
						nativeGpsLocation(locationStr);
						locationManager.removeUpdates(listener);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	public static void copyToClipboard(final byte[] b){
		
		handler.post(new Runnable() {
            @Override
            public void run() {
                // 得到剪贴板管理器
                ClipboardManager cmb = (ClipboardManager)
                                                getActivity().getSystemService(Context.CLIPBOARD_SERVICE); 
                // The bytes are decoded with the platform default charset.
                cmb.setText(new String(b));
            }
        });

		
	}
	
	public static void openAppSettings(){
		handler.post(new Runnable() {
            @Override
            public void run() {
				Intent intent = new  Intent();
               	// Opens the application details settings screen for this package.
               	intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
               	Uri uri = Uri.fromParts("package", sActivity.get().getPackageName(), null);
               	intent.setData(uri);
               	sActivity.get().startActivity(intent );
            }
        });

	}
	
	public static void showStatusBar(final boolean show){
		handler.post(new Runnable() {
            @Override
            public void run() {
            	Window window = getActivity().getWindow();
				// Hiding sets FULLSCREEN and LAYOUT_NO_LIMITS; showing clears both.
				if (!show) {  
					android.view.WindowManager.LayoutParams fm = window.getAttributes();  
					fm.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;  
					window.setAttributes(fm);  
					window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);  
				} else {  
					android.view.WindowManager.LayoutParams fm = window.getAttributes();  
					fm.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;  
					window.setAttributes(fm);  
					window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);  
				} 
            	
            }
        });

	}
	
	public static void saveImageToGallery(String path) { 
        File file = new File(path); 
        Bitmap bmp = BitmapFactory.decodeFile(path);
        // Inserts a decoded copy into MediaStore with the file name as title and description, then
        // asks the media scanner to index the original file too.
        MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bmp, file.getName(), file.getName());
        
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        getActivity().sendBroadcast(intent);
    }

	/**
	 * app to background
	 * */
	public static void moveAppToBack(){
		if (sActivity != null) {
			// Passing true moves the task back even when this activity is not its root.
			sActivity.get().moveTaskToBack(true);
		}
	}
	
	public static void  vibrateSoundPlay(final String vibrateFlag,final  String soundFlag, final String soundFile){
		// A map created per call that holds the sound id under key 1 for this call's load
		// listener.
		final HashMap soundPoolMap = new HashMap();
		if (audioManager == null) {
			audioManager = (android.media.AudioManager) sActivity.get()
					.getSystemService(Context.AUDIO_SERVICE);
		}
		// Created once with a single simultaneous stream; later calls reuse it and replace its
		// load listener.
		if (mSoundPool == null) {
			mSoundPool = new android.media.SoundPool(1,
					AudioManager.STREAM_MUSIC, 100);
		}
		handler.post(new Runnable() {
			public void run() {
				Vibrator vibrator  = (Vibrator) sActivity.get().getSystemService(Context.VIBRATOR_SERVICE);
				playBeep = audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
				boolean shouldVibrate = true;
				// VIBRATE_ON defaults to 1 when unset. Vibration lasts 500 ms and also requires
				// vibrateFlag "1".
				if (Settings.System.getInt(sActivity.get().getContentResolver(), Settings.System.VIBRATE_ON, 1) == 1) {
					shouldVibrate = true;
				}else {
					shouldVibrate = false;
				}
				if (shouldVibrate && "1".equals(vibrateFlag) ) {
					vibrator.vibrate(500);
				}
				mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
					@Override
					public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
						// Plays only when the ringer mode was normal and soundFlag is "1": full
						// volume on both channels, priority 1, no loop, normal rate.
						if(playBeep && ("1".equals(soundFlag))){
							mSoundPool.play((Integer)soundPoolMap.get(1),1, 1, 1, 0, 1);
						}
					}
				});
				// Loaded once this call's listener is set, so its completion is not missed.
				final int soundId =  mSoundPool.load(soundFile,1);
				soundPoolMap.put(1,soundId);

			}
		});

	}

	public static boolean isAuthorized(String type) {

		// Only location is actually checked, ignoring case: true when the GPS or network provider
		// is enabled, false on any error. Every other type returns true.
		if (type.equalsIgnoreCase("location")) {
			try {
				locationManager = (LocationManager)sActivity.get().getSystemService(Context.LOCATION_SERVICE);
				boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
				boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
				return gps || network;
			} catch (Exception e) {
			}
			return false;
		}

		return true;
	}

	/**
	 * -1 means not yet loaded. The value is cached here and persisted through saveDataToDevice in
	 * the package-named data file.
	 */
	private static int bjm_last_keyboard_height = -1;

	public static void updateKeyboardHeight(int new_keyboard_height) {
		// Writes only on change, which avoids rewriting the whole data file.
		if (bjm_last_keyboard_height != new_keyboard_height) {
			bjm_last_keyboard_height = new_keyboard_height;
			saveDataToDevice("bjm_last_keyboard_height",
					bjm_last_keyboard_height+"", "");
		}
	}

	public static int getLastKeyboardHeight() {
		// Loads from the device file on first use; an absent or non-numeric value leaves -1, so
		// the load is retried on the next call.
		if (bjm_last_keyboard_height == -1) {
			try {
				String height = getDataFromDevice(
						"bjm_last_keyboard_height", "");
				bjm_last_keyboard_height = Integer.parseInt(height);
			} catch (Exception e) {
			}
		}
		return bjm_last_keyboard_height;
	}

	//================================================================================
	//SharedPreferences
	//================================================================================	
	
	public static void saveDataToSP(String key, String value) {
		// Does nothing before init or after the activity has been collected.
		if (sActivity == null || sActivity.get() == null) {
			return ;
		}
		
		BJMFoundationDefine.LogI("saveDataToSP : key = " + key + "; value = " + value);
		// Preferences file named after the package, in private mode; commit writes synchronously.
		SharedPreferences prefs = sActivity.get().getSharedPreferences(sActivity.get().getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static String getDataFromSP(String key) {
		if (sActivity == null || sActivity.get() == null) {
			return "";
		}
		
		SharedPreferences prefs = sActivity.get().getSharedPreferences(sActivity.get().getPackageName(), Context.MODE_PRIVATE);
		return prefs.getString(key, "");
	}

	public static String getDataFromSP(Context context,String key){
        // Takes its own context, so it works before init, and reads the same preferences file.
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }
	
	//================================================================================
	//File
	//================================================================================	
	private static final String DATA_PATH_FILE_GF = "data";
	/**
	 * Data lives in files/.GF/<path or package name>/data, with one key---value pair per line.
	 */
	private static final String DATA_PATH_DIR_GF = ".GF";
	private static final String DATA_KEY_VALUE_SPLIT = "---";

	public static void saveDataToDevice(String key, String value, String path) {
		// Rewrites the whole file: every existing entry is written back, the matching key takes
		// the new value, and an absent key is appended. Entries come back in HashMap order, not
		// the file's previous order.
		File file = GetFileFullPath(path);

		String content = "";

		Map<String, String> keyValueMap = readMapFromFile(file);
		Iterator<Map.Entry<String, String>> it = keyValueMap.entrySet().iterator();
		boolean found = false;
		while(it.hasNext()){
			Map.Entry<String, String> entry = it.next();
	        String _key = entry.getKey();
	        String _value = entry.getValue();
	        
	        if(_key.equals(key)){
	        	found = true;
	        	_value = value;
	        }
	        
	        // CRLF line endings, which readLine in readMapFromFile accepts.
	        content += _key + DATA_KEY_VALUE_SPLIT + _value + "\r\n";
		}
		
		if(!found){
			content += key + DATA_KEY_VALUE_SPLIT + value + "\r\n";
		}
		
		writeContentToFile(file, content);
	}

	public static String getDataFromDevice(String key, String path) {
		String result = "";
		try {
			File file = GetFileFullPath(path);
			Map<String, String> keyValueMap = readMapFromFile(file);
			Iterator<Map.Entry<String, String>> it = keyValueMap.entrySet().iterator();
			while(it.hasNext()){
				Map.Entry<String, String> entry = it.next();
		        String curKey = entry.getKey();
		        
		        // Map keys are unique, so at most one entry matches; a missing key or unreadable
		        // file gives an empty string.
		        if(curKey.equals(key)){
		        	result = entry.getValue();
		        }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	private static File GetFileFullPath(String path) {
		File root = getActivity().getFilesDir();
		BJMFoundationDefine.LogD(root.getAbsolutePath());
		if (root != null) {
			
			String strPath = "";
			// An empty path selects a directory named after the package; File collapses the
			// doubled slash in the joined path.
			if(path.isEmpty()){
				strPath = DATA_PATH_DIR_GF + "//" + sActivity.get().getPackageName();
			}else{
				strPath = DATA_PATH_DIR_GF + "//" + path;
			}
			
			BJMFoundationDefine.LogD(strPath);
			File file = new File(root, strPath);
			if (!file.exists()) {
				// Directories and an empty data file are created on first use. A failed create
				// returns null, which readMapFromFile treats as no data.
				file.mkdirs();
			}
			File filedata = new File(file, DATA_PATH_FILE_GF);
			if (!filedata.exists()) {
				try {
					BJMFoundationDefine.LogD("file is not exist, create...");
					filedata.createNewFile();
                                        return filedata;
				} catch (IOException e) {
                                	BJMFoundationDefine.LogE("create file failed!");
					BJMFoundationDefine.LogE(e.getMessage());

					return null;
				}
			}else 
                            return filedata;  
		}
                return null;
	}

	private static Map<String, String> readMapFromFile(File file) {
		Map<String, String> keyValueMap = new HashMap();
		if (null != file) {
			try {
				InputStream fis = new FileInputStream(file);
				InputStreamReader isr = new InputStreamReader(fis);
				BufferedReader br = new BufferedReader(isr);
				String line = null;
				while((line = br.readLine()) != null){
					// Only lines that split into exactly two parts are kept. a---b gives a mapped
					// to b; a--- gives one part (the trailing empty is dropped) and is ignored;
					// a---b---c gives three and is ignored.
					String[] keyValueArr = line.split(DATA_KEY_VALUE_SPLIT);
					if(keyValueArr.length == 2){
						keyValueMap.put(keyValueArr[0], keyValueArr[1]);
					}
				}
				fis.close();
			} catch (Exception e) {
				BJMFoundationDefine.LogE("read file failed!");
				BJMFoundationDefine.LogE(e.getMessage());
			}
		}
		
		return keyValueMap;
	}
	
	private static void writeContentToFile(File file, String content) {
		try {
			// Truncates the file and writes the content's default-charset bytes. Failures,
			// including a null file, are logged and not thrown.
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(content.getBytes());
			fos.flush();
			fos.close();
		} catch (Exception e) {
			BJMFoundationDefine.LogE("write file failed!");
			BJMFoundationDefine.LogE(e.getMessage());
		}
	}
	
	//================================================================================
	//Flyme OS
	//================================================================================	
	public static boolean isMeizuFlymeOS() {
		// Reads the build display id through getSystemProperty; an empty value means unknown and
		// returns false. The marker test accepts any letter case.
		String systemID = getSystemProperty("ro.build.display.id", "");
		if (systemID.isEmpty())
			return false;

		if (!systemID.contains("flyme") && !systemID.toLowerCase().contains("flyme")) {
			return false;
		}
		BJMFoundationDefine.LogD("Is flyme system -- " + systemID);
		return true;
	}
	
	private static String getSystemProperty(String property, String defaultValue) {
		try {
			// SystemProperties is not in the public SDK, so it is reached by reflection; any
			// failure returns defaultValue.
			Class<?> cls = Class.forName("android.os.SystemProperties");
			return (String) cls.getMethod("get", String.class, String.class).invoke(cls, property, defaultValue);
		} catch (Exception e) {
			BJMFoundationDefine.LogE("get system property failed " + e.getMessage());
			return defaultValue;
		}
	}
	
	public static void setGameLocale(Context context, String locale) {
		BJMFoundationDefine.LogD("setGameLocale : locale = " + locale);
		
		// An empty or null locale does nothing. An unknown code leaves configuration.locale
		// unchanged but still reapplies it as the default and updates the resources.
		if(TextUtils.isEmpty(locale)){
			return;
		}

		Resources resources = context.getResources();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		Configuration configuration = resources.getConfiguration();
		
		if ("cn".equals(locale)) {
			configuration.locale = Locale.CHINA;
		} else if ("tw".equals(locale)) {
			configuration.locale = Locale.TAIWAN;
		} else if ("us".equals(locale) || "en".equals(locale)) {
			configuration.locale = Locale.US;
		} else if ("kr".equals(locale)) {
			configuration.locale = Locale.KOREA;
		} else if ("jp".equals(locale)) {
			configuration.locale = Locale.JAPAN;
		} else if ("vn".equals(locale)) {
			configuration.locale = new Locale("vi", "VN");
		} else if ("th".equals(locale)) {
			configuration.locale = new Locale("th", "TH");
		} else if ("de".equals(locale)) {
			configuration.locale = Locale.GERMANY;
		}
		
		// Changes both the JVM default locale and this context's resources, so later string
		// lookups follow the chosen code.
		Locale.setDefault(configuration.locale);
		resources.updateConfiguration(configuration, displayMetrics);
	}
	
	public static void invoke(String clzName, String funcName, Class[] types, final Object... values) {
		try {
			// Calls a public static method by class and method name. With an empty types array it
			// is called with no arguments, otherwise values are passed in order; any reflection or
			// invocation error is only printed.
			Class<?> clz = Class.forName(clzName);
			Method method = clz.getMethod(funcName, types);
			if (method != null) {
				if (types.length == 0) {					
					method.invoke(null);
				}else{					
					method.invoke(null, values);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void onSdkSplashFinished() {
		BJMFoundationDefine.LogD("onSdkSplashFinished");
		// Forwards to the static handler on Cocos2dxActivity.
		Cocos2dxActivity.onSdkSplashFinished();
	}

	public static String getStringFromRoundTable(String code) {
		if (clazzRoundTable == null){
			initRoundTable();
		}
		  
        if (clazzRoundTable == null){
        	return "";
        }
        
        try {
			// Creates a new instance on every lookup through the no-argument constructor and calls
			// getString on it with code; any reflective failure returns an empty string.
			Method method = clazzRoundTable.getMethod("getString", String.class);
			return (String) method.invoke(clazzRoundTable.newInstance(), code);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
        	
		return "";
	}
	
	public static String getSystemLocale(){
		Locale locale = Locale.getDefault();
		// Builds language-country in lower case: zh_CN gives zh-cn and returns cn, zh_TW gives tw,
		// en_GB gives en. Chinese without cn or hans gives tw, and unmatched languages give en.
		String local = locale.getLanguage() + "-" + locale.getCountry();
		local = local.toLowerCase();
		if (local.indexOf("zh-") > -1) {
			if (local.indexOf("-cn") > -1 || local.indexOf("-hans") > -1) {
				return "cn";
			} else {
				return "tw";
			}
		} else if(local.indexOf("en-") > -1) {
			return "en";
		} else if(local.indexOf("ja-") > -1) {
			return "jp";
		} else if (local.indexOf("ko-") > -1) {
			return "kr";
		} else if(local.indexOf("fr-") > -1) {
			return "fr";
		} else if(local.indexOf("de") > -1) {
			return "de";
		} else if(local.indexOf("vi-") > -1) {
			return "vn";
		} else if(local.indexOf("th-") > -1) { 
			return "th";
		}else {
			return "en";
		}
	}
	
	public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // Meta-data values may be non-strings and are converted with toString. A missing key
            // gives an empty string, as does any exception, such as an app with no meta-data
            // bundle.
            if (ai.metaData.get(key) == null) {
                return "";
            }
            return ai.metaData.get(key).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

	public static void setBJMCollectSwitch(final boolean isSwitchOn) {

		// Passes the current activity as both of the first two arguments, so init must have run.
		BJMGamReportHelper.setBJMCollectSwitch(sActivity.get(), sActivity.get(), isSwitchOn);

	}

	public static void sendCollectEvent(final int eventId,final String extraParams) {

		BJMFoundationDefine.LogI("sendCollectEvent : eventId = " + eventId);
		// Logs the event id and then forwards to BJMGamReportHelper with the current activity in
		// both leading arguments.
		BJMGamReportHelper.sendCollectEvent(sActivity.get(),sActivity.get(),eventId,extraParams);
		
	}

	public static void sendDLCollectEvent(final int dlEventId, final String dlExtra){
		
		BJMFoundationDefine.LogI("sendDLCollectEvent : eventId = " + dlEventId);
		BJMGamReportHelper.sendDLCollectEvent(sActivity.get(), sActivity.get(), dlEventId, dlExtra);
	
	}

	public static void sendActionEvent(final String actionExtra){
		
		BJMFoundationDefine.LogI("sendActionEvent : extraParams = " + actionExtra);
		BJMGamReportHelper.sendActionEvent(sActivity.get(), sActivity.get(), actionExtra);

	}

	public static float getSafeAreaPaddingWidth(){
		
		float padding = 0;
		// Returns the top padding from BJMSafeAreaHelper when updateCutoutRect returns true, and 0
		// otherwise.
		if (BJMSafeAreaHelper.updateCutoutRect(sActivity.get())) {
			padding = BJMSafeAreaHelper.getPaddingTop();
		}
		
		BJMFoundationDefine.LogI("padding = " + padding);
		
		return padding;

	}
}
