/*
 * Checks, on the app's own SQLite database, the rules the screens depend on: client settings rows,
 * master tables replaced from JSON arrays, Global lookups over the seeded masters, the week list,
 * filling words into messages, and the JSON each request bean posts. A writable database is opened
 * when the test instance is created and closed after the test; Global is built on that same
 * connection.
 */
package jp.co.zalnetor.todock.demanded

import android.database.sqlite.SQLiteDatabase
import jp.co.zalnetor.todock.demanded.bean.ItemBean
import jp.co.zalnetor.todock.demanded.bean.ItemSearchBean
import jp.co.zalnetor.todock.demanded.bean.LoginBean
import jp.co.zalnetor.todock.demanded.bean.RelatedSearchBean
import jp.co.zalnetor.todock.demanded.bean.SavedSearchBean
import jp.co.zalnetor.todock.demanded.common.Global
import jp.co.zalnetor.todock.demanded.db.ClientDbHelper
import jp.co.zalnetor.todock.demanded.db.Clients
import jp.co.zalnetor.todock.demanded.db.Codes
import jp.co.zalnetor.todock.demanded.db.Envs
import jp.co.zalnetor.todock.demanded.db.Messages
import jp.co.zalnetor.todock.demanded.db.WeekNoMappings
import jp.co.zalnetor.todock.demanded.util.MessageUtils
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// 画面の処理が頼る規則: db/ の各クラス、Global、メッセージの語の置き換え、要求 JSON
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private val db: SQLiteDatabase = ClientDbHelper(RuntimeEnvironment.getApplication()).writableDatabase

    @After
    fun close() = db.close()

    @Test
    fun clientsInsertSearchAndUpdate() {
        // Before insert, searching the default key returns null.
        assertNull(Clients.search(db, Clients.DEFAULT_KEY))
        val client = Clients()
        client.envKey = Clients.DEFAULT_KEY
        client.value01 = "dev"
        client.value02 = "localhost:1"
        client.insert(db)
        client.value02 = "localhost:2"
        client.value05 = "stage"
        // update writes the new host and stage to the same row; value03 was never set and reads
        // back null.
        client.update(db)
        val found = Clients.search(db, Clients.DEFAULT_KEY)!!
        assertEquals(listOf("dev", "localhost:2", null, "stage"), listOf(found.value01, found.value02, found.value03, found.value05))
    }

    @Test
    fun mastersAreReplacedFromJson() {
        // Fills VALUE_1 to VALUE_n, using empty strings where fewer values are given: values(obj,
        // 9, "e1", "e2") sets VALUE_3 to VALUE_9 to "".
        fun values(obj: JSONObject, n: Int, vararg v: String) = obj.apply { for (i in 1..n) put("VALUE_$i", v.getOrElse(i - 1) { "" }) }
        // Each table is emptied before its insert, so the searches see only these rows.
        Codes.delete(db)
        Codes.insert(db, JSONArray().put(values(JSONObject().put("LIST_ID", "B").put("KEY_ID", "2"), 15, "b2"))
            .put(values(JSONObject().put("LIST_ID", "A").put("KEY_ID", "1"), 15, "a1", "x", "", "", "", "", "", "", "", "", "", "", "", "", "last")))
        Envs.delete(db)
        Envs.insert(db, JSONArray().put(values(JSONObject().put("ENV_KEY", "E"), 9, "e1", "e2")))
        Messages.delete(db)
        Messages.insert(db, JSONArray().put(JSONObject().put("MESSAGE_ID", "I501").put("MESSAGE_LEVEL", "I").put("MESSAGE", "m").put("NOTE", "")))
        WeekNoMappings.delete(db)
        WeekNoMappings.insert(db, JSONArray().put(JSONObject().put("WEEK_NO", "2026114").put("DELIVERY_DATE", "20261124").put("WEEK_START_DATE", "20261123")))

        val codes = Codes.search(db)!!
        // B was inserted before A, yet A comes back first.
        assertEquals(listOf("A1", "B2"), codes.map { it.listId + it.keyId })
        // VALUE_15 reads back as value15 across the empty values before it.
        assertEquals(listOf("a1", "x", "last"), listOf(codes[0].value01, codes[0].value02, codes[0].value15))
        val env = Envs.search(db)!!.single()
        // An empty VALUE_9 reads back as an empty string, not null.
        assertEquals(listOf("E", "e2", ""), listOf(env.envKey, env.value02, env.value09))
        assertEquals("m", Messages.search(db)!!.single().message)
        assertEquals("20261124", WeekNoMappings.search(db)!!.single().deliveryDate)
    }

    @Test
    fun globalListsNamesCodesAndEnvsFromTheSeed() {
        val global = Global(db)
        // The seed has stage codes 1, 2 and 3; an unknown list id gives null, not an empty list.
        assertEquals(listOf("1", "2", "3"), global.list("LS_STAGE_DIV")!!.map { it.keyId })
        assertNull(global.list("NONE"))
        // The third argument chooses the value column: code 2, column 3 is stg.
        assertEquals("stg", global.getName("LS_STAGE_DIV", "2", 3))
        // An unknown key gives null.
        assertNull(global.getName("LS_STAGE_DIV", "9", 1))
        assertEquals("本番", global.getCode("LS_STAGE_DIV", "3")!!.value01)
        assertEquals("localhost:8080", global.getEnv("ANDROID_ENV")!!.value02)
        assertNull(global.getEnv("NONE"))
    }

    @Test
    fun list4weekNoShowsTheLastDeliveredWeeksOnce() {
        // Week number and delivery date pairs; week 2026112 appears twice with different dates.
        for (w in listOf("2026111:20261103", "2026112:20261110", "2026112:20261111", "2026113:20261117", "2026114:20261124", "2026121:20261201")) {
            val mapping = WeekNoMappings()
            mapping.weekNo = w.substringBefore(':')
            mapping.deliveryDate = w.substringAfter(':')
            mapping.weekStartDate = mapping.deliveryDate
            mapping.insert(db)
        }
        // For 20261124 the result is three weeks, 2026112 only once; 2026111 is not among them,
        // and 2026121, delivered after that date, is left out.
        val weeks = Global(db).list4weekNo("20261124")!!
        assertEquals(listOf("2026112", "2026113", "2026114"), weeks.map { it.weekNo })
        // Week 2026114 is shown as 2026年11月4週 and as 20261104.
        assertEquals(listOf("2026年11月4週", "20261104"), listOf(weeks[2].displayWeekNo, weeks[2].nouhinWeekNo))
        // A date before every stored delivery date gives null.
        assertNull(Global(db).list4weekNo("20261102"))
    }

    @Test
    fun getMessageFillsWordsWithoutChangingTheStoredMessage() {
        val messages = Global(db).messages
        val first = MessageUtils.getMessage(messages, "E503", arrayOf("404"))
        // The second fill shows 500, so the first fill did not overwrite the stored E503 template.
        val second = MessageUtils.getMessage(messages, "E503", arrayOf("500"))
        assertEquals("サーバーとの通信でエラーが発生しました。（ステータス：404）", first.message)
        assertEquals("サーバーとの通信でエラーが発生しました。（ステータス：500）", second.message)
        // An unknown id falls back to F999.
        assertEquals("F999", MessageUtils.getMessage(messages, "X000").messageId)
    }

    @Test
    fun requestBeansWriteTheirJson() {
        // toPostString gives a JSON object string with functionId LOGIN, and versionCd stays a
        // number.
        val login = JSONObject(LoginBean().apply { centerCd = "101"; staffCd = "1001"; password = "p"; versionCd = 3 }.toPostString())
        assertEquals(listOf("LOGIN", "101", "1001", "p", 3), listOf("functionId", "centerCd", "staffCd", "password", "versionCd").map { login.get(it) })

        val search = JSONObject(ItemSearchBean().apply { centerCd = "101"; memberCd = ""; authKey = "k" }.toPostString())
        assertEquals(listOf("ITEM_SEARCH", "101", "k"), listOf(search["functionId"], search["centerCd"], search["authKey"]))
        // An empty memberCd is left out of the JSON.
        assertFalse(search.has("memberCd"))
        assertEquals("SAVED_SEARCH", JSONObject(SavedSearchBean().toPostString())["functionId"])

        // ItemBean takes its functionId in the constructor; a default ItemBean posts no uuid key.
        val item = JSONObject(ItemBean("REMOVE").apply { uuid = "u"; discountRate = 125 }.toPostString())
        assertEquals(listOf("REMOVE", "u", 125), listOf(item["functionId"], item["uuid"], item["discountRate"]))
        assertFalse(JSONObject(ItemBean().toPostString()).has("uuid"))

        val related = RelatedSearchBean().apply { memberCd = "1"; inputDate = "2"; weekNo = "3"; seqNo = 1; branchNo = 1; centerCd = "4"; staffCd = "5"; psciAuthKey = "k" }
        // check() passes with every key set and fails once seqNo is -1.
        assertTrue(related.check())
        assertEquals("RELATED_SEARCH", JSONObject(related.toPostString())["functionId"])
        related.seqNo = -1
        assertFalse(related.check())
    }
}
