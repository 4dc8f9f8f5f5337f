/*
 * Realm model of an approved contact, keyed by contactId, with a parser from server JSON. fromJson
 * requires contactId and reads each byte field only when its key is present. It keeps missing
 * flags false and rebuilds the nested eCreated through eCreated.fromJson.
 */
package com.cyledex.realm.schema.user.basic

import com.cyledex.json.getByteArray
import com.cyledex.realm.schema.common.eCreated
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.json.JSONException
import org.json.JSONObject

/**
 * A contact whose connection request was approved; one row per contact id.
 */
class ContactConnected : RealmObject {
    /**
     * Primary key: saving another ContactConnected with the same contactId fails unless the write
     * uses an update policy, which replaces the row.
     */
    @PrimaryKey
    var contactId: String = ""
    var eSSK: ByteArray? = null
    var ECDHPK: ByteArray? = null
    var ECDSAPK: ByteArray? = null
    var nonceSSK: ByteArray? = null
    var isApproved: Boolean = false
    var approverECDHPK: ByteArray? = null
    var approverECDSAPK: ByteArray? = null
    var requesterECDHPK: ByteArray? = null
    var requesterECDSAPK: ByteArray? = null
    var isFailedToDecrypt: Boolean = false
    var isRequestedByInvitee: Boolean = false
    var eCreated: eCreated? = null

    companion object {
        /**
         * Throws JSONException when contactId is absent; other keys are optional.
         */
        @Throws(JSONException::class)
        fun fromJson(o: JSONObject): ContactConnected = ContactConnected().apply {
            // Read first, so JSON without contactId throws JSONException before any other field is
            // parsed.
            contactId = o.getString("contactId")
            // Local helper: an absent key yields null instead of reaching getByteArray, so each
            // key field stays null when the JSON lacks it.
            fun bytes(key: String): ByteArray? = if (o.has(key)) o.getByteArray(key) else null
            eSSK = bytes("eSSK")
            ECDHPK = bytes("ECDHPK")
            ECDSAPK = bytes("ECDSAPK")
            nonceSSK = bytes("nonceSSK")
            // optBoolean with false leaves a missing flag at the field's default.
            isApproved = o.optBoolean("isApproved", false)
            approverECDHPK = bytes("approverECDHPK")
            approverECDSAPK = bytes("approverECDSAPK")
            requesterECDHPK = bytes("requesterECDHPK")
            requesterECDSAPK = bytes("requesterECDSAPK")
            isFailedToDecrypt = o.optBoolean("isFailedToDecrypt", false)
            isRequestedByInvitee = o.optBoolean("isRequestedByInvitee", false)
            // The fully qualified name is needed because inside apply the bare name eCreated
            // resolves to this object's property, not the class. A missing object leaves the field
            // null.
            eCreated = o.optJSONObject("eCreated")?.let { com.cyledex.realm.schema.common.eCreated.fromJson(it) }
        }
    }
}
