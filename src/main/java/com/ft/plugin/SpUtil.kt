package com.ft.plugin

import android.content.Context

object SpUtil {
    fun getStringValue(context: Context, key:String, defaultVaule:String):String {
        val shared = context.getSharedPreferences(context.packageName, 0)
        return shared?.getString(key, defaultVaule) ?: defaultVaule
    }

    fun setStringValue(context: Context, key:String, vaule:String) {
        val shared = context.getSharedPreferences(context.packageName, 0)
        val editor = shared.edit()
        editor.putString(key, vaule)
        // The lambda makes this Kotlin's apply scope function, so the write is a synchronous
        // commit.
        editor.apply{ commit()}
    }
}
