/*
 * Holds the shared log tag and thin wrappers that write debug, info and error lines under it.
 */
package org.zaltador.foundation;

import android.util.Log;

public class BJMFoundationDefine {
	public static final String TAG = "BJMFoundation";

	public static void LogD(String msg) {
		Log.d(TAG, msg);
	}

	public static void LogI(String msg) {
		Log.i(TAG, msg);
	}

	public static void LogE(String msg) {
		Log.e(TAG, msg);
	}
}
