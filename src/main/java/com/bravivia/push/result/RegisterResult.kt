/*
 * Tells the caller whether a token bind succeeded, or why it failed.
 */
package com.bravivia.push.result

/**
 * token注册结果回调
 */
interface RegisterResult {
    fun onSuccess()

    fun onFail(msg: String)
}
