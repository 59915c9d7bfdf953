/*
 * Runs an item search screen: onStart sets up the back menu, prefills the center code, fills the
 * week spinner from the global week list and registers the search button. Clicking search checks
 * the member code, builds an ItemSearchBean and sends it through BaseApiCoroutine inside
 * lifecycleScope. On HTTP 200 it inflates one row per returned item into llo_rows, filling each
 * row through the recursive setter, and each row opens ItemFragment. list_4_weekno is set in
 * onStart and read by the click handler, so onStart must run before any search.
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
import jp.co.zalnetor.todock.demanded.bean.ItemSearchBean
import jp.co.zalnetor.todock.demanded.coroutine.BaseApiCoroutine
import jp.co.zalnetor.todock.demanded.db.WeekNoMappings
import jp.co.zalnetor.todock.demanded.ui.MainActivity
import jp.co.zalnetor.todock.demanded.util.MessageUtils

import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * 商品検索画面Fragment
 */
class ItemSearchFragment : BaseFragment() {

    /**
     * Bound in onStart through act.findViewById, so they resolve views in the activity; reading
     * one before onStart throws UninitializedPropertyAccessException.
     */
    private lateinit var bt_search: Button
    private lateinit var et_centercd: EditText
    private lateinit var et_membercd: EditText
    private lateinit var et_orderno: EditText
    private lateinit var sn_weeknos: Spinner
    /**
     * Reset to "0" on every onStart and set to the item count after each successful search.
     */
    var tv_count: TextView? = null

    /***
     * 納品週コンボの、選択肢リスト
     * 画面描画時にセット、　検索ボタン押下時に参照
     */
    private lateinit var list_4_weekno: ArrayList<WeekNoMappings>

    override fun getLayoutId(): Int {
        return R.layout.item_search
    }

