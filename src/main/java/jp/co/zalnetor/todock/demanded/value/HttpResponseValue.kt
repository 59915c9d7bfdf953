package jp.co.zalnetor.todock.demanded.value

// API通信の結果（ステータスコードと本文）
class HttpResponseValue(val responseCode: Int, val responseText: String)
