/*
 * Performs the linked login. It posts the bean to the URL held in Global and, on an HTTP 200
 * reply, reads staff, center, the master arrays and an auth key from the JSON body. If the reply
 * has an item, all master tables are rewritten inside one SQLite transaction, Global's in-memory
 * lists are refreshed from the database, the screen moves to ItemFragment and the updated Global
 * is stored in the activity's view model. Otherwise the server's message is shown. A null or
 * non-200 response ends the call with no visible effect.
 */
package jp.co.zalnetor.todock.demanded.ui.fragment

import android.database.sqlite.SQLiteDatabase

import jp.co.zalnetor.todock.demanded.R
import jp.co.zalnetor.todock.demanded.bean.RelatedSearchBean
import jp.co.zalnetor.todock.demanded.common.Global
import jp.co.zalnetor.todock.demanded.coroutine.BaseApiCoroutine
import jp.co.zalnetor.todock.demanded.db.ClientDbHelper
import jp.co.zalnetor.todock.demanded.db.Codes
import jp.co.zalnetor.todock.demanded.db.Envs
import jp.co.zalnetor.todock.demanded.db.Messages
import jp.co.zalnetor.todock.demanded.db.WeekNoMappings
import jp.co.zalnetor.todock.demanded.exception.BaseException
import jp.co.zalnetor.todock.demanded.ui.MainActivity
import jp.co.zalnetor.todock.demanded.util.MessageUtils

import java.net.HttpURLConnection

import org.json.JSONObject

internal suspend fun LoginFragment.relatedLogin(
    global: Global,
    activity: MainActivity,
    bean: RelatedSearchBean
) {
    val url = global.url
    val coroutine = BaseApiCoroutine()
    // global.url must already be set, because the !! throws a NullPointerException if it is null.
    val value = coroutine.request(
        activity,
        url!!,
        bean
    )
    if (value != null) {
        if (value.responseCode == HttpURLConnection.HTTP_OK) {
            var db: SQLiteDatabase? = null
            // These fields are parsed outside the try below, so a missing key or a wrong type here
            // throws to the caller instead of showing a message.
            val jsonObject = JSONObject(value.responseText)
            val staff = jsonObject.get("staff") as JSONObject
            val center = jsonObject.get("center") as JSONObject
            val envs = jsonObject.getJSONArray("envs")
            val codes = jsonObject.getJSONArray("codes")
            val messages = jsonObject.getJSONArray("messages")
            val weekNos = jsonObject.getJSONArray("weekNos")
            val authKey = jsonObject.get("authKey") as String
            val is_update = jsonObject.get("is_update") as Boolean
            // Without "item", only the response's message is shown, and neither the database nor
            // Global is changed.
            if (jsonObject.has("item")) {
                val item = jsonObject.get("item") as JSONObject
                val helper = ClientDbHelper(activity)
                try {
                    db = helper.writableDatabase
                    db!!.beginTransaction()
                    global.staffCd = staff.getString("STAFF_CD")
                    global.staffName = staff.getString("STAFF_NAME")
                    global.centerCd = center.getString("CENTER_CD")
                    global.centerName = center.getString("CENTER_NAME")
                    // Each table is deleted, refilled from its JSON array and then read back, so
                    // Global holds exactly what was stored. If ANDROID_ENV is present it sets
                    // global.mode; if not, the mode keeps its old value.
                    Envs.delete(db)
                    Envs.insert(db, envs)
                    global.envs = Envs.search(db)
                    val env = Envs.search(global.envs, "ANDROID_ENV")
                    if (env != null) {
                        global.mode = env.value01
                    }
                    Codes.delete(db)
                    Codes.insert(db, codes)
                    global.codes = Codes.search(db)
                    Messages.delete(db)
                    Messages.insert(db, messages)
                    global.messages = Messages.search(db)
                    WeekNoMappings.delete(db)
                    WeekNoMappings.insert(db, weekNos)
                    global.weekNos = WeekNoMappings.search(db)
                    // The transaction is marked successful before navigation, so a later failure
                    // in the fragment transaction still commits the database writes at
                    // endTransaction.
                    db.setTransactionSuccessful()
                    val transaction = parentFragmentManager.beginTransaction()
                    transaction.addToBackStack(null)
                    transaction.replace(R.id.fcv, ItemFragment(item, is_update, true))
                    transaction.commit()
                    // The auth key and the view-model Global are set only after every step above
                    // has succeeded.
                    global.authKey = authKey
                    activity.viewModel.global = global
                } catch (e: BaseException) {
                    MessageUtils.show(
                        activity,
                        R.string.positive_button_ok,
                        0,
                        e,
                        global.messages
                    )
                } catch (e: Exception) {
                    // global.messages holds the freshly loaded list if the failure came after the
                    // Messages step, and the earlier list if it came before.
                    MessageUtils.show(
                        activity,
                        R.string.positive_button_ok,
                        0,
                        "E501",
                        global.messages
                    )
                } finally {
                    // close errors are ignored
                    if (db != null) {
                        // endTransaction commits only if setTransactionSuccessful was reached.
                        // Otherwise it rolls back every table rewrite.
                        db.endTransaction()
                        try {
                            db.close()
                        } catch (e: Exception) {
                        }
                    }
                    try {
                        helper.close()
                    } catch (e: Exception) {
                    }
                }
            } else {
                val message = jsonObject.get("message") as String
                MessageUtils.show(
                    activity,
                    R.string.positive_button_ok,
                    0,
                    message
                )
            }
        }
    }
}
