/*
 * Test helpers that drive MainActivity under Robolectric. launch can first write stored connection
 * settings, then builds the activity and keeps its controller in a shared top-level variable that
 * later pause, resume and recreate calls use, so launch must come first. The MainActivity
 * extensions type, click and log in by view id. idleUntil and dialogAfter pump the paused main
 * looper until work that API calls post back from IO threads has run.
 */
package jp.co.zalnetor.todock.demanded

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import jp.co.zalnetor.todock.demanded.db.ClientDbHelper
import jp.co.zalnetor.todock.demanded.db.Clients
import jp.co.zalnetor.todock.demanded.ui.MainActivity
import jp.co.zalnetor.todock.demanded.ui.fragment.MenuFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog

// テストから MainActivity を動かす手順

// 主スレッドを回しながら条件を待つ（API 通信は IO スレッドから主スレッドに戻る）
fun idleUntil(condition: () -> Boolean) {
    // Polling stops with an IllegalStateException after 10 seconds; the 10 ms sleep between checks
    // gives IO threads time to post their results.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

// 操作のあとに新しく表示されたダイアログの文言
fun dialogAfter(action: () -> Unit): String {
    // Remembering the previous dialog lets the wait ignore one that was already there before the
    // action.
    val before = ShadowAlertDialog.getLatestAlertDialog()
    action()
    idleUntil { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it !== before && it.isShowing } }
    return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
}

fun clickDialogButton(which: Int) {
    ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick()
    // Idling after the click runs whatever the button's listener posted before the caller checks
    // the result.
    shadowOf(Looper.getMainLooper()).idle()
}

// 起動した MainActivity の controller（一時停止・再開に使う）
lateinit var controller: ActivityController<MainActivity>

// 接続先を設定欄で保存したのと同じく t_clients に書いてから起動する
fun launch(port: Int?, intent: Intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java), mode: String? = "dev"): MainActivity {
    // A null port writes no settings, for tests that need no server.
    if (port != null) {
        val db = ClientDbHelper(RuntimeEnvironment.getApplication()).writableDatabase
        val client = Clients()
        client.envKey = Clients.DEFAULT_KEY
        client.value01 = mode
        client.value02 = "localhost:$port"
        client.value03 = "api"
        client.value04 = "false"
        client.value05 = "dev"
        client.insert(db)
        db.close()
    }
    // setup() runs create, start, post-create, resume and visible; the extra idle then runs work
    // posted during startup.
    controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    val activity = controller.get()
    shadowOf(Looper.getMainLooper()).idle()
    return activity
}

fun MainActivity.fragment(): Fragment? = supportFragmentManager.findFragmentById(R.id.fcv)

fun MainActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

fun MainActivity.click(id: Int) {
    findViewById<View>(id).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

fun MainActivity.login(center: String = "101", staff: String = "1001", password: String = "pass1001") {
    type(R.id.et_centercd, center)
    type(R.id.et_staffcd, staff)
    type(R.id.et_password, password)
    click(R.id.bt_login)
}

fun MainActivity.loginToMenu() {
    login()
    idleUntil { fragment() is MenuFragment && findViewById<View>(R.id.bt_menu_save) != null }
}
