/*
 * Builds the LOGIN request from the center, staff, password and version code. No field is
 * filtered: an empty string is sent as "", and versionCd defaults to 0.
 */
package jp.co.zalnetor.todock.demanded.bean

import org.json.JSONException
import org.json.JSONObject

class LoginBean() : IRequestBean {

    var centerCd: String? = null
    var staffCd: String? = null
    var password: String? = null
    var versionCd: Long = 0

    @Throws(JSONException::class)
    override fun toPostString(): String {

        val json = JSONObject()

        json.put("functionId", "LOGIN")
        json.put("centerCd", centerCd)
        json.put("staffCd", staffCd)
        json.put("password", password)
        json.put("versionCd", versionCd)

        return json.toString()
    }
}
