/*
 * Builds the VERSION_HISTORY request. The body has the same shape as the version check, but a
 * different functionId.
 */
package jp.co.zalnetor.todock.demanded.bean

import org.json.JSONException
import org.json.JSONObject

class VersionHistoryBean : IRequestBean {
    var versionCd: Long = 0

    @Throws(JSONException::class)
    override fun toPostString(): String =

        (JSONObject().apply {
            put("functionId", "VERSION_HISTORY")
            put("versionCd", versionCd)
        }).toString()
}
