/*
 * Sends the device's push token for the channel in type along one of two paths. With
 * registerPlatform "1", the token goes to the game proxy or to EventManage, and the listener is
 * unused. Any other value takes the new path: PushReportUtil decides whether a bind is needed, and
 * if so the token is posted to reg.do with a DoNewFlowCallback holding the listener and this task.
 */
package com.bravivia.push.task.impl

import android.content.Context
import com.haowanyou.router.helper.ToolHelper
import com.haowanyou.router.internal.EventManage
import com.haowanyou.router.pool.ProxyPool
import com.bravivia.push.http.HttpUtil
import com.bravivia.push.result.RegisterResult
import com.bravivia.push.task.PushCollectEvent
import com.bravivia.push.task.Task
import com.bravivia.push.util.PushLog
import com.bravivia.push.util.PushReportUtil
import com.bravivia.push.util.PushTools
import org.json.JSONObject
import java.util.Locale

class PushTokenBindTask(context: Context, collectEvent: PushCollectEvent, type:String): Task(context, collectEvent, type) {

    /**
     * token绑定MAC地址
     *
     * @param token    当前设备push的token
     * @param listener 注册回调
     */
    fun send(token: String, listener: RegisterResult) {
        PushLog.d("Token:$token\nPushType:$type")
        // An empty registerPlatform means this overload always takes the new path.
        send(token, "", listener)
    }

    /**
     * token绑定MAC地址
     *
     * @param token      当前设备push的token
     * @param registerPlatform  是否过旧的流程
     * @param listener   注册回调
     */
    fun send(token: String, registerPlatform:String, listener: RegisterResult) {
        PushLog.d("Token:$token\nPushType:$type")
        if ("1" == registerPlatform) {
            doOldFlow(token)
        } else {
            doNewFlow(token, listener)
        }
    }

    /**
     * 新流程
     *
     * @param token      当前设备push的token
     * @param listener   注册回调
     */
    private fun doNewFlow(token: String, listener: RegisterResult) {
        // False means the same token and language were bound within the last 20 days, outside the
        // pre-release state. When it returns true, the new values are already cached.
        val needBind = PushReportUtil.reportConditionTokenBind(context, type, token)
        if (!needBind) {
            PushLog.i("do not register token, because of sp cache")
            return
        }

        val url = PushTools.url + "reg.do"

        // Token and lowercased channel are joined with a backtick, e.g. token "abc" and type "X"
        // give "abc`x".
        HttpUtil().send(url, PushTools.getRegisterTokenParams(token + "`" + type.lowercase(Locale.getDefault())), DoNewFlowCallback(listener, this))
    }

    /**
     * 绑定mac错误的时候告诉服务器
     *
     * @param errCode 错误码
     * @param errMessage 错误返回值
     */
    internal fun bindMacByTokenFailed(errCode: String, errMessage: String) {
        PushLog.i("bindMacException,code:$errCode,msg:$errMessage")
        // Throttled to once a day per channel. errMessage is only logged, and the fixed text
        // "bind_failed" is reported instead.
        if (PushReportUtil.reportConditionByDay(context, type + "_bind_mac_failed")) {
            event.registerFailed(context, type, errCode, "bind_failed")
        }
    }

    /**
     * 旧流程
     *
     * @param token
     */
    private fun doOldFlow(token: String) {
        try {
            val projectInfo = ProxyPool.getInstance().projectInfo
            // enterType 0 sends the token to the game as an "event_push_token" JSON event. Any
            // other value registers it through EventManage.
            if (projectInfo.enterType == 0) {
                PushLog.i("Send push token to the old proxy")
                val jsonObject = JSONObject()
                jsonObject.put("deviceToken", token)
                ToolHelper.gameProxyTool()!!.onProxyToGame("event_push_token", jsonObject)
            } else {
                PushLog.i("Send push token to yc or other proxy type")
                EventManage.getInstance().registerPush(token)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            PushLog.i("The token old process registers exceptions")
        }

    }

}
