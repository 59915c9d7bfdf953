/*
 * Drives the login screen: on each start it binds the views, restores the server settings from the
 * local client table (or from the ANDROID_ENV entry when no DEFAULT row exists), and labels the
 * stage radio buttons from the LS_STAGE_DIV code list. setUrl writes the current form back to the
 * DEFAULT row and returns the base URL built from it. It runs before every login so the shared
 * Global and the activity's view model carry the latest URL. Logins start from the button or from
 * intent extras, both in lifecycleScope, alongside a version check and a toolbar tint chosen by
 * the current mode.
 */
package jp.co.zalnetor.todock.demanded.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import jp.co.zalnetor.todock.demanded.R
import jp.co.zalnetor.todock.demanded.bean.LoginBean
import jp.co.zalnetor.todock.demanded.bean.RelatedSearchBean
import jp.co.zalnetor.todock.demanded.common.Global
import jp.co.zalnetor.todock.demanded.db.ClientDbHelper
import jp.co.zalnetor.todock.demanded.db.Clients
import jp.co.zalnetor.todock.demanded.db.Codes
import jp.co.zalnetor.todock.demanded.exception.BaseException
import jp.co.zalnetor.todock.demanded.ui.MainActivity
import jp.co.zalnetor.todock.demanded.ui.listner.OnLongClickListener4password
import jp.co.zalnetor.todock.demanded.util.MessageUtils

import kotlinx.coroutines.launch

class LoginFragment : BaseFragment() {

