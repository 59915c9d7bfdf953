/*
 * Builds the LOGOUT request, which carries only functionId and the caller's authKey.
 */
package jp.co.zalnetor.todock.demanded.bean

import org.json.JSONException
import org.json.JSONObject

class LogoutBean : IRequestBean {


    var authKey: String? = null

    @Throws(JSONException::class)
    override fun toPostString(): String {

        val json = JSONObject()

        json.put("functionId", "LOGOUT")
        json.put("authKey", authKey)

        return json.toString()
    }
}
