/*
 * Shows one order item held in a JSONObject and lets the user record a return, exchange or
 * discount against it, then save or remove that record. onStart binds each view field, sets
 * visibility from the update flag, fills labels and inputs from the item and from code lists in
 * the activity view model's global, and wires the click handlers. The three return-type radio
 * buttons drive which inputs are visible through returns, exchange and discount, while
 * discountrate and discountamount switch between the two discount inputs. Saving copies the item's
 * fixed fields and the user's inputs into an ItemBean and launches ItemSaveCoroutine; removing
 * asks for confirmation first and launches ItemRemoveCoroutine.
 */
package jp.co.zalnetor.todock.demanded.ui.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView

import androidx.core.view.MenuProvider
import androidx.lifecycle.lifecycleScope

import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter

import jp.co.zalnetor.todock.demanded.R
import jp.co.zalnetor.todock.demanded.bean.ItemBean
import jp.co.zalnetor.todock.demanded.db.Codes
import jp.co.zalnetor.todock.demanded.ui.MainActivity
import jp.co.zalnetor.todock.demanded.ui.picker.DatePicker
import jp.co.zalnetor.todock.demanded.util.MessageUtils

import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * item is the source record whose keys are read in onStart and on save; update turns on the remove
 * button and approval-status fields; related makes the toolbar home button finish the whole
 * activity instead of popping this fragment off the back stack.
 */
