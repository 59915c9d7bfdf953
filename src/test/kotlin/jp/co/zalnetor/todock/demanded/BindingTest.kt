/*
 * Checks that each generated view-binding class binds the layout it belongs to. Each layout is
 * inflated with the launched activity's inflater and passed to its binding's bind, which must
 * return that same view as its root.
 */
package jp.co.zalnetor.todock.demanded

import android.view.View
import jp.co.zalnetor.todock.demanded.databinding.ItemSearchBinding
import jp.co.zalnetor.todock.demanded.databinding.ItemSearchRowBinding
import jp.co.zalnetor.todock.demanded.databinding.LoginBinding
import jp.co.zalnetor.todock.demanded.databinding.MainBinding
import jp.co.zalnetor.todock.demanded.databinding.MenuBinding
import jp.co.zalnetor.todock.demanded.databinding.SavedSearchBinding
import jp.co.zalnetor.todock.demanded.databinding.SpinnerBinding
import jp.co.zalnetor.todock.demanded.databinding.VersionBinding
import jp.co.zalnetor.todock.demanded.databinding.VersionRowBinding
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// databinding/ の各クラスが対応するレイアウトを bind できること
@RunWith(RobolectricTestRunner::class)
class BindingTest {
    @Test
    fun everyBindingBindsItsLayout() {
        // launch(null) needs no server; the activity only supplies a themed inflater.
        val inflater = launch(null).layoutInflater
        val bindings = mapOf<Int, (View) -> View>(
            R.layout.main to { MainBinding.bind(it).root },
            R.layout.login to { LoginBinding.bind(it).root },
            R.layout.menu to { MenuBinding.bind(it).root },
            R.layout.item_search to { ItemSearchBinding.bind(it).root },
            R.layout.item_search_row to { ItemSearchRowBinding.bind(it).root },
            R.layout.saved_search to { SavedSearchBinding.bind(it).root },
            R.layout.spinner to { SpinnerBinding.bind(it).root },
            R.layout.version to { VersionBinding.bind(it).root },
            R.layout.version_row to { VersionRowBinding.bind(it).root })
        for ((layout, bind) in bindings) {
            // With a null parent the inflated layout's top view is returned, so assertSame holds
            // only if bind took that view as its root.
            val view = inflater.inflate(layout, null)
            // Generated bind throws when a view id the binding expects is missing, which fails the
            // test before the assertion.
            assertSame(view, bind(view))
        }
    }
}
