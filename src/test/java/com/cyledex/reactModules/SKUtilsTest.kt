package com.cyledex.reactModules

import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.pm.ActivityInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintDocumentAdapter
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import com.cyledex.MainActivity
import com.cyledex.testing.AppHost
import com.cyledex.testing.ShadowPrintManager
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReadableMap
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.text.SimpleDateFormat

/** The device's MediaStore as far as SKUtils asks it: rows of _id, _data, _display_name, last_modified. */
class FakeMediaStore : ContentProvider() {
    /**
     * One array per row, in the column order _id, _data, _display_name, last_modified; a row's
     * index plus one is its _id.
     */
    private val rows = mutableListOf<Array<Any?>>()

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        // A URI ending in a number is a lookup by id; any other URI lists every row that passes
        // the selection.
        val id = uri.lastPathSegment?.toLongOrNull()
        // The selection is judged only by its leading column. An "_id" selection compares args[0]
        // with the id column, and any other compares it with the _data path; operators and the
        // projection are ignored.
        val column = if (selection?.startsWith("_id") == true) 0 else 1
        return MatrixCursor(arrayOf("_id", "_data", "_display_name", "last_modified")).apply {
            // Both filters compare values as strings, and args[0] must be present whenever a
            // selection is given.
            rows.filter { (id == null || it[0] == id) && (selection == null || it[column].toString() == args!![0]) }.forEach(::addRow)
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val file = File(values!!.getAsString("_data"))
        // The new id is the row count after adding, so the first insert gets 1 and the second 2;
        // the file's last-modified time is read at insert time.
        rows += arrayOf(rows.size + 1L, file.path, file.name, file.lastModified())
        // For example, the first insert returns the given URI with /1 appended.
        return ContentUris.withAppendedId(uri, rows.size.toLong())
    }

    /**
     * The URI's last segment is taken as an id, and that row's _data path is opened read-only, so
     * size and copy reads get the real file bytes.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(rows[uri.lastPathSegment!!.toInt() - 1][1] as String), ParcelFileDescriptor.MODE_READ_ONLY)

    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class SKUtilsTest {
    private lateinit var controller: ActivityController<MainActivity>
    private val app get() = AppHost.app
    /**
     * Parsed in the default time zone, so formatting it back in that zone gives the same clock
     * fields that the expected names contain.
     */
    private val stamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-05-06 07:08:09")!!.time

    @Before
    fun start() {
        // FileProvider keeps a static per-authority cache of path roots; clearing it makes URIs
        // resolve against this test's application directories instead of an earlier test's.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        // Registers the fake under the "media" authority, so content URIs with that authority
        // reach it.
        Robolectric.setupContentProvider(FakeMediaStore::class.java, "media")
        // The controller is kept so the last test can read the requested orientation and destroy
        // the activity.
        controller = AppHost.start()
    }

    /**
     * Invokes the method and blocks on its promise, returning the settled PromiseImpl for value,
     * code, message or error checks.
     */
    private fun call(method: String, vararg args: Any?): PromiseImpl = AppHost.await(AppHost.invoke("SKUtils", method, *args)!!)

    private fun file(name: String, text: String = "content of $name") =
        File(app.filesDir, name).apply { parentFile!!.mkdirs(); writeText(text); setLastModified(stamp) }

    @Test
    fun getFileNameNamesPhotosAndVideosByDateAndOtherFilesByTheirName() {
        // The photo comes through a MediaStore URI, the video through a file URI and the PDF
        // through a FileProvider URI, covering three kinds of source.
        val photo = call("getURIFromRealPath", file("DCIM/a.jpg").path).value as String
        // Images and videos are named from the file's last-modified time as yyyyMMdd HH:mm:ss,
        // after a Photo or Video prefix and before the extension.
        assertEquals("Photo 20240506 07:08:09.jpg", call("getFileName", mapOf("filePath" to photo, "fileType" to "image")).value)
        val video = Uri.fromFile(file("clip.mp4")).toString()
        assertEquals("Video 20240506 07:08:09.mp4", call("getFileName", mapOf("filePath" to video, "fileType" to "video")).value)
        val report = FileProvider.getUriForFile(app, "com.cyledex.provider", File(app.cacheDir, "report.pdf").apply { writeText("%PDF") }).toString()
        assertEquals("report.pdf", call("getFileName", mapOf("filePath" to report, "fileType" to "file")).value)
        // A given fileName wins over the name read from the URI.
        assertEquals("renamed.pdf", call("getFileName", mapOf("filePath" to report, "fileType" to "file", "fileName" to "renamed.pdf")).value)
        // Without fileType the call is rejected.
        assertTrue(call("getFileName", mapOf("filePath" to report)).isRejected)
    }

