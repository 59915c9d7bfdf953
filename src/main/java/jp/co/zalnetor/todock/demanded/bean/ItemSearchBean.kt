/*
 * Builds the ITEM_SEARCH request. The center, week, member and order filters go in only when they
 * are non-null and non-empty.
 */
package jp.co.zalnetor.todock.demanded.bean

import org.json.JSONException
import org.json.JSONObject

class ItemSearchBean : IRequestBean {

    var centerCd: String? = null
    var weekNo: String? = null
    var memberCd: String? = null
    var orderNo: String? = null
    var authKey: String? = null

    @Throws(JSONException::class)
    override fun toPostString(): String {

        val json = JSONObject()
        json.put("functionId", "ITEM_SEARCH")
        if (centerCd?.isNotEmpty() == true)json.put("centerCd", centerCd)
        if (weekNo?.isNotEmpty() == true)json.put("weekNo", weekNo)
        if (memberCd?.isNotEmpty() == true)json.put("memberCd", memberCd)
        if (orderNo?.isNotEmpty() == true)json.put("orderNo", orderNo)
        // authKey is always passed to put, so "" is sent as is and null leaves the key out.
        json.put("authKey", authKey)

        return json.toString()
    }
}
