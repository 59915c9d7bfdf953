/*
 * Robolectric tests of the session against a stub API server: login replacing the master tables, a
 * login the server rejects, the menu's two search buttons, the version check and download at
 * startup, the version history screen, and logout. start() launches the stub explicitly, after a
 * test has had the chance to add a newer version to the data, and stop shuts it down after each
 * test if one was started.
 */
package jp.co.zalnetor.todock.demanded

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import java.io.File
import jp.co.zalnetor.todock.demanded.db.ClientDbHelper
import jp.co.zalnetor.todock.demanded.db.Codes
import jp.co.zalnetor.todock.demanded.ui.MainActivity
import jp.co.zalnetor.todock.demanded.ui.VersionActivity
import jp.co.zalnetor.todock.demanded.ui.fragment.ItemSearchFragment
import jp.co.zalnetor.todock.demanded.ui.fragment.LoginFragment
import jp.co.zalnetor.todock.demanded.ui.fragment.SavedSearchFragment
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.ApiStubServer

// ログイン、メニュー、バージョン確認、バージョン履歴、ログアウト（スタブの API サーバーに対して）
@RunWith(RobolectricTestRunner::class)
class SessionJobsTest {
    private val data = ApiStubServer.load()
    private var stub: ApiStubServer? = null

    /**
     * Keeps the started server for stop(); any change to data has to come before this.
     */
    private fun start(): ApiStubServer = ApiStubServer(data).start().also { stub = it }

    @After
    fun stop() {
        stub?.stop()
    }

    /**
     * Makes the stub also offer version 1.1.0, code 2, newer than the 1.0.0 the login screen
     * shows.
     */
    private fun newerVersion() = data.getJSONArray("versions").put(
        JSONObject().put("VERSION_CD", 2).put("VERSION_NAME", "1.1.0").put("RELEASE_DATE", "2026-12-01").put("CHANGE_HISTORY", "改善"))

    @Test
    fun loginReplacesTheMastersAndOpensTheMenu() {
        val activity = launch(start().port)
        activity.loginToMenu()
        val global = activity.viewModel.global!!
        assertEquals(listOf("1001", "配送 太郎", "101", "札幌センター"), listOf(global.staffCd, global.staffName, global.centerCd, global.centerName))
        val db = ClientDbHelper(RuntimeEnvironment.getApplication()).readableDatabase
        // After login the client database holds the return-type codes 1, 2 and 4 from the stub.
        assertEquals(listOf("1", "2", "4"), Codes.search(db)!!.filter { it.listId == "LS_RETURN_DIV" }.map { it.keyId })
        db.close()
    }

    @Test
    fun wrongPasswordShowsTheServerMessage() {
        val activity = launch(start().port)
        // The message comes from the server's reply, and the login screen stays.
        assertEquals("センターコード、担当者コード、パスワードが正しくありません。", dialogAfter { activity.login(password = "wrong") })
        assertTrue(activity.fragment() is LoginFragment)
    }

    @Test
    fun menuButtonsOpenTheTwoSearches() {
        val activity = launch(start().port)
        activity.loginToMenu()
        activity.click(R.id.bt_menu_save)
        idleUntil { activity.fragment() is ItemSearchFragment }
        activity.supportFragmentManager.popBackStack()
        // Popping returns to the menu; waiting for its list button makes sure it is shown again.
        idleUntil { activity.findViewById<View>(R.id.bt_menu_list) != null }
        activity.click(R.id.bt_menu_list)
        idleUntil { activity.fragment() is SavedSearchFragment }
    }

    @Test
    fun newerVersionIsDownloadedAndHandedToTheInstaller() {
        newerVersion()
        val activity = launch(start().port)
        // The version check runs at launch without a login; the installer intent appears once the
        // download has finished.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        // The APK is offered as a content URI from the package's file provider with the
        // package-archive MIME type.
        assertEquals("jp.co.zalnetor.todock.demanded.fileprovider", intent.data!!.authority)
        // The stub's file body is written to filesDir under the package's apk name.
        assertEquals("placeholder package 1.1.0", File(activity.filesDir, "jp.co.zalnetor.todock.demanded.apk").readText())
        // The first-check flag is cleared once the check has run.
        assertFalse(activity.viewModel.is_first_versionup_check())
    }

    @Test
    fun currentVersionStartsNothing() {
        val activity = launch(start().port)
        // The cleared flag shows the check has finished; with no newer version nothing was
        // started.
        idleUntil { !activity.viewModel.is_first_versionup_check() }
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun versionHistoryListsTheServerVersions() {
        val activity = launch(start().port)
        activity.loginToMenu()
        shadowOf(activity).clickMenuItem(R.id.mn_version)
        val intent = shadowOf(activity).nextStartedActivity
        // Robolectric only records the started intent, so the history activity is built from it by
        // hand.
        val history = Robolectric.buildActivity(VersionActivity::class.java, intent).setup().get()
        val rows = history.findViewById<LinearLayout>(R.id.llo_rows)
        // Rows are added once the stub replies; two versions, newest first.
        idleUntil { rows.childCount == 2 }
        assertEquals("1.0.0", history.findViewById<TextView>(R.id.tv_version).text.toString())
        assertEquals(listOf("1.0.0", "0.9.0"), (0 until 2).map { rows.getChildAt(it).findViewById<TextView>(R.id.tv_row_versionno).text.toString() })
        // The release date is shown in parentheses.
        assertEquals("(2026-10-01)", rows.getChildAt(0).findViewById<TextView>(R.id.tv_row_releasedate).text.toString())
        history.findViewById<View>(R.id.bt_close).performClick()
        // Close finishes the history screen.
        assertTrue(history.isFinishing)
    }

    @Test
    fun logoutRestartsOnTheLoginScreenWithoutAnotherVersionCheck() {
        val activity = launch(start().port)
        activity.loginToMenu()
        shadowOf(activity).clickMenuItem(R.id.mn_logout)
        idleUntil { activity.isFinishing }
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        // getBooleanExtra defaults to true here, so a missing VERSIONUP_CHECK extra fails the
        // assertion.
        assertFalse(restart.getBooleanExtra(MainActivity.VERSIONUP_CHECK, true))

        newerVersion()
        val again = Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()
        assertFalse(again.viewModel.is_first_versionup_check())
        idleUntil { again.fragment() is LoginFragment }
        // Even with a newer version offered, the restarted activity skips the check, starts
        // nothing and shows the login screen.
        assertNull(shadowOf(again).nextStartedActivity)
    }
}
