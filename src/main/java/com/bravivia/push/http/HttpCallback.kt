/*
 * Receives one request's outcome; HttpUtil calls it on its worker thread.
 */
package com.bravivia.push.http

/**
 * 请求结果回调
 */
interface HttpCallback {
    fun onSuccess(response: String)

    fun onFailure(code: String, msg: String)
}
