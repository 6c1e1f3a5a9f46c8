/*
 * Exposes dock and session controls to React Native as TSRNSdkTaiwanSuperjoyModule. Each dock call
 * blocks the calling bridge thread while its work runs on the main dispatcher. Any exception from
 * that work is caught and printed instead of reaching JS. setPassPort parses a JSON passport,
 * stores it in BaseSdkTools, marks the user online in both BaseSdkTools and BJMGFSDKTools, and
 * then resolves its promise. exitGame hands off to the router's project tool.
 */
package com.ft.sdk.taiwansuperjoy

import com.alibaba.fastjson.JSON

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalvivel.foundation.bean.PassPort
import com.jalvivel.foundation.tools.BaseSdkTools
import com.friendtimes.ft_sdk_tw.app.BJMGFSdk
import com.friendtimes.ft_sdk_tw.app.tools.BJMGFSDKTools
import com.friendtimes.ft_sdk_tw.app.tools.DockTypeTools
import com.haowanyou.router.helper.ToolHelper
import com.haowanyou.router.pool.ProxyPool

import android.app.Activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class TSRNSdkTaiwanSuperjoyModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName() = "TSRNSdkTaiwanSuperjoyModule"

    @ReactMethod
    fun setDockType(type: Int) {
        DockTypeTools.getInstance().setType(type)
    }

    @ReactMethod
    fun createDock(isCurrUserStatusOnLine: Boolean) {
        // runBlocking on Dispatchers.Main makes the bridge thread wait until the dock work has
        // finished on the main thread.
        runBlocking(Dispatchers.Main) {
            try {
                // If the router's context is not an Activity, the cast throws. The exception is
                // caught below, and no dock is created.
                val activity = ProxyPool.getInstance().context as Activity
                // The activity is set on BJMGFSdk before the dock is built from it.
                BJMGFSdk.getDefault().activity = activity
                val dockManager = BJMGFSdk.getDefault().dockManager
                dockManager.createDock(activity, activity)
                // The dock is always created. It is then opened for an online user and closed
                // otherwise.
                if (isCurrUserStatusOnLine) {
                    dockManager.openDock()
                } else {
                    dockManager.closeDock()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @ReactMethod
    fun openDock() {
        runBlocking(Dispatchers.Main) {
            try {
                BJMGFSdk.getDefault().dockManager.openDock()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @ReactMethod
    fun closeDock() {
        runBlocking(Dispatchers.Main) {
            try {
                BJMGFSdk.getDefault().dockManager.closeDock()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @ReactMethod
    fun removeDock() {
        runBlocking(Dispatchers.Main) {
            try {
                BJMGFSdk.getDefault().dockManager.removeDock()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @ReactMethod
    fun setPassPort(passPortStr: String, promise: Promise) {
        // The passport fields come only from the JSON string. Fields missing from that string keep
        // PassPort's defaults.
        val passPort = JSON.parseObject(passPortStr, PassPort::class.java)
        BaseSdkTools.getInstance().currentPassPort = passPort
        BaseSdkTools.getInstance().isCurrUserStatusOnLine = true
        BJMGFSDKTools.getInstance().setCurrUserStatusOnLine(true)
        // The promise resolves with null only after the passport and both online flags have been
        // stored.
        promise.resolve(null)
    }

    @ReactMethod
    fun exitGame() {
        // When projectTool() returns null, nothing happens.
        ToolHelper.projectTool()?.exitGame()
    }
}
