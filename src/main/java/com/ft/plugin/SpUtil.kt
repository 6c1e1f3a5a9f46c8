/*
 * Reads and writes strings in a private SharedPreferences file named after the app package.
 */
package com.ft.plugin

import android.content.Context

object SpUtil {
    fun getStringValue(context: Context, key:String, defaultValue:String):String {
        val shared = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        // A null result falls back to the default.
        return shared?.getString(key, defaultValue) ?: defaultValue
    }

    fun setStringValue(context: Context, key:String, value:String) {
        val shared = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val editor = shared.edit()
        editor.putString(key, value)
        // `commit` writes synchronously; its boolean result is ignored.
        editor.commit()
    }
}
