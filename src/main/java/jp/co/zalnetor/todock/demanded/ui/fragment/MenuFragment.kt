/*
 * Menu screen that sends the user to either item search or saved-item search. In onStart it takes
 * its buttons from the activity's views, and each click listener replaces the fragment in
 * R.id.fcv. Each move is added to the back stack, so Back returns to this menu.
 */
package jp.co.zalnetor.todock.demanded.ui.fragment

import android.widget.Button

import jp.co.zalnetor.todock.demanded.R
import jp.co.zalnetor.todock.demanded.ui.MainActivity

/**
 * メニュー画面
 */
class MenuFragment :

    BaseFragment() {
    //アイテム登録ボタン
    private lateinit var bt_menu_save: Button

    //リスト参照ボタン
    private lateinit var bt_menu_list: Button

    //レイアウトを指定
    override fun getLayoutId(): Int {
        return R.layout.menu
    }

    /**
     * 画面起動時処理
     *
     */
    override fun onStart() {
        super.onStart()
        val activity = getActivity() as MainActivity
        activity.setupBackButton(false) //戻るボタンの非表示
        // The buttons are looked up and their listeners set again on each onStart, so listeners
        // from an earlier start are replaced rather than added to.
        bt_menu_save = activity.findViewById<Button>(R.id.bt_menu_save)
        bt_menu_list = activity.findViewById<Button>(R.id.bt_menu_list)

        //アイテム登録ボタンタップ
        bt_menu_save.setOnClickListener {
            //アイテム検索画面へ遷移
            val transaction = this.parentFragmentManager.beginTransaction()
            transaction.addToBackStack(null)
            transaction.replace(R.id.fcv, ItemSearchFragment())
            transaction.commit()
        }

        //リスト参照ボタンタップ
        bt_menu_list.setOnClickListener {
            //アイテム登録済検索画面へ遷移
            val transaction = this.parentFragmentManager.beginTransaction()
            transaction.addToBackStack(null)
            transaction.replace(R.id.fcv, SavedSearchFragment())
            transaction.commit()
        }
    }
}
