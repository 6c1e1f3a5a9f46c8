/*
 * Keeps small per-channel records in the app's SharedPreferences file, named after the package,
 * and uses them to decide whether a report or token bind should happen now. Dates are stored as
 * whole day numbers from nowTime, and -1 marks a missing or unreadable date. The throttles return
 * true and record the current state when a report or bind is due. Otherwise they return the
 * pre-release flag, so in that state every check passes. clearLocalPushMessage resets the token
 * entries, so both isFirstBindToken and reportConditionTokenBind treat the next token as new.
 */
package com.bravivia.push.util

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.text.TextUtils
import com.haowanyou.router.pool.ProxyPool
import java.util.Calendar
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * 事件的有效性判断
 */
object PushReportUtil {

    // 本地保存的时间key
    private val PUSH_TOKEN = "_token"// token
    /**
     * Keys are prefixed with the channel type, e.g. type "x" uses "x_token", "x_language" and
     * "x_PUSH_TIME".
     */
    private val PUSH_LANGUAGE = "_language"// 语言
    private val PUSH_TIME = "_PUSH_TIME"// push 时间

    /**
     * 当前某通知渠道的某个条件可否上报，间隔某一天时间
     *
     * @param context       上下文
     * @param conditionDays 间隔天数
     * @param key           通知id key值
     * @return 是否有效
     */
    fun reportConditionBySomeDay(context: Context, conditionDays: Int, key: String): Boolean {
        // Take conditionDays 1. A stored day of 100 on day 100 gives a difference of 0, so the
        // result is the pre-release flag. On day 101 the difference is 1, so true is returned and
        // 101 is stored. Because the difference is absolute, a date that moves backward also
        // counts.
        try {
            val sharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            // 获取本地保存的时间
            val localTime = getLocalTime(sharedPreferences, key)
            // 判断得到的时间是否有效
            if (localTime == -1) {
                // 如果时间无效的话，就保存当前的时间
                writeReportConditionToLocal(context, key, nowTime)
                return true
            }

            // 计算时间差，如果时间差达到间隔天数才允许曝光
            val timeDifference = Math.abs(nowTime - localTime)
            if (timeDifference >= conditionDays) {
                // 保存当前的时间
                writeReportConditionToLocal(context, key, nowTime)
                return true
            }

            //判断是否是预发环境，是否过滤点击事件的条件
            val preEnvStates = preEnvStates
            PushLog.i("PreEnvStates:$preEnvStates")
            return preEnvStates
        } catch (e: Exception) {
            // Even on failure today is recorded and true returned, so this event is allowed but
            // the next one waits the full interval.
            e.printStackTrace()
            PushLog.i("Get push report condition exception")

            //出现异常情况下依旧把条件更新
            writeReportConditionToLocal(context, key, nowTime)
        }

        return true
    }

    /**
     * 当前某通知渠道的某个条件可否上报，间隔一天
     *
     * @param context 上下文
     * @param key     通知id key值
     * @return 是否有效
     */
    fun reportConditionByDay(context: Context, key: String): Boolean {
        return reportConditionBySomeDay(context, 1, key)
    }

    /**
     * 检查是否需要重新绑定
     *
     * @param context 上下文
     * @return 是否应该绑定
     */
    fun reportConditionTokenBind(context: Context, type: String, token: String): Boolean {
        // Skips the bind only when all three stored values exist and match and the stored day is
        // within 20 days of today. A stored day of 100 skips through day 120 and rebinds on day
        // 121. On a rebind, token, language and day are rewritten together before true is
        // returned. On any exception, true is returned without writing.
        try {
            // 获取当前语言设置
            val language = PushTools.language
            // 读取本个本地缓存
            val sharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            // 获取本地保存的token
            val localToken = sharedPreferences.getString(type + PUSH_TOKEN, "")
            // 获取本地保存的语言
            val localLanguage = sharedPreferences.getString(type + PUSH_LANGUAGE, "")
            // 获取本地保存的时间
            val localTime = getLocalTime(sharedPreferences, type + PUSH_TIME)

            PushLog.i("localToken = $localToken")
            PushLog.i("token = $token")
            PushLog.i("localLanguage = $localLanguage")
            PushLog.i("language = $language")
            PushLog.i("localTime = $localTime")
            PushLog.i("nowTime = $nowTime")

            //判断三个参数都不为空，且本地的与现在数据一致，时间差在注册条件内
            if (!TextUtils.isEmpty(localToken) && !TextUtils.isEmpty(localLanguage) && localTime != -1
                && localToken == token && localLanguage == language
                && Math.abs(nowTime - localTime) <= 20) {//重新设置token、mac条件

                //判断是否是预发环境，是否过滤点击事件的条件
                val preEnvStates = preEnvStates
                PushLog.i("PreEnvStates:$preEnvStates")
                return preEnvStates
            }

            // 保存新的数据
            val map = HashMap<String, Any>()
            map[type + PUSH_TOKEN] = token
            map[type + PUSH_LANGUAGE] = language
            map[type + PUSH_TIME] = nowTime
            writeReportConditionToLocal(context, map)
        } catch (e: Exception) {
            e.printStackTrace()
            PushLog.i("Get report condition token and mac bind exception")
        }

        return true
    }

