/*
 * Holds one item record and turns it into a JSON request whose functionId is SAVE unless the
 * constructor is given another. Callers fill the mutable properties and then call toPostString.
 * String fields that are null or empty are left out of the JSON, while every numeric field is
 * always written, zero included.
 */
package jp.co.zalnetor.todock.demanded.bean

import org.json.JSONException
import org.json.JSONObject

/**
 * functionId cannot change after construction, and it is the only field toPostString writes first.
 */
class ItemBean(val functionId: String = "SAVE") : IRequestBean {

    var uuid: String? = null
    /**
     * Defaults to 0, and that 0 is sent when the caller sets nothing.
     */
    var saveTimeInMillis: Long = 0
    /**
     * authKey has no emptiness check: "" is sent as "", while null leaves the key out because
     * JSONObject.put removes a key given null.
     */
    var authKey: String? = null
    var weekNo: String? = null
    var deliveryDate: String? = null
    var centerCd: String? = null
    var centerName: String? = null
    var blockCd: String? = null
    var courseCd: String? = null
    var memberCd: String? = null
    var memberName: String? = null
    var orderNo: String? = null
    var productName: String? = null
    var classCd: String? = null
    var quantity: Int = 0
    var amount: Int = 0
    var numOfPaymentDiv: Int = 0
    var commissionDiv: Int = 0
    var changeQuantity: Int = 0
    var discountDiv: Int = 0
    /**
     * Inferred as Int from the 0 literal, like the other numeric fields.
     */
    var discountRate = 0
    var discountAmount: Int = 0
    var reArrangement: Int = 0
    var desiredDate: String? = null
    var note1: String? = null
    var note2: String? = null
    var returnDiv: Int = 0
    var staffCd: String? = null
    var staffName: String? = null
    var inputDate: String? = null
    var seqNo: Int = 0
    var branchNo: Int = 0


    @Throws(JSONException::class)
    override fun toPostString(): String {

        val json = JSONObject()
        json.put("functionId", functionId)
        // The ?.isNotEmpty() == true test is false for both null and "", so uuid = "" produces no
        // uuid key at all.
        if (uuid?.isNotEmpty() == true) json.put("uuid", uuid)
        json.put("saveTimeInMillis", saveTimeInMillis)
        if (weekNo?.isNotEmpty() == true) json.put("weekNo", weekNo)
        if (deliveryDate?.isNotEmpty() == true) json.put("deliveryDate", deliveryDate)
        if (centerCd?.isNotEmpty() == true) json.put("centerCd", centerCd)
        if (centerName?.isNotEmpty() == true) json.put("centerName", centerName)
        if (blockCd?.isNotEmpty() == true) json.put("blockCd", blockCd)
        if (courseCd?.isNotEmpty() == true) json.put("courseCd", courseCd)
        if (memberCd?.isNotEmpty() == true) json.put("memberCd", memberCd)
        if (memberName?.isNotEmpty() == true) json.put("memberName", memberName)
        if (orderNo?.isNotEmpty() == true) json.put("orderNo", orderNo)
        if (productName?.isNotEmpty() == true) json.put("productName", productName)
        if (classCd?.isNotEmpty() == true) json.put("classCd", classCd)
        // Numeric fields skip the test, so a quantity of 0 is still sent as "quantity":0.
        json.put("quantity", quantity)
        json.put("amount", amount)
        json.put("numOfPaymentDiv", numOfPaymentDiv)
        json.put("commissionDiv", commissionDiv)
        json.put("changeQuantity", changeQuantity)
        json.put("discountDiv", discountDiv)
        json.put("discountRate", discountRate)
        json.put("discountAmount", discountAmount)
        json.put("reArrangement", reArrangement)
        if (desiredDate?.isNotEmpty() == true) json.put("desiredDate", desiredDate)
        if (note1?.isNotEmpty() == true) json.put("note1", note1)
        if (note2?.isNotEmpty() == true) json.put("note2", note2)
        json.put("returnDiv", returnDiv)
        if (staffCd?.isNotEmpty() == true) json.put("staffCd", staffCd)
        if (staffName?.isNotEmpty() == true) json.put("staffName", staffName)
        if (inputDate?.isNotEmpty() == true) json.put("inputDate", inputDate)
        json.put("seqNo", seqNo)
        json.put("branchNo", branchNo)
        // Added last, outside the filtered fields, so it follows the same null rule as in the
        // other request types.
        json.put("authKey", authKey)

        return json.toString()
    }
}
