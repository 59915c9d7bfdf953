/*
 * Robolectric tests of the item screens against a stub API server: searching a member's items by
 * week, saved registrations and their approval state, the fields for each return type, the date
 * picker, saving, removing, opening from another app's intent, and the desired-date rule. Each
 * test launches MainActivity against the stub's port and moves between screens through private
 * MainActivity helpers that click, then idle until the expected fragment and one of its views
 * exist. The data is loaded for each test instance, so a test may change it before the stub
 * starts.
 */
package jp.co.zalnetor.todock.demanded

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.fragment.app.DialogFragment
import jp.co.zalnetor.todock.demanded.ui.MainActivity
import jp.co.zalnetor.todock.demanded.ui.fragment.ItemFragment
import jp.co.zalnetor.todock.demanded.ui.fragment.ItemSearchFragment
import jp.co.zalnetor.todock.demanded.ui.fragment.SavedSearchFragment
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.ApiStubServer

// 商品検索、登録済み検索、商品画面、保存、削除、関連起動（スタブの API サーバーに対して）
@RunWith(RobolectricTestRunner::class)
class ItemJobsTest {
    private val data = ApiStubServer.load()
    /**
     * Starts only when a test first reads the port, which lets a test change data before the
     * server serves it.
     */
    private val stub by lazy { ApiStubServer(data).start() }

    @After
    fun stop() = stub.stop()

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun MainActivity.rows() = findViewById<LinearLayout>(R.id.llo_rows)
    /**
     * One Boolean per id, in argument order; only VISIBLE counts as true, so INVISIBLE and GONE
     * are both false.
     */
    private fun MainActivity.visible(vararg ids: Int) = ids.map { findViewById<View>(it).visibility == View.VISIBLE }

    private fun MainActivity.openItemSearch() {
        loginToMenu()
        click(R.id.bt_menu_save)
        // Waiting for the week spinner as well as the fragment type means the new screen's views
        // exist before anything is typed.
        idleUntil { fragment() is ItemSearchFragment && findViewById<View>(R.id.sn_weeknos) != null }
    }

    /**
     * Waits on the count label, then returns how many row views were added, so a caller can
     * compare the label with the rows actually shown.
     */
    private fun MainActivity.searchItems(member: String = "1234567", count: String = "2"): Int {
        type(R.id.et_membercd, member)
        click(R.id.bt_search)
        idleUntil { text(R.id.tv_count) == count }
        return rows().childCount
    }

    private fun MainActivity.openSavedSearch() {
        loginToMenu()
        menuToSavedSearch()
    }

    private fun MainActivity.menuToSavedSearch() {
        click(R.id.bt_menu_list)
        idleUntil { fragment() is SavedSearchFragment && findViewById<View>(R.id.sn_weeknos) != null }
    }

    private fun MainActivity.searchSaved(count: String) {
        click(R.id.bt_search)
        // Waits until the label and the number of row views both match count, which must be a
        // decimal integer string.
        idleUntil { text(R.id.tv_count) == count && rows().childCount == count.toInt() }
    }

    private fun MainActivity.openRow(index: Int) {
        rows().getChildAt(index).performClick()
        idleUntil { fragment() is ItemFragment && findViewById<View>(R.id.bt_save) != null }
    }

    /**
     * Acts as the toolbar's up button through the android.R.id.home menu item.
     */
    private fun MainActivity.back() = shadowOf(this).clickMenuItem(android.R.id.home)

    @Test
    fun itemSearchListsTheMembersItemsOfTheLatestWeek() {
        val activity = launch(stub.port)
        activity.openItemSearch()
        val weeks = activity.findViewById<Spinner>(R.id.sn_weeknos)
        // Three weeks are offered and the last one, index 2, is preselected.
        assertEquals(listOf("2026年11月2週", "2026年11月3週", "2026年11月4週"), (0 until weeks.count).map { weeks.getItemAtPosition(it) })
        assertEquals(2, weeks.selectedItemPosition)
        // With the member code still empty, search gives the required-field message.
        assertEquals("組合員コードを入力してください。", dialogAfter { activity.click(R.id.bt_search) })

        assertEquals(1, activity.searchItems("7654321", "1"))
        assertEquals(2, activity.searchItems())  // 2回目の検索は前の結果を消してから並べる
        val first = activity.rows().getChildAt(0)
        assertEquals(listOf("5001", "札幌 一郎", "北海道牛乳 1L"),
            listOf(R.id.tv_row_orderno, R.id.tv_row_membername, R.id.tv_row_product).map { first.findViewById<TextView>(it).text.toString() })
        // Row views are clickable; index 1 opens the item screen for the second result.
        activity.openRow(1)
        assertEquals("ななつぼし 5kg", activity.text(R.id.tv_product))
    }