    @Test
    fun getUniqFilePathSanitizesTheNameAndCountsPastTheTakenOnes() {
        val dir = file("box/my-file.txt").parent
        file("box/my-file0.txt")
        // The space in "my file.txt" becomes a hyphen. Because my-file.txt and my-file0.txt are
        // taken, counting from 0 makes my-file1.txt the first free name.
        assertEquals("$dir/my-file1.txt", call("getUniqFilePath", mapOf("fileName" to "my file.txt", "sandboxDir" to dir)).value)
    }

    @Test
    fun mediaContentIsMeasuredAndCopied() {
        val source = file("DCIM/picked.jpg", "x".repeat(5000))
        // Registering the path in the fake MediaStore first makes the size and copy calls read
        // through its openFile.
        val uri = call("getURIFromRealPath", source.path).value
        // The size is the byte length, 5000 here.
        assertEquals(5000, call("getFileSizeOfMediaContent", uri).value)
        val copy = File(app.filesDir, "copy.jpg")
        assertEquals(true, call("copyMediaContentToLocalPath", uri, copy.path).value)
        assertArrayEquals(source.readBytes(), copy.readBytes())
    }

    @Test
    fun aRealPathAndItsMediaStoreUriMapToEachOther() {
        val path = file("Pictures/b.jpg").path
        val uri = call("getURIFromRealPath", path).value
        // It is the first insert in the fake store, so the id is 1.
        assertEquals("content://media/external/images/media/1", uri)
        // A second lookup finds the existing row by its _data path instead of inserting again,
        // which would have given id 2.
        assertEquals(uri, call("getURIFromRealPath", path).value)
        val document = "content://com.android.providers.media.documents/document/image%3A1"
        // The documents-provider URI carries the id image:1, which maps back to row 1's _data
        // path.
        assertEquals(path, call("getRealPathFromURI", document).value)
        // A path that is not in the store rejects with code "-1".
        assertEquals("-1", call("getURIFromRealPath", "$path.missing").code)
        // A plain MediaStore URI, unlike the document one, is rejected here.
        assertTrue(call("getRealPathFromURI", uri).isRejected)
    }

    @Test
    fun fetchRefusesLocalAndPrivateAddresses() {
        MockWebServer().use { server ->
            // a unique local IPv6 address (fc00::/7) is private
            for (url in listOf(server.url("/").toString(), "http://[fd00::1]/", "ftp://links.example/")) {
                // Each URL fails with MalformedURLException: the mock server's loopback address,
                // the private IPv6 address and the non-HTTP scheme.
                assertTrue(url, call("fetch", url, emptyMap<String, Any>()).throwable is java.net.MalformedURLException)
            }
            // No request reached the server, so the loopback URL was refused before any
            // connection.
            assertEquals(0, server.requestCount)
        }
    }

