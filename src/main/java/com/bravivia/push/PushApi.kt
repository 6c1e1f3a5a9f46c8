/*
 * A facade for push features: checking notification permission, binding a token, reporting
 * registration failures and notification clicks, and registering a token with a server by form
 * POST. All calls share one PushCollectEvent. Every permission check and token bind builds a fresh
 * task around that event and the given type. Failure and click reports always use fcmType instead
 * of a type from the caller. Network work goes through HttpUtil, which returns at once and answers
 * on its own thread.
 */
package com.bravivia.push

import android.content.Context
import com.bravivia.push.http.HttpCallback
import com.bravivia.push.http.HttpUtil
import com.bravivia.push.result.RegisterResult
import com.bravivia.push.task.PushCollectEvent
import com.bravivia.push.task.impl.CheckNotificationPermissionTask
import com.bravivia.push.task.impl.PushTokenBindTask
import com.bravivia.push.util.PushLog
import com.bravivia.push.util.PushReportUtil
import com.bravivia.push.util.PushTools

class PushApi(private val context: Context) {

    // FCM的通知渠道，未带渠道的上报都使用它
    private val fcmType = "F"
    /**
     * Created with the instance and handed to every task, so all reports from one PushApi go
     * through it.
     */
    private val event = PushCollectEvent()

    /**
     * 校验通知权限，未开启返回1，开启返回0
     */
    fun checkNotificationPermission(type: String): Int {
        return CheckNotificationPermissionTask(context, event, type).check()
    }

    /**
     * token绑定MAC地址
     */
    fun registerToken(token: String, type: String, registerPlatform: String, listener: RegisterResult) {
        PushTokenBindTask(context, event, type).send(token, registerPlatform, listener)
    }

    /**
     * 注册token失败上报
     */
    fun registerFailed(code: String, errInfo: String) {
        event.registerFailed(context, fcmType, code, errInfo)
    }

    /**
     * 通知点击上报，1秒内只上报一次
     */
    fun notificationClickEvent(messageId: String) {
        // The gate is asked on every click; a false answer drops the report and only logs the
        // message id.
        if (PushReportUtil.clickEventDelay()) {
            event.sendClickEvent(context, fcmType, messageId)
        } else {
            PushLog.i("Click event ignored within one second:$messageId")
        }
    }

    /**
     * token注册到集成服务
     */
    fun registerTokenToIntegration(
        token: String, appName: String, appId: Int, channel: String, roleName: String,
        serverName: String, pushType: String, pushId: String, pushKey: String,
        gameTitle: String, packageName: String
    ) {
        val params = mapOf(
            "token" to token, "appName" to appName, "appId" to appId.toString(),
            "channel" to channel, "roleName" to roleName, "serverName" to serverName,
            "pushType" to pushType, "pushId" to pushId, "pushKey" to pushKey,
            "gameTitle" to gameTitle, "packageName" to packageName
        )
        // Results are only logged and the caller gets no callback; appId is sent as its decimal
        // text.
        HttpUtil().send(PushTools.url + "integration.do", params, object : HttpCallback {
            override fun onSuccess(response: String) {
                PushLog.i("Register token to integration success")
            }

            override fun onFailure(code: String, msg: String) {
                PushLog.i("Register token to integration failed, code:$code, msg:$msg")
            }
        })
    }
}
