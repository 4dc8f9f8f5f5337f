/*
 * A Realm-stored pending contact request keyed by the requester's id, holding the requester's two
 * public keys, whether the invitee asked, and a creation record, filled in from JSON by fromJson.
 */
package com.cyledex.realm.schema.user.basic

import com.cyledex.json.getByteArray
import com.cyledex.realm.schema.common.eCreated

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

import org.json.JSONException
import org.json.JSONObject

class ContactPending: RealmObject {

    /**
     * As the Realm primary key, at most one pending record is kept per requester id.
     */
    @PrimaryKey
    var requestedFromId: String = ""
    var requesterECDHPK: ByteArray = byteArrayOf()
    var requesterECDSAPK: ByteArray = byteArrayOf()
    var isRequestedByInvitee: Boolean = false
    /**
     * Null by default, but fromJson always sets it to a non-null value.
     */
    var eCreated: eCreated? = null

    companion object {
        @Throws(JSONException::class)
        fun fromJson(jsonObject: JSONObject): ContactPending {
            return ContactPending().apply {
                // getString throws JSONException when this key is absent, so fromJson fails
                // without it.
                requestedFromId = jsonObject.getString("requestedFromId")
                requesterECDHPK = jsonObject.getByteArray("requesterECDHPK")
                requesterECDSAPK = jsonObject.getByteArray("requesterECDSAPK")
                // An absent flag reads as false.
                isRequestedByInvitee = jsonObject.optBoolean("isRequestedByInvitee", false)
                // Falls back to a fresh eCreated when the key is missing or cannot be parsed
                eCreated = jsonObject.optJSONObject("eCreated")
                    ?.let { com.cyledex.realm.schema.common.eCreated.fromJson(it) }
                    ?: com.cyledex.realm.schema.common.eCreated()
            }
        }
    }

}
