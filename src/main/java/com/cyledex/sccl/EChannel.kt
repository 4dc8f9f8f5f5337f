/*
 * Builds a channel from a server JSON record and, during construction, recovers the channel's
 * shared secret key (SSK) for the local user so that the encrypted name and creation time can be
 * read. Direct channels take the SSK from the other participant's stored direct key. Group
 * channels open the participant's eSSK with a key chosen by who added the local user.
 * getCompanionUser supplies that other user, either from the local Realm users database or from
 * the server, deriving a direct key from contact lists when needed. Missing keys and a failed eSSK
 * opening are reported to Sentry and leave SSK null, while a failed name or timestamp decrypt
 * throws out of the constructor.
 */
package com.cyledex.sccl

import android.content.Context
import com.cyledex.reactModules.callkeep.ServerAPI
import com.cyledex.reactModules.sensitiveInfo.SensitiveInfo
import com.cyledex.reactModules.sensitiveInfo.SensitiveInfoSingleton
import com.cyledex.realm.RealmBuilder
import com.cyledex.realm.RealmInstanceConfig
import com.cyledex.realm.schema.channel.basic.ChannelParticipant
import com.cyledex.realm.schema.user.User
import com.cyledex.realm.schema.user.basic.ConnectionInfo
import com.cyledex.realm.schema.user.basic.ContactConnected
import com.cyledex.realm.schema.user.basic.ContactPending
import com.cyledex.realm.schema.user.basic.Contacts
import io.realm.kotlin.ext.query
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.sentry.Sentry
import io.sentry.SentryLevel
import org.json.JSONObject
import org.libsodium.jni.Sodium

class EChannel(context: Context, jsonObject: JSONObject) {
    private val keychain: SensitiveInfoSingleton = SensitiveInfoSingleton.getInstance(context)
    /**
     * Read once at construction and used to find the local user's own entry in participants.
     */
    private val myId = keychain.userId

    private val _id: String
    val owner: String
    private val eName: EText?
    private val revision: Int
    val isDirect: Boolean
    private val isPublic: Boolean
    private val eDescription: EText?
    val participants: Map<String, ChannelParticipant>
    private val messagesCount: Int
    private val eTimestampCreator: ETime
    private val SSKUpdateRequired: Boolean
    private val messagesWithAttachmentsCount: Int
    private val avatar_uri: String?
    private val isAutoCreated: Boolean?
    private val full_avatar_uri: String?
    var SSK: ByteArray? = null
        private set
    var name: String? = null
        private set
    var createdAtOwner: Long = 0
        private set
    private var isNotificationsMuted: Boolean = false

    /**
     * Set to true only when the local user has no entry in participants.
     */
    var isWrongChannel: Boolean = false

