package jp.co.zalnetor.todock.demanded

import android.os.Looper
import android.widget.RadioButton
import android.widget.TextView
import jp.co.zalnetor.todock.demanded.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {
    @Test
    fun opensOnLoginScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1.0.0", activity.findViewById<TextView>(R.id.tv_version).text.toString())
        assertEquals("開発", activity.findViewById<RadioButton>(R.id.rb_stage_dev).text.toString())
    }
}
