/*
 * A Realm-stored user record with ids, a revision counter and optional embedded profile, contacts,
 * services and connection data. detach makes an unmanaged copy of a managed User: it copies the
 * profile out of Realm and keeps only directSSK from the connection. fromJson builds a User from a
 * JSON object. getDirectSSK decrypts a contact's encrypted symmetric key with the local ECDH
 * secret key.
 */
package com.cyledex.realm.schema.user

import com.cyledex.reactModules.sensitiveInfo.SensitiveInfo
import com.cyledex.realm.schema.user.basic.ConnectionInfo
import com.cyledex.realm.schema.user.basic.ContactConnected
import com.cyledex.realm.schema.user.basic.Contacts
import com.cyledex.realm.schema.user.basic.UserProfile
import com.cyledex.realm.schema.user.basic.UserServices
import io.realm.kotlin.ext.copyFromRealm
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import io.sentry.Sentry
import io.sentry.SentryLevel
import org.json.JSONException
import org.json.JSONObject
import org.libsodium.jni.Sodium
import java.io.IOException
import java.util.UUID

class User() : RealmObject {
    /**
     * Each new User gets a random UUID; fromJson overwrites it with the parsed _id.
     */
    @PrimaryKey
    var _id: String = UUID.randomUUID().toString()
    var PID: String = ""
    var revision: Int = 0


    var profile: UserProfile? = null

    var contacts: Contacts? = null

    var services: UserServices? = null

    var connection: ConnectionInfo? = null

    fun detach(): User {
        return User().also {
            it._id = this._id
            it.PID = this.PID
            it.revision = this.revision
            it.profile = this.profile?.copyFromRealm()
            // Contacts and services are assigned as they are, without copyFromRealm, unlike
            // profile.
            it.contacts = this.contacts
            it.services = this.services
            // The copy gets a fresh ConnectionInfo in which only directSSK is set; its other
            // fields keep their defaults.
            it.connection = this.connection?.let { connection ->
                ConnectionInfo().also { connectionInfo ->
                    connectionInfo.directSSK = connection.directSSK
                }
            }
        }
    }

    companion object{
        @Throws(JSONException::class)
        fun fromJson(o: JSONObject): User {
            val result = User()
            // getString and getInt throw JSONException when _id, PID or revision is absent, so
            // these three fields are required.
            result._id = o.getString("_id")
            result.PID = o.getString("PID")

            result.revision = o.getInt("revision")
            result.contacts = if (o.has("contacts")) {
                Contacts.fromJson(o.getJSONObject("contacts"))
            } else {
                // A missing contacts key is only reported as a warning; the user is still returned
                // with null contacts.
                Sentry.captureMessage("Parsing user ${result._id} from JSON - no contacts", SentryLevel.WARNING)
                null
            }
            // optJSONObject gives null when profile is absent or not an object, which leaves
            // profile null.
            result.profile = o.optJSONObject("profile")
                ?.let {
                    UserProfile.fromJson(it)
                }
            return result
        }

        /**
         * Extracts directSSK from a connection by decrypting its ESSK
         * @param connectedConnection -- connection holding ESSK and nonceSSK
         * @param sensitiveInfo -- local sensitive info providing the ECDH secret key
         * @return ByteArray? -- decrypted symmetric key, or null if decryption fails
         */
        @Throws(IOException::class, JSONException::class)
        fun getDirectSSK(connectedConnection: ContactConnected, sensitiveInfo: SensitiveInfo): ByteArray? {
            val ECDHSK = sensitiveInfo.ECDHSK()

            // decrypt ESSK using the ECDH secret key and nonceSSK
            val tmpDirectSSK = ByteArray(Sodium.crypto_core_salsa20_keybytes())
            val decryptionRC: Int = Sodium.crypto_secretbox_open_easy(
                tmpDirectSSK,
                connectedConnection.eSSK,
                connectedConnection.eSSK!!.size,
                connectedConnection.nonceSSK,
                ECDHSK
            )
            // A nonzero result means decryption failed; it is reported to Sentry and callers get
            // null.
            if (decryptionRC != 0) {
                Sentry.captureException(Throwable("User.getDirectSSK crypto_secretbox_open_easy err code $decryptionRC"))
                return null
            }

            return tmpDirectSSK
        }

    }
}