    /**
     * 是否第一次绑定push token
     *
     * @param context 上下文
     * @return 是否之前没有绑定过
     */
    fun isFirstBindToken(context: Context, type: String): Boolean {
        // An empty or missing stored token counts as first, and so does a read failure.
        var isFirst = false
        try {
            val sharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            isFirst = TextUtils.isEmpty(sharedPreferences.getString(type + PUSH_TOKEN, ""))
        } catch (e: Exception) {
            e.printStackTrace()
            isFirst = true
        }

        return isFirst
    }

    private var clickEventDelay = false

    /**
     * 点击事件防抖，1秒内只允许一次
     */
    @Synchronized
    fun clickEventDelay(): Boolean {
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one. The flag is cleared on that thread 1000 ms later.
        if (!clickEventDelay) {
            clickEventDelay = true
            Handler().postDelayed({ clickEventDelay = false }, 1000)
            return true
        }

        return false
    }

    /**
     * 清除本地缓存的push消息数据
     *
     * @param context 上下文
     */
    fun clearLocalPushMessage(context: Context, type: String) {
        try {
            val editor = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).edit()
            editor.putString(type + PUSH_TOKEN, "")
            editor.putString(type + PUSH_LANGUAGE, "")
            // -1 matches the value getLocalTime returns for a missing date.
            editor.putInt(type + PUSH_TIME, -1)

            editor.commit()
        } catch (e: Exception) {
            e.printStackTrace()
            PushLog.d("Clear push data exception")
        }

    }

    /**
     * 保存一个时间到本地
     */
    private fun writeReportConditionToLocal(context: Context, key: String, timer: Int) {
        val map = HashMap<String, Any>()
        map[key] = timer
        writeReportConditionToLocal(context, map)
    }

    /**
     * 保存一组数据到本地
     */
    private fun writeReportConditionToLocal(context: Context, params: Map<String, Any>) {
        try {
            val editor = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).edit()
            // Only String, Int and Long values are written, and any other type is skipped
            // silently. commit writes synchronously.
            for (key in params.keys) {
                val value = params[key]
                if (value is String) {
                    editor.putString(key, value)
                } else if (value is Int) {
                    editor.putInt(key, value)
                } else if (value is Long) {
                    editor.putLong(key, value)
                }
            }
            editor.commit()
        } catch (e: Exception) {
            e.printStackTrace()
            PushLog.d("Write report condition exception")
        }

    }

    /**
     * 从本地获取到一个时间
     */
    private fun getLocalTime(sharedPreferences: SharedPreferences, key: String): Int {
        var localTime = -1
        try {
            // getInt throws when the key holds a non-Int value. That entry is then overwritten
            // with -1 so that later reads succeed.
            localTime = sharedPreferences.getInt(key, -1)
        } catch (e: Exception) {
            PushLog.d("LocalTime is not Int")
            val edit = sharedPreferences.edit()
            edit.putInt(key, -1)
            edit.commit()
        }

        return localTime
    }

    /**
     * 获取一个天数
     */
    private val nowTime: Int
        get() {
            // Adding the zone and DST offsets before dividing puts the day boundary at local
            // midnight, e.g. at UTC+2, 23:00 UTC falls on the next day.
            val calendar = Calendar.getInstance()
            // Days since 1970 in local time, so the same date a year later counts as a year apart.
            val offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)
            return TimeUnit.MILLISECONDS.toDays(calendar.timeInMillis + offset).toInt()
        }

    /**
     * @return 获取当前是否是预发环境，是否过滤点击事件的条件
     */
    val preEnvStates: Boolean
        get() {
            val pool = ProxyPool.getInstance()
            return pool.isPreStatus
        }

}
