/*
 * Builds the VERSION_CHECK request with versionCd as a JSON number, which is sent as 0 when the
 * caller leaves it unset.
 */
package jp.co.zalnetor.todock.demanded.bean

import org.json.JSONException
import org.json.JSONObject

class VersionCheckBean : IRequestBean {

    var versionCd: Long = 0

    @Throws(JSONException::class)
    override fun toPostString(): String {

        val json = JSONObject()
        json.put("functionId", "VERSION_CHECK")
        json.put("versionCd", versionCd)

        return json.toString()
    }
}
