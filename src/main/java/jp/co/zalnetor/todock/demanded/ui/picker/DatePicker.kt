package jp.co.zalnetor.todock.demanded.ui.picker

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import java.time.LocalDate

/**
 * 日付選択ダイアログ
 * 選択した日付を yyyy-MM-dd で viewId の TextView に設定する
 */
class DatePicker(private val activity: Activity, private val viewId: Int) : DialogFragment(), DatePickerDialog.OnDateSetListener {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // 表示中の日付（なければ今日）を初期値にする
        val text = activity.findViewById<TextView>(viewId).text.toString()
        val date = try { LocalDate.parse(text) } catch (e: Exception) { LocalDate.now() }
        return DatePickerDialog(activity, this, date.year, date.monthValue - 1, date.dayOfMonth)
    }

    override fun onDateSet(view: android.widget.DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        activity.findViewById<TextView>(viewId).text = String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth)
    }
}
