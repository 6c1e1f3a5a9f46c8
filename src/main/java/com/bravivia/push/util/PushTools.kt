package com.bravivia.push.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils

import androidx.core.app.NotificationManagerCompat

import com.jalvivel.foundation.bean.AppInfoData
import com.haowanyou.router.helper.ToolHelper
import com.haowanyou.router.launcher.Proxyer
import com.haowanyou.router.model.Common
import com.haowanyou.router.pool.ComponentPool
import com.haowanyou.router.pool.ProxyPool
import com.haowanyou.router.protocol.function.UniversalComponentProtocol
import com.haowanyou.router.utils.NotFoundComponentException
import com.haowanyou.router.utils.Params

object PushTools {
    /**
     * 获取当前多语言设置
     * @return   String 语言标识
     */
    val language: String get() {
        return ProxyPool.getInstance().currentLanguageName
    }


    /**
     * 获取当前Appid
     * @return String 游戏appid
     */
    fun getApptitle(): String {
        return try {
            // The title is appTitle followed directly by extraSign; on any exception an empty
            // string is returned, which leaves the last path segment of the URLs empty.
            ProxyPool.getInstance().projectInfo.appTitle + ProxyPool.getInstance().projectInfo.extraSign
        } catch (e: Exception) {
            e.printStackTrace()
            PushLog.d("Get Game Title exception")
            ""
        }
    }

    /**
     * 获取Push主域名,域名第一个`前边为主域名
     * @return String domain
     */
    val url: String get() {
        return try {
            val universalProtocol = ComponentPool.getInstance()
                    .getComponent(UniversalComponentProtocol::class.java.canonicalName) as UniversalComponentProtocol?
            val push = universalProtocol!!.newPushDomain
            val domain = push.split("`").toTypedArray()
            String.format(
                    "%s://%s/npush/%s/",
                    getSuffix(),
                    domain[0],
                    getApptitle()
            )
        } catch (e: Exception) {
            e.printStackTrace()
            PushLog.d("Get domain exception")
            ""
        }
    }

    /**
     * 通过解析域名返回域名列表
     * @return List
     */
    fun getHostList(): List<String> {
        val hostList: MutableList<String> = ArrayList()
        try {
            val universal = ComponentPool.getInstance()
                    .getComponent(UniversalComponentProtocol::class.java.canonicalName) as UniversalComponentProtocol?
            val hostStr = universal!!.newPushDomain
            val domain = hostStr.split("`").toTypedArray()
            val suffix = getSuffix()
            val appTitle = getApptitle()
            // One URL is built per entry, in order, so an empty entry such as one after a trailing
            // backtick still yields a URL with an empty host.
            for (i in domain.indices) {
                val url = String.format("%s://%s/npush/%s/", suffix, domain[i], appTitle)
                hostList.add(url)
            }
            return hostList
        } catch (e: NotFoundComponentException) {
            PushLog.d("Get domain list exception")
        }
        return hostList
    }

    /**
     * 获取当前请求协议类型
     */
    private fun getSuffix(): String {
        try {
            val params = ComponentPool.getInstance().channelComponent!!.getComponentParams(Common.COMPONENT_PARAMS) as Params?
            if (params!!.getString("is_use_https") != "1" && !ProxyPool.getInstance().projectInfo.channel.contains(
                            "vng"
                    )) {
                return "http"
            }
        } catch (e: Exception) {
            PushLog.d("Failed to get request protocol type:" + e.message)
        }
        return "https"
    }

    /**
     * 创建token请求数据
     */
    fun getRegisterTokenParams(token: String): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        try {
            params["oprAlias"] = ProxyPool.getInstance().projectInfo.channel
            val mac = AppInfoData.getUniqueId()
            params["mac"] = mac
            params["token"] = token
            params["lang"] = ProxyPool.getInstance().projectInfo.languageName
            params["version"] = ToolHelper.appTool()!!.getAppVersionName()
            // This second assignment replaces the lang value set above, so the map holds
            // currentLanguageName.
            params["lang"] = ProxyPool.getInstance().currentLanguageName
            PushLog.i("GDTCode:"+ProxyPool.getInstance().projectInfo.gdtCode)
            PushLog.i("ADCode:"+Proxyer.getInstance().adCode)
            val adCode=ProxyPool.getInstance().projectInfo.gdtCode
            // adId is added only when gdtCode is non-empty; the adCode from Proxyer is only
            // logged.
            if (!TextUtils.isEmpty(adCode)) {
                params["adId"] = adCode
            }
            // The signature is the MD5 of channel, appTitle, extraSign, version name and appKey
            // joined with no separators, built the same way as in getDeleteDeviceParams.
            val sign = StringBuffer().append(ProxyPool.getInstance().projectInfo.channel).append(ProxyPool.getInstance()
                    .projectInfo.appTitle).append(ProxyPool.getInstance().projectInfo.extraSign).append(ToolHelper.appTool()!!
                    .getAppVersionName()).append(ProxyPool.getInstance().projectInfo.appKey).toString()
            params["sign"] = ToolHelper.stringTool()!!.MD5(sign)
        } catch (e: Exception) {
            PushLog.i("Create token register params exception" + e.message)
        }
        PushLog.i("Request params:$params")
        return params
    }

    /**
     * 创建注销设备请求数据
     */
    fun getDeleteDeviceParams(): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        // There is no try block here, so exceptions from the pools or the !! calls reach the
        // caller.
        params["oprAlias"] = ProxyPool.getInstance().projectInfo.channel
        val mac = AppInfoData.getUniqueId()
        params["mac"] = mac
        params["version"] = ToolHelper.appTool()!!.getAppVersionName()
        val sign = StringBuffer().append(ProxyPool.getInstance().projectInfo.channel).append(ProxyPool.getInstance()
                .projectInfo.appTitle).append(ProxyPool.getInstance().projectInfo.extraSign).append(
                ToolHelper.appTool()!!
                        .getAppVersionName()).append(ProxyPool.getInstance().projectInfo.appKey).toString()
        params["sign"] = ToolHelper.stringTool()!!.MD5(sign)
        return params
    }

    /**
     * 通知权限是否开启,获取失败时返回false
     */
     fun notificationEnabled(context: Context?): Boolean {
        return try {
            // A null context fails the !! check, and that exception is caught, so the result is
            // false.
            val notificationEnabled: Boolean = NotificationManagerCompat.from(context!!)
                .areNotificationsEnabled()
            PushLog.i("Notification Permission State:" + notificationEnabled)
            notificationEnabled
        } catch (e: Exception) {
            PushLog.i("Get Notification Permission State Failed:" + e.message)
            false
        }
    }

    /**
     * 开启应用程序设置页面
     */
    fun openApplicationSetting(activity: Activity) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The package: URI points the settings screen at this app's own details page.
        intent.data = Uri.parse("package:" + activity.packageName)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // Starting from an Activity keeps the settings screen in the caller's task without needing
        // a new-task flag.
        activity.startActivity(intent)
    }

}
