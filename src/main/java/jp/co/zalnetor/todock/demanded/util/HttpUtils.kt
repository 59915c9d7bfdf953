/*
 * Posts a request bean's string as UTF-8 JSON and wraps the status and body in HttpResponseValue;
 * any exception from connecting, writing or reading is logged and returned as NO_RESPONSE with an
 * empty body.
 */
package jp.co.zalnetor.todock.demanded.util

import android.util.Log
import java.net.HttpURLConnection
import java.net.URL

import jp.co.zalnetor.todock.demanded.bean.IRequestBean
import jp.co.zalnetor.todock.demanded.value.HttpResponseValue

/**
 * API通信処理
 */
class HttpUtils {
    companion object {
        // 接続できない場合のステータス
        const val NO_RESPONSE = -1

        /**
         * beanのJSONをPOSTし、ステータスと本文を返します.
         * 接続に失敗した場合はステータスNO_RESPONSEを返します.
         */
        fun httpRequest(url: String, bean: IRequestBean): HttpResponseValue {
            var connection: HttpURLConnection? = null
            try {
                connection = URL(url).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
                connection.outputStream.use { it.write(bean.toPostString().toByteArray(Charsets.UTF_8)) }
                val code = connection.responseCode
                // Statuses of 400 and above carry their body on errorStream; reading inputStream
                // for them would throw and end as NO_RESPONSE.
                val stream = if (code < 400) connection.inputStream else connection.errorStream
                // errorStream can be null when there is no body, so the text falls back to an
                // empty string.
                val text = stream?.use { it.readBytes().toString(Charsets.UTF_8) } ?: ""
                return HttpResponseValue(code, text)
            } catch (e: Exception) {
                Log.w("HttpUtils", "request failed: $url", e)
                return HttpResponseValue(NO_RESPONSE, "")
            } finally {
                // Runs on success and failure alike; the connection is null only if opening it
                // threw.
                connection?.disconnect()
            }
        }
    }
}
