/*
 * Opens the app's Realm databases through RealmBuilder and checks their schemas, the findFirstBy
 * lookup and how a Channel is built from an EChannel. Each test is skipped on machines that are
 * not x86_64 and initialises DBVersionManager first. Every Realm opened here is emptied on opening
 * and closed after the test, so objects never carry over between tests. The channel test encrypts
 * its fields with libsodium secretbox and stores the user's key before building the EChannel,
 * whose decrypted values the stored Channel must then hold.
 */
package com.cyledex.realm

import android.util.Base64
import com.cyledex.reactModules.sensitiveInfo.SensitiveInfoSingleton
import com.cyledex.realm.schema.channel.Channel
import com.cyledex.realm.schema.channel.basic.ChannelParticipant
import com.cyledex.realm.schema.user.User
import com.cyledex.sccl.EChannel
import com.cyledex.testing.TestAndroidKeyStore
import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.query
import io.realm.kotlin.ext.realmListOf
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.libsodium.jni.Sodium
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RealmDatabasesTest {
    /**
     * Every Realm that open returns is kept here so that close can shut it after each test.
     */
    private val opened = mutableListOf<Realm>()

    @Before
    fun onlyWhereRealmRuns() {
        // assumeTrue marks the test as skipped, not failed, on other architectures.
        assumeTrue(
            "Realm Kotlin's JVM native library exists for Linux x86_64 only",
            System.getProperty("os.arch") in setOf("amd64", "x86_64")
        )
        DBVersionManager.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun close() = opened.forEach { it.close() }

    private fun open(config: RealmInstanceConfig): Realm =
        RealmBuilder(config).build().also { opened += it; it.writeBlocking { deleteAll() } }

    @Test
    fun theEightDatabasesOpenWithTheirSchemas() {
        val expected = mapOf(
            RealmInstanceConfig.FilesDB to 7, RealmInstanceConfig.UsersDB to 9, RealmInstanceConfig.FoldersDB to 3,
            RealmInstanceConfig.ChannelsDB to 28, RealmInstanceConfig.MessagesDB to 18, RealmInstanceConfig.SafeLinksDB to 1,
            RealmInstanceConfig.SharedMediaDB to 6, RealmInstanceConfig.ScreenSettingsDB to 1
        )
        // mapOf keeps insertion order, so comparing the keys to entries checks both the order and
        // that there are exactly these eight configs.
        assertEquals(expected.keys.toList(), RealmInstanceConfig.entries)
        for ((config, classes) in expected) {
            val realm = open(config)
            // The config name is the assertion message, so a failure names the database whose
            // class count differs.
            assertEquals(config.name, classes, realm.schema().classes.size)
            assertEquals(1L, config.schemaVersion)
            assertEquals("Realm-${config.mainClassName}.realm", realm.configuration.name)
        }
    }

    private fun channel(id: String, direct: Boolean, vararg participants: String) = Channel().apply {
        _id = id
        isDirect = direct
        channelName = "name of $id"
        // Each participant carries only an id; the spread turns the mapped list into the varargs
        // that realmListOf takes.
        this.participants = realmListOf(*participants.map { p -> ChannelParticipant().apply { this.id = p } }.toTypedArray())
    }

    @Test
    fun findFirstByAndTheDirectChannelQuery() {
        val channels = open(RealmInstanceConfig.ChannelsDB)
        val users = open(RealmInstanceConfig.UsersDB)
        channels.writeBlocking {
            copyToRealm(channel("group", false, "me", "alice", "bob"))
            copyToRealm(channel("withAlice", true, "me", "alice"))
            copyToRealm(channel("withBob", true, "me", "bob"))
        }
        users.writeBlocking { copyToRealm(User().apply { _id = "alice"; PID = "A1" }) }

        assertEquals("name of withBob", channels.findFirstBy(Channel::class, "_id == $0", "withBob")?.channelName)
        assertNull(channels.findFirstBy(Channel::class, "_id == $0", "nobody"))
        assertEquals("A1", users.findFirstBy(User::class, "_id == $0", "alice")?.PID)
        assertNull(users.findFirstBy(User::class, "_id == $0", "carol"))
        // Both group and withAlice contain alice, but group is not direct, so only withAlice
        // matches; bob likewise matches only withBob.
        assertEquals("withAlice", channels.findFirstBy(Channel::class, "isDirect == true AND participants.id == $0", "alice")?._id)
        assertEquals("withBob", channels.query<Channel>("isDirect == true AND participants.id == $0", "bob").first().find()?._id)
    }

    /**
     * Wraps bytes as an extended-JSON binary value: an object whose single $binary key holds the
     * Base64 text without line breaks.
     */
    private fun binary(bytes: ByteArray) = JSONObject().put("\$binary", Base64.encodeToString(bytes, Base64.NO_WRAP))

    /**
     * Seals plain under key with a fresh random nonce; the cipher is plain plus the MAC bytes. The
     * nonce field's name also picks the data field: "Nonce" pairs with "text", any other name with
     * "eTime", matching the two boxed fields the JSON uses.
     */
    private fun box(plain: ByteArray, key: ByteArray, nonceKey: String): JSONObject {
        val nonce = ByteArray(Sodium.crypto_box_noncebytes()).also { Sodium.randombytes(it, it.size) }
        val cipher = ByteArray(plain.size + Sodium.crypto_box_macbytes())
        Sodium.crypto_secretbox_easy(cipher, plain, plain.size, nonce, key)
        return JSONObject().put(if (nonceKey == "Nonce") "text" else "eTime", binary(cipher)).put(nonceKey, binary(nonce))
    }

    @Test
    fun aChannelBuiltFromAnEChannelIsUpsertedWithItsParticipants() {
        TestAndroidKeyStore.install()
        val app = RuntimeEnvironment.getApplication()
        val ecdhsk = ByteArray(32) { (it * 7).toByte() }
        SensitiveInfoSingleton.getInstance(app).apply {
            setUserId("me")
            set("MeLocal", JSONObject().put("ECDHSK", JSONObject().apply { ecdhsk.forEachIndexed { i, b -> put("$i", b.toInt() and 0xFF) } }).toString())
        }
        val ssk = ByteArray(32) { (it + 1).toByte() }
        val sskNonce = ByteArray(24).also { Sodium.randombytes(it, it.size) }
        // eSSK is the channel key ssk sealed under the user's key; the extra 16 bytes hold the
        // secretbox MAC.
        val eSSK = ByteArray(ssk.size + 16).also { Sodium.crypto_secretbox_easy(it, ssk, ssk.size, sskNonce, ecdhsk) }
        fun json(name: String) = JSONObject()
            .put("_id", "team").put("owner", "me").put("revision", 2).put("isDirect", false).put("isPublic", false)
            .put("eName", box(name.toByteArray(), ssk, "Nonce"))
            .put("participants", JSONObject()
                .put("me", JSONObject().put("id", "me").put("added", JSONObject().put("by", "me"))
                    .put("eSSK", JSONObject().put("nonce", binary(sskNonce)).put("signature", binary(ByteArray(64))).put("channelECDHSK", binary(eSSK))))
                .put("alice", JSONObject().put("id", "alice").put("isNotificationsMuted", true)))
            .put("messagesCount", 3).put("eTimestampCreator", box("1700000000".toByteArray(), ssk, "nonce"))
            .put("SSKUpdateRequired", false).put("messagesWithAttachmentsCount", 0)

        val channels = open(RealmInstanceConfig.ChannelsDB)
        // Both channels share the _id "team"; UpdatePolicy.ALL makes the second copy replace the
        // first, so a single object remains, holding the second name.
        for (name in listOf("Team", "Team renamed")) {
            val eChannel = EChannel(app, json(name))
            channels.writeBlocking { copyToRealm(Channel(eChannel), UpdatePolicy.ALL) }
        }

        val stored = channels.query<Channel>().find().single()
        assertEquals("Team renamed", stored.channelName)
        assertEquals(ssk.toList(), stored.SSK.toList())
        // eTimestampCreator decrypts to the text 1700000000, which must come back as a Long.
        assertEquals(1700000000L, stored.createdAtOwner)
        assertEquals(setOf("me", "alice"), stored.participants.map { it.id }.toSet())
        assertEquals(true, stored.participants.first { it.id == "alice" }.isNotificationsMuted)
        assertNotNull(stored.participants.first { it.id == "me" }.eSSK)
    }
}
