// API サーバーの代わり（スタブ）: 本物のサーバーは手に入らないため、アプリが送る JSON と読む項目から書いた小さなサーバー。
// JDK の HttpServer で localhost だけに待ち受け、data.json のデータ（以前の登録を含む）と実行中に登録された内容で各 functionId に答える。
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

class ApiStubServer(private val data: JSONObject, port: Int = 0) {

    private val server = HttpServer.create(InetSocketAddress("localhost", port), 0)
    // 発行した認証キー → 担当者
    private val authKeys = HashMap<String, JSONObject>()
    // 登録（UUID → 商品と登録内容）
    private val registrations = LinkedHashMap<String, JSONObject>()

    val port: Int get() = server.address.port

    init {
        // 以前に登録され、承認・否認された分
        for (reg in list(data.getJSONArray("registrations")).map { it as JSONObject }) {
            val item = items().first { it.getString("ORDER_NO") == reg.getString("ORDER_NO") }
            for (key in reg.keys()) item.put(key, reg.get(key))
            registrations[item.getString("UUID")] = item
        }
        server.createContext("/") { exchange ->
            try {
                if (exchange.requestMethod == "GET") download(exchange) else api(exchange)
            } finally {
                exchange.close()
            }
        }
    }

    fun start(): ApiStubServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun api(exchange: HttpExchange) {
        val req = JSONObject(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        val host = exchange.requestHeaders.getFirst("Host")
        val needsAuth = req.getString("functionId") in setOf("ITEM_SEARCH", "SAVED_SEARCH", "SAVE", "REMOVE")
        if (needsAuth && !authKeys.containsKey(req.optString("authKey"))) {
            return send(exchange, 401, JSONObject().put("message", "認証キーが無効です。"))
        }
        val res = when (req.getString("functionId")) {
            "LOGIN" -> login(req)
            "LOGOUT" -> JSONObject().put("is_logout", authKeys.remove(req.optString("authKey")) != null)
            "VERSION_CHECK" -> versionCheck(req, host)
            "VERSION_HISTORY" -> JSONObject().put("versions", JSONArray(versions().filter { it.getLong("VERSION_CD") <= req.getLong("versionCd") }))
            "ITEM_SEARCH" -> JSONObject().put("items", JSONArray(items().filter { matches(it, req, "centerCd", "weekNo", "memberCd", "orderNo") }))
            "SAVED_SEARCH" -> JSONObject().put("items", JSONArray(registrations.values.filter {
                matches(it, req, "centerCd", "weekNo", "blockCd", "courseCd", "memberCd", "orderNo") }))
            "SAVE" -> save(req)
            "REMOVE" -> if (registrations.remove(req.optString("uuid")) != null) JSONObject()
                        else JSONObject().put("message", "削除する登録がありません。")
            "RELATED_SEARCH" -> related(req) ?: return send(exchange, 401, JSONObject().put("message", "連携キーが無効です。"))
            else -> return send(exchange, 400, JSONObject().put("message", "不明な機能です。"))
        }
        send(exchange, 200, res)
    }

    private fun send(exchange: HttpExchange, status: Int, body: JSONObject) {
        val bytes = body.toString().toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    // バージョンアップ用パッケージ（中身は置き換え用の小さなファイル）
    private fun download(exchange: HttpExchange) {
        val version = versions().firstOrNull { exchange.requestURI.path == "/download/${it.getLong("VERSION_CD")}" }
        val bytes = "placeholder package ${version?.getString("VERSION_NAME")}".toByteArray()
        exchange.sendResponseHeaders(if (version == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun login(req: JSONObject): JSONObject {
        val staff = staff(req.optString("centerCd"), req.optString("staffCd"))
        if (staff == null || staff.getString("PASSWORD") != req.optString("password")) {
            return JSONObject().put("is_login", false).put("message", "センターコード、担当者コード、パスワードが正しくありません。")
        }
        return session(staff).put("is_login", true)
    }

    // 担当者・センター・認証キーとマスタ
    private fun session(staff: JSONObject): JSONObject {
        val key = UUID.randomUUID().toString()
        authKeys[key] = staff
        val center = staff.getString("CENTER_CD")
        val envs = data.getJSONObject("envs")
        val codes = data.getJSONObject("codes")
        val messages = data.getJSONObject("messages")
        return JSONObject()
            .put("staff", JSONObject().put("STAFF_CD", staff.getString("STAFF_CD")).put("STAFF_NAME", staff.getString("STAFF_NAME")))
            .put("center", JSONObject().put("CENTER_CD", center).put("CENTER_NAME", data.getJSONObject("centers").getString(center)))
            .put("authKey", key)
            .put("envs", JSONArray(envs.keys().asSequence().map { values(JSONObject().put("ENV_KEY", it), envs.getJSONArray(it), 9) }.toList()))
            .put("codes", JSONArray(codes.keys().asSequence().flatMap { list ->
                val keys = codes.getJSONObject(list)
                keys.keys().asSequence().map { values(JSONObject().put("LIST_ID", list).put("KEY_ID", it), keys.getJSONArray(it), 15) }
            }.toList()))
            .put("messages", JSONArray(messages.keys().asSequence().map {
                JSONObject().put("MESSAGE_ID", it).put("MESSAGE_LEVEL", it.substring(0, 1)).put("MESSAGE", messages.getString(it)).put("NOTE", "")
            }.toList()))
            .put("weekNos", JSONArray(list(data.getJSONArray("weekNos")).map {
                val w = it as JSONArray
                JSONObject().put("WEEK_NO", w.getString(0)).put("DELIVERY_DATE", w.getString(1)).put("WEEK_START_DATE", w.getString(2))
            }))
    }

    // VALUE_1..VALUE_n（無い値は空文字）
    private fun values(obj: JSONObject, values: JSONArray, count: Int): JSONObject {
        for (i in 0 until count) obj.put("VALUE_${i + 1}", values.optString(i, ""))
        return obj
    }

    private fun versionCheck(req: JSONObject, host: String): JSONObject {
        val latest = versions().maxOf { it.getLong("VERSION_CD") }
        return JSONObject().put("is_versionup", latest > req.getLong("versionCd")).put("versionup_url", "http://$host/download/$latest")
    }

    private fun save(req: JSONObject): JSONObject {
        val uuid = req.optString("uuid")
        val item = items().firstOrNull { sameItem(it, req.optString("inputDate"), req.optInt("seqNo"), req.optInt("branchNo")) }
            ?: return JSONObject().put("message", "対象の商品がありません。")
        if (uuid.isEmpty() && registrations.values.any { it.getString("ORDER_NO") == item.getString("ORDER_NO") }) {
            return JSONObject().put("message", "この商品は登録済みです。")
        }
        if (uuid.isNotEmpty() && !registrations.containsKey(uuid)) return JSONObject().put("message", "変更する登録がありません。")
        val reg = registrations[uuid] ?: item.put("UUID", UUID.randomUUID().toString()).put("APPROVAL_FLG_1", 0).put("APPROVAL_FLG_2", 0).put("DENIAL_REASON", "")
        reg.put("RETURN_DIV", req.getInt("returnDiv")).put("COMMISSION_DIV", req.getInt("commissionDiv"))
            .put("CHANGE_QUANTITY", req.getInt("changeQuantity")).put("DISCOUNT_DIV", req.getInt("discountDiv"))
            .put("DISCOUNT_RATE", req.getInt("discountRate")).put("DISCOUNT_AMOUNT", req.getInt("discountAmount"))
            .put("RE_ARRANGEMENT", req.getInt("reArrangement")).put("NOTE_1", req.optString("note1"))
            .put("DESIRED_DATE", req.optString("desiredDate").replace("-", ""))
            .put("NUM_OF_PAYMENT_DIV", req.getInt("numOfPaymentDiv").toString()).put("STAFF_CD", req.optString("staffCd"))
        registrations[reg.getString("UUID")] = reg
        return JSONObject()
    }

    // 他アプリからの関連起動: 連携キーを確かめ、ログインと同じ応答に商品を添える
    private fun related(req: JSONObject): JSONObject? {
        if (!list(data.getJSONArray("relatedKeys")).contains(req.optString("psciAuthKey"))) return null
        val staff = staff(req.optString("centerCd"), req.optString("staffCd")) ?: return null
        val res = session(staff)
        val found = { it: JSONObject -> it.getString("MEMBER_CD") == req.optString("memberCd") && it.getString("WEEK_NO") == req.optString("weekNo") &&
            sameItem(it, req.optString("inputDate"), req.optInt("seqNo"), req.optInt("branchNo")) }
        val reg = registrations.values.firstOrNull(found)
        val item = reg ?: items().firstOrNull(found)
        res.put("is_update", reg != null)
        return if (item != null) res.put("item", item) else res.put("message", "対象の商品がありません。")
    }

    private fun staff(centerCd: String, staffCd: String) = list(data.getJSONArray("staff")).map { it as JSONObject }
        .firstOrNull { it.getString("CENTER_CD") == centerCd && it.getString("STAFF_CD") == staffCd }

    private fun sameItem(it: JSONObject, inputDate: String, seqNo: Int, branchNo: Int) =
        it.getString("INPUT_DATE") == inputDate && it.getInt("SEQ_NO") == seqNo && it.getInt("BRANCH_NO") == branchNo

    // 送られた項目（camelCase）がすべて一致するか
    private fun matches(row: JSONObject, req: JSONObject, vararg fields: String) = fields.all { f ->
        !req.has(f) || row.getString(f.replace(Regex("([A-Z])"), "_$1").uppercase()) == req.getString(f)
    }

    // 商品（センター名を付けた写し）
    private fun items() = list(data.getJSONArray("items")).map {
        val item = JSONObject(it.toString())
        item.put("CENTER_NAME", data.getJSONObject("centers").getString(item.getString("CENTER_CD")))
    }

    private fun versions() = list(data.getJSONArray("versions")).map { it as JSONObject }

    private fun list(array: JSONArray) = (0 until array.length()).map { array.get(it) }

    companion object {
        fun load(): JSONObject = JSONObject(File("stubs/data.json").readText())
    }
}
