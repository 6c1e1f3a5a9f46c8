package com.bravivia.push.task

import android.content.Context

/**
 * 任务基类，持有上下文、事件上报和通知渠道
 */
abstract class Task(protected val context: Context, protected val event: PushCollectEvent, protected val type: String)
