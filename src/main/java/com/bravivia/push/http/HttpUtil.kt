/*
 * Sends a URL-encoded form POST on a new thread and hands the status and body to an HttpCallback
 * on that same thread.
 */
package com.bravivia.push.http

import com.bravivia.push.util.PushLog
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class HttpUtil {

    /**
     * 表单方式POST请求，在子线程执行；HTTP 200为成功，其余状态码或异常为失败(异常时code为-1)
     */
    fun send(url: String, params: Map<String, String>, callback: HttpCallback) {
        Thread {
            try {
                // Keys and values are encoded as UTF-8, so {"q": "a b&c"} becomes q=a+b%26c; pairs
                // follow the map's iteration order.
                val body = params.entries.joinToString("&") {
                    URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
                }
                PushLog.d("Request:$url?$body")
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.connectTimeout = 10000
                connection.readTimeout = 10000
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
                val code = connection.responseCode
                // From status 400 up the body comes from the error stream, which can be null; a
                // missing stream gives an empty response.
                val stream = if (code < 400) connection.inputStream else connection.errorStream
                val response = stream?.bufferedReader()?.use { it.readText() } ?: ""
                connection.disconnect()
                // Only 200 counts as success; 201 or 204, for example, reach onFailure with that
                // code as text.
                if (code == HttpURLConnection.HTTP_OK) {
                    callback.onSuccess(response)
                } else {
                    callback.onFailure(code.toString(), response)
                }
            } catch (e: Exception) {
                // Timeouts, bad URLs, I/O errors and anything thrown by the callbacks above all
                // end here as code -1.
                callback.onFailure("-1", e.toString())
            }
        }.start()
    }
}
