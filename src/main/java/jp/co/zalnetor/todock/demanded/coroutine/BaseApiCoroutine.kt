/*
 * Wraps a single HTTP request with a progress indicator. It shows the activity's pb_progress bar
 * on the main thread, runs HttpUtils.httpRequest on the IO dispatcher, hides the bar on the main
 * thread again and returns the response. The activity's layout must contain pb_progress.
 */
package jp.co.zalnetor.todock.demanded.coroutine

import android.util.Log
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

import jp.co.zalnetor.todock.demanded.R
import jp.co.zalnetor.todock.demanded.bean.IRequestBean
import jp.co.zalnetor.todock.demanded.util.HttpUtils
import jp.co.zalnetor.todock.demanded.value.HttpResponseValue

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 画面表示と関係のない処理を行う
// ※プログレスバーの表示などはOK
class BaseApiCoroutine() {

    // ------------------------------------------------------------------------
    // 画面レイアウトの要素を使わない定型処理
    // ------------------------------------------------------------------------
    // API通信サブプロセス
    suspend fun request(activity: AppCompatActivity?, url: String, bean: IRequestBean): HttpResponseValue {

        //プログレスバーの表示
        val pbProgress = activity?.findViewById<ProgressBar>(R.id.pb_progress)!!
        // The lookup above throws if activity is null or its layout has no pb_progress. View
        // changes are switched to the main dispatcher because the caller may be on any dispatcher.
        withContext(Dispatchers.Main) {
            pbProgress.visibility = View.VISIBLE
        }

        Log.d("Coroutine", "executeAwait start")
        // IOスレッドで非同期処理
        val ret = withContext(Dispatchers.IO) {
            // The request runs off the main thread, and the function suspends until its result
            // comes back.
            HttpUtils.httpRequest(url, bean)
        }

        // プログレスバーの表示終了
        withContext(Dispatchers.Main) {
            // INVISIBLE hides the bar but keeps its space in the layout.
            pbProgress.visibility = View.INVISIBLE
        }

        return ret
    }
}