    init {
        // The getX calls throw JSONException for a missing key, so only the fields guarded by
        // has() are optional.
        this._id = jsonObject.getString("_id")
        this.owner = jsonObject.getString("owner")
        this.eName = if (jsonObject.has("eName")) EText.fromJson(jsonObject.getJSONObject("eName")) else null
        this.revision = jsonObject.getInt("revision")
        this.isDirect = jsonObject.getBoolean("isDirect")
        this.isPublic = jsonObject.getBoolean("isPublic")
        this.eDescription = if (jsonObject.has("eDescription")) EText.fromJson(jsonObject.getJSONObject("eDescription")) else null
        val rawParticipants = jsonObject.getJSONObject("participants")
        // The JSON object's keys are matched against user ids (myId, opponentId), so each entry
        // maps a user id to its parsed participant.
        this.participants = rawParticipants.keys().asSequence().associateWith { key ->
            ChannelParticipant.fromJson(rawParticipants.getJSONObject(key))
        }
        this.messagesCount = jsonObject.getInt("messagesCount")
        this.eTimestampCreator = ETime.fromJson(jsonObject.getJSONObject("eTimestampCreator"))
        this.SSKUpdateRequired = jsonObject.getBoolean("SSKUpdateRequired")
        this.messagesWithAttachmentsCount = jsonObject.getInt("messagesWithAttachmentsCount")
        this.avatar_uri = if (jsonObject.has("avatar_uri")) jsonObject.getString("avatar_uri") else null
        this.isAutoCreated = if (jsonObject.has("isAutoCreated")) jsonObject.getBoolean("isAutoCreated") else null
        this.full_avatar_uri = if (jsonObject.has("full_avatar_uri")) jsonObject.getString("full_avatar_uri") else null

        // Whether the local user is a participant decides between key recovery and the
        // wrong-channel branch.
        val participant = this.participants[this.myId]
        if (participant != null) {
            if (this.isDirect) {
                // The opponent is the first key that is not myId; a channel listing only the local
                // user yields null here, and Sentry gets the error on the next lines.
                val opponentId: String? = this.participants.keys.find { it != this.myId }
                val opponent: User? = opponentId?.let { getCompanionUser(it, this.keychain, context) }
                if (opponent == null) Sentry.captureMessage("Notification processing error: opponent with $opponentId was not fetched", SentryLevel.ERROR)
                var directSSK: ByteArray? = opponent?.connection?.directSSK
                if (directSSK == null) {
                    Sentry.captureMessage("Notification processing error: opponent with $opponentId has no DirectSSK", SentryLevel.ERROR)
                } else if (directSSK.size != Sodium.crypto_core_salsa20_keybytes()) {
                    // keep only the trailing key-sized bytes
                    directSSK = directSSK.drop(directSSK.size - Sodium.crypto_core_salsa20_keybytes()).toByteArray()
                }

                this.SSK = directSSK
                this.name = opponent?.profile?.names
            } else {
                // The user who added the local participant, falling back to the channel owner when
                // added or added.by is null or empty.
                val inviter = participant.added?.by.let { if (it == null || it == "") { this.owner } else { it } }
                var secretKey: ByteArray? = null
                // If the local user is the inviter, their own ECDH secret key opens the eSSK;
                // otherwise the direct key shared with the inviter does.
                if (inviter == this.myId) {
                    secretKey = this.keychain.ECDHSK()
                } else {
                    val inviterUser: User? = getCompanionUser(inviter, keychain, context)
                    secretKey = inviterUser?.connection?.directSSK
                }
                if (secretKey == null) {
                    Sentry.captureMessage("Notification processing error: secretKey is null", SentryLevel.ERROR)!!
                } else {
                    // Same trimming as the direct case: a 33-byte key drops its first byte and
                    // keeps the last 32.
                    if (secretKey.size != Sodium.crypto_core_salsa20_keybytes()) {
                        secretKey = secretKey.drop(secretKey.size - Sodium.crypto_core_salsa20_keybytes()).toByteArray()
                    }
                    val eSSK = participant.eSSK
                    if (eSSK != null) {
                        val eSSKChannelECDHSK: ByteArray? = eSSK.channelECDHSK
                        if (eSSKChannelECDHSK != null) {
                            val eSSKNonce: ByteArray = eSSK.nonce
                            // Plaintext length is ciphertext minus the 16-byte MAC, e.g. a 48-byte
                            // eSSK gives a 32-byte SSK.
                            this.SSK = ByteArray(eSSKChannelECDHSK.size - Sodium.crypto_box_macbytes())
                            val res = Sodium.crypto_secretbox_open_easy(this.SSK, eSSKChannelECDHSK, eSSKChannelECDHSK.size, eSSKNonce, secretKey)
                            // A nonzero result means the MAC check failed, so SSK is cleared
                            // rather than left holding unverified bytes.
                            if (res != 0) {
                                Sentry.captureMessage("Notification processing error: crypto_secretbox_open_easy for eSSK returned error code $res", SentryLevel.ERROR)
                                this.SSK = null
                            }
                        }
                    }
                }
                // Stays null when there is no SSK or the channel has no eName; a wrong key makes
                // decrypt throw.
                this.name = this.SSK?.let { ssk -> this.eName?.decrypt(ssk) }
            }
            // ETime.decrypt throws on a failed MAC check or non-numeric plaintext, which aborts
            // the constructor.
            this.SSK?.also { ssk ->
                this.createdAtOwner = this.eTimestampCreator.decrypt(ssk)
            }
            // A null flag counts as not muted.
            this.isNotificationsMuted = participant.isNotificationsMuted.let { it != null && it }
        } else {
            // Channels the local user is not part of are treated as muted.
            this.isNotificationsMuted = true
            this.isWrongChannel = true
        }
    }

