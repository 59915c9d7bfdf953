package jp.co.zalnetor.todock.demanded.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import jp.co.zalnetor.todock.demanded.R
import jp.co.zalnetor.todock.demanded.bean.VersionHistoryBean
import jp.co.zalnetor.todock.demanded.coroutine.BaseApiCoroutine

import kotlinx.coroutines.launch

import java.net.HttpURLConnection

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The URL and VERSION_CD extras come from MainActivity's version menu item.
 */
class VersionActivity : AppCompatActivity() {
    private lateinit var bt_close: Button
    private lateinit var tv_version: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.version)

        bt_close = findViewById(R.id.bt_close)
        bt_close.setOnClickListener {
            finish()
        }

        val url = intent.getStringExtra("URL")
        // VERSION_CD falls back to 0 when the extra is missing.
        val versionCd = intent.getLongExtra("VERSION_CD", 0)
        val versionName = intent.getStringExtra("VERSION_NAME")

        tv_version = findViewById(R.id.tv_version)
        tv_version.text = versionName

        lifecycleScope.launch {
            val versionHistoryBean = VersionHistoryBean()
            versionHistoryBean.versionCd = versionCd

            val apiCoroutine = BaseApiCoroutine()
            // The !! throws if the URL extra was not supplied.
            val result = apiCoroutine.request(this@VersionActivity, url!!, versionHistoryBean)

            // Only a 200 response changes the list; any other code leaves llo_rows as the layout
            // defines it.
            when (result.responseCode) {
                HttpURLConnection.HTTP_OK -> {
                    val inflater = this@VersionActivity.layoutInflater

                    val json = JSONObject(result.responseText)
                    if (json.has("versions")) {
                        val llo_rows = findViewById<LinearLayout>(R.id.llo_rows)
                        // The container is cleared first so that rows are never appended on top of
                        // existing content.
                        llo_rows.removeAllViews()

                        val versions = json.get("versions") as JSONArray
                        // The range is exclusive of the end; for example, three entries give i =
                        // 0, 1, 2.
                        for (i in 0..<versions.length()) {
                            val version = versions.get(i) as JSONObject
                            // With a null parent the row root's XML layout params are dropped, so
                            // addView gives it LinearLayout defaults.
                            val row = inflater.inflate(R.layout.version_row, null)

                            setter(row, version)

                            llo_rows.addView(row)
                        }
                    }
                }
            }
        }
    }

    /**
     * This recurses only into ConstraintLayout children, so a TextView nested inside any other
     * ViewGroup is never filled. getString throws JSONException for a missing key, and the
     * exception propagates out of the row loop.
     */
    @Throws(JSONException::class)
    fun setter(view: View, version: JSONObject) {
        if (view is ConstraintLayout) {
            for (i in 0..<view.childCount) {
                val viewChild = view.getChildAt(i)
                setter(viewChild, version)
            }
        }
        else if (view is TextView) {
            if (view.id == R.id.tv_row_versionno) {
                val versionName = version.getString("VERSION_NAME")
                view.text = versionName
            }
            else if (view.id == R.id.tv_row_releasedate) {
                val releaseDate = version.getString("RELEASE_DATE")
                // The release date is wrapped in parentheses, so a value X is shown as "(X)".
                view.text = "(" + releaseDate + ")"
            }
            else if (view.id == R.id.tv_row_history) {
                val changeHistory = version.getString("CHANGE_HISTORY")
                view.text = changeHistory
            }
        }
    }
}
