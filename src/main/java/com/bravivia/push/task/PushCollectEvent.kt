/*
 * Reports push-related events to a collection backend: notification clicks, disabled notification
 * permission and failed token registration. Each method looks up a NewCollectionProtocol component
 * in ComponentPool on every call. When one is registered, the data goes through it. Otherwise it
 * is packed into an EventInfo or NetWorkErrorInfo and handed to ZaltadorCollect. No state is kept
 * between calls, and exceptions raised while reporting are printed and logged, never thrown, so
 * callers never see a reporting failure.
 */
package com.bravivia.push.task

import android.content.Context
import com.zaltador.collect.ZaltadorCollect
import com.zaltador.collect.info.impl.EventInfo
import com.zaltador.collect.info.impl.NetWorkErrorInfo
import com.haowanyou.router.pool.ComponentPool
import com.haowanyou.router.protocol.function.NewCollectionProtocol
import com.bravivia.push.util.PushLog

/**
 * 事件上报
 */
class PushCollectEvent {

    /**
     * 通知点击事件
     *
     * @param context   上下文
     * @param type      通知渠道
     * @param messageId 消息ID
     */
    fun sendClickEvent(context: Context, type: String, messageId: String) {
        // Defaults eb to "1", so both routes below receive "1" when the caller gives none.
        sendClickEvent(context, type, "1", messageId)
    }

    /**
     * 通知点击事件
     *
     * @param context   上下文
     * @param type      通知渠道
     * @param eb        事件id
     * @param messageId 消息ID
     */
    fun sendClickEvent(context: Context, type: String, eb: String, messageId: String) {
        try {
            PushLog.i("Push notification click event:$messageId, type:$type, eb:$eb")
            // The event goes to the NewCollectionProtocol component when one is registered under
            // that class's canonical name. Otherwise it goes straight to ZaltadorCollect.
            val newCollectionProtocol = ComponentPool.getInstance()
                .getComponent(NewCollectionProtocol::class.java.canonicalName ?: "") as? NewCollectionProtocol
            // The safe cast yields null both when nothing is registered and when the registered
            // object is not a NewCollectionProtocol, so either case falls back to direct
            // collection.
            if (newCollectionProtocol == null) {
                val info = EventInfo()
                info.ed = "SDK"
                info.ep = type
                info.eb = eb
                info.au = messageId
                ZaltadorCollect.getInstance().collectEvent(context, info)
            } else {
                // 事件合并，使用事件处理协议
                newCollectionProtocol.collectSdkEvent(type, eb, messageId)
            }
        } catch (e: Exception) {
            // A failed lookup or collection is swallowed, so the caller carries on even if the
            // click is never reported.
            e.printStackTrace()
            PushLog.i("Push notification click event update exception")
        }

    }

    /**
     * 通知权限状态
     *
     * @param context 上下文
     * @param type    推送渠道
     */
    fun notificationEnabled(context: Context, type:String) {
        // CheckNotificationPermissionTask calls this when notifications are off. The state is sent
        // as a network error, with the channel put in the URL field.
        try {
            PushLog.i("Update notification permission state.")
            val newCollectionProtocol = ComponentPool.getInstance()
                .getComponent(NewCollectionProtocol::class.java.canonicalName ?: "") as? NewCollectionProtocol
            if (newCollectionProtocol == null) {
                val netWorkErrorInfo = NetWorkErrorInfo()
                // Same ask type as registerFailed. This direct route sets no error code, while the
                // protocol route below passes "500".
                netWorkErrorInfo.askType = "9"
                netWorkErrorInfo.setErrorMsg("user unauthorized")
                netWorkErrorInfo.askUrl = type
                ZaltadorCollect.getInstance().collectNetWorkError(context, netWorkErrorInfo)
            } else {
                // 事件合并，使用事件处理协议
                newCollectionProtocol.networkError("9", "500", "user unauthorized", type)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            PushLog.i("Update notification enabled exception.")
        }

    }

    /**
     * 通知上报失败
     *
     * @param context 上下文
     * @param type    推送渠道
     * @param code    错误码
     * @param errInfo 错误信息
     */
    fun registerFailed(context: Context, type: String, code: String, errInfo: String) {
        // Logged before the try, so the failure details are recorded even when reporting itself
        // throws.
        PushLog.i(String.format("RegisterFailed:type:%s,code:%s,msg:%s", type, code, errInfo))

        try {
            PushLog.i("Register push token or binding token failed")
            val newCollectionProtocol = ComponentPool.getInstance()
                .getComponent(NewCollectionProtocol::class.java.canonicalName ?: "") as? NewCollectionProtocol
            // Unlike notificationEnabled, the caller's code and message are forwarded on both
            // routes.
            if (newCollectionProtocol == null) {
                val netWorkErrorInfo = NetWorkErrorInfo()
                netWorkErrorInfo.askType = "9"
                netWorkErrorInfo.errorCode = code
                netWorkErrorInfo.setErrorMsg(errInfo)
                netWorkErrorInfo.askUrl = type
                ZaltadorCollect.getInstance().collectNetWorkError(context, netWorkErrorInfo)
            } else {
                // 事件合并，使用事件处理协议
                newCollectionProtocol.networkError("9", code, errInfo, type)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            PushLog.i("Register push token or binding token exception")
        }

    }

}
