/*
 * Tests the SKCrypto module end to end through AppHost against an in-process server. Downloads
 * fetch secretbox-encrypted chunks and either decrypt them into a folder or save them raw; uploads
 * encrypt, sign and send each chunk. Both can be cancelled, and authWithToken and logout drive a
 * DDP session. Before each test the config and secrets singletons are reset by reflection and
 * rebuilt over the current application. The server URLs are set through updateServerURLs and read
 * back from the module's constants. LazySodium on the test side produces and checks ciphertexts
 * and signatures with the same fileSK.
 */
package com.cyledex.reactModules.crypto

import android.os.Looper
import android.util.Base64
import appserver.AppServer
import com.cyledex.ddp.MeteorSingleton
import com.cyledex.reactModules.sensitiveInfo.SensitiveInfoSingleton
import com.cyledex.testing.AppHost
import com.cyledex.utils.config.SKServerConfig
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReadableMap
import com.goterl.lazysodium.LazySodiumJava
import com.goterl.lazysodium.SodiumJava
import java.io.File
import java.time.Duration
import kotlin.random.Random
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SKCryptoTest {
    private val sodium = LazySodiumJava(SodiumJava()).sodium
    private lateinit var server: AppServer
    private lateinit var urls: Map<String, Any?>
    private lateinit var dir: File
    /**
     * 32 bytes is the crypto_secretbox key size; JUnit builds a new instance per test, so each
     * test gets a fresh key.
     */
    private val fileSK = Random.nextBytes(32)

    @Before
    fun start() {
        server = AppServer.start()
        // the config and the secrets outlive a test: new ones over this test's application
        SKServerConfig::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        SKServerConfig.init(AppHost.app)
        SensitiveInfoSingleton::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        AppHost.start()
        // as JS points the app at its server, then reads the URLs back
        AppHost.invoke("SharekeyNative", "updateServerURLs", mapOf(
            "SERVER_URL" to server.httpUrl(), "SERVER_URL_WS" to server.wsUrl(),
            "FILE_UPLOADER_URL_UPLOAD" to server.uploadUrl(), "FILE_UPLOADER_URL_DOWNLOAD" to server.downloadUrl()))
        // These constants hold the URLs after updateServerURLs, and the download and upload
        // helpers build their URLs from them.
        urls = (AppHost.manager.getNativeModule("SharekeyNative") as ReactContextBaseJavaModule).constants!!
        dir = File(AppHost.app.cacheDir, "crypto").apply { mkdirs() }
    }

    @After
    fun stop() = server.close()

    /**
     * invoke returns the module's promise, and await blocks until it is settled, leaving either
     * value or code and message filled.
     */
    private fun call(method: String, vararg args: Any?): PromiseImpl =
        AppHost.await(AppHost.invoke("SKCrypto", method, *args)!!)

    private fun b64(bytes: ByteArray) = Base64.encodeToString(bytes, Base64.NO_WRAP)

    /** Progress events after the 300 ms debounce, as (fileId, progress). */
    private fun progress(name: String): List<Pair<Any?, Any?>> {
        // Advancing the main looper by 300 ms lets the debounced progress events fire before the
        // recorded events are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        return AppHost.events().filter { it.name == name }
            .map { (it.data as ReadableMap).let { d -> d.getString("fileId") to d.getDouble("progress") } }
    }

    /** Puts the parts on the server, each encrypted with fileSK; the chunks as JS lists them. */
    private fun putEncrypted(parts: List<ByteArray>): List<Map<String, Any>> = parts.mapIndexed { i, part ->
        val nonce = Random.nextBytes(24)
        // crypto_secretbox_easy output is 16 bytes longer than its input, for the authentication
        // tag.
        val cipher = ByteArray(part.size + 16)
        sodium.crypto_secretbox_easy(cipher, part, part.size.toLong(), nonce, fileSK)
        server.store().putChunk("chunk-$i", cipher)
        // Offsets step by 10 000 whatever the part size, matching the 10 000-byte parts of the
        // decrypt test.
        mapOf("id" to "chunk-$i", "nonce" to b64(nonce), "offset" to i * 10_000)
    }

    /**
     * key = null sends a null fileSK, for the path that saves chunks without decrypting.
     */
    private fun payload(chunks: List<Map<String, Any>>, key: ByteArray? = fileSK) = mapOf(
        "fileId" to "file-1", "fileURL" to "${urls["FILE_UPLOADER_URL_DOWNLOAD"]}file-1/", "fileName" to "report 1.pdf",
        "fileSK" to key?.let(::b64), "chunks" to chunks)

    @Test
    fun downloadFileDecryptsTheChunksIntoTheFolderOrSavesThemAsTheyAre() {
        val parts = List(3) { Random.nextBytes(10_000) }
        val chunks = putEncrypted(parts)

        val decrypted = call("downloadFile", payload(chunks), mapOf("shouldDecrypt" to true, "saveTo" to dir.path))
        // The space in "report 1.pdf" is replaced by a hyphen in the saved name that the promise
        // resolves with.
        assertEquals("report-1.pdf", decrypted.value)
        assertArrayEquals(parts.reduce(ByteArray::plus), File(dir, "report-1.pdf").readBytes())
        assertEquals("file-1" to 1.0, progress("downloadingProgress").last())

        val asTheyAre = call("downloadFile", payload(chunks, key = null), mapOf("shouldDecrypt" to false, "saveTo" to dir.path))
        // With report-1.pdf already in the folder, the second download of the same name resolves
        // with and writes to report-10.pdf.
        assertEquals("report-10.pdf", asTheyAre.value)
        // The raw download is the stored ciphertexts joined in order, each 16 bytes longer than
        // its part.
        val stored = (0..2).map { server.store().chunk("chunk-$it")!! }.reduce(ByteArray::plus)
        assertArrayEquals(stored, File(dir, "report-10.pdf").readBytes())
    }

    @Test
    fun cancelDownloadFileStopsTheDownload() {
        // Three 2 000 000-byte chunks make the download long enough to be cancelled while it runs.
        val chunks = putEncrypted(List(3) { Random.nextBytes(2_000_000) })
        val download = AppHost.invoke("SKCrypto", "downloadFile", payload(chunks), mapOf("shouldDecrypt" to true, "saveTo" to dir.path))!!
        assertEquals(true, call("cancelDownloadFile", "file-1").value)
        assertEquals(false, AppHost.await(download).value)
        // The plaintext totals 6 000 000 bytes, so a shorter file shows the download stopped
        // early.
        assertTrue(File(dir, "report-1.pdf").length() < 6_000_000)

        // the download thread drops the downloader just after it settles the promise, while
        // JavaScript sees the result only after a bridge hop
        Thread.sleep(100)
        // By now the downloader is gone, so a second cancel for the same file rejects.
        val again = call("cancelDownloadFile", "file-1")
        assertEquals("cancelDownloadFile-error", again.code)
    }

    @Test
    fun downloadFileRejectsAMalformedPayloadAMissingChunkOrAWrongKeyWithAMessage() {
        val chunks = putEncrypted(listOf(Random.nextBytes(100)))
        val options = mapOf("shouldDecrypt" to true, "saveTo" to dir.path)

        // A chunk without a nonce is rejected with downloadFile-error, a different code from the
        // failures during downloading.
        val noNonce = call("downloadFile", payload(listOf(mapOf("id" to "chunk-0"))), options)
        assertEquals("downloadFile-error", noNonce.code)
        assertEquals("Nonce missing", noNonce.message)

        // No chunk "gone" was ever put on the server, so opening its URL fails.
        val missing = call("downloadFile", payload(chunks + mapOf("id" to "gone", "nonce" to b64(ByteArray(24)))), options)
        assertEquals("downloading-error", missing.code)
        assertTrue(missing.message, missing.message!!.startsWith("Can not open stream for chunk URL"))

        // A random key fails the secretbox authentication check for chunk-0.
        val wrongKey = call("downloadFile", payload(chunks, key = Random.nextBytes(32)), options)
        assertEquals("downloading-error", wrongKey.code)
        assertEquals("Can not decrypt chunk chunk-0", wrongKey.message)
    }

    /**
     * Offsets split the file length evenly, e.g. 30 000 bytes in 3 chunks gives 0, 10 000 and 20
     * 000. The promise is returned unsettled so callers can cancel before awaiting.
     */
    private fun upload(file: File, chunks: Int, ecdsaSk: ByteArray, extra: Map<String, Any?> = emptyMap()) =
        AppHost.invoke("SKCrypto", "uploadFile", mapOf(
            "uri" to "file://${file.path}", "fileId" to "up-1", "uploadURL" to urls["FILE_UPLOADER_URL_UPLOAD"],
            "chunks" to List(chunks) { mapOf("id" to "c$it", "offset" to it * (file.length() / chunks)) }),
            mapOf("ECDSASK" to b64(ecdsaSk)) + extra)!!

    /**
     * crypto_sign_keypair fills a 32-byte public key and a 64-byte secret key, returned as (pk,
     * sk).
     */
    private fun keyPair() = ByteArray(32).let { pk -> ByteArray(64).let { sk -> sodium.crypto_sign_keypair(pk, sk); pk to sk } }

    @Test
    fun uploadFileEncryptsSignsAndUploadsEachChunk() {
        val content = Random.nextBytes(30_000)
        val file = File(dir, "photo.jpg").apply { writeBytes(content) }
        val (pk, sk) = keyPair()

        val result = AppHost.await(upload(file, 3, sk, mapOf("fileSK" to b64(fileSK))))
        val map = (result.value as ReadableMap).toHashMap()
        assertEquals(false, map["isUploadingCanceled"])
        assertEquals(emptyList<Any>(), map["errors"])

        // Sorting by chunk id makes the check independent of the order in which chunks reached the
        // server.
        val uploaded = server.store().uploadedChunks().sortedBy { it.getString("chunkId") }
        assertEquals(listOf("c0", "c1", "c2"), uploaded.map { it.getString("chunkId") })
        val sent = (map["chunks"] as List<*>).map { it as Map<*, *> }.sortedBy { it["id"] as String }
        for ((i, fields) in uploaded.withIndex()) {
            assertEquals("up-1", fields.getString("fileId"))
            // The server's form fields are text, so the offset is compared as a string.
            assertEquals((i * 10_000).toString(), fields.getString("offset"))
            val cipher = server.store().chunk("c$i")!!
            val signature = Base64.decode(fields.getString("signature"), 0)
            // The detached signature covers the ciphertext as stored, checked with the public half
            // of the key pair.
            assertTrue(sodium.crypto_sign_verify_detached(signature, cipher, cipher.size.toLong(), pk) == 0)
            val plain = ByteArray(cipher.size - 16)
            // Opening with the uploaded nonce and fileSK proves that each chunk was encrypted with
            // the given key; the plaintext is 16 bytes shorter.
            assertTrue(sodium.crypto_secretbox_open_easy(plain, cipher, cipher.size.toLong(), Base64.decode(fields.getString("nonce"), 0), fileSK) == 0)
            assertArrayEquals(content.copyOfRange(i * 10_000, (i + 1) * 10_000), plain)
            // the result JS keeps for the file: the same nonce and signature
            assertEquals(mapOf("id" to "c$i", "offset" to i * 10_000, "nonce" to fields.getString("nonce"),
                "signature" to fields.getString("signature")), sent[i])
        }
        // debounced: how many intermediate events arrive depends on timing, the last one is complete
        val uploading = progress("uploadingProgress")
        assertEquals("up-1" to 1.0, uploading.last())
        // Progress values must already be in ascending order, so no event reports less than an
        // earlier one.
        assertEquals(uploading.map { it.second as Double }.sorted(), uploading.map { it.second })
    }

    @Test
    fun cancelUploadFileStopsTheUpload() {
        val file = File(dir, "video.mp4").apply { writeBytes(Random.nextBytes(1_200_000)) }
        // 1 200 000 bytes in 4 chunks makes each chunk 300 000 bytes.
        val upload = upload(file, 4, keyPair().second, mapOf("fileSK" to b64(fileSK)))
        assertEquals(true, call("cancelUploadFile", "up-1").value)
        assertEquals(true, (AppHost.await(upload).value as ReadableMap).getBoolean("isUploadingCanceled"))
        Thread.sleep(500) // time enough to send all four chunks, had the upload gone on
        // At most the one chunk already being sent when cancel arrived reached the server.
        assertTrue(server.store().uploadedChunks().size <= 1)

        // After the upload has settled there is nothing left to cancel, so the second call
        // rejects.
        assertEquals("cancelUploadFile-error", call("cancelUploadFile", "up-1").code)
    }

    @Test
    fun uploadFileRejectsAMissingFieldOrKeyAndAChunkTheServerRefuses() {
        val file = File(dir, "notes.txt").apply { writeBytes(Random.nextBytes(3_000)) }
        val noUri = call("uploadFile", mapOf("fileId" to "up-1", "chunks" to emptyList<Any>(), "uploadURL" to urls["FILE_UPLOADER_URL_UPLOAD"]),
            emptyMap<String, Any>())
        // The missing field is named in the message after a fixed prefix.
        assertEquals("The following args are missing: uri", noUri.message)

        // Here the uri is a plain path with no file scheme, and the options carry no ECDSASK.
        val noKey = call("uploadFile", mapOf("uri" to file.path, "fileId" to "up-2", "uploadURL" to urls["FILE_UPLOADER_URL_UPLOAD"],
            "chunks" to listOf(mapOf("id" to "c0", "offset" to 0))), emptyMap<String, Any>())
        assertEquals("uploading-error", noKey.code)
        assertEquals("Error: SharekeyFileUploader. ECDSASK is required", noKey.message)

        // With 3 000 bytes in 3 chunks each body is over 1 000 bytes, above the 500-byte limit, so
        // the server answers 413.
        server.store().setMaxChunkBytes(500)
        val refused = AppHost.await(upload(file, 3, keyPair().second))
        assertEquals("uploading-error", refused.code)
        assertTrue(refused.message, refused.message!!.contains("HTTP 413"))
    }

    @Test
    fun authWithTokenLogsInWithTheStoredTokenAndLogoutEndsTheSession() {
        // logout() first clears any session from an earlier test, so the login below is the one
        // under test.
        MeteorSingleton.getInstance().logout() // a session left by an earlier test
        server.store().addLoginToken("token-7", "user-7")
        // JS keeps the token as JSON text
        AppHost.await(AppHost.invoke("SKSensitiveInfo", "setItem", "Meteor.loginToken", "\"token-7\"", null)!!)

        // Neither call is awaited; awaitDdp polls the server until the matching method arrives.
        AppHost.invoke("SKCrypto", "authWithToken", "token-7")
        awaitDdp("login")
        AppHost.invoke("SKCrypto", "logout")
        val messages = awaitDdp("logout")
        // The DDP session opens with a connect message before any method call.
        assertEquals("connect", messages[0].getString("msg"))
        val login = messages.first { it.optString("method") == "login" }
        assertEquals("token-7", login.getJSONArray("params").getJSONObject(0).getString("resume"))
    }

    /** The DDP messages the server has received, once one calls this method. */
    private fun awaitDdp(method: String): List<JSONObject> {
        // Waits up to 5 s in 20 ms steps and returns every recorded message, not only those of the
        // method waited for.
        val end = System.currentTimeMillis() + 5_000
        while (server.store().ddpMessages().none { it.optString("method") == method }) {
            assertTrue("no $method on the DDP stand-in", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
        return server.store().ddpMessages()
    }
}
