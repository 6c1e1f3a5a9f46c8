/*
 * A single handler on the main looper turns numbered messages into BJMFoundationHelpler calls and
 * reads their arguments from the message's data bundle.
 */
package org.zaltador.foundation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 在主线程执行BJMFoundationHelpler发送的消息
 */
public class BJMFoundationHandler extends Handler {
	/**
	 * Built at class load; tying it to the main looper lets any thread post to it.
	 */
	public static final BJMFoundationHandler sHandler = new BJMFoundationHandler();

	private BJMFoundationHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle b = msg.getData();
		// Missing keys read as null strings, or as 0 for exitapp_flag; other codes do nothing.
		switch (msg.what) {
		case 1:
			BJMFoundationHelpler.updateApp(b.getString("app_url"));
			break;
		case 2:
			BJMFoundationHelpler.exitApp();
			break;
		case 3:
			BJMFoundationHelpler.showAppNormalUpdateDialog(b.getString("app_url"), b.getString("app_new_version"));
			break;
		case 4:
			BJMFoundationHelpler.showAppForceUpdateDialog(b.getString("app_url"), b.getString("app_new_version"));
			break;
		case 5:
			BJMFoundationHelpler.openIE(b.getString("url"), b.getInt("exitapp_flag"));
			break;
		default:
			break;
		}
	}
}
