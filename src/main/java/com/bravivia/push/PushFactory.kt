/*
 * Builds a new PushApi around the given context on every call.
 */
package com.bravivia.push

import android.content.Context

object PushFactory {
    fun createPushApi(context: Context): PushApi {
        return PushApi(context)
    }
}
