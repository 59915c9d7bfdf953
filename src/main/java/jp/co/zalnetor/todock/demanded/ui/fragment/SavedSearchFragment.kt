/*
 * Lets the user choose a delivery week and type warehouse, block, course, member and order codes.
 * It then posts them to the server and lists each returned order as a tappable row. onStart wires
 * the back menu item, the input views and the week spinner, and sets the search click handler. The
 * handler runs the request in a coroutine, parses the JSON reply and inflates one row per item. It
 * colours each row from the matching approval status code, and setter fills the row's text views.
 * The spinner positions and weekNoList indexes must stay aligned, and the lateinit views are bound
 * in onStart before any click can use them.
 */
package jp.co.zalnetor.todock.demanded.ui.fragment

import android.graphics.Color
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuProvider
import androidx.lifecycle.lifecycleScope

import java.net.HttpURLConnection
import java.text.SimpleDateFormat
import java.util.Calendar

import jp.co.zalnetor.todock.demanded.R
import jp.co.zalnetor.todock.demanded.bean.SavedSearchBean
import jp.co.zalnetor.todock.demanded.common.Global
import jp.co.zalnetor.todock.demanded.coroutine.BaseApiCoroutine
import jp.co.zalnetor.todock.demanded.db.Codes
import jp.co.zalnetor.todock.demanded.db.WeekNoMappings
import jp.co.zalnetor.todock.demanded.ui.MainActivity
import jp.co.zalnetor.todock.demanded.util.MessageUtils

import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Search screen whose views and listeners are all set up again in onStart rather than when the
 * view is created.
 */
class SavedSearchFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.saved_search
    }
    /**
     * Runs each time the fragment becomes visible again, so it resets the count to "0", refills
     * the centre code from Global and rebuilds the spinner, replacing the previous click listener.
     */
    override fun onStart() {
        super.onStart()
        val mainActivity = activity as MainActivity
        val global: Global = mainActivity.viewModel.global!!
        mainActivity.setupBackButton(true)

        replaceMenuProvider(mainActivity, object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            }
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    // 戻る
                    android.R.id.home -> parentFragmentManager.popBackStack() // 以前の画面に戻る
                    else -> {}
                }
                // Reports every item as handled, including ones that the when block ignores.
                return true
            }
        })

        bt_search = mainActivity.findViewById(R.id.bt_search)
        sn_weeknos = mainActivity.findViewById(R.id.sn_weeknos)
        et_centercd = mainActivity.findViewById(R.id.et_centercd)
        // Prefilled from the shared Global, so a centre code the user typed is overwritten
        // whenever onStart runs again.
        et_centercd.setText(global.centerCd)
        et_blockcd = mainActivity.findViewById(R.id.et_blockcd)
        et_coursecd = mainActivity.findViewById(R.id.et_coursecd)
        et_membercd = mainActivity.findViewById(R.id.et_membercd)
        et_orderno = mainActivity.findViewById(R.id.et_orderno)

        tv_count = mainActivity.findViewById(R.id.tv_count)
        tv_count!!.text = "0"

        // スピナの設定
        val calendar = Calendar.getInstance()
        val yyyymmdd = SimpleDateFormat("yyyyMMdd")
        val spinnerArrayList: ArrayList<String> = ArrayList()

        val nowDate = yyyymmdd.format(calendar.time)
        // Today is formatted as an eight digit yyyyMMdd string, and Global builds the list of
        // selectable weeks from it.
        weekNoList = global.list4weekNo(nowDate)

        // 選択なし
        val emptyWeekNo = WeekNoMappings()
        emptyWeekNo.weekNo = ""
        emptyWeekNo.displayWeekNo = getString(R.string.spinner_noselect)
        // Putting the "no selection" entry at index 0 shifts every real week up by one, so spinner
        // position p maps to weekNoList[p].
        weekNoList!!.add(0, emptyWeekNo)
        val listLength: Int = weekNoList!!.size
        for (cn in 0 until listLength) {
            // Each displayWeekNo is force-unwrapped, so a mapping without a display label throws
            // here.
            spinnerArrayList.add(weekNoList!![cn].displayWeekNo!!)
        }
        val adapter = ArrayAdapter(mainActivity, R.layout.spinner, spinnerArrayList)
        sn_weeknos.adapter = adapter


        // 検索ボタン
        bt_search.setOnClickListener { v ->
            // キーボードを閉じる
            val inputMethodManager = mainActivity.getSystemService(InputMethodManager::class.java)
            inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
            // Hides the keyboard of whichever view currently has focus in the activity.
            inputMethodManager.hideSoftInputFromWindow(mainActivity.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

            // 必須チェック（倉庫）
            if (et_centercd.text.length == 0) {
                // The warehouse code is the only required field, so an empty centre code shows
                // message W503 with the field label and sends no request.
                MessageUtils.show(
                    mainActivity, R.string.positive_button_ok, 0,
                    "W503", global.messages, getString(R.string.lb_centercd))
            } else {
                // 検索
                val savedSearchBean = SavedSearchBean()
                // Relies on the index alignment set up above, so choosing position 0 reads the
                // placeholder entry.
                savedSearchBean.weekNo = weekNoList!![sn_weeknos.selectedItemPosition].nouhinWeekNo
                savedSearchBean.centerCd = et_centercd.text.toString()
                savedSearchBean.blockCd = et_blockcd.text.toString()
                savedSearchBean.courseCd = et_coursecd.text.toString()
                savedSearchBean.memberCd = et_membercd.text.toString()
                savedSearchBean.orderNo = et_orderno.text.toString()
                // The auth key from Global goes with every search.
                savedSearchBean.authKey = global.authKey

                // The coroutine belongs to the fragment's lifecycleScope, so it is cancelled if
                // the fragment is destroyed before the reply arrives.
                lifecycleScope.launch {
                    val baseApiCoroutine = BaseApiCoroutine()
                    val response = baseApiCoroutine.request(mainActivity, global.url!!, savedSearchBean)
                    // Only HTTP 200 replies are parsed, and any other status is shown as message
                    // E503 with the numeric code.
                    if (response.responseCode == HttpURLConnection.HTTP_OK) {
                        // 初期化処理
                        // 検索結果エリア
                        val llo_rows = mainActivity.findViewById<LinearLayout>(R.id.llo_rows)
                        // Old rows are removed first, so a repeated search replaces the list
                        // instead of appending to it.
                        llo_rows.removeAllViews()

                        var inflater = getLayoutInflater()
                        var jsonObj: JSONObject? = null
                        try {
                            jsonObj = JSONObject(response.responseText)
                        } catch (e: Exception) {
                            // JSONオブジェクトにキャストできない場合エラー
                            System.out.print(e.message)
                        }
                        // An unparsable body leaves an empty list with a count of "0".
                        if (jsonObj == null) {
                            // JSONオブジェクトにキャストできない場合
                            // 検索結果件数
                            if (tv_count != null) {
                                tv_count!!.text = "0"
                            }
                            llo_rows.removeAllViews()
                        } else {
                            jsonObj = JSONObject(response.responseText)
                            // A "message" key takes precedence over "items". If neither key is
                            // present, the rows stay cleared but the count keeps its previous
                            // value.
                            if (jsonObj.has("message")) {
                                // サーバーから返されたメッセージを表示する
                                MessageUtils.show(mainActivity, R.string.positive_button_ok, 0,
                                    jsonObj.getString("message"))
                            } else if (jsonObj.has("items")) {
                                val items = jsonObj.getJSONArray("items")
                                // 検索結果件数
                                if (tv_count != null) {
                                    // Formats the count with grouping separators, so 1234 items
                                    // show as "1,234" in locales that group with commas.
                                    tv_count!!.text = String.format("%,d", items.length())
                                }

                                // 承認ステータススタイル設定
                                val list4ApprovalStatusDiv = global.list("LS_APPROVAL_STATUS_DIV")

                                // 検索結果一覧
                                for (r in 0 until items.length()) {
                                    var item = items.get(r) as JSONObject
                                    // 発注状態区分をもとにスタイルを設定する
                                    val approval_flg_1 = item.get("APPROVAL_FLG_1") as Int
                                    val approval_flg_2 = item.get("APPROVAL_FLG_2") as Int

                                    var code4Approval: Codes? = null
                                    // Linear search in which the first code whose value02 equals
                                    // flag 1 and whose value03 equals flag 2 wins, so flags 1 and
                                    // 0 need value02 "1" and value03 "0".
                                    for (c in 0 until list4ApprovalStatusDiv!!.size) {
                                        // コード値2をもとにSTATUS2のパターンを取得する
                                        if ( !(list4ApprovalStatusDiv[c].value02!! == approval_flg_1.toString()) ) {
                                            continue;
                                        }
                                        // コード値3をもとにSTATUS3のパターンを取得する
                                        val approval_status3 = list4ApprovalStatusDiv[c].value03!!
                                        if ( approval_status3 == approval_flg_2.toString() ) {
                                            // マッチング成功
                                            code4Approval = list4ApprovalStatusDiv.get(c)
                                            break
                                        }
                                    }
                                    if (code4Approval == null) {
                                        // デフォルト値を取得
                                        code4Approval = global.getCode("LS_APPROVAL_STATUS_DIV", "99")
                                    }

                                    // 検索結果1件ずつ行を生成する
                                    val row = inflater.inflate(R.layout.item_search_row, null)
                                    // Without a registered alpha value, rows alternate, and odd
                                    // indexes (the second, fourth and so on) are painted cyan
                                    // while even rows keep the layout default.
                                    if ((code4Approval == null) || (code4Approval.value04 == null) || ( code4Approval.value04!!.length <= 0 )) {
                                        // 交互にスタイル設定
                                        if (r % 2 == 1) {
                                            row.setBackgroundColor(Color.CYAN)
                                        }
                                    } else {
                                        // 登録されているスタイルで背景色を設定する。
                                        row.setBackgroundColor(Color.argb(code4Approval.value04!!.toInt(), code4Approval.value05!!.toInt(), code4Approval.value06!!.toInt(), code4Approval.value07!!.toInt()))
                                    }
                                    // The status code is passed on so that setter can colour the
                                    // text and label the status.
                                    setter(row, item, code4Approval)

                                    // 行タップ
                                    row.setOnClickListener { v ->
                                        // 詳細画面に遷移する
                                        val transaction = parentFragmentManager.beginTransaction()
                                        transaction.setReorderingAllowed(true)
                                        transaction.addToBackStack(null)
                                        // Opens the item's detail in the fcv container, and
                                        // because the transaction is on the back stack, the home
                                        // button's popBackStack returns to this list.
                                        transaction.replace(R.id.fcv, ItemFragment(item, true))
                                        transaction.commit()
                                    }

                                    // 検索結果行を表示させる
                                    llo_rows.addView(row)
                                }
                            }
                        }
                    } else {
                        // フォーム送信エラー
                        var errorMessages = response.responseCode.toString()
                        MessageUtils.show(mainActivity, R.string.positive_button_ok, 0,
                            "E503", global.messages,
                            errorMessages)
                    }
                }
            }
        }
    }
    /**
     * The lateinit views are bound in onStart, and touching them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bt_search: Button
    private lateinit var sn_weeknos: Spinner
    private lateinit var et_centercd: EditText
    private lateinit var et_blockcd: EditText
    private lateinit var et_coursecd: EditText
    private lateinit var et_membercd: EditText
    private lateinit var et_orderno: EditText
    /**
     * Nullable and reset to "0" in onStart, and the search code checks it for null before writing
     * the count.
     */
    var tv_count: TextView? = null
    /**
     * Holds the placeholder entry at index 0 followed by the weeks from Global, in spinner order.
     */
    private var weekNoList: ArrayList<WeekNoMappings>? = null

    /**
     * 検索結果
     */
    fun setter(contentView: View, data: JSONObject, code: Codes?){
        // レイアウトの場合、再帰処理
        if (contentView is ConstraintLayout) {
            // Recursion descends only into ConstraintLayout children, so a TextView nested inside
            // any other kind of ViewGroup is never filled.
            for (ch in 0..contentView.childCount - 1) {
                val childView = contentView.getChildAt(ch)
                setter(childView, data, code)
            }
            // A layout has no text of its own, so once its children are handled nothing more is
            // done with it.
            return
        }

        // 各コンポーネントに応じて、データをセットする
        if ( contentView is TextView ) {
            // フォント色の設定
            contentView.setTextColor(code!!.value08!!.toInt())

            // Every TextView, including ones with ids not listed here, gets the status font
            // colour, which value08 holds as a packed colour int such as "-16777216" for opaque
            // black. Unlisted ids keep their text.
            when(contentView.id) {
                // オーダーNO
                R.id.tv_row_orderno -> {
                    // 週番号とシーケンスを結合して、オーダーNOとする
                    var strOrderNo = data.get("WEEK_NO") as String
                    // Drops the character at index 6 and keeps the one at index 7, so "123456-7"
                    // becomes "1234567". WEEK_NO needs at least eight characters, or substring
                    // throws.
                    var strWeekNo = strOrderNo.substring(0, 6)
                    var strSequence = strOrderNo.substring(7, 8)
                    strOrderNo = strWeekNo + strSequence

                    // 結合後の表示値を設定する。
                    contentView.text = strOrderNo
                }
                // ステータス
                R.id.tv_row_approval -> {
                    // 発注状態区分をもとに取得する
                    contentView.text = code.value01
                }
                // メンバーコード
                R.id.tv_row_membercd -> contentView.text = data.get("MEMBER_CD") as String
                // メンバー名
                R.id.tv_row_membername -> contentView.text = data.get("MEMBER_NAME") as String
                // 商品名
                R.id.tv_row_product -> contentView.text = data.get("PRODUCT_NAME") as String
            }
        }
    }
}