    companion object {
        const val REQUEST_CODE_PERMISSION = 1000

        private val TAG = LoginFragment::class.java.canonicalName!!

        private val PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_LOGS,
            "android.permission.READ_PHONE_STATE",
            "android.permission.WAKE_LOCK",
            "android.permission.REQUEST_INSTALL_PACKAGES",
            "android.permission.READ_PHONE_NUMBERS",
            "android.permission.POST_NOTIFICATIONS",
            "android.permission.VIBRATE",
            "android.permission.FOREGROUND_SERVICE",
            "android.permission.FOREGROUND_SERVICE_DATA_SYNC",
            "android.permission.KILL_BACKGROUND_PROCESSES",
        )
    }

    /**
     * Stage buttons in LS_STAGE_DIV order: index i pairs with stage list entry i in both onStart
     * and setUrl, and each button's tag holds that entry's value02.
     */
    private val rd_stages = arrayOfNulls<RadioButton>(3)

    private lateinit var bt_login: Button
    private lateinit var bt_clear: Button
    private lateinit var password_setting: TextView

    private lateinit var et_centercd: EditText
    private lateinit var et_staffcd: EditText
    private lateinit var et_password: EditText
    private lateinit var et_url: EditText
    private lateinit var tv_version: TextView
    private lateinit var cb_ssl: CheckBox

    private lateinit var cl_url: ConstraintLayout

    override fun getLayoutId(): Int {
        return R.layout.login
    }

    /**
     * Runs on every start, so views are looked up again and the DEFAULT row is rewritten through
     * setUrl each time the fragment starts.
     */
    override fun onStart() {
        super.onStart()

        val activity = (getActivity() as MainActivity)
        activity.setupBackButton(false)

        bt_login = activity.findViewById (R.id.bt_login)
        bt_clear = activity.findViewById (R.id.bt_clear)

        et_centercd = activity.findViewById(R.id.et_centercd)
        et_staffcd = activity.findViewById(R.id.et_staffcd)
        et_password = activity.findViewById(R.id.et_password)
        tv_version = activity.findViewById(R.id.tv_version)

        // The version name is only displayed, while the long version code is kept for LoginBean,
        // the view model and versionUpCheck.
        val packageInfo = activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_RECEIVERS)
        tv_version.text = packageInfo.versionName
        val versionCd = packageInfo.longVersionCode

        password_setting = activity.findViewById(R.id.password_setting)

        cl_url = activity.findViewById(R.id.cl_url)
        cb_ssl = activity.findViewById(R.id.cb_ssl)
        et_url = activity.findViewById(R.id.et_url)
        rd_stages[0] = activity.findViewById(R.id.rb_stage_dev)
        rd_stages[1] = activity.findViewById(R.id.rb_stage_stage)
        rd_stages[2] = activity.findViewById(R.id.rb_stage_release)

        // The URL settings panel stays hidden until the version text is long-pressed.
        cl_url.visibility = View.GONE

        var db = ClientDbHelper(activity)
        var sdb: SQLiteDatabase? = null
        var global : Global? = null
        try {
            sdb = db.readableDatabase
            global = Global(sdb)
            // Each button gets its entry's label and value02 tag, and the first starts checked so
            // one stage is selected even when nothing is restored below.
            val stageLists = global.list("LS_STAGE_DIV")!!
            for (i in stageLists.indices) {
                val stageList = stageLists[i]
                rd_stages[i]?.let {
                    it.text = stageList.value01
                    it.tag = stageList.value02
                    if(i == 0) it.isChecked = true
                }
            }

            // A stored DEFAULT row wins over the environment entry: it restores mode, host text,
            // path tag, SSL flag and the chosen stage.
            val client = Clients.search(sdb, "DEFAULT")
            if(client != null) {
                global.mode = client.value01
                et_url.setText(client.value02)
                et_url.tag = client.value03
                // toBoolean gives true only for "true" in any letter case, so any other stored
                // text leaves SSL unchecked.
                if(client.value04.toBoolean())
                    cb_ssl.isChecked = true
                else
                    cb_ssl.isChecked = false
                val tag = client.value05
                // Moves the check to the button whose value02 equals the stored value05; with no
                // match the first button stays checked.
                for (i in stageLists.indices) {
                    val stageList = stageLists[i]
                    if(stageList.value02.equals(tag)) {
                        rd_stages[i]?.isChecked = true
                        break
                    }
                }
            }
            else {
                // Fallback when no DEFAULT row exists; it sets mode, URL and SSL but not the
                // stage, which keeps the first button.
                val env = global.getEnv("ANDROID_ENV")
                if (env != null) {
                    global.mode = env.value01
                    et_url.setText(env.value02)
                    et_url.tag = env.value03
                    if(env.value04.toBoolean())
                        cb_ssl.isChecked = true
                    else
                        cb_ssl.isChecked = false
                }
            }
        } catch (ex: Exception) {
            //Dialog表示
            MessageUtils.show(activity, R.string.positive_button_ok, 0, "E501", global!!.messages)

        } finally {
            // Both closes swallow their own errors so one failed close cannot skip the other.
            if (sdb != null) {
                try {
                    sdb.close()
                } catch (e: Exception) {
                }
            }
            try {
                db.close()
            } catch (e: Exception) {
            }
        }

        // Must follow the load above because setUrl reads global.mode and the restored fields. It
        // also creates the DEFAULT row on first run, so later starts take the stored branch.
        global!!.url = setUrl(activity, global)
        activity.viewModel.global = global
        activity.viewModel.versionCd = versionCd
        activity.viewModel.versionName = packageInfo.versionName

        bt_login.setOnClickListener {
            val imm: InputMethodManager = activity.getSystemService(InputMethodManager::class.java)

            // 表示状態にする
            imm.showSoftInput(it, InputMethodManager.SHOW_IMPLICIT)

            // 実行した時にソフトキーボードが閉じる
            imm.hideSoftInputFromWindow(activity.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            // All three of center, staff and password must be non-empty; otherwise only the W501
            // message is shown and no login starts.
            if (et_centercd.text.length == 0 || et_staffcd.text.length == 0 || et_password.text.length == 0) {
                //Dialog表示
                MessageUtils.show(activity, R.string.positive_button_ok, 0, "W501", global!!.messages)
            }
            else {
                val loginBean = LoginBean()
                loginBean.centerCd = et_centercd.text.toString()
                loginBean.staffCd = et_staffcd.text.toString()
                loginBean.password = et_password.text.toString()
                loginBean.versionCd = versionCd
                // Rebuilt here because the user may have changed the host, SSL box or stage since
                // onStart.
                global!!.url = setUrl(activity, global)
                activity.viewModel.global = global
                lifecycleScope.launch {
                    LoginCoroutine(global!!, activity, loginBean, this@LoginFragment).invoke(this)
                }
            }
        }

        //クリアボタン押下時の処理
        bt_clear.setOnClickListener {
            // Only the credential fields are cleared; URL, SSL and stage settings are kept.
            et_centercd.setText(null)
            et_staffcd.setText(null)
            et_password.setText(null)
        }

        tv_version.setOnLongClickListener (object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                cl_url.visibility = View.VISIBLE
                return true
            }
        })


            val intent = activity.intent
            var relatedSearchBean = RelatedSearchBean()

            relatedSearchBean.memberCd = intent.getStringExtra("MEMBER_CD")
            relatedSearchBean.inputDate = intent.getStringExtra("INPUT_DATE")
            relatedSearchBean.weekNo = intent.getStringExtra("WEEK_NO")
            // Missing numeric extras become -1, while missing string extras stay null.
            relatedSearchBean.seqNo = intent.getIntExtra("SEQ_NO", -1)
            relatedSearchBean.branchNo = intent.getIntExtra("BRANCH_NO", -1)

            relatedSearchBean.centerCd = intent.getStringExtra("CENTER_CD")
            relatedSearchBean.staffCd = intent.getStringExtra("STAFF_CD")
            relatedSearchBean.psciAuthKey = intent.getStringExtra("AUTH_KEY")

            // A login driven by the launching intent runs only when the bean's check passes, after
            // the same URL refresh the login button does.
            if(relatedSearchBean.check()) {
                //認証関連を取得
                global!!.url = setUrl(activity, global)
                activity.viewModel.global = global
                lifecycleScope.launch {
                    relatedLogin(global!!, activity, relatedSearchBean)
                }
            }

        // Launched on every start, whichever login path follows.
        lifecycleScope.launch {
            versionUpCheck(activity, versionCd, global!!)
        }

        var listener = OnLongClickListener4password(et_staffcd, et_password)
        password_setting.setOnLongClickListener(listener)

        // 現在のモードに対応するステージの色をツールバーに設定する
        var stageList = global!!.list("LS_STAGE_DIV")!!
        // Only the first stage whose value02 equals the current mode is used. Its value04 to
        // value07 are passed as alpha, red, green and blue, so "255","0","128","0" gives an opaque
        // green; an empty value04 leaves the toolbar as it is.
        for (stage : Codes in stageList) {
            if (!stage.value02.equals(global!!.mode))
                continue
            else {
                if (stage.value04 != null && stage.value04!!.length > 0){
                    val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
                    toolbar.setBackgroundColor(Color.argb(stage.value04!!.toInt(),stage.value05!!.toInt(),stage.value06!!.toInt(),stage.value07!!.toInt()))
                }
            }
            break
        }
    }

    @Throws(BaseException::class)
    fun setUrl (activity: Activity, global:Global) : String {

        // Saves the form into the DEFAULT row inside one transaction, then joins scheme, host
        // text, the stage's path and the URL tag with single slashes.
        var urlBuf = StringBuilder()
        var db = ClientDbHelper(activity)
        var sdb: SQLiteDatabase? = null
        try {
            sdb = db.writableDatabase

            try {
                sdb.beginTransaction()

                var client = Clients.search(sdb, "DEFAULT")

                // Decides below between insert and update, so only one DEFAULT row is kept.
                var new_client = false
                if(client == null) {
                    client = Clients()
                    client.envKey = "DEFAULT"
                    new_client = true
                }

                // Column mapping shared with onStart's restore: value01 mode, value02 host text,
                // value03 path tag, value04 SSL flag, value05 stage tag.
                client.value01 = global.mode
                client.value02 = et_url.text.toString()
                client.value03 = et_url.tag.toString()
                client.value04 = cb_ssl.isChecked.toString()

                // Every button is scanned, so if several were checked the last one wins. With none
                // checked, value05 keeps whatever the loaded row held.
                for (i in rd_stages.indices) {
                    if(rd_stages[i]!!.isChecked) {
                        client.value05 = rd_stages[i]!!.tag.toString()
                    }
                }
                if(new_client) {
                    client.insert(sdb)
                }
                else {
                    client.update(sdb)
                }
                // Marked successful before the URL is built, so endTransaction in the finally
                // commits the row; an exception before this line rolls it back.
                sdb.setTransactionSuccessful()

                if(client.value04.toBoolean())
                    urlBuf.append("https://")
                else
                    urlBuf.append("http://")

                urlBuf.append(client.value02)

                var stageLists = global.list("LS_STAGE_DIV")!!
                for (i in stageLists.indices) {
                    val stageList = stageLists[i]
                    if(stageList.value02.equals(client.value05)) {
                        // A slash is added only when the host text does not already end in one, so
                        // a trailing slash never doubles.
                        if(urlBuf.last() != '/')
                            urlBuf.append("/")
                        urlBuf.append(stageList.value03)
                        break
                    }
                }

                // With no matching stage the stage path is skipped and the tag follows the host
                // directly.
                if(urlBuf.last() != '/')
                    urlBuf.append("/")
                urlBuf.append(client.value03)

            } finally {
                sdb.endTransaction()
            }
        } catch (ex: Exception) {
            // Rethrown unchanged to the caller; the finally block still closes the database first.
            throw ex
        } finally {
            if (sdb != null) {
                try {
                    sdb.close()
                } catch (e: Exception) {
                }
            }
            try {
                db.close()
            } catch (e: Exception) {
            }
        }
        return urlBuf.toString()
    }
}
