/*
 * Turns an HTTP result into RegisterResult calls: a failure goes first to the task's
 * bindMacByTokenFailed with code and message, then to the listener with the message alone.
 */
package com.bravivia.push.task.impl

import com.bravivia.push.http.HttpCallback
import com.bravivia.push.result.RegisterResult
import com.bravivia.push.util.PushLog

/**
 * 新流程绑定token的请求回调
 */
class DoNewFlowCallback(private val listener: RegisterResult, private val task: PushTokenBindTask) : HttpCallback {

    override fun onSuccess(response: String) {
        PushLog.i("Bind token success:$response")
        listener.onSuccess()
    }

    override fun onFailure(code: String, msg: String) {
        task.bindMacByTokenFailed(code, msg)
        listener.onFail(msg)
    }
}
