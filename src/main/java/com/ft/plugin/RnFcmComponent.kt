/*
 * Registers the device for FCM push when the player enters the game, and reports clicks on FCM
 * notifications. `init` passes the launching activity's intent to `onNewIntent`, while `onCreate`
 * and `onResume` start Firebase initialization on the main dispatcher. `enterGame` checks the
 * notification permission and Play Services, then gets a token from `FcmManager`, Firebase or the
 * cached `"fcmToken"` preference. It then subscribes to a language topic and hands the token to
 * the push library. `SpUtil` preferences hold the state shared between calls: `"fcmToken"` and
 * `"push_tag"`.
 */
package com.ft.plugin

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager

import com.alibaba.fastjson.JSONObject

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.haowanyou.router.component.ExtendServiceComponent
import com.haowanyou.router.helper.ToolHelper
import com.haowanyou.router.model.Game
import com.haowanyou.router.protocol.function.react.ReactBundleProtocol
import com.haowanyou.router.utils.Params
import com.bravivia.push.PushFactory
import com.bravivia.push.result.RegisterResult
import com.bravivia.push.util.PushLog
import com.bravivia.push.util.PushTools

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RnFcmComponent : ExtendServiceComponent(), ReactBundleProtocol {

    override fun init(params: Params) {
        super.init(params)
        PushLog.i("init")
        // Passing the launch intent here means a cold start from a notification click is reported
        // as well as later intents. `activity!!` throws if no activity is attached yet.
        onNewIntent(activity!!.intent)
    }

    private fun addPushTag() {
        // Example: languageName `"en"` gives `"TAG_en"`; if `"TAG_fr"` was stored, that topic is
        // left and `"TAG_en"` is saved.
        val tag = "TAG_${projectInfo().languageName}"
        val nativeTag = SpUtil.getStringValue(context, "push_tag", "")
        PushLog.i("Tag:$tag,NativeTag:$nativeTag")
        // Leaves the topic stored for a previous language, so pushes in that language stop
        // arriving, and stores the new tag.
        if (nativeTag != tag) {
            if (nativeTag.isNotEmpty()) FirebaseMessaging.getInstance().unsubscribeFromTopic(nativeTag)
            SpUtil.setStringValue(context, "push_tag", tag)
        }
        // Subscribes on every call, even when the tag is unchanged.
        FirebaseMessaging.getInstance().subscribeToTopic(tag)
    }

    override fun enterGame(params: Params) {
        val pushApi = PushFactory.createPushApi(context)
        // A result of 1 returns early without calling `registerFailed`.
        if (pushApi.checkNotificationPermission("F") == 1) {
            PushLog.i("Notification switch not on, do not register push token")
            return
        }

        val api = GoogleApiAvailability.getInstance()
        val result = api.isGooglePlayServicesAvailable(context)
        PushLog.i("Google Play Services state:$result")
        // Any code other than `SUCCESS` ends registration here, also without reporting
        // `registerFailed`.
        if (result != ConnectionResult.SUCCESS) {
            PushLog.i("Google Play Services not available. Result code: $result. FCM registration skipped.")

            return
        }

        try {
            // Firebase is only queried when FcmManager holds no token; a held token is handed on
            // as a finished task, so it is registered the same way.
            var firebaseToken = FcmManager.instance.token.trim()
            val tokenTask = if (firebaseToken.isEmpty()) FirebaseMessaging.getInstance().token
            else Tasks.forResult(firebaseToken)
            // The listener runs after `enterGame` has returned, so the outer try cannot catch its
            // exceptions; the inner try handles them.
            tokenTask.addOnCompleteListener { task ->
                try {
                    if (!task.isSuccessful) {
                        PushLog.i("FCM token retrieval failed: ${task.exception?.message}")

                        task.exception?.printStackTrace()

                        pushApi.registerFailed(
                            "",
                            "FCM SERVICE_NOT_AVAILABLE: ${task.exception?.message}"
                        )
                        return@addOnCompleteListener
                    }

                    // A null result counts as empty, which sends control to the cached-token
                    // fallback below.
                    firebaseToken = (task.result ?: "").trim()
                    PushLog.i("FCM PUSH TOKEN FROM FIRE BASE:$firebaseToken")

                    // Cache a fresh token, otherwise fall back to the cached one
                    if (firebaseToken.isNotEmpty()) {
                        SpUtil.setStringValue(
                            context,
                            "fcmToken", firebaseToken
                        )
                    } else {
                        // Reuses the token saved by an earlier successful run.
                        firebaseToken =
                            SpUtil.getStringValue(context, "fcmToken", "").trim()
                        PushLog.i("FCM PUSH TOKEN FROM NATIVE:$firebaseToken")
                    }

                    if (firebaseToken.isEmpty()) {
                        PushLog.i("FCM PUSH TOKEN IS NULL")
                        pushApi.registerFailed("", "register FCM Error")
                        return@addOnCompleteListener
                    } else if (firebaseToken.isNotEmpty()) {
                        // The language topic is subscribed before the token is registered.
                        addPushTag()
                        pushApi.registerToken(
                            firebaseToken,
                            "F",
                            if (isOldTWPalaceGame()) "1" else "",
                            object : RegisterResult {
                                override fun onSuccess() {
                                }

                                override fun onFail(msg: String) {
                                }
                            }
                        )
                        // Runs a second registration only in pre status. `appId.toInt()` throws on
                        // a non-numeric id; the inner catch then reports it through
                        // `registerFailed`.
                        if (proxyPool().isPreStatus) {
                            pushApi.registerTokenToIntegration(
                                firebaseToken,
                                ToolHelper.appTool()!!.getAppName(),
                                projectInfo().appId.toInt(),
                                projectInfo().channel,
                                roleInfo().name,
                                roleInfo().serverName,
                                "fcm",
                                "pushId",
                                "pushKey",
                                projectInfo().appTitle + projectInfo().extraSign,
                                context.packageName
                            )
                        }
                    }
                } catch (e: Exception) {
                    PushLog.i("FCM token callback exception: ${e.message}")

                    e.printStackTrace()
                    pushApi.registerFailed("", "FCM callback error: ${e.message}")
                }
            }
        } catch (e: Exception) {
            // Catches failures thrown before the listener is attached, such as while getting the
            // FirebaseMessaging instance or its token task.
            e.printStackTrace()
            PushLog.i("FCM registration exception: ${e.message}")
            pushApi.registerFailed("", "register FCM Error: ${e.message}")
        }

    }

    @Throws(PackageManager.NameNotFoundException::class)
    override fun onCreate(activity: Activity, params: Params) {
        super.onCreate(activity, params)
        PushLog.i("FCM Init")
        // `Dispatchers.Main` posts the block, so initialization runs on a later main-thread turn
        // rather than inside `onCreate`.
        GlobalScope.launch(Dispatchers.Main) {
            FirebaseApp.initializeApp(context)
        }
    }

    // Reports a click when the activity was opened from an FCM notification
    override fun onNewIntent(intent: Intent) {
        PushLog.i("onNewIntent")
        val bundle = intent.extras
        if (bundle != null) {
            val keys = bundle.keySet()
            for (key in keys) {
                PushLog.i(key)
            }
            // Only extras that carry an FCM key count as a notification click; any other intent
            // returns here after its keys are logged.
            if (!keys.contains("google.sent_time") && !keys.contains("google.message_id")) {
                return
            }

            val pushApi = PushFactory.createPushApi(context)
            val messageId = bundle.getString("messageId")
            // Uses the custom `"messageId"` extra first, then `"google.message_id"`, then an empty
            // string.
            if (messageId.isNullOrEmpty()) {
                pushApi.notificationClickEvent(bundle.getString("google.message_id") ?: "")
            } else {
                pushApi.notificationClickEvent(messageId)
            }
        }
    }

    override fun onResume() {
        GlobalScope.launch(Dispatchers.Main) {
            FirebaseApp.initializeApp(context)
        }
    }

    fun doGetNotificationState() {
        // Does nothing when no game proxy tool is available.
        val tool = ToolHelper.gameProxyTool()
        if (tool != null) {
            // The try expression yields either a success event with state `"1"` or `"0"`, or a
            // fail event. Either one is serialized and sent through `callUnity`.
            val toUnityJson = try {
                val isOpen = PushTools.notificationEnabled(context)
                tool.createEventWithSuccess(
                    "doGetNotificationState", JSONObject().apply {
                        put("state", if (isOpen) "1" else "0")
                    }, ""
                )
            } catch (e: Exception) {
                e.printStackTrace()
                tool.createEventWithFail("doGetNotificationState", "")
            }.toJSONString()
            tool.callUnity(toUnityJson)
        }
    }

    fun doJumpNotificationSetting() {
        // Silently does nothing when no activity is attached.
        activity?.let {
            PushTools.openApplicationSetting(it)
        }
    }

    /**
     * True only when the channel has one of three prefixes and the title is one of four `Game`
     * constants. Example: channel `"tg_x"` with `Game.GTJ` gives true, while channel `"ab_x"`
     * gives false whatever the title.
     */
    private fun isOldTWPalaceGame(): Boolean {
        val channel = projectInfo().channel
        if (channel.startsWith("sj_") ||
            channel.startsWith("tg_") ||
            channel.startsWith("pg_")
        ) {
            return projectInfo().appTitle == Game.XFZ ||
                    projectInfo().appTitle == Game.GTJ ||
                    projectInfo().appTitle == Game.JMFY ||
                    projectInfo().appTitle == Game.XFQZ
        }
        return false
    }


    override fun bundleName(): String? {
        // Returns null rather than a bundle name.
        return null
    }

    override fun moduleName(): String {
        return "FcmComponent"
    }


    override fun getReactPackage(): FcmPackage {
        // Builds a new `FcmPackage` on each call.
        return FcmPackage()
    }
}
