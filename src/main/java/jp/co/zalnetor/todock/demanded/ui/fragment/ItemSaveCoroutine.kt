/*
 * Posts the item bean through BaseApiCoroutine to the URL kept in global, then shows the outcome
 * in a dialog with an OK button. Status other than 200 gives code E503 plus the status number, a
 * 200 body carrying "message" shows the server's text, and otherwise I501 appears with a listener
 * built from the fragment's parent fragment manager and related value.
 */
package jp.co.zalnetor.todock.demanded.ui.fragment

import jp.co.zalnetor.todock.demanded.R
import jp.co.zalnetor.todock.demanded.bean.ItemBean
import jp.co.zalnetor.todock.demanded.common.Global
import jp.co.zalnetor.todock.demanded.coroutine.BaseApiCoroutine
import jp.co.zalnetor.todock.demanded.ui.MainActivity
import jp.co.zalnetor.todock.demanded.ui.listner.OnClickListener4next
import jp.co.zalnetor.todock.demanded.util.MessageUtils
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import java.net.HttpURLConnection

internal class ItemSaveCoroutine(
    private val global: Global?,
    private val activity: MainActivity,
    private val bean: ItemBean,
    private val fragment: ItemFragment
) : suspend (CoroutineScope) -> Unit {

    /**
     * Execute API.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Both global and its url must be non-null, or a NullPointerException stops the call
        // before the request.
        val url = global!!.url!!
        val responseValue = BaseApiCoroutine().request(activity, url, bean)
        // Only an exact 200 counts as success; a 500, for example, shows E503 with "500".
        if (responseValue.responseCode != HttpURLConnection.HTTP_OK) {
            // Show error message.
            MessageUtils.show(
                activity,
                R.string.positive_button_ok,
                0,
                "E503",
                global.messages,
                responseValue.responseCode.toString()
            )
        }
        else {
            val jsonObject = JSONObject(responseValue.responseText)
            // A "message" key takes precedence even on 200, so no next-step listener is attached
            // then.
            if (jsonObject.has("message")) {
                // Show message returned by the server.
                MessageUtils.show(
                    activity,
                    R.string.positive_button_ok,
                    0,
                    jsonObject.getString("message")
                )
            }
            else {
                // Show message and go next on OK.
                MessageUtils.show(activity,
                    R.string.positive_button_ok,
                    0,
                    "I501",
                    global.messages,
                    OnClickListener4next(activity, fragment.parentFragmentManager, fragment.related)
                )
            }
        }
    }
}
