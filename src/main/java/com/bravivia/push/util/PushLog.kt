/*
 * Writes info and debug lines to the platform log under one tag.
 */
package com.bravivia.push.util

import android.util.Log

object PushLog {
    private const val TAG = "PushLog"

    fun i(msg: String) {
        Log.i(TAG, msg)
    }

    fun d(msg: String) {
        Log.d(TAG, msg)
    }
}
