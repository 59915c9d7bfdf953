/*
 * Copies the staff code field's text into the password field on long press, returning true so the
 * long click is consumed.
 */
package jp.co.zalnetor.todock.demanded.ui.listner

import android.view.View
import android.widget.EditText

/**
 * パスワード設定（長押し）
 * 担当者コードをパスワード欄に設定する
 */
class OnLongClickListener4password(
    private val et_staffcd: EditText,
    private val et_password: EditText
) : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        et_password.setText(et_staffcd.text)
        return true
    }
}
