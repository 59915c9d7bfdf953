/*
 * Shows the activity's progress bar on the main thread, downloads targetUrl on the IO dispatcher
 * into the activity's files directory, then hides the bar and returns the downloaded File.
 */
package jp.co.zalnetor.todock.demanded.coroutine

import android.util.Log
import android.view.View
import android.widget.ProgressBar
import java.io.File
import jp.co.zalnetor.todock.demanded.R
import jp.co.zalnetor.todock.demanded.ui.MainActivity
import jp.co.zalnetor.todock.demanded.util.HttpDownloadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BaseDownloadCoroutine {

    suspend fun request(activity: MainActivity?, targetUrl: String?): File {
        // Both activity and, later, targetUrl are force-unwrapped, so callers must pass non-null
        // values.
        var pbProgress: ProgressBar = activity!!.findViewById(R.id.pb_progress)

        withContext(Dispatchers.Main) {
            pbProgress.visibility = View.VISIBLE
        }

        Log.d("Coroutine", "executeAwait start")
        var resultApk = withContext(Dispatchers.IO) {
            HttpDownloadUtils.download(targetUrl!!, activity.packageName, activity.filesDir)
        }

        withContext(Dispatchers.Main) {
            pbProgress.visibility = View.INVISIBLE
        }

        return resultApk;
    }
}