    @Test
    fun fetchFollowsARedirectAndGivesThePage() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setResponseCode(302).setHeader("Location", "http://links.example/final"))
            // Served second, to the follow-up request for the redirect target.
            server.enqueue(MockResponse().setBody("<html>final page</html>"))
            // links.example resolves nowhere: the server stands in for the web as the connection's proxy
            System.setProperty("http.proxyHost", server.hostName)
            // These JVM properties route plain HTTP through the mock server, which answers both
            // requests whatever host they name.
            System.setProperty("http.proxyPort", server.port.toString())
            try {
                // Request headers are passed inside the options map under headers.
                val page = call("fetch", "http://links.example/start", mapOf("headers" to mapOf("Accept-Language" to "de"))).value as ReadableMap
                assertEquals("<html>final page</html>", page.getString("html"))
                // url is the address first requested, not the one the redirect led to.
                assertEquals("http://links.example/start", page.getString("url"))
                assertEquals("OK", page.getString("response"))
            } finally {
                // Cleared in finally so that later tests do not send HTTP through a closed server.
                System.clearProperty("http.proxyHost")
                System.clearProperty("http.proxyPort")
            }
            // The caller's header was sent on the first request.
            assertEquals("de", server.takeRequest().getHeader("Accept-Language"))
            // Through a proxy the request line holds the absolute URL, so the second request shows
            // that the Location header was followed.
            assertEquals("http://links.example/final", server.takeRequest().requestLine.split(" ")[1])
        }
    }

    /** Three pages, the first a red landscape one. */
    private fun pdf(): File {
        val document = PdfDocument()
        // A landscape 300 x 200 page comes first, then two portrait 200 x 300 pages; page numbers
        // start at 1.
        for ((i, size) in listOf(300 to 200, 200 to 300, 200 to 300).withIndex()) {
            val page = document.startPage(PdfDocument.PageInfo.Builder(size.first, size.second, i + 1).create())
            // Only the first page is filled, so red at the preview's center shows that the preview
            // is of page one.
            if (i == 0) page.canvas.drawColor(Color.RED)
            document.finishPage(page)
        }
        return File(app.filesDir, "three.pdf").apply { outputStream().use { document.writeTo(it) } }
    }

    @Test
    fun aPdfIsCountedAndPreviewed() {
        val pdf = pdf()
        // The count is the number of pages, three.
        assertEquals(3, call("getPDFPagesCount", pdf.path).value)
        // A text file is not a PDF, so counting its pages is rejected.
        assertTrue(call("getPDFPagesCount", file("not.pdf").path).isRejected)
        val out = File(app.cacheDir, "preview.jpg").path
        // The promise resolves with the path it wrote the JPEG to.
        assertEquals(out, call("generatePDFPreview", pdf.path, out).value)
        val preview = File(out).inputStream().use { BitmapFactory.decodeStream(it) }
        // The first page is scaled to 1000 px wide, keeping its ratio: 200 * 1000 / 300 = 666.7,
        // stored as 666.
        assertEquals(1000 to 666, preview.width to preview.height)
        val middle = preview.getPixel(500, 333)
        // JPEG is lossy, so the center pixel is checked as roughly red rather than exactly.
        assertTrue(Color.red(middle) > 200 && Color.green(middle) < 50 && Color.blue(middle) < 50)
    }

    @Test
    fun printHandsTheFileToThePrintFrameworkAndRefusesAMissingOne() {
        val pdf = file("doc.pdf", "%PDF-1.4 ...")
        // The promise is kept, not awaited yet, because it settles only after the print adapter
        // has written.
        val printing = AppHost.invoke("SKUtils", "print", pdf.path)!!
        // The shadowed print manager records the last job's name and adapter; the job is named
        // after the file.
        assertEquals("doc.pdf", ShadowPrintManager.lastJobName)
        val printed = File(app.cacheDir, "printed.pdf")
        ParcelFileDescriptor.open(printed, ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_WRITE_ONLY).use {
            // This plays the print system asking for all pages to be written into a new file.
            ShadowPrintManager.lastAdapter!!.onWrite(arrayOf(PageRange.ALL_PAGES), it, CancellationSignal(),
                object : PrintDocumentAdapter.WriteResultCallback() {})
        }
        // The promise resolves true only after that write.
        assertEquals(true, AppHost.await(printing).value)
        // The adapter writes the file's bytes unchanged.
        assertArrayEquals(pdf.readBytes(), printed.readBytes())
        assertTrue(call("print", "${pdf.path}.missing").isRejected)
    }

    @Test
    fun aVideoGivesItsMiddleFrameAndItsDuration() {
        // Robolectric has no codecs: the retriever is told what the video holds
        val video = file("clip.mp4").path
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320")
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240")
        // The duration is in milliseconds: 90500 ms is 90.5 s.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "90500")
        val frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        // Frame times are in microseconds: 45_250_000 is 45.25 s, half of 90.5 s, so a frame
        // exists only at the middle.
        ShadowMediaMetadataRetriever.addFrame(video, 45_250_000L, frame)
        val out = File(app.cacheDir, "frame.jpg").path
        assertEquals(out, call("generateVideoPreview", video, out).value)
        val preview = File(out).inputStream().use { BitmapFactory.decodeStream(it) }
        // The preview keeps the frame's 320 x 240 size.
        assertEquals(320 to 240, preview.width to preview.height)
        // The duration comes back in whole seconds: 90.5 s is given as 91.
        assertEquals(91, call("getVideoDuration", video).value)
        // No frame is registered for other.mp4, so no thumbnail comes back and the call rejects
        // with that code.
        assertEquals("thumbnail is null", call("generateVideoPreview", file("other.mp4").path, out).code)
    }

    @Test
    fun clearAllNotificationsCancelsThePostedOnes() {
        val notifications = app.getSystemService(NotificationManager::class.java)!!
        // Posted directly, not through the module, with id 3 on the messages channel.
        notifications.notify(3, NotificationCompat.Builder(app, "messages").setSmallIcon(android.R.drawable.sym_def_app_icon).build())
        AppHost.invoke("SKUtils", "clearAllNotifications")
        // The module cancels the posted notification even though it did not post it.
        assertEquals(0, shadowOf(notifications).allNotifications.size)
    }

    @Test
    fun unlockOrientationNeedsAnActivity() {
        assertEquals(true, call("unlockOrientation").value)
        // FULL_USER lets the screen rotate by sensor within the user's rotation-lock setting.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_USER, controller.get().requestedOrientation)
        // Destroying the activity leaves the module without a current activity.
        controller.pause().stop().destroy()
        // With no activity the promise is rejected with this message.
        assertEquals("Activity Not Found", call("unlockOrientation").message)
    }
}
