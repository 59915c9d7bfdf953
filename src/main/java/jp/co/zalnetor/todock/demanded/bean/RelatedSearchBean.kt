/*
 * Builds the RELATED_SEARCH request, and check gives callers a completeness test to run before
 * sending.
 */
package jp.co.zalnetor.todock.demanded.bean

import org.json.JSONException
import org.json.JSONObject

class RelatedSearchBean : IRequestBean {
    var memberCd: String? = null
    var inputDate: String? = null
    var weekNo: String? = null
    /**
     * seqNo and branchNo are nullable, and check treats null and -1 alike as unset, but
     * toPostString sends -1 as written.
     */
    var seqNo: Int? = null
    var branchNo: Int? = null
    var centerCd: String? = null
    var staffCd: String? = null
    /**
     * This request names its key psciAuthKey, and it is put with no emptiness check.
     */
    var psciAuthKey: String? = null

    @Throws(JSONException::class)
    override fun toPostString(): String {

        val json = JSONObject()
        json.put("functionId", "RELATED_SEARCH")

        if (memberCd?.isNotEmpty() == true) json.put("memberCd",memberCd)
        if (inputDate?.isNotEmpty() == true) json.put("inputDate", inputDate)
        if (weekNo?.isNotEmpty() == true) json.put("weekNo", weekNo)
        json.put("seqNo", seqNo)
        json.put("branchNo", branchNo)
        if (centerCd?.isNotEmpty() == true) json.put("centerCd", centerCd)
        if (staffCd?.isNotEmpty() == true) json.put("staffCd", staffCd)
        json.put("psciAuthKey", psciAuthKey)

        return json.toString()
    }

    /**
     * Returns true only if every field is non-null and seqNo and branchNo are not -1. For example,
     * seqNo = null becomes -1 through ?: and fails. Empty strings pass the check, so memberCd = ""
     * returns true and is still left out of the JSON.
     */
    fun check() =
            !(memberCd == null || inputDate == null || weekNo == null || (seqNo ?: -1) == -1 ||
                    (branchNo ?: -1) == -1 ||
                    centerCd == null || staffCd == null || psciAuthKey == null)

}