    /**
     * onStart
     */
    override fun onStart() {
        super.onStart()

        // アクティビティ取得
        val act = activity as MainActivity
        // Global取得
        val global = act.viewModel.global!!

        // 戻るボタンを表示設定
        act.setupBackButton(true)

        // メニューを追加
        replaceMenuProvider(act, object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {}
            // Returns true for every item, so all menu selections count as consumed; only the home
            // (back) item pops the back stack.
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when(menuItem.itemId){
                    android.R.id.home -> {
                        parentFragmentManager.popBackStack()
                    }
                }
                return true
            }
        })

        // 各ビュー要素をフィールドに登録
        bt_search      = act.findViewById(R.id.bt_search)
        et_centercd        = act.findViewById(R.id.et_centercd)
        // Runs on every onStart, so returning from ItemFragment puts global.centerCd back and
        // overwrites any edit.
        et_centercd.setText(global.centerCd)
        sn_weeknos          = act.findViewById(R.id.sn_weeknos)
        et_membercd        = act.findViewById(R.id.et_membercd)
        et_orderno = act.findViewById(R.id.et_orderno)

        tv_count = act.findViewById(R.id.tv_count)
        tv_count!!.text = "0"

        // コンボボックス要素の追加
        val calendar = Calendar.getInstance()
        // Today's date as eight digits, year then month then day, which is the key passed to
        // list4weekNo.
        val sdf = SimpleDateFormat("yyyyMMdd")
        val list = ArrayList<String>()
        // 週番リストを取得
        this.list_4_weekno = global.list4weekNo(sdf.format(calendar.time))!!
        // Spinner entries are added in list order, so a spinner position is also an index into
        // list_4_weekno.
        for(row in this.list_4_weekno){
            list.add(row.displayWeekNo!!)
        }
        this.sn_weeknos.adapter = ArrayAdapter(act, R.layout.spinner, list)

        // 末尾の週を選択表示
        this.sn_weeknos.setSelection(this.list_4_weekno.size - 1)

        // 検索ボタンのイベントを登録
        this.bt_search.setOnClickListener { btv ->
            val imm = act.getSystemService(InputMethodManager::class.java)
            imm.showSoftInput(btv, InputMethodManager.SHOW_IMPLICIT)
            // Asking for the keyboard and then hiding it from the focused window means the
            // keyboard ends up hidden after the tap.
            imm.hideSoftInputFromWindow(act.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

            val weekNo = this.list_4_weekno[this.sn_weeknos.selectedItemPosition].weekNo
            // An empty member code shows W503 with the member code label, and no request is sent.
            if(et_membercd.text.length == 0){
                MessageUtils.show(act, R.string.positive_button_ok, 0, "W503", global.messages, act.getString(R.string.lb_membercd))
            }else{
                // 検索実行する。
                val bean = ItemSearchBean()
                bean.centerCd = this.et_centercd.text.toString()
                // The request carries nouhinWeekNo of the selected mapping, not its weekNo.
                bean.weekNo = this.list_4_weekno[this.sn_weeknos.selectedItemPosition].nouhinWeekNo
                bean.memberCd = this.et_membercd.text.toString()
                bean.orderNo = this.et_orderno.text.toString()
                bean.authKey = global.authKey

                // Runs in the fragment's lifecycleScope, so the request and row building are
                // cancelled when the fragment is destroyed.
                lifecycleScope.launch {
                    // APIリクエスト
                    val http = BaseApiCoroutine().request(act, global.url!!, bean)
                    if(http.responseCode == HttpURLConnection.HTTP_OK){
                        val parent = act.findViewById<LinearLayout>(R.id.llo_rows)
                        // Earlier results are cleared before the new rows are added.
                        parent.removeAllViews()
                        val items = JSONObject(http.responseText).getJSONArray("items")
                        // Formats with grouping separators, so 1234 items show as "1,234".
                        tv_count?.text = String.format("%,d", items.length())
                        for(i in 0 until items.length()){
                            val dto = items[i] as JSONObject
                            val child = layoutInflater.inflate(R.layout.item_search_row, null)
                            // Rows at odd indexes (1, 3, 5, ...) get a cyan background, which
                            // gives alternating row colors.
                            if(i % 2 != 0){
                                child.setBackgroundColor(Color.CYAN)
                            }

                            setter(child, dto)

                            // クリックイベント定義
                            child.setOnClickListener(
                                View.OnClickListener {
                                    val ft = parentFragmentManager.beginTransaction()
                                    ft.addToBackStack(null)
                                    // The row's JSON is handed to ItemFragment; because of the
                                    // back stack entry, going back returns to this screen.
                                    ft.replace(R.id.fcv, ItemFragment(dto, false))
                                    ft.commit()
                                }
                            )
                            parent.addView(child)
                        }
                    }else{
                        // Any status other than 200 shows E503 with the numeric response code.
                        MessageUtils.show(act, R.string.positive_button_ok, 0, "E503", global.messages, http.responseCode.toString())
                    }
                }
            }
        }
    }

    /**
     * サブビューに値を設定する。
     * 再帰メソッド
     *
     * @param view
     * @param dto
     */
    fun setter(view: View, dto: JSONObject){
        // Only ConstraintLayout children are visited; views inside other container types are never
        // filled.
        if(view is ConstraintLayout){
            for(i in 0 until view.childCount){
                val child = view.getChildAt(i)
                setter(child, dto)
            }
        }else if(view is TextView){
            if(view.id == R.id.tv_row_orderno){
                // JSONObject.get throws JSONException if a key is missing, and the String cast
                // fails if the value is not a string.
                view.text = dto.get("ORDER_NO") as String
            }else if(view.id == R.id.tv_row_membercd){
                view.text = dto.get("MEMBER_CD") as String
            }else if(view.id == R.id.tv_row_membername){
                view.text = dto.get("MEMBER_NAME") as String
            }else if(view.id == R.id.tv_row_product){
                view.text = dto.get("PRODUCT_NAME") as String
            }else if(view.id == R.id.tv_row_approval){
                // The approval text is always set to empty for every row.
                view.text = ""
            }
        }
    }
}
