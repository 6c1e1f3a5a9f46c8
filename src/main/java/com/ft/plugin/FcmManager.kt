/*
 * Holds one process-wide token string, built on first access and empty until set.
 */
package com.ft.plugin

class FcmManager private constructor() {
    var token: String = ""

    companion object {
        val instance: FcmManager by lazy { FcmManager() }
    }
}