class ItemFragment(var item: JSONObject = JSONObject(), var update: Boolean = false, var related: Boolean = false) : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.item
    }
    companion object {
        /**
         * Scale between the stored discount rate and the rate the user types: the stored value is
         * divided by 10 for display and the typed value is multiplied by 10 on save, so a stored
         * 125 shows as "12.5" and typing "12.5" saves 125.
         */
        const val MULTIPLE_RATE = 10
    }

    private lateinit var tv_deliverydate: TextView
    private lateinit var tv_weekno: TextView
    private lateinit var tv_centercd: TextView
    private lateinit var tv_centername: TextView
    private lateinit var tv_blockcd: TextView
    private lateinit var tv_coursecd: TextView
    private lateinit var tv_membercd: TextView
    private lateinit var tv_membername: TextView
    private lateinit var tv_orderno: TextView
    private lateinit var tv_product: TextView
    private lateinit var tv_quantity: TextView
    private lateinit var tv_amount: TextView
    /**
     * Its tag, not its text, carries the NUM_OF_PAYMENT_DIV code that save parses back into an
     * Int, so the tag must hold an integer string.
     */
    private lateinit var tv_num_of_payment: TextView
    private lateinit var sn_commissiondiv: Spinner
    private lateinit var et_changequantity: EditText
    private lateinit var rb_returns: RadioButton
    private lateinit var rb_exchange: RadioButton
    private lateinit var rb_discount: RadioButton
    private lateinit var rg_discount: RadioGroup
    private lateinit var rb_discountrate: RadioButton
    private lateinit var rb_discountamount: RadioButton
    private lateinit var lb_discountrate: TextView
    private lateinit var et_discountrate: EditText
    private lateinit var lb_per: TextView
    private lateinit var lb_discountamount: TextView
    private lateinit var et_discountamount: EditText
    private lateinit var lb_yen: TextView
    private lateinit var lb_rearrangement: TextView
    private lateinit var et_rearrangement: EditText
    private lateinit var lb_desireddate: TextView
    private lateinit var tv_desireddate: TextView
    private lateinit var et_note: EditText
    private lateinit var lb_approval_status: TextView
    private lateinit var tv_approval_status: TextView
    private lateinit var lb_denial_reasonl: TextView
    private lateinit var tv_denial_reasonl: TextView
    private lateinit var bt_save: Button
    private lateinit var bt_remove: Button
    private lateinit var bt_clear: Button

    /**
     * Everything here runs on each start of the fragment, so the inputs are cleared and refilled
     * from item every time and any unsaved edits are replaced.
     */
    override fun onStart() {
        super.onStart()
        val activity = activity as MainActivity
        // global is force-unwrapped on its first use below, so a null global throws there before
        // any field is filled.
        val global = activity.viewModel.global
        activity.setupBackButton(true)
        // 戻るボタンのイベントリスナー
        replaceMenuProvider(activity, object: MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // nop
            }
            // Returns true for every menu item, so every selection is consumed here; only the home
            // item has an action.
            override fun onMenuItemSelected(item: MenuItem): Boolean {
                if (item.itemId == android.R.id.home) {
                    if (related)  activity.finish()
                    else parentFragmentManager.popBackStack()
                }
                return true
            }
        })

        //region バインド処理
        tv_deliverydate = activity.findViewById<TextView>(R.id.tv_deliverydate)
        tv_weekno = activity.findViewById<TextView>(R.id.tv_weekno)
        tv_centercd = activity.findViewById<TextView>(R.id.tv_centercd)
        tv_centername = activity.findViewById<TextView>(R.id.tv_centername)
        tv_blockcd = activity.findViewById<TextView>(R.id.tv_blockcd)
        tv_coursecd = activity.findViewById<TextView>(R.id.tv_coursecd)
        tv_membercd = activity.findViewById<TextView>(R.id.tv_membercd)
        tv_membername = activity.findViewById<TextView>(R.id.tv_membername)
        tv_orderno = activity.findViewById<TextView>(R.id.tv_orderno)
        tv_product = activity.findViewById<TextView>(R.id.tv_product)
        tv_quantity = activity.findViewById<TextView>(R.id.tv_quantity)
        tv_amount = activity.findViewById<TextView>(R.id.tv_amount)
        tv_num_of_payment = activity.findViewById<TextView>(R.id.tv_num_of_payment)
        sn_commissiondiv = activity.findViewById<Spinner>(R.id.sn_commissiondiv)
        // The only view looked up through the fragment's own view rather than the activity; if the
        // fragment has no view yet, the cast of null to EditText throws.
        et_changequantity = view?.findViewById<View>(R.id.et_changequantity) as EditText
        rb_returns = activity.findViewById<RadioButton>(R.id.rb_returns)
        // Radio labels come from code list names, so the visible text of each return or discount
        // type follows the LS_RETURN_DIV and LS_DISCOUNT_DIV keys 1, 2 and 4, the same numbers
        // save writes as returnDiv and discountDiv.
        rb_returns.text = global!!.getName("LS_RETURN_DIV", "1", 1)
        rb_exchange = activity.findViewById<RadioButton>(R.id.rb_exchange)
        rb_exchange.text = global.getName("LS_RETURN_DIV", "2", 1)
        rb_discount = activity.findViewById<RadioButton>(R.id.rb_discount)
        rb_discount.text = global.getName("LS_RETURN_DIV", "4", 1)
        rg_discount = activity.findViewById<RadioGroup>(R.id.rg_discount)
        // All discount, rearrangement and desired-date inputs start hidden; the radio handlers and
        // the restore steps further down make the right ones visible.
        rg_discount.visibility = android.view.View.GONE
        rb_discountrate = activity.findViewById<RadioButton>(R.id.rb_discountrate)
        rb_discountrate.text = global.getName("LS_DISCOUNT_DIV", "1", 1)
        rb_discountamount = activity.findViewById<RadioButton>(R.id.rb_discountamount)
        rb_discountamount.text = global.getName("LS_DISCOUNT_DIV", "2", 1)
        lb_discountrate = activity.findViewById<TextView>(R.id.lb_discountrate)
        lb_discountrate.visibility = android.view.View.GONE
        et_discountrate = activity.findViewById<EditText>(R.id.et_discountrate)
        et_discountrate.visibility = android.view.View.GONE
        lb_per = activity.findViewById<TextView>(R.id.lb_per)
        lb_per.visibility = android.view.View.GONE
        lb_discountamount = activity.findViewById<TextView>(R.id.lb_discountamount)
        lb_discountamount.visibility = android.view.View.GONE
        et_discountamount = activity.findViewById<EditText>(R.id.et_discountamount)
        et_discountamount.visibility = android.view.View.GONE
        lb_yen = activity.findViewById<TextView>(R.id.lb_yen)
        lb_yen.visibility = android.view.View.GONE
        lb_rearrangement = activity.findViewById<TextView>(R.id.lb_rearrangement)
        lb_rearrangement.visibility = android.view.View.GONE
        et_rearrangement = activity.findViewById<EditText>(R.id.et_rearrangement)
        et_rearrangement.visibility = android.view.View.GONE
        lb_desireddate = activity.findViewById<TextView>(R.id.lb_desireddate)
        lb_desireddate.visibility = android.view.View.GONE
        tv_desireddate = activity.findViewById<TextView>(R.id.tv_desireddate)
        tv_desireddate.visibility = android.view.View.GONE
        et_note = activity.findViewById<EditText>(R.id.et_note)
        lb_approval_status = activity.findViewById<TextView>(R.id.lb_approval_status)
        tv_approval_status = activity.findViewById<TextView>(R.id.tv_approval_status)
        lb_denial_reasonl = activity.findViewById<TextView>(R.id.lb_denial_reasonl)
        tv_denial_reasonl = activity.findViewById<TextView>(R.id.tv_denial_reasonl)
        bt_save = activity.findViewById<Button>(R.id.bt_save)
        bt_remove = activity.findViewById<Button>(R.id.bt_remove)
        bt_clear = activity.findViewById<Button>(R.id.bt_clear)
        //endregion バインド処理

        //region 退避、解除有無配置
        if (update) {
            // Approval status and denial reason are only shown for an existing record; the update
            // block further down may hide the denial reason again or make the buttons invisible.
            bt_remove.visibility = android.view.View.VISIBLE
            lb_approval_status.visibility = android.view.View.VISIBLE
            tv_approval_status.visibility = android.view.View.VISIBLE
            lb_denial_reasonl.visibility = android.view.View.VISIBLE
            tv_denial_reasonl.visibility = android.view.View.VISIBLE
        }
        else {
            bt_remove.visibility = android.view.View.GONE
            lb_approval_status.visibility = android.view.View.GONE
            tv_approval_status.visibility = android.view.View.GONE
            lb_denial_reasonl.visibility = android.view.View.GONE
            tv_denial_reasonl.visibility = android.view.View.GONE
        }
        //endregion 退避、解除有無配置

        //region 画面項目表示・設定
        tv_deliverydate.text = item.getString("DELIVERY_DATE")
        val CourseWeekno = item.getString("WEEK_NO")
        // The week label takes characters 0–3 as year, 4–5 as month and 7 as week, so the
        // character at index 6 is skipped; a WEEK_NO shorter than 8 characters throws
        // StringIndexOutOfBoundsException here.
        val year = CourseWeekno.substring(0,4)                      // 年度
        val month = CourseWeekno.substring(4,6)                     // 月度
        val week = CourseWeekno.substring(7,8)                      // 週度
        val weekNo = "(${year}年${month}月${week}週)"
        tv_weekno.text = weekNo
        tv_centercd.text = item.getString("CENTER_CD")

        tv_centername.text = item.getString("CENTER_NAME")
        tv_blockcd.text = item.getString("BLOCK_CD")
        tv_coursecd.text = item.getString("COURSE_CD")

        tv_membercd.text = item.getString("MEMBER_CD")
        tv_membername.text = item.getString("MEMBER_NAME")
        tv_orderno.text = item.getString("ORDER_NO")

        tv_product.text = item.getString("PRODUCT_NAME")
        // "%,d" adds grouping separators, so a QUANTITY of 1200 shows as "1,200"; getInt throws
        // JSONException if the key is missing.
        tv_quantity.text = String.format("%,d", item.getInt("QUANTITY"))
        tv_amount.text = String.format("／%,d", item.getInt("AMOUNT"))
        // Falls back to code "2" when neither NUM_OF_PAYMENT_DIV nor a matching NUM_OF_PAYMENT
        // entry is found.
        var num_of_payment_div: String? = "2"
        var num_of_payment_label: String?
        val LS_NUM_OF_PAYMENT_DIV = global.list("LS_NUM_OF_PAYMENT_DIV") as ArrayList<Codes>
        if (item.has("NUM_OF_PAYMENT_DIV")) {
            num_of_payment_div = item.getString("NUM_OF_PAYMENT_DIV")
            num_of_payment_label = global.getName("LS_NUM_OF_PAYMENT_DIV", num_of_payment_div, 1)
        }
        else {
            // Without an explicit division code, the item's NUM_OF_PAYMENT text is matched against
            // each code's value02; the first match supplies both the division key and its label.
            var keyId: String? = null
            num_of_payment_label = null
            for (index in LS_NUM_OF_PAYMENT_DIV.indices) {
                val code = LS_NUM_OF_PAYMENT_DIV[index]
                val value02 = code.value02
                if (value02 == item.getString("NUM_OF_PAYMENT")) {
                    keyId = code.keyId
                    num_of_payment_label = code.value01
                    break
                }
            }
            // No match keeps num_of_payment_div at "2" and shows the name of code "2", so label
            // and stored code stay in step.
            if (num_of_payment_label == null) {
                num_of_payment_label = global.getName("LS_NUM_OF_PAYMENT_DIV", "2", 1)
            }
            else {
                num_of_payment_div = keyId
            }
        }
        tv_num_of_payment.tag = num_of_payment_div  // 結果保存用に使用する
        tv_num_of_payment.text = num_of_payment_label
        val LS_COMMISSION_DIV = mutableListOf<String>()
        val commissionDiv = global.list("LS_COMMISSION_DIV") as ArrayList<Codes>
        // Starts at index 1, so the first LS_COMMISSION_DIV entry never appears in the spinner;
        // spinner position 0 is list index 1, which is why positions are shifted by one when
        // restoring and saving.
        for (index in 1 until commissionDiv.size) {
            val code = commissionDiv[index]
            LS_COMMISSION_DIV.add(code.value01!!)
        }
        if (sn_commissiondiv != null) {
            sn_commissiondiv.adapter = ArrayAdapter(activity, R.layout.spinner, LS_COMMISSION_DIV)
        }

        // Returns and discount clear the desired date, while exchange recomputes it from the item,
        // so switching to exchange discards any date picked earlier.
        rb_returns.setOnClickListener { v: View? ->
            returns(true)
            tv_desireddate.text = null
        }
        rb_exchange.setOnClickListener { v: View? ->
            exchange(true)
            tv_desireddate.text = getDesiredDate(item, global.list("LS_DESIRED"))
        }
        rb_discount.setOnClickListener { v: View? ->
            discount(true)
            tv_desireddate.text = null
        }
        rb_discountrate.setOnClickListener { v: View? -> discountrate(true) }
        rb_discountamount.setOnClickListener { v: View? -> discountamount(true) }
        tv_desireddate.setOnClickListener {
            // Opens the date picker with the id of the desired-date view; the picked value is read
            // back from that view's text on save.
            val picker = DatePicker(activity, R.id.tv_desireddate)
            picker.show(parentFragmentManager, "datePicker")
        }

        // 一旦初期化(明示)
        et_changequantity.text = null
        et_discountrate.text = null
        et_discountamount.text = null
        et_rearrangement.text = null
        et_note.text = null

        if (item.has("COMMISSION_DIV")) {
            if (sn_commissiondiv != null) {
                // COMMISSION_DIV is one-based against the spinner: a value of 3 selects position
                // 2, and save writes position + 1, giving 3 back.
                sn_commissiondiv.setSelection(item.getInt("COMMISSION_DIV") - 1)
            }
        }
        if (item.has("CHANGE_QUANTITY")) {
            if (et_changequantity != null) {
                et_changequantity.setText(item.getString("CHANGE_QUANTITY"))
            }
        }
        if (item.has("NOTE_1")) {
            if (et_note != null) {
                et_note.setText(item.getString("NOTE_1"))
            }
        }
        if (item.has("DISCOUNT_RATE")) {
            // Stored rate is divided by MULTIPLE_RATE as a Double, so 125 displays as "12.5" and
            // 120 as "12.0".
            val rate = item.getDouble("DISCOUNT_RATE") / MULTIPLE_RATE
            if (et_discountrate != null) {
                et_discountrate.setText(rate.toString())
            }
        }
        if (item.has("DISCOUNT_AMOUNT")) {
            if (et_discountamount != null) {
                et_discountamount.setText(item.getString("DISCOUNT_AMOUNT"))
            }
        }
        if (item.has("RE_ARRANGEMENT")) {
            if (et_rearrangement != null) {
                et_rearrangement.setText(item.getString("RE_ARRANGEMENT"))
            }
        }
        if (item.has("RE_ARRANGEMENT")) {
            if (et_rearrangement != null) {
                et_rearrangement.setText(item.getString("RE_ARRANGEMENT"))
            }
        }
        // Discount mode is restored before the return type; any value other than 1 or 2 leaves the
        // radio buttons as they are.
        if (item.has("DISCOUNT_DIV")) {
            when (item.getInt("DISCOUNT_DIV")) {
                1 -> {
                    rb_discountrate.isChecked = true
                    rb_discountamount.isChecked = false
                    discountrate(true)
                }
                2 -> {
                    rb_discountrate.isChecked = false
                    rb_discountamount.isChecked = true
                    discountamount(true)
                }
                else -> {}
            }
        }
        // Restoring a return type checks its radio button and calls the same visibility helper as
        // a click would; the keys 1, 2 and 4 match those written by save.
        if (item.has("RETURN_DIV")) {
            when (item.getInt("RETURN_DIV")) {
                1 -> {
                    rb_returns.isChecked = true
                    rb_exchange.isChecked = false
                    rb_discount.isChecked = false
                    returns(true)
                }
                2 -> {
                    rb_returns.isChecked = false
                    rb_exchange.isChecked = true
                    rb_discount.isChecked = false
                    exchange(true)
                    tv_desireddate.text = getDesiredDate(item, global.list("LS_DESIRED"))
                }
                4 -> {
                    rb_returns.isChecked = false
                    rb_exchange.isChecked = false
                    rb_discount.isChecked = true
                    discount(true)
                }
                else -> {}
            }
        }

        if(update) {
            val LS_APPROVAL_STATUS_DIV = global.list("LS_APPROVAL_STATUS_DIV")
            var approvalStatus: Codes? = null
            // The cast throws ClassCastException if the JSON holds the flag as anything other than
            // an Int, for example a string.
            val flg1 = item.get("APPROVAL_FLG_1") as Int
            val flg2 = item.get("APPROVAL_FLG_2") as Int
            // Picks the first status code whose value02 and value03 equal the two approval flags
            // as strings, for example flags 1 and 0 match a code with value02 "1" and value03 "0".
            for (index in LS_APPROVAL_STATUS_DIV!!.indices) {
                val code = LS_APPROVAL_STATUS_DIV[index]
                if (code.value02!! != flg1.toString()) continue
                if (code.value03!! != flg2.toString()) continue
                approvalStatus = code
                break
            }
            if (approvalStatus == null) {
                // With no matching pair, status code "99" is used; the force-unwrap below throws
                // if that code is not in the list either.
                approvalStatus = global.getCode("LS_APPROVAL_STATUS_DIV", "99")
            }

            // value09 of "1" allows editing; any other value makes clear, save and remove
            // INVISIBLE, which keeps their layout space while blocking the actions.
            if (approvalStatus!!.value09 == "1") {
                bt_clear.visibility = android.view.View.VISIBLE
                bt_save.visibility = android.view.View.VISIBLE
                bt_remove.visibility = android.view.View.VISIBLE
            }
            else {
                bt_clear.visibility = android.view.View.INVISIBLE
                bt_save.visibility = android.view.View.INVISIBLE
                bt_remove.visibility = android.view.View.INVISIBLE
            }
            tv_approval_status.text = approvalStatus.value01
            // value10 of "1" means the status carries a denial reason, which is then read from
            // DENIAL_REASON and shown.
            if (approvalStatus.value10 == "1") {
                lb_denial_reasonl.visibility = android.view.View.VISIBLE
                tv_denial_reasonl.visibility = android.view.View.VISIBLE
                tv_denial_reasonl.text = item.getString("DENIAL_REASON")
            }
            else {
                lb_denial_reasonl.visibility = android.view.View.GONE
                tv_denial_reasonl.visibility = android.view.View.GONE
            }
        }


        //endregion 画面項目表示・設定

        //region イベントハンドラー
        // クリア処理
        bt_clear.setOnClickListener { v: View? ->
            // 画面クリア
            et_changequantity.text = null
            // Only values are reset; field visibility stays as the last radio choice left it, and
            // the rate button is checked so discountDiv becomes 1 on the next save unless amount
            // is chosen.
            et_discountrate.text = null
            et_discountamount.text = null
            et_rearrangement.text = null
            et_note.text = null
            rb_returns.isChecked = false
            rb_exchange.isChecked = false
            rb_discount.isChecked = false
            rb_discountrate.isChecked = true
            sn_commissiondiv.setSelection(0)
        }
        // 保存処理
        bt_save.setOnClickListener { v: View ->
            // ソフトキーボードを隠す
            val inputMethodManager = activity.getSystemService(InputMethodManager::class.java)
            inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
            inputMethodManager.hideSoftInputFromWindow(activity.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

            // Save requires one of the three return types; with none checked, message W502 is
            // shown with the three radio labels joined and nothing is saved.
            if (!rb_returns.isChecked) {
                if (!rb_exchange.isChecked) {
                    if (!rb_discount.isChecked) {
                        val returns = rb_returns.text.toString()
                        val exchange = rb_exchange.text.toString()
                        val discount = rb_discount.text.toString()
                        MessageUtils.show(
                            activity,
                            R.string.positive_button_ok,
                            0,
                            "W502",
                            global.messages,
                            "${returns}、${exchange}、${discount}"
                        )
                        return@setOnClickListener
                    }
                }
            }

            // Any exception while building the bean, such as a JSONException for a missing key or
            // a NumberFormatException from the payment tag, is caught and reported as E999, and no
            // coroutine is launched.
            try {
                // 画面値をItemBeanに退避
                val item = ItemBean()
                // UUID is copied only when present, so a record without one is saved without a
                // uuid while one with it keeps its identity.
                if (this.item.has("UUID")) {
                    item.uuid = this.item.getString("UUID")
                }
                item.saveTimeInMillis = System.currentTimeMillis()
                item.weekNo = this.item.getString("WEEK_NO")
                item.deliveryDate = this.item.getString("DELIVERY_DATE")
                item.centerCd = this.item.getString("CENTER_CD")
                item.centerName = this.item.getString("CENTER_NAME")
                item.blockCd = this.item.getString("BLOCK_CD")
                item.courseCd = this.item.getString("COURSE_CD")
                item.memberCd = this.item.getString("MEMBER_CD")
                item.memberName = this.item.getString("MEMBER_NAME")
                item.orderNo = this.item.getString("ORDER_NO")
                item.productName = this.item.getString("PRODUCT_NAME")
                item.classCd = this.item.getString("CLASS_CD")
                item.quantity = this.item.getInt("QUANTITY")
                item.amount = this.item.getInt("AMOUNT")
                item.numOfPaymentDiv = tv_num_of_payment.tag.toString().toInt()
                // Adds one to the spinner position to undo the shift made when the first
                // commission code was skipped.
                item.commissionDiv = sn_commissiondiv.selectedItemPosition + 1
                // Empty or non-numeric input saves as 0 through toInt.
                item.changeQuantity = toInt(et_changequantity.text.toString())
                item.discountDiv = 0
                // when(true) runs the first branch whose condition is true: amount wins over rate,
                // and 0 stays only if neither is checked; this state is saved whatever return type
                // is selected.
                when (true) {
                    rb_discountamount.isChecked -> item.discountDiv = 2
                    rb_discountrate.isChecked -> item.discountDiv = 1
                    else -> {}
                }
                // Typed rate is scaled by MULTIPLE_RATE and truncated, so "12.34" becomes 123 and
                // an empty field becomes 0.
                item.discountRate = toInt(et_discountrate.text.toString(), MULTIPLE_RATE)
                item.discountAmount = toInt(et_discountamount.text.toString())
                item.reArrangement = toInt(et_rearrangement.text.toString())
                // The desired date is set only when the view's text parses as yyyy-MM-dd, so an
                // empty or cleared date leaves the bean's desiredDate untouched.
                if (tv_desireddate.text.toString().isDate()) item.desiredDate = tv_desireddate.text.toString()
                item.note1 = et_note.text.toString()
                item.note2 = null
                item.returnDiv = 0
                when (true) {
                    rb_returns.isChecked -> item.returnDiv = 1
                    rb_exchange.isChecked -> item.returnDiv = 2
                    // Keys 1, 2 and 4 here are the same ones read back from RETURN_DIV in onStart;
                    // the first check above already ensures one of them applies.
                    rb_discount.isChecked -> item.returnDiv = 4
                    else -> {}
                }
                item.staffCd = global.staffCd
                item.staffName = global.staffName
                item.inputDate = this.item.getString("INPUT_DATE")
                item.seqNo = this.item.getInt("SEQ_NO")
                item.branchNo = this.item.getInt("BRANCH_NO")
                item.authKey = global.authKey
                // The coroutine runs in the fragment's lifecycleScope, so it is cancelled when
                // that lifecycle is destroyed.
                lifecycleScope.launch(block = ItemSaveCoroutine(global, activity, item, this@ItemFragment))
            } catch (e: Exception) {
                MessageUtils.show(activity, R.string.positive_button_ok, 0, "E999", global.messages)
            }
        } // 退避処理
        // Removal goes through a non-cancelable yes/no dialog with message W504; only the yes
        // button starts the removal, and no simply closes the dialog.
        bt_remove.setOnClickListener { v: View ->
            // ソフトキーボードを隠す
            val inputMethodManager = activity.getSystemService(InputMethodManager::class.java)
            inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
            inputMethodManager.hideSoftInputFromWindow(activity.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

            val message = MessageUtils.getMessage(global.messages, "W504")
            val alertDialog = AlertDialog.Builder(activity)
            alertDialog.setMessage(message.message)
            alertDialog.setPositiveButton(R.string.positive_button_yes
            ) { dialog: DialogInterface?, which: Int ->
                try {
                    // 削除対象をItemBeanに設定
                    val item = ItemBean("REMOVE")
                    item.uuid = this.item.getString("UUID")
                    item.staffCd = global.staffCd
                    item.authKey = global.authKey
                    lifecycleScope.launch(block = ItemRemoveCoroutine(global, activity, item, this@ItemFragment))
                } catch (e: Exception) {
                    MessageUtils.show(activity, R.string.positive_button_ok, 0, "E999", global.messages)
                }
            } // はい
            alertDialog.setNegativeButton(R.string.negative_button_no, null)
            // いいえ
            alertDialog.setCancelable(false)
            alertDialog.show()
        }
        //endregion イベントハンドラー
    }

    // 返品選択
    private fun returns(on: Boolean) {
        // Each visibility helper acts only when on is true; every call here passes true, so a
        // false argument changes nothing.
        if (on) {
            // Returns need no extra input, so every discount, rearrangement and desired-date view
            // is hidden.
            rg_discount.visibility = android.view.View.GONE
            lb_discountrate.visibility = android.view.View.GONE
            et_discountrate.visibility = android.view.View.GONE
            lb_per.visibility = android.view.View.GONE
            lb_discountamount.visibility = android.view.View.GONE
            et_discountamount.visibility = android.view.View.GONE
            lb_yen.visibility = android.view.View.GONE
            lb_rearrangement.visibility = android.view.View.GONE
            et_rearrangement.visibility = android.view.View.GONE
            lb_desireddate.visibility = android.view.View.GONE
            tv_desireddate.visibility = android.view.View.GONE
        }
    }

    // 振替選択
    private fun exchange(on: Boolean) {
        if (on) {
            rg_discount.visibility = android.view.View.GONE
            lb_discountrate.visibility = android.view.View.GONE
            et_discountrate.visibility = android.view.View.GONE
            lb_per.visibility = android.view.View.GONE
            lb_discountamount.visibility = android.view.View.GONE
            et_discountamount.visibility = android.view.View.GONE
            lb_yen.visibility = android.view.View.GONE
            // Exchange shows the rearrangement quantity and desired date and hides every discount
            // input.
            lb_rearrangement.visibility = android.view.View.VISIBLE
            et_rearrangement.visibility = android.view.View.VISIBLE
            lb_desireddate.visibility = android.view.View.VISIBLE
            tv_desireddate.visibility = android.view.View.VISIBLE
        }
    }

    // 値引選択
    private fun discount(on: Boolean) {
        if (on) {
            // Choosing discount always checks the rate button and shows the rate input, so the
            // discount mode resets to rate each time this runs, whatever was shown before.
            rg_discount.visibility = android.view.View.VISIBLE
            rb_discountrate.isChecked = true
            lb_discountrate.visibility = android.view.View.VISIBLE
            et_discountrate.visibility = android.view.View.VISIBLE
            lb_per.visibility = android.view.View.VISIBLE
            lb_discountamount.visibility = android.view.View.GONE
            et_discountamount.visibility = android.view.View.GONE
            lb_yen.visibility = android.view.View.GONE
            lb_rearrangement.visibility = android.view.View.GONE
            et_rearrangement.visibility = android.view.View.GONE
            lb_desireddate.visibility = android.view.View.GONE
            tv_desireddate.visibility = android.view.View.GONE
        }
    }

    // 掛率選択
    private fun discountrate(on: Boolean) {
        if (on) {
            // Rate and amount inputs are mutually exclusive: each of these two helpers shows its
            // own label, field and unit and hides the other's.
            lb_discountrate.visibility = android.view.View.VISIBLE
            et_discountrate.visibility = android.view.View.VISIBLE
            lb_per.visibility = android.view.View.VISIBLE
            lb_discountamount.visibility = android.view.View.GONE
            et_discountamount.visibility = android.view.View.GONE
            lb_yen.visibility = android.view.View.GONE
        }
    }

    // 割引額で選択
    private fun discountamount(on: Boolean) {
        if (on) {
            lb_discountrate.visibility = android.view.View.GONE
            et_discountrate.visibility = android.view.View.GONE
            lb_per.visibility = android.view.View.GONE
            lb_discountamount.visibility = android.view.View.VISIBLE
            et_discountamount.visibility = android.view.View.VISIBLE
            lb_yen.visibility = android.view.View.VISIBLE
        }
    }

    // 数値変換
    private fun toInt(data: String): Int {
        // Any text that is not a plain integer, including empty text or a decimal such as "1.5",
        // becomes 0.
        return data.toIntOrNull()?:0
    }

    /**
     * Parses as a Double, scales by multiple unless it is 0, then truncates toward zero: "12.5"
     * with 10 gives 125, "abc" gives 0.
     */
    private fun toInt(data: String, multiple: Int): Int {
        var data = data.toDoubleOrNull()?:0.0
        if(multiple != 0) data *= multiple
        return data.toInt()
    }


    /**
     * Stringにて日付型を判断する
     * <br><br>
     * 【引数】
     * @param pattern パターン文字列
     * <br><br>
     * 【戻り】
     * @return true:日付型に変換成功 / false:日付型に変換失敗
     */
    fun String.isDate(pattern: String = "yyyy-MM-dd"): Boolean {
        // An invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException, which is turned into a false result rather than propagated.
        val sdf = try {
            SimpleDateFormat(pattern)
        }
        catch (e: IllegalArgumentException) {
            null
        }
        return if (sdf == null) { false }
        else {
            try {
                // Parse succeeds or throws ParseException; only the success or failure is used,
                // the parsed Date is discarded.
                sdf.parse(this)
                true
            }
            catch (e: ParseException) {
                false
            }
        }
    }

    // 希望日の取得
    fun getDesiredDate(item: JSONObject, LS_DESIRED: ArrayList<Codes>?): String {
        // 希望日の自動セット
        var desiredDate : String? = null
        // 希望日の設定
        if (item.has("DESIRED_DATE")) {
            // 希望日が8桁の日付型（yyyyMMdd）の場合
            if (item.getString("DESIRED_DATE").isDate("yyyyMMdd")){
                // A valid yyyyMMdd value is rebuilt as yyyy-MM-dd from its fixed character
                // positions and returned at once, skipping the computed default.
                val date = item.getString("DESIRED_DATE")
                val year = date.substring(0,4)                      // 年度
                val month = date.substring(4,6)                     // 月度
                val day = date.substring(6,8)                       // 日付
                desiredDate = "$year-$month-$day"
                return desiredDate?:""
            }
        }
        // Without a valid DESIRED_DATE and with no code list, the result is an empty string.
        if (LS_DESIRED != null) {
            // デフォルトのマスタ代入
            var id: Long = 10
            for (code in LS_DESIRED) {
                if (code.keyId == "00") {
                    // value01 must be a whole number, otherwise toLong throws
                    // NumberFormatException; a null value01 throws on the force-unwrap.
                    id = code.value01!!.toLong()
                    break
                }
            }
            // 商品クラス別でマスタ代入
            val classCd = item.getString("CLASS_CD").substring(0,2)
            for (code in LS_DESIRED) {
                if (code.keyId == classCd) {
                    id = code.value01!!.toLong()
                    break
                }
            }
            // 自動セット
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
            // DELIVERY_DATE must be in yyyy-MM-dd form or LocalDate.parse throws
            // DateTimeParseException; the result is that date plus the offset, in the same format,
            // so month and year ends roll over.
            val setDate = LocalDate.parse(item.getString("DELIVERY_DATE"), formatter)
            desiredDate = formatter.format(setDate.plusDays(id))
        }
        return desiredDate?:""
    }

}