    val id: String
        get() = this._id

    companion object {
        /**
         * crypto_box_beforenm combines a peer public key with a local secret key into a 32-byte
         * shared key; a nonzero result is reported, and null is returned.
         */
        private fun generateSSK (publicKey: ByteArray, secretKey: ByteArray): ByteArray? = ByteArray(Sodium.crypto_core_salsa20_keybytes()).let { ssk ->
            when (val result: Int = Sodium.crypto_box_beforenm(ssk, publicKey, secretKey)) {
                0   -> ssk
                else -> {
                    Sentry.captureException(Throwable("crypto_box_beforenm error $result"))
                    null
                }
            }
        }

        /**
         * Returns the user from the local database if it already has a direct SSK,
         * otherwise fetches it from the server and derives the direct SSK from the contact lists.
         */
        private fun getCompanionUser (id: String, sensitiveInfo: SensitiveInfo, context: Context): User? =
            RealmBuilder(RealmInstanceConfig.UsersDB).build().run {
                val user: User? = query<User>("_id == $0", id).first().find()
                // A local user that already has a direct key is returned as a detached copy, so it
                // stays usable after the Realm is closed.
                user?.connection?.directSSK?.let {
                    return user?.detach().also { close() }
                } ?: ServerAPI.requestUser(id, sensitiveInfo)?.let { fetchedUser ->

                    val me: User? = query<User>("_id == $0", sensitiveInfo.userId)
                        .first()
                        .find()
                    // The local user's own record supplies the connected and pending contact
                    // lists.
                    var connectedContact: ContactConnected? = me
                        ?.contacts
                        ?.connected
                        ?.find { it.contactId == id }
                    var pendingContact: ContactPending? = me
                        ?.contacts
                        ?.pending
                        ?.find { it.requestedFromId == id }
                    // without a local connection, use my contact lists from the server
                    if (connectedContact == null) {
                        // If the local user's own record can't be fetched, the Realm is closed and
                        // null is returned, so the fetched companion is discarded.
                        val contacts: Contacts? = (ServerAPI.requestUser(sensitiveInfo.userId, sensitiveInfo) ?: run {
                            Sentry.captureMessage("Me (${sensitiveInfo.userId}) was not fetched", SentryLevel.WARNING)
                            close()
                            return null
                        }).contacts

                        // Both lists are replaced from the server, so a pending contact found
                        // locally is overwritten as well.
                        connectedContact = contacts?.connected?.find { it.contactId == id }
                        pendingContact = contacts?.pending?.find { it.requestedFromId == id }
                    }
                    // A connected contact wins over a pending one when both exist.
                    if (connectedContact != null) {
                        fetchedUser.apply {
                            connection = (connection ?: ConnectionInfo()).apply {
                                directSSK = User.getDirectSSK(connectedContact, sensitiveInfo)
                            }
                        }
                    } else if (pendingContact != null) {
                        fetchedUser.apply {
                            connection = (connection ?: ConnectionInfo()).apply {
                                // For a pending request, the key comes from the requester's ECDH
                                // public key and the local ECDH secret key.
                                directSSK = generateSSK(pendingContact.requesterECDHPK, sensitiveInfo.ECDHSK())
                            }
                        }
                    } else Sentry.captureException(Throwable("no connections with user $id"))

                    // The server copy is returned with its computed key, and nothing here writes
                    // it to Realm.
                    fetchedUser
                }.also { close() }
            }
    }

    /**
     * A new RealmList is built from the participant values on each access.
     */
    val participantsRealmList: RealmList<ChannelParticipant>
        get() = realmListOf(*this.participants.values.toTypedArray())
}
