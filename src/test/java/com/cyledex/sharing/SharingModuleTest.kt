/*
 * Drives the SKSharingManager module inside a Robolectric MainActivity. Incoming ACTION_SEND and
 * ACTION_SEND_MULTIPLE intents are delivered with newIntent and then read through getIntent;
 * outgoing shares go through a chooser started for a result; remote files are fetched from a local
 * AppServer, decrypted with libsodium secretbox and then shared. Each test starts the app first
 * and closes any server afterwards. Results are compared as plain maps, and waiting is done by
 * idling the main looper, where the module's callbacks and UI changes run.
 */
package com.cyledex.sharing

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import appserver.AppServer
import com.cyledex.MainActivity
import com.cyledex.R
import com.cyledex.testing.AppHost
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReadableMap
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.libsodium.jni.Sodium
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboCursor
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SharingModuleTest {
    /**
     * Set before each test; the activity getter reads through it on every access, so it always
     * sees the current activity.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    private val app get() = AppHost.app
    /**
     * Only remoteFile sets this field, and stop closes the server when it is non-null.
     */
    private var server: AppServer? = null

    @Before
    fun start() {
        controller = AppHost.start()
    }

    @After
    fun stop() {
        server?.close()
    }

    /**
     * Settles the promise and converts the resolved ReadableMap into a HashMap, in which nested
     * arrays become lists, so whole results can be compared with mapOf literals.
     */
    @Suppress("UNCHECKED_CAST")
    private fun map(promise: PromiseImpl?): Map<String, Any?> =
        (AppHost.await(promise!!).value as ReadableMap).toHashMap() as Map<String, Any?>

    /**
     * A file another app offers, behind a FileProvider content URI as such an app hands it out. Its
     * stream is handed over as registered: closing a provider's ParcelFileDescriptor stream needs
     * the JVM option --add-opens java.base/java.io=ALL-UNNAMED under Robolectric.
     */
    private fun offered(name: String, text: String): Uri {
        // The file is kept under offered/ so that the module's copy at cacheDir/name is a separate
        // file, and reading that copy proves the bytes were really copied.
        val file = File(app.cacheDir, "offered/$name").apply { parentFile!!.mkdirs(); writeText(text) }
        // The authority must be one that a FileProvider is declared for, or getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(app, "com.cyledex.provider", file).also {
            // Registering a supplier makes openInputStream on this URI read the file under the
            // shadow content resolver.
            shadowOf(app.contentResolver).registerInputStreamSupplier(it) { file.inputStream() }
        }
    }

    /** Android hands the share to the running MainActivity; JS then asks for it. */
    private fun shared(intent: Intent): PromiseImpl? {
        // newIntent delivers the intent through onNewIntent to the activity that is already
        // running, as a share to a running app arrives.
        controller.newIntent(intent)
        return AppHost.invoke("SKSharingManager", "getIntent")
    }

    private fun cached(name: String) = Uri.fromFile(File(app.cacheDir, name)).toString()

    @Test
    fun aSendIntentGivesItsTextAndItsImageOrFileOnce() {
        assertEquals(mapOf("text" to "just words"),
            map(shared(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "just words"))))
        // A share is handed out only once: a second getIntent resolves with null.
        assertEquals(null, AppHost.await(AppHost.invoke("SKSharingManager", "getIntent")!!).value)

        val photo = offered("photo.png", "png bytes")
        // An image stream is copied into the cache directory and listed by its file URI with an
        // empty path; the shortcut extra comes back as shortcutId.
        assertEquals(
            mapOf("text" to "look", "shortcutId" to "channel-1", "images" to listOf(mapOf("uri" to cached("photo.png"), "path" to ""))),
            map(shared(Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_TEXT, "look")
                .putExtra(Intent.EXTRA_STREAM, photo).putExtra("android.intent.extra.shortcut.ID", "channel-1"))))
        assertEquals("png bytes", File(app.cacheDir, "photo.png").readText())

        val notes = offered("notes.tar.gz", "notes")
        // A non-image stream keeps its content URI. Its extension is taken after the last dot, gz
        // rather than tar.gz, and text is null when no EXTRA_TEXT is sent.
        assertEquals(
            mapOf("text" to null, "files" to listOf(mapOf("name" to "notes.tar.gz", "extension" to "gz", "uri" to notes.toString()))),
            map(shared(Intent(Intent.ACTION_SEND).setType("application/gzip").putExtra(Intent.EXTRA_STREAM, notes))))
    }

    @Test
    fun aSendMultipleIntentGivesItsImagesOrItsImagesFilesAndText() {
        val a = offered("a.jpg", "a")
        val b = offered("b.png", "b")
        val doc = offered("doc.pdf", "pdf")
        val images = listOf(mapOf("uri" to cached("a.jpg"), "path" to ""), mapOf("uri" to cached("b.png"), "path" to ""))
        // With an image type and no text, the result holds only the images key.
        assertEquals(mapOf("images" to images),
            map(shared(Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListOf(a, b)))))

        assertEquals(
            mapOf("images" to images.take(1), "files" to listOf(mapOf("name" to "doc.pdf", "extension" to "pdf", "uri" to doc.toString())),
                "text" to "both", "shortcutId" to "channel-2"),
            map(shared(Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*").putExtra(Intent.EXTRA_TEXT, "both")
                .putExtra("android.intent.extra.shortcut.ID", "channel-2")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListOf(a, doc)))))

        // a stream whose provider gives no type is taken as a file
        val raw = Uri.parse("content://other.app/raw")
        // The cursor gives the raw URI a display name, raw.bin, from which the file's name and
        // extension are taken.
        shadowOf(app.contentResolver).setCursor(raw, RoboCursor().apply {
            setColumnNames(listOf(OpenableColumns.DISPLAY_NAME)); setResults(arrayOf(arrayOf<Any>("raw.bin"))) })
        assertEquals(mapOf("images" to images.take(1), "files" to listOf(mapOf("name" to "raw.bin", "extension" to "bin", "uri" to raw.toString())),
                "text" to null),
            map(shared(Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListOf(a, raw)))))
    }

    private fun localFile(name: String, text: String) =
        File(app.filesDir, "original/$name").apply { parentFile!!.mkdirs(); writeText(text) }.path

    @Test
    fun aLocalFileIsSharedThroughTheChooserAndTheResultComesBack() {
        val promise = AppHost.invoke("SKSharingManager", "share",
            mapOf("url" to localFile("report.pdf", "pdf"), "subject" to "Report", "message" to "see attached"))!!

        val chooser = shadowOf(activity).nextStartedActivityForResult
        // The chooser is started for a result with request code 500, which is how the result gets
        // back to the module.
        assertEquals(500, chooser.requestCode)
        val send = chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared stream is the FileProvider content URI for the file, not its path in the file
        // system.
        assertEquals(Uri.parse("content://com.cyledex.provider/original/report.pdf"), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertEquals("Report", send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("see attached", send.getStringExtra(Intent.EXTRA_TEXT))
        // The promise stays pending until the chooser returns its result.
        assertFalse(promise.isSettled)

        // RESULT_OK with data resolves completed true, and activityType is the data URI as a
        // string.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("app://mail")))
        assertEquals(mapOf("completed" to true, "cachedName" to "report.pdf", "activityType" to "app://mail"), map(promise))
    }

    @Test
    fun savingPutsAPictureInPicturesAndAnyOtherFileInDownloads() {
        // Saving starts no chooser: the promise resolves at once with the cached name.
        assertEquals(mapOf("cachedName" to "cat.jpg", "completed" to true),
            map(AppHost.invoke("SKSharingManager", "share",
                mapOf("url" to localFile("cat.jpg", "meow"), "type" to "image", "shouldSaveToFileSystem" to true))))
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Sharekey/cat.jpg")
        assertEquals("meow", saved.readText())
        // The saved picture is announced to the media scanner by a broadcast that carries its file
        // URI.
        assertEquals(Uri.fromFile(saved), shadowOf(app).broadcastIntents.last { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE }.data)

        // A non-picture save resolves with a message string rather than a map, and it inserts a
        // MediaStore Downloads row instead of writing a file.
        assertEquals("File saved to Downloads", AppHost.await(AppHost.invoke("SKSharingManager", "share",
            mapOf("url" to localFile("list.txt", "milk"), "type" to "file", "shouldSaveToFileSystem" to true))!!).value)
        val insert = shadowOf(app.contentResolver).insertStatements.last()
        assertEquals(MediaStore.Downloads.EXTERNAL_CONTENT_URI, insert.uri)
        assertEquals("list.txt", insert.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        assertEquals(Environment.DIRECTORY_DOWNLOADS, insert.contentValues.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
    }

    // --- remote files: chunks encrypted with the file key on the server stand-in

    private val fileKey = ByteArray(32) { (it * 3).toByte() }

    private fun remoteFile(vararg parts: String): Map<String, Any?> {
        File(app.filesDir, "original").mkdirs() // the app's files folder, made by the JS side at its start
        // Assigned to the field so that stop closes the server even if the test fails.
        val server = AppServer.start().also { server = it }
        // Each part is sealed on its own with a fresh nonce and stored as chunk-i; the order of
        // the chunk list is the order in which the parts must be joined.
        val chunks = parts.mapIndexed { i, part ->
            val nonce = ByteArray(24).also { Sodium.randombytes(it, it.size) }
            // The cipher is the part plus the 16-byte MAC; part.length counts bytes here because
            // every part is ASCII.
            val cipher = ByteArray(part.length + 16).also { Sodium.crypto_secretbox_easy(it, part.toByteArray(), part.length, nonce, fileKey) }
            server.store().putChunk("chunk-$i", cipher)
            mapOf("id" to "chunk-$i", "nonce" to Base64.encodeToString(nonce, Base64.NO_WRAP))
        }
        return mapOf("fileId" to "file-1", "fileURL" to server.downloadUrl(), "fileName" to "album.txt",
            "fileSK" to Base64.encodeToString(fileKey, Base64.NO_WRAP), "chunks" to chunks)
    }

    private val overlay: View get() = activity.window.decorView.rootView.findViewById<View>(R.id.progressBarDialog)!!

    @Test
    fun aRemoteFileIsDownloadedInChunksDecryptedThenShared() {
        val promise = AppHost.invoke("SKSharingManager", "shareRemoteFile",
            mapOf("fileInfo" to remoteFile("first part, ", "second part, ", "third part"), "subject" to "Album"))!!
        // The progress overlay is shown during the invoke itself, before any chunk has arrived.
        assertEquals(View.VISIBLE, overlay.visibility)
        assertEquals("Downloading", overlay.findViewById<TextView>(R.id.pbTitleText)!!.text)

        var chooser: Intent? = null
        // The download runs off the main thread, so the loop keeps idling the looper until the
        // chooser is started or ten seconds pass.
        val end = System.currentTimeMillis() + 10_000
        while (chooser == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            chooser = shadowOf(activity).peekNextStartedActivityForResult()?.intent
        }
        // One more idle lets the posted hide of the overlay run before its state is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, overlay.visibility)
        assertEquals("100%", overlay.findViewById<TextView>(R.id.progressText)!!.text)
        // The decrypted chunks are joined in list order into the app's files folder before the
        // file is shared.
        assertEquals("first part, second part, third part", File(app.filesDir, "original/album.txt").readText())

        shadowOf(activity).receiveResult(chooser!!, Activity.RESULT_CANCELED, null)
        // A cancelled chooser with no data resolves completed false, with no activityType.
        assertEquals(mapOf("completed" to false, "cachedName" to "album.txt"), map(promise))
    }

    @Test
    fun cancelEndsTheDownloadWithCompletedFalse() {
        val fileInfo = remoteFile("a part that never arrives")
        // The server answers no chunk while the test holds its store, so the click comes first.
        val promise = synchronized(server!!.store()) {
            AppHost.invoke("SKSharingManager", "shareRemoteFile", mapOf("fileInfo" to fileInfo))!!.also {
                overlay.findViewById<View>(R.id.cancelButton)!!.performClick()
            }
        }
        // Cancelling resolves rather than rejects, with completed false as its only key.
        assertEquals(mapOf("completed" to false), map(promise))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, overlay.visibility)
        // A cancelled download never starts the chooser.
        assertNull(shadowOf(activity).peekNextStartedActivityForResult())
    }

    @Test
    fun aMissingChunkRejectsTheDownload() {
        val fileInfo = remoteFile("only part")
        val promise = AppHost.invoke("SKSharingManager", "shareRemoteFile",
            mapOf("fileInfo" to fileInfo + ("chunks" to listOf(mapOf("id" to "gone", "nonce" to "AAAA")))))!!
        assertTrue(AppHost.await(promise).isRejected)
        // The rejection code is downloading-error, and the overlay is still hidden afterwards.
        assertEquals("downloading-error", promise.code)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, overlay.visibility)
    }
}
