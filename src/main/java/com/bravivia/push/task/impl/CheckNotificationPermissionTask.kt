/*
 * Checks whether the app may show notifications. When it may not, it reports that and undoes any
 * earlier token binding for the channel in type.
 */
package com.bravivia.push.task.impl

import android.content.Context
import com.bravivia.push.task.PushCollectEvent
import com.bravivia.push.task.Task
import com.bravivia.push.util.PushReportUtil
import com.bravivia.push.util.PushTools

class CheckNotificationPermissionTask(context: Context, collectEvent: PushCollectEvent, type:String):Task(context, collectEvent, type) {

    /**
     * 校验通知权限是否开启
     * @return 未开启返回1，开启返回0
     */
    fun check():Int {
        val notificationEnabled = PushTools.notificationEnabled(context)
        if (!notificationEnabled) {
            // 判断当前通知渠道是否需要上报
            if (PushReportUtil.reportConditionByDay(context, "${type}_notification_condition")) {
                event.notificationEnabled(context, type)
            }
            // 判断token是否绑定过，如果绑定过就需要从服务器解绑
            val firstBindToken = PushReportUtil.isFirstBindToken(context, type)
            // A stored token means a binding was made. Clearing the cache resets it, so a later
            // bind treats the token as new.
            if (!firstBindToken) {
                // 清除本地缓存的数据
                PushReportUtil.clearLocalPushMessage(context, type)
                // 解绑
                DeleteBindTokenTask(context, event, type).delete()
            }
            return 1
        }
        return 0
    }
}
