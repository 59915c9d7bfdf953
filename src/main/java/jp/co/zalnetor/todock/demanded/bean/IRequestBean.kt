/*
 * Contract for request objects that render their own fields as a JSON string to post.
 */
package jp.co.zalnetor.todock.demanded.bean

import org.json.JSONException

interface IRequestBean {

    @Throws(JSONException::class)
    fun toPostString(): String
}
