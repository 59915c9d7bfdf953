/*
 * Runs the login call as a suspend block, saves the server's reference data locally and moves to
 * the menu screen on success. The bean is sent to the URL held in global through BaseApiCoroutine.
 * An HTTP 200 body is parsed as JSON, and its is_login flag decides between storing data and
 * showing the server's message. Storing happens in one SQLite transaction: each table is cleared,
 * refilled from a response array, then read back into global. Global is the shared state, written
 * here and finally handed to the activity's view model.
 */
package jp.co.zalnetor.todock.demanded.ui.fragment

import android.database.sqlite.SQLiteDatabase
import jp.co.zalnetor.todock.demanded.R
import jp.co.zalnetor.todock.demanded.bean.LoginBean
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
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * Implements the suspend (CoroutineScope) -> Unit function type so an instance can be launched
 * directly as a coroutine block; the scope argument is not used.
 */
internal class LoginCoroutine(
    private val global: Global,
    private val activity: MainActivity,
    private val bean: LoginBean,
    private val fragment: LoginFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val url = global.url
        val coroutine = BaseApiCoroutine()
        val value = coroutine.request(
            activity,
            url!!,
            bean,
        )
        // Only 200 counts as success; any other code, for example 500, goes to the E503 branch
        // with "500" passed as an extra message argument.
        if (value.responseCode == HttpURLConnection.HTTP_OK) {
            val response = value.responseText

            // responseをパースして各値を取り出す
            var obj = JSONObject(response)
            // This flag alone selects the branch: true stores the data, false shows the returned
            // message.
            val isLogin = obj["is_login"] as Boolean  //ログイン成功
            if (isLogin) {
                // 認証成功
                val staff = obj["staff"] as JSONObject
                val center = obj["center"] as JSONObject
                val envs = obj.getJSONArray("envs")
                val codes = obj.getJSONArray("codes")
                val messages = obj.getJSONArray("messages")
                val weekNos = obj.getJSONArray("weekNos")
                val authKey = obj["authKey"] as String

                val dbHelper = ClientDbHelper(activity)
                var db: SQLiteDatabase? = null

                try {
                    db = dbHelper.writableDatabase
                    // Every delete and insert below shares this transaction, so the tables are
                    // committed only when setTransactionSuccessful is reached.
                    db.beginTransaction()

                    // 各データを保存
                    global.staffCd = staff.getString("STAFF_CD")
                    global.staffName = staff.getString("STAFF_NAME")
                    global.centerCd = center.getString("CENTER_CD")
                    global.centerName = center.getString("CENTER_NAME")
                    Envs.delete(db)
                    Envs.insert(db, envs)
                    // Global gets the rows read back from the database rather than the raw JSON.
                    global.envs = Envs.search(db)
                    // Mode changes only when an ANDROID_ENV row exists; otherwise the earlier
                    // value stays.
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


                    // Once this is marked, an exception in the navigation steps below still lets
                    // endTransaction commit the tables.
                    db.setTransactionSuccessful()

                    // ログイン処理完了　メニュー画面へ遷移
                    val transaction =
                        fragment.parentFragmentManager.beginTransaction()
                    // A null back-stack name lets Back return from the menu to this screen.
                    transaction.addToBackStack(null)
                    transaction.replace(R.id.fcv, MenuFragment())
                    transaction.commit()

                    // The auth key and view model are set only after navigation succeeds, whereas
                    // the staff and center fields above were already written to global.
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
                    // Any non-BaseException error becomes code E501, looked up in whatever message
                    // list global holds at that point.
                    MessageUtils.show(
                        activity,
                        R.string.positive_button_ok,
                        0,
                        "E501",
                        global.messages
                    )
                } finally {
                    // Rolls back unless the transaction was marked successful; db stays null if
                    // opening it threw. Close errors are swallowed so that one cannot hide the
                    // other.
                    db?.endTransaction()
                    try {
                        db?.close()
                    } catch (ignore: Exception) {
                    }
                    try {
                        dbHelper.close()
                    } catch (ignore: Exception) {
                    }
                }
            } else {
                // 認証NG
                // 認証NG時のメッセージを表示
                val message = obj["message"] as String
                // The server's own text is shown here instead of a code lookup.
                MessageUtils.show(activity, R.string.positive_button_ok, 0, message)
            }
        } else {
            // 通信失敗またはレスポンスコード異常
            MessageUtils.show(
                activity,
                R.string.positive_button_ok,
                0,
                "E503",
                global.messages,
                value.responseCode.toString()
            )
        }
    }
}
