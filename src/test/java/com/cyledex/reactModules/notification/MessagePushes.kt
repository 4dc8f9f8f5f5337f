package com.cyledex.reactModules.notification

import android.util.Base64
import appserver.AppServer
import com.cyledex.reactModules.callkeep.CallsStateSingleton
import com.cyledex.reactModules.sensitiveInfo.SensitiveInfoSingleton
import com.cyledex.realm.RealmBuilder
import com.cyledex.realm.RealmInstanceConfig
import com.cyledex.realm.schema.user.User
import com.cyledex.realm.schema.user.basic.ConnectionInfo
import com.cyledex.realm.schema.user.basic.UserProfile
import com.cyledex.testing.AppHost
import io.realm.kotlin.UpdatePolicy
import org.json.JSONObject
import org.junit.Assume.assumeTrue
import org.libsodium.jni.Sodium
import java.io.Closeable
import java.util.UUID

/**
 * What a run of the started app holds for pushes: me ("me") logged in with my key pair's secret
 * key, the server stand-in as the server JS set, and on it channels, users and messages encrypted
 * with the run's own keys (shaped as the server sends them). Ids are fresh each run, as the Realm
 * files outlive a run.
 */
class MessagePushes : Closeable {
    init {
        assumeTrue("Realm Kotlin's JVM native library exists for Linux x86_64 only",
            System.getProperty("os.arch") in setOf("amd64", "x86_64"))
    }

    val server: AppServer = AppServer.start()
    private val app = AppHost.app
    private val myECDHSK = ByteArray(32) { (it * 7).toByte() }

    init {
        server.store().addLoginToken("token-me", "me")
        AppHost.invoke("SharekeyNative", "updateServerURLs", mapOf("SERVER_URL" to server.httpUrl()))
        SensitiveInfoSingleton.getInstance(app).apply {
            setLoginToken("token-me")
            setUserId("me")
            set("MeLocal", JSONObject().put("ECDHSK", JSONObject().apply {
                myECDHSK.forEachIndexed { i, b -> put("$i", b.toInt() and 0xFF) }
            }).toString())
            delete("Notifications.previewType")
        }
        CallsStateSingleton.getInstance().callEnded(app)
    }

    override fun close() {
        CallsStateSingleton.getInstance().callEnded(app)
        server.close()
    }

    fun id(prefix: String) = "$prefix-${UUID.randomUUID()}"

    fun newKey() = ByteArray(32).also { Sodium.randombytes(it, it.size) }

    private fun binary(bytes: ByteArray) = JSONObject().put("\$binary", Base64.encodeToString(bytes, Base64.NO_WRAP))

    private fun seal(plain: ByteArray, key: ByteArray): Pair<ByteArray, ByteArray> {
        val nonce = ByteArray(Sodium.crypto_box_noncebytes()).also { Sodium.randombytes(it, it.size) }
        val cipher = ByteArray(plain.size + Sodium.crypto_box_macbytes())
        Sodium.crypto_secretbox_easy(cipher, plain, plain.size, nonce, key)
        return cipher to nonce
    }

    private fun box(plain: String, key: ByteArray, textKey: String, nonceKey: String) =
        seal(plain.toByteArray(), key).let { (cipher, nonce) -> JSONObject().put(textKey, binary(cipher)).put(nonceKey, binary(nonce)) }

    private fun channelJson(id: String, isDirect: Boolean, ssk: ByteArray, participants: JSONObject) = JSONObject()
        .put("_id", id).put("owner", "me").put("revision", 1).put("isDirect", isDirect).put("isPublic", false)
        .put("participants", participants).put("messagesCount", 1).put("eTimestampCreator", box("1700000000", ssk, "eTime", "nonce"))
        .put("SSKUpdateRequired", false).put("messagesWithAttachmentsCount", 0)

    /** A group channel on the server that I set up: its key sealed with my secret key. */
    fun groupChannel(name: String, ssk: ByteArray, withMe: Boolean = true): String {
        val id = id("group")
        val (eSSK, nonce) = seal(ssk, myECDHSK)
        val participants = JSONObject().put("carol", JSONObject().put("id", "carol"))
        if (withMe) participants.put("me", JSONObject().put("id", "me").put("added", JSONObject().put("by", "me"))
            .put("eSSK", JSONObject().put("nonce", binary(nonce)).put("signature", binary(ByteArray(64))).put("channelECDHSK", binary(eSSK))))
        server.store().putChannel(channelJson(id, false, ssk, participants).put("eName", box(name, ssk, "text", "Nonce")))
        return id
    }

    /** A direct channel on the server with a peer I am connected to: its key is our direct key, kept with the peer in UsersDB. */
    fun directChannel(peerName: String, directSSK: ByteArray): String {
        val id = id("direct")
        val peer = id("peer")
        RealmBuilder(RealmInstanceConfig.UsersDB).build().run {
            writeBlocking {
                copyToRealm(User().apply {
                    _id = peer
                    profile = UserProfile().apply { names = peerName }
                    connection = ConnectionInfo().apply { this.directSSK = directSSK }
                }, UpdatePolicy.ALL)
            }
            close()
        }
        val participants = JSONObject().put("me", JSONObject().put("id", "me")).put(peer, JSONObject().put("id", peer))
        server.store().putChannel(channelJson(id, true, directSSK, participants))
        return id
    }

    /** A user as the server holds it. */
    fun user(id: String, names: String) =
        server.store().putUser(JSONObject().put("_id", id).put("PID", "P-$id").put("revision", 1).put("profile", JSONObject().put("names", names)))

    /** A message on the server whose text (and its markdown, if any) is encrypted with the channel's key. */
    fun message(channelId: String, sender: String, ssk: ByteArray, text: String, markdown: Any? = null): String {
        val id = id("message")
        server.store().putMessage(JSONObject().put("_id", id).put("sender", sender).put("channelId", channelId)
            .put("eContent", JSONObject().put("eText", box(JSONObject().put("text", text).putOpt("markdown", markdown).toString(), ssk, "text", "Nonce")
                .put("Signature", binary(ByteArray(64))))))
        return id
    }
}
