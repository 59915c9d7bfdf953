/*
 * Base for screen fragments: inflates the layout a subclass names without attaching it to the
 * container, and keeps at most one menu provider of its own registered on a menu host.
 */
package jp.co.zalnetor.todock.demanded.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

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

    // onStart のたびに登録するメニュー。前回の登録を外してから、表示中（RESUMED）だけ有効にする
    private var menuProvider: MenuProvider? = null

    fun replaceMenuProvider(host: MenuHost, provider: MenuProvider) {
        // Removing the previous provider first makes repeated calls replace the menu entries
        // instead of stacking them.
        menuProvider?.let { host.removeMenuProvider(it) }
        menuProvider = provider
        // viewLifecycleOwner exists only while the fragment has a view, so this must run between
        // onCreateView and onDestroyView; the provider goes away with that view and acts only
        // while RESUMED.
        host.addMenuProvider(provider, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }
}