    @Test
    fun savedSearchListsRegistrationsWithTheirApprovalStatus() {
        val activity = launch(stub.port)
        activity.openSavedSearch()
        // Position 0 of the saved search's week spinner is the no-selection entry.
        assertEquals("選択なし", activity.findViewById<Spinner>(R.id.sn_weeknos).getItemAtPosition(0))
        // The center code is emptied so that search gives its required-field message.
        activity.type(R.id.et_centercd, "")
        assertEquals("センターコードを入力してください。", dialogAfter { activity.click(R.id.bt_search) })

        activity.type(R.id.et_centercd, "101")
        activity.searchSaved("2")
        val approved = activity.rows().getChildAt(0)
        val approval = approved.findViewById<TextView>(R.id.tv_row_approval)
        assertEquals("承認済", approval.text.toString())
        // Approved rows get an opaque light-green ColorDrawable background, 224, 255, 224, and
        // black status text.
        assertEquals(Color.argb(255, 224, 255, 224), (approved.background as ColorDrawable).color)
        assertEquals(Color.BLACK, approval.currentTextColor)
        assertEquals("否認", activity.rows().getChildAt(1).findViewById<TextView>(R.id.tv_row_approval).text.toString())

        activity.openRow(1)
        // The denied registration shows its status, denial reason and stored desired date.
        assertEquals(listOf("否認", "数量を確認できません", "2026-12-03"),
            listOf(activity.text(R.id.tv_approval_status), activity.text(R.id.tv_denial_reasonl), activity.text(R.id.tv_desireddate)))
        assertEquals(listOf(true, true, true), activity.visible(R.id.bt_save, R.id.bt_remove, R.id.tv_denial_reasonl))
    }

    @Test
    fun itemScreenShowsTheItemAndTheFieldsOfEachReturnType() {
        val activity = launch(stub.port)
        activity.openItemSearch()
        activity.searchItems()
        activity.openRow(0)
        // Values filled from the first search result: delivery date, week label, center name,
        // member code, quantity, the amount after a slash, and the payment text.
        assertEquals(listOf("2026-11-24", "(2026年11月4週)", "札幌センター", "1234567", "2", "／460", "一括"),
            listOf(R.id.tv_deliverydate, R.id.tv_weekno, R.id.tv_centername, R.id.tv_membercd, R.id.tv_quantity, R.id.tv_amount, R.id.tv_num_of_payment).map { activity.text(it) })
        // A new item shows no remove button, approval status or discount choices.
        assertEquals(listOf(false, false, false), activity.visible(R.id.bt_remove, R.id.tv_approval_status, R.id.rg_discount))

        // Choosing exchange shows the rearrangement field and the desired date, but not the
        // discount rate.
        activity.click(R.id.rb_exchange)
        assertEquals(listOf(true, true, false), activity.visible(R.id.et_rearrangement, R.id.tv_desireddate, R.id.et_discountrate))
        // 2026-11-24 plus 7 days is 2026-12-01.
        assertEquals("2026-12-01", activity.text(R.id.tv_desireddate))  // 分類 12 は 7 日後
        activity.click(R.id.tv_desireddate)
        // Tapping the date adds a DatePicker dialog fragment tagged datePicker; the wait covers
        // the commit of that transaction.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("datePicker") != null }
        val picker = (activity.supportFragmentManager.findFragmentByTag("datePicker") as DialogFragment).dialog as DatePickerDialog
        // DatePickerDialog months are 0-based, so month 11 is December and the field should read
        // 2026-12-05.
        picker.updateDate(2026, 11, 5)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button calls onDateSet before dismissing, so once the dialog has closed the
        // text has been written.
        idleUntil { !picker.isShowing }
        assertEquals("2026-12-05", activity.text(R.id.tv_desireddate))

        activity.click(R.id.rb_discount)
        // Discount shows its sub-choice and the rate field and hides the amount field and the
        // desired date.
        assertEquals(listOf(true, true, false, false), activity.visible(R.id.rg_discount, R.id.et_discountrate, R.id.et_discountamount, R.id.tv_desireddate))
        activity.click(R.id.rb_discountamount)
        // Switching to amount swaps the rate field for the amount field and its yen label.
        assertEquals(listOf(false, true, true), activity.visible(R.id.et_discountrate, R.id.et_discountamount, R.id.lb_yen))
        activity.click(R.id.rb_returns)
        // Returns hides every field that depends on the return type.
        assertEquals(listOf(false, false, false), activity.visible(R.id.rg_discount, R.id.et_rearrangement, R.id.tv_desireddate))

        activity.type(R.id.et_note, "メモ")
        activity.click(R.id.bt_clear)
        // Clear unchecks the return type and empties the note.
        assertEquals(listOf(false, ""), listOf(activity.findViewById<RadioButton>(R.id.rb_returns).isChecked, activity.text(R.id.et_note)))

        activity.back()
        // Up from the item screen goes back to the search it came from.
        idleUntil { activity.fragment() is ItemSearchFragment }
    }

