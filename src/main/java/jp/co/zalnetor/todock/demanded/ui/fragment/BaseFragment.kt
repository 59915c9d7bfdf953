package jp.co.zalnetor.todock.demanded.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

/**
 * 各画面Fragmentの基底クラス
 * getLayoutId()のレイアウトを表示する
 */
abstract class BaseFragment : Fragment() {

    //レイアウトを指定
    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }
}
