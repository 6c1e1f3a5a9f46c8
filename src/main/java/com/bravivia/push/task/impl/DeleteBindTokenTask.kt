/*
 * Asks the server to unbind this device's token by posting PushTools' delete params to del.do, and
 * logs the result with the task's type.
 */
package com.bravivia.push.task.impl

import android.content.Context
import com.bravivia.push.http.HttpCallback
import com.bravivia.push.http.HttpUtil
import com.bravivia.push.task.PushCollectEvent
import com.bravivia.push.task.Task
import com.bravivia.push.util.PushLog
import com.bravivia.push.util.PushTools

class DeleteBindTokenTask(context: Context, collectEvent: PushCollectEvent, type: String) : Task(context, collectEvent, type) {

    /**
     * 从服务器解绑当前设备的token
     */
    fun delete() {
        // Request errors arrive in onFailure, because send catches them on its own thread; this
        // catch sees only failures in building the params or starting the thread.
        try {
            HttpUtil().send(PushTools.url + "del.do", PushTools.getDeleteDeviceParams(), object : HttpCallback {
                override fun onSuccess(response: String) {
                    PushLog.i("Delete bind token success, type:$type")
                }

                override fun onFailure(code: String, msg: String) {
                    PushLog.i("Delete bind token failed, type:$type, code:$code, msg:$msg")
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            PushLog.i("Delete bind token exception:${e.message}")
        }
    }
}
