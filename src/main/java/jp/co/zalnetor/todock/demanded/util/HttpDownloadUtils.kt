/*
 * Downloads the URL's content and writes it to filesDir as the package name plus .apk, then
 * returns that File; the connection is always disconnected, and I/O errors reach the caller.
 */
package jp.co.zalnetor.todock.demanded.util

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * バージョンアップ用ファイルのダウンロード
 */
class HttpDownloadUtils {
    companion object {
        /**
         * urlのファイルをfilesDirに「パッケージ名.apk」として保存し、そのファイルを返します.
         */
        fun download(url: String, packageName: String, filesDir: File): File {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                val file = File(filesDir, "$packageName.apk")
                // An existing file with that name is truncated and overwritten; use closes both
                // streams even when copying throws.
                connection.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
                return file
            } finally {
                connection.disconnect()
            }
        }
    }
}
