/*
 * Login screen tests with no API server behind them: default stage choices, the version and
 * toolbar colour, the empty-field check, clearing, the hidden connection panel whose host and
 * stage are saved to the client table, and the password shortcut. Where a login has to fail, a
 * port that was freed again at once gives a connection error.
 */
package jp.co.zalnetor.todock.demanded

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import java.net.ServerSocket
import jp.co.zalnetor.todock.demanded.db.Clients
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// ログイン画面（API サーバーなし）
@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {

    @Test
    fun opensWithSeedStagesVersionNameAndStageColour() {
        // With no stored settings the development stage is checked.
        val activity = launch(null)
        assertEquals(listOf("開発", "検証", "本番"),
            listOf(R.id.rb_stage_dev, R.id.rb_stage_stage, R.id.rb_stage_release).map { activity.findViewById<RadioButton>(it).text.toString() })
        assertEquals(true, activity.findViewById<RadioButton>(R.id.rb_stage_dev).isChecked)
        assertEquals("1.0.0", activity.findViewById<TextView>(R.id.tv_version).text.toString())
        // Toolbar colour for the selected stage, opaque RGB 0, 104, 183.
        assertEquals(Color.argb(255, 0, 104, 183), (activity.findViewById<Toolbar>(R.id.toolbar).background as ColorDrawable).color)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cl_url).visibility)
    }

    @Test
    fun loginWithAnEmptyFieldShowsW501() {
        val activity = launch(null)
        activity.type(R.id.et_centercd, "101")
        activity.type(R.id.et_staffcd, "1001")
        // Only the password is empty, yet the message names all three fields.
        assertEquals("センターコード、担当者コード、パスワードを入力してください。", dialogAfter { activity.click(R.id.bt_login) })
    }

    @Test
    fun clearEmptiesTheThreeFields() {
        val activity = launch(null)
        activity.type(R.id.et_centercd, "101")
        activity.type(R.id.et_staffcd, "1001")
        activity.type(R.id.et_password, "x")
        activity.click(R.id.bt_clear)
        for (id in listOf(R.id.et_centercd, R.id.et_staffcd, R.id.et_password)) {
            assertEquals("", activity.findViewById<EditText>(id).text.toString())
        }
    }

    @Test
    fun settingsTypedInThePanelAreStoredAndUsedByLogin() {
        // Port 0 lets the OS pick a free port, and use closes the socket at once.
        val port = ServerSocket(0).use { it.localPort }  // 何も待ち受けていないポート
        val activity = launch(null)
        // A long press on the version text opens the connection panel.
        activity.findViewById<TextView>(R.id.tv_version).performLongClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cl_url).visibility)
        activity.type(R.id.et_url, "localhost:$port")
        activity.findViewById<RadioButton>(R.id.rb_stage_stage).isChecked = true

        val message = dialogAfter { activity.login() }

        // The URL is set before the request fails; stg is value 3 of stage code 2, as RulesTest
        // asserts.
        assertEquals("http://localhost:$port/stg/api", activity.viewModel.global!!.url)
        // A refused connection is reported as status -1.
        assertEquals("サーバーとの通信でエラーが発生しました。（ステータス：-1）", message)
        val client = Clients.search(RuntimeEnvironment.getApplication(), Clients.DEFAULT_KEY)!!
        // After login the client row holds the host typed into the panel and stage as the stage
        // key.
        assertEquals(listOf("localhost:$port", "api", "false", "stage"), listOf(client.value02, client.value03, client.value04, client.value05))
    }

    @Test
    fun storedSettingsWithoutAModeAreSavedAgainOnStart() {
        val port = ServerSocket(0).use { it.localPort }
        // mode = null stores a client row with no value01 and dev in value05.
        val activity = launch(port, mode = null)
        assertEquals("http://localhost:$port/dev/api", activity.viewModel.global!!.url)
        val client = Clients.search(RuntimeEnvironment.getApplication(), Clients.DEFAULT_KEY)!!
        // Startup builds the dev URL from that row, and the row read back still has a null value01
        // and the same host.
        assertEquals(listOf(null, "localhost:$port"), listOf(client.value01, client.value02))
    }

    @Test
    fun longPressOnPasswordSettingCopiesTheStaffCode() {
        val activity = launch(null)
        activity.type(R.id.et_staffcd, "1001")
        // A long press on the password setting copies the staff code into the password field.
        activity.findViewById<View>(R.id.password_setting).performLongClick()
        assertEquals("1001", activity.findViewById<EditText>(R.id.et_password).text.toString())
    }
}
