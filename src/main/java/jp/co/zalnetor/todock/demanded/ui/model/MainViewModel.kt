/*
 * ViewModel that keeps values shared by MainActivity's screens, so they survive configuration
 * changes such as rotation.
 */
package jp.co.zalnetor.todock.demanded.ui.model

import androidx.lifecycle.ViewModel

import jp.co.zalnetor.todock.demanded.common.Global

// MainActivityの画面間で共有する項目
class MainViewModel : ViewModel() {
    //マスタ・認証情報
    var global: Global? = null
    //アプリのバージョンコード
    var versionCd: Long = 0
    //アプリのバージョン名
    var versionName: String? = null
    //起動時のバージョンアップ確認が未実施か
    private var first_versionup_check = true

    /**
     * Only way to change the flag, which starts as true; nothing here resets it.
     */
    fun set_first_versionup_check(check: Boolean) {
        first_versionup_check = check
    }

    fun is_first_versionup_check(): Boolean {
        return first_versionup_check
    }
}
