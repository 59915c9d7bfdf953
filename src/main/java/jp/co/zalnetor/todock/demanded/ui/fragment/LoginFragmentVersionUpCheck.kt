/*
 * Asks the server whether a newer app build exists and, if it does, downloads the APK and hands it
 * to the system installer. The view model's first-check flag decides whether to proceed. The flag
 * is cleared on every path that finishes normally, so later calls return at once.
 */
package jp.co.zalnetor.todock.demanded.ui.fragment

import android.content.Intent

import androidx.core.content.FileProvider

import java.net.HttpURLConnection

import jp.co.zalnetor.todock.demanded.bean.VersionCheckBean
import jp.co.zalnetor.todock.demanded.common.Global
import jp.co.zalnetor.todock.demanded.coroutine.BaseApiCoroutine
import jp.co.zalnetor.todock.demanded.coroutine.BaseDownloadCoroutine
import jp.co.zalnetor.todock.demanded.ui.MainActivity

import org.json.JSONObject

internal suspend fun LoginFragment.versionUpCheck(
    activity: MainActivity,
    versionCd: Long,
    global: Global
) {
    if (!activity.viewModel.is_first_versionup_check()) {
        return
    }
    val bean = VersionCheckBean()
    bean.versionCd = versionCd
    val url = global.url
    val coroutine = BaseApiCoroutine()
    val value = coroutine.request(
        activity,
        url!!,
        bean
    )
    // A non-200 reply also clears the flag, so later calls skip the check instead of retrying it.
    if (value.responseCode != HttpURLConnection.HTTP_OK) {
        activity.viewModel.set_first_versionup_check(false)
        return
    }
    val jsonObject = JSONObject(value.responseText)
    val is_versionup = jsonObject.get("is_versionup") as Boolean
    if (!is_versionup) {
        activity.viewModel.set_first_versionup_check(false)
        return
    }
    val versionup_url = jsonObject.get("versionup_url") as String
    val download_coroutine = BaseDownloadCoroutine()
    val downloaded_value = download_coroutine.request(activity, versionup_url)
    if (downloaded_value != null) {
        val intent = Intent(Intent.ACTION_VIEW)
        val pkg = activity.getPackageName()
        // The authority must match the FileProvider declared for this package. The read-permission
        // flag lets the installer open the content URI.
        val apkURI = FileProvider.getUriForFile(
            requireActivity(),
            "$pkg.fileprovider",
            downloaded_value
        )
        intent.setDataAndType(
            apkURI,
            "application/vnd.android.package-archive"
        )
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(intent)
    }
    // The flag is cleared whether or not the download produced a file.
    activity.viewModel.set_first_versionup_check(false)
}
