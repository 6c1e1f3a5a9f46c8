/*
 * Registers itself as the extra-dock click listener when created, and gives the router a React
 * package and module name. Dock item clicks become a "controllEvent" sent through
 * ComponentEventHelper as a JSON string with an eventName field. After an event is sent, the dock
 * drawer is closed. Resume and pause are logged and passed on to BJMGFSdk with the component's
 * activity.
 */
package com.ft.sdk.taiwansuperjoy

import android.app.Activity

import com.alibaba.fastjson.JSONObject

import com.jalvivel.foundation.listener.OnExtraDockClickListener
import com.jalvivel.foundation.tools.BaseSdkTools
import com.friendtimes.ft_sdk_tw.app.BJMGFSdk
import com.haowanyou.router.component.ExtendServiceComponent
import com.haowanyou.router.helper.ComponentEventHelper
import com.haowanyou.router.internal.Debugger
import com.haowanyou.router.protocol.function.react.ReactBundleProtocol
import com.haowanyou.router.utils.Params

class TSRNSdkTaiwanSuperjoyComponent : ExtendServiceComponent(),
    ReactBundleProtocol, OnExtraDockClickListener {
    override fun onCreate(activity: Activity, params: Params) {
        super.onCreate(activity, params)
        // Registering here means onClick receives dock clicks only after the component has been
        // created.
        BaseSdkTools.getInstance().setOnExtraDockClickListener(this)
    }

    override fun getReactPackage(): TSRNSdkTaiwanSuperjoyPackage {
        return TSRNSdkTaiwanSuperjoyPackage()
    }

    override fun moduleName(): String = "SdkTaiwanSuperjoyComponent"

    override fun bundleName(): String? = null

    /**
     * Only types 0, 3, 4 and 5 set an event name. For example, type 4 sends
     * {"eventName":"doShowInvite"} and returns true, while any other type sends nothing and
     * returns false.
     */
    override fun onClick(type: Int): Boolean {
        var forwarded = false
        val eventParams = JSONObject()
        // Map the dock item type to the event forwarded to the React side
        when (type) {
            0 -> {
                eventParams["eventName"] = "doShowUserHome"
            }

            3 -> {
                eventParams["eventName"] = "showAboutPage"
            }

            4 -> {
                eventParams["eventName"] = "doShowInvite"
            }

            5 -> {
                eventParams["eventName"] = "doShowPrize"
            }
        }

        // An empty object means the type matched no branch, so both the event and the drawer close
        // are skipped.
        if (eventParams.isNotEmpty()) {
            ComponentEventHelper.eventHandler(
                "controllEvent", eventParams.toString()
            )
            // The drawer is closed only after the event has been sent.
            BJMGFSdk.getDefault().dockManager.dock.drawer.closeDirectDrawer()
            forwarded = true
        }
        return forwarded
    }

    override fun onResume() {
        super.onResume()
        Debugger.info("onResume", "twSuperjoy")
        // The call goes to BJMGFSdk after the base class has handled the lifecycle step.
        BJMGFSdk.getDefault().onResume(activity)
    }

    override fun onPause() {
        super.onPause()
        Debugger.info("onPause", "twSuperjoy")
        BJMGFSdk.getDefault().onPause(activity)
    }
}
