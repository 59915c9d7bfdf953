/*
 * Hosts the main toolbar screen: it hides the system bars, shows LoginFragment in the fcv
 * container, and exposes public helpers that toggle the shared progress bar and the back arrow. A
 * MainViewModel from ViewModelProvider holds the global url and auth key plus version data that
 * the options menu reads, so the menu actions depend on onCreate having set the lateinit
 * viewModel. Logout posts a LogoutBean through BaseApiCoroutine. On a confirmed logout or any
 * non-200 response, the activity restarts itself with its own intent, which then carries
 * VERSIONUP_CHECK set to false.
 */
package jp.co.zalnetor.todock.demanded.ui

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import jp.co.zalnetor.todock.demanded.R
import jp.co.zalnetor.todock.demanded.bean.LogoutBean
import jp.co.zalnetor.todock.demanded.coroutine.BaseApiCoroutine
import jp.co.zalnetor.todock.demanded.ui.fragment.LoginFragment
import jp.co.zalnetor.todock.demanded.ui.model.MainViewModel

import kotlinx.coroutines.launch

import java.net.HttpURLConnection

import org.json.JSONObject

class MainActivity : AppCompatActivity() {
    private var pb_progress: ProgressBar? = null

    lateinit var viewModel: MainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main)

        // The system bars are hidden, and a swipe from the edge shows them only briefly before
        // they hide again.
        val compat = WindowInsetsControllerCompat(window, window.decorView)
        compat.hide(WindowInsetsCompat.Type.systemBars())
        compat.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // Replace rather than add, so each onCreate, including one after a configuration change,
        // puts a fresh LoginFragment into fcv.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fcv, LoginFragment())
            .commit()

        // プログレスバー(全画面共通)
        pb_progress = findViewById<ProgressBar>(R.id.pb_progress)
        // The bar starts as GONE and takes no space. offProgressBar sets it to INVISIBLE, so after
        // the first show it keeps its layout space.
        pb_progress!!.visibility = View.GONE

        viewModel = ViewModelProvider(this).get(MainViewModel::class.java)

        // The flag defaults to true when the extra is absent, as on a normal launch. The logout
        // restart below passes false.
        viewModel.set_first_versionup_check(intent.getBooleanExtra(VERSIONUP_CHECK, true))
    }

    fun onProgressBar() {
        pb_progress?.visibility = View.VISIBLE
    }

    fun offProgressBar() {
        pb_progress?.visibility = View.INVISIBLE
    }

    fun setupBackButton(enableBackButton: Boolean) {
        // This throws if no support action bar exists; it relies on setSupportActionBar having run
        // in onCreate.
        supportActionBar!!.setDisplayHomeAsUpEnabled(enableBackButton)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.option, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.mn_version -> {
                // API変更履歴表示画面へ遷移
                val intent = Intent(this, VersionActivity::class.java)
                // The !! throws if the view model's global is still null when the menu item is
                // chosen.
                intent.putExtra("URL", viewModel.global!!.url)
                intent.putExtra("VERSION_CD", viewModel.versionCd)
                intent.putExtra("VERSION_NAME", viewModel.versionName)
                startActivity(intent)
            }
            R.id.mn_logout -> {
                // This runs in lifecycleScope, so the request is cancelled if the activity is
                // destroyed before it completes.
                lifecycleScope.launch {
                    // ログアウト実行
                    val logoutBean = LogoutBean()
                    logoutBean.authKey = viewModel.global!!.authKey
                    val apiCoroutine = BaseApiCoroutine()
                    val result = apiCoroutine.request(
                        this@MainActivity,
                        viewModel.global!!.url!!,
                        logoutBean
                    )
                    when (result.responseCode) {
                        HttpURLConnection.HTTP_OK -> {
                            val json = JSONObject(result.responseText)
                            // JSONObject.get throws if is_logout is missing. A 200 response with
                            // is_logout false leaves the screen as it is.
                            if (json.get("is_logout") as Boolean) {
                                // ログアウト成功
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                                intent.putExtra(VERSIONUP_CHECK, false)
                                finish()
                                startActivity(intent)
                            }
                        }
                        else -> {
                            // サーバーエラー
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                            intent.putExtra(VERSIONUP_CHECK, false)
                            finish()
                            startActivity(intent)
                        }
                    }
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val VERSIONUP_CHECK = "VERSIONUP_CHECK"
    }
}