    // MenuHost に登録されている MenuProvider の数
    private fun MainActivity.menuProviders(): Int {
        // Reads the activity's private MenuHostHelper and its provider list by reflection, so this
        // depends on those androidx field names.
        val helper = ComponentActivity::class.java.getDeclaredField("mMenuHostHelper").apply { isAccessible = true }.get(this)
        return (helper.javaClass.getDeclaredField("mMenuProviders").apply { isAccessible = true }.get(helper) as Collection<*>).size
    }

    // 他のアプリに切り替えて戻る
    private fun backgroundAndReturn(times: Int) = repeat(times) {
        // Each round runs pause, stop, restart and resume on the shared controller, so the
        // fragments go through onStart again.
        controller.pause().stop().restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun screensSurviveBackgroundAndRecreationWithTheDatePickerOpen() {
        val activity = launch(stub.port)
        activity.openItemSearch()
        val providers = activity.menuProviders()
        backgroundAndReturn(2)
        // An unchanged count after two rounds shows that registering the menu on each start
        // replaces the earlier provider and does not add one.
        assertEquals(providers, activity.menuProviders())
        activity.searchItems()
        activity.openRow(0)
        backgroundAndReturn(2)
        assertEquals(providers, activity.menuProviders())

        activity.click(R.id.rb_exchange)
        activity.click(R.id.tv_desireddate)
        idleUntil { activity.supportFragmentManager.findFragmentByTag("datePicker") != null }
        controller.recreate()  // 回転などで作り直す（ログイン画面に戻り、日付選択は開いたまま）
        shadowOf(Looper.getMainLooper()).idle()
        // controller.get() now returns the new activity; the picker was restored by the fragment
        // manager and rebuilt from its saved viewId argument.
        val picker = (controller.get().supportFragmentManager.findFragmentByTag("datePicker") as DialogFragment).dialog as DatePickerDialog
        assertTrue(picker.isShowing)
        // The new screen is the login form, so the picker's target view is absent; onDateSet's
        // null-checked calls turn the click into no change.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun saveRegistersWhatWasEnteredAndReturnsToTheList() {
        val activity = launch(stub.port)
        activity.openItemSearch()
        activity.searchItems()
        activity.openRow(1)
        // Saving with no return type chosen gives the selection message.
        assertEquals("返品、交換、値引のいずれかを選択してください。", dialogAfter { activity.click(R.id.bt_save) })

        activity.click(R.id.rb_discount)
        activity.type(R.id.et_discountrate, "12.5")
        activity.type(R.id.et_changequantity, "abc")  // 数値でない入力は 0
        activity.type(R.id.et_note, "値引で了承")
        assertEquals("保存しました。", dialogAfter { activity.click(R.id.bt_save) })
        // OK on the saved message goes back to the item search.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        idleUntil { activity.fragment() is ItemSearchFragment }

        activity.supportFragmentManager.popBackStack()
        // Popping the back stack returns to the menu, recognised by its list button.
        idleUntil { activity.findViewById<View>(R.id.bt_menu_list) != null }
        activity.menuToSavedSearch()
        activity.type(R.id.et_membercd, "1234567")
        activity.searchSaved("2")
        // Row 1 is the registration just saved, not yet approved.
        assertEquals("未承認", activity.rows().getChildAt(1).findViewById<TextView>(R.id.tv_row_approval).text.toString())
        activity.openRow(1)
        // The rate, the 0 from the non-numeric quantity and the note come back as they were saved.
        assertEquals(listOf("ななつぼし 5kg", "12.5", "0", "値引で了承", "3回払い"),
            listOf(R.id.tv_product, R.id.et_discountrate, R.id.et_changequantity, R.id.et_note, R.id.tv_num_of_payment).map { activity.text(it) })
        assertTrue(activity.findViewById<RadioButton>(R.id.rb_discount).isChecked)
    }

    @Test
    fun removeDeletesTheRegistrationAfterConfirmation() {
        val activity = launch(stub.port)
        activity.openSavedSearch()
        activity.searchSaved("2")
        activity.openRow(1)
        // Remove asks first; OK on that question sends the delete and shows the done message, and
        // OK on that returns to the saved search.
        assertEquals("削除してよろしいですか？", dialogAfter { activity.click(R.id.bt_remove) })
        assertEquals("削除しました。", dialogAfter { clickDialogButton(DialogInterface.BUTTON_POSITIVE) })
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        idleUntil { activity.fragment() is SavedSearchFragment && activity.findViewById<View>(R.id.bt_search) != null }
        // Only the approved registration remains.
        activity.searchSaved("1")
        assertEquals("承認済", activity.rows().getChildAt(0).findViewById<TextView>(R.id.tv_row_approval).text.toString())
    }

    @Test
    fun anotherAppOpensTheItemScreenWithItsKeys() {
        // These extras, with SEQ_NO and BRANCH_NO as Ints, open the item screen directly without
        // going through the login form.
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("MEMBER_CD", "1234567").putExtra("INPUT_DATE", "20261120").putExtra("WEEK_NO", "20261104")
            .putExtra("SEQ_NO", 2).putExtra("BRANCH_NO", 1).putExtra("CENTER_CD", "101").putExtra("STAFF_CD", "1001")
            .putExtra("AUTH_KEY", "PSCI-0001")
        val activity = launch(stub.port, intent)
        idleUntil { activity.fragment() is ItemFragment && activity.findViewById<View>(R.id.tv_product) != null }
        assertEquals("ななつぼし 5kg", activity.text(R.id.tv_product))
        activity.back()
        // Back from an item opened this way finishes the activity instead of showing another
        // screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun approvalStatusFallsBackTo99AndHidesTheButtons() {
        // Adds a registration with approval flags 9 and 9, which the test expects to show the
        // unknown status; this runs before stub.port is first read, so the lazily started server
        // serves it.
        data.getJSONArray("registrations").put(JSONObject().put("ORDER_NO", "5001").put("UUID", "reg-5001")
            .put("APPROVAL_FLG_1", 9).put("APPROVAL_FLG_2", 9).put("RETURN_DIV", 1).put("NUM_OF_PAYMENT_DIV", "1"))
        val activity = launch(stub.port)
        activity.openSavedSearch()
        activity.searchSaved("3")
        val row = activity.rows().getChildAt(2)
        assertEquals("不明", row.findViewById<TextView>(R.id.tv_row_approval).text.toString())
        // Rows with the unknown status get no background at all.
        assertEquals(null, row.background)
        activity.openRow(2)
        assertEquals("不明", activity.text(R.id.tv_approval_status))
        // The unknown status hides save, remove, clear and the denial reason.
        assertEquals(listOf(false, false, false, false), activity.visible(R.id.bt_save, R.id.bt_remove, R.id.bt_clear, R.id.tv_denial_reasonl))
    }

    @Test
    fun desiredDateComesFromTheItemOrTheClassDays() {
        val activity = launch(stub.port)
        activity.loginToMenu()
        // The desired-date code list comes from Global, which exists only after login.
        val desired = activity.viewModel.global!!.list("LS_DESIRED")
        // getDesiredDate needs only the item and the code list, so the fragment is built directly
        // with an empty JSON object and false.
        val fragment = ItemFragment(JSONObject(), false)
        val item = JSONObject().put("CLASS_CD", "3101").put("DELIVERY_DATE", "2026-12-28")
        // put changes and returns the same item, so each later line keeps the earlier changes;
        // 2026-12-28 plus 10 days crosses the year to 2027-01-07.
        assertEquals("2027-01-07", fragment.getDesiredDate(item, desired))  // 既定の 10 日後
        // Class 1203 gives 2027-01-04, which is 7 days after 2026-12-28.
        assertEquals("2027-01-04", fragment.getDesiredDate(item.put("CLASS_CD", "1203"), desired))
        // A non-empty DESIRED_DATE in yyyyMMdd is used in place of the class rule and comes back
        // as yyyy-MM-dd.
        assertEquals("2027-02-01", fragment.getDesiredDate(item.put("DESIRED_DATE", "20270201"), desired))
        // An empty DESIRED_DATE falls back to the class rule again.
        assertEquals("2027-01-04", fragment.getDesiredDate(item.put("DESIRED_DATE", ""), desired))
        // Without the code list the result is an empty string.
        assertEquals("", fragment.getDesiredDate(item, null))
    }
}
