/*
 * Dialog click handler that finishes the hosting activity when related is true and otherwise pops
 * the fragment back stack, ignoring which button was clicked.
 */
package jp.co.zalnetor.todock.demanded.ui.listner

import android.app.Activity
import android.content.DialogInterface

import androidx.fragment.app.FragmentManager

/**
 * 完了ダイアログのOKボタン
 * 関連起動の場合は画面を閉じ、それ以外は一覧に戻る
 */
class OnClickListener4next(
    private val activity: Activity,
    private val fragmentManager: FragmentManager,
    private val related: Boolean
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (related) activity.finish()
        else fragmentManager.popBackStack()
    }
}
