/*
 * Embedded Realm model of a channel participant, plus a parser that builds one from server JSON.
 * The parser requires id, reads the two public keys only when their keys are present, and rebuilds
 * the nested added and eSSK objects into their own embedded types. Every other key falls back to
 * the field's default when absent.
 */
package com.cyledex.realm.schema.channel.basic

import com.cyledex.json.getByteArray
import com.cyledex.realm.schema.common.eTime
import io.realm.kotlin.types.EmbeddedRealmObject
import org.json.JSONException
import org.json.JSONObject

/**
 * One participant of a Channel, stored inside it; queried as `participants.id == $0`.
 */
class ChannelParticipant : EmbeddedRealmObject {
    var id: String? = null
    var ECDHPK: ByteArray? = null
    var ECDSAPK: ByteArray? = null
    var added: ChannelParticipantAdded? = null
    var eSSK: ChannelParticipant_eSSK? = null
    var channelDefaultView: String? = null
    var isNotificationsMuted: Boolean = false
    var isReaderModeOn: Boolean = false

    companion object {
        /**
         * Throws JSONException when id is absent; optional keys keep their defaults.
         */
        @Throws(JSONException::class)
        fun fromJson(o: JSONObject): ChannelParticipant = ChannelParticipant().apply {
            // getString throws JSONException when id is missing, which aborts the whole parse and
            // returns no participant.
            id = o.getString("id")
            // The has() guard leaves the key field null when the JSON lacks it, instead of calling
            // getByteArray on a missing key.
            if (o.has("ECDHPK")) ECDHPK = o.getByteArray("ECDHPK")
            if (o.has("ECDSAPK")) ECDSAPK = o.getByteArray("ECDSAPK")
            // A missing added object leaves added null. Inside it, a missing by becomes an empty
            // string and a missing at becomes a null time.
            added = o.optJSONObject("added")?.let { a ->
                ChannelParticipantAdded(
                    a.optString("by", ""),
                    a.optJSONObject("at")?.let { eTime(it.getByteArray("eTime"), it.getByteArray("nonce"), it.getByteArray("signature")) }
                )
            }
            // eSSK is rebuilt only when present, with its byte fields passed in the constructor
            // order nonce, signature, channelECDHSK.
            eSSK = o.optJSONObject("eSSK")?.let {
                ChannelParticipant_eSSK(it.getByteArray("nonce"), it.getByteArray("signature"), it.getByteArray("channelECDHSK"))
            }
            // optString gives an empty string for a missing key, and takeIf turns that into null,
            // so a missing value and an empty value both store null.
            channelDefaultView = o.optString("channelDefaultView").takeIf { it.isNotEmpty() }
            // Missing flags fall back to false, the same as the field defaults.
            isNotificationsMuted = o.optBoolean("isNotificationsMuted", false)
            isReaderModeOn = o.optBoolean("isReaderModeOn", false)
        }
    }
}
