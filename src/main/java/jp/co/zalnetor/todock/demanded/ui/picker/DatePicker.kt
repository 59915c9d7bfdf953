/*
 * Dialog fragment that picks a date for a TextView in the host activity. It starts the picker from
 * the view's current yyyy-MM-dd text, or today if that fails, and writes the chosen date back in
 * the same format. Only the view id is kept, in arguments, so the framework can rebuild it with
 * the no-argument constructor after recreation.
 */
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
 * 画面の再生成で作り直せるよう、viewId は arguments に持ち、Activity は保持しない
 */
class DatePicker() : DialogFragment(), DatePickerDialog.OnDateSetListener {

    constructor(activity: Activity, viewId: Int) : this() {
        arguments = Bundle().apply { putInt(VIEW_ID, viewId) }
    }

    private val viewId: Int
        get() = requireArguments().getInt(VIEW_ID)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // 表示中の日付（なければ今日）を初期値にする
        val text = requireActivity().findViewById<TextView>(viewId)?.text.toString()
        // A missing view gives the string "null", which, like any text that is not ISO yyyy-MM-dd,
        // fails to parse and falls back to today.
        val date = try { LocalDate.parse(text) } catch (e: Exception) { LocalDate.now() }
        // DatePickerDialog months are 0-based, so December goes in as 11; onDateSet adds 1 back.
        return DatePickerDialog(requireActivity(), this, date.year, date.monthValue - 1, date.dayOfMonth)
    }

    override fun onDateSet(view: android.widget.DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        activity?.findViewById<TextView>(viewId)?.text = String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth)
    }

    companion object {
        private const val VIEW_ID = "viewId"
    }
}
