/*
 * Tests the image and video resizing of FilesEmitter through AppHost. Each promise is awaited and
 * checked for either the resolved map of uri, name, size, extension and cachedName, or the
 * rejection code and message. The test image is a 40x20 JPEG whose EXIF tag asks for a 90-degree
 * turn, so the expected sizes account for the rotation. Video output is checked by where it lands
 * and by its bytes.
 */
package com.cyledex.reactModules.filesEmitter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import com.cyledex.testing.AppHost
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReadableMap
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FilesEmitterTest {
    private lateinit var dir: File

    @Before
    fun start() {
        AppHost.start()
        dir = File(AppHost.app.cacheDir, "files-emitter").apply { mkdirs() }
    }

    private fun call(method: String, args: Map<String, Any?>): PromiseImpl =
        AppHost.await(AppHost.invoke("FilesEmitter", method, args)!!)

    /** A 40x20 JPEG that EXIF says to turn 90° clockwise. */
    private fun rotatedPhoto(): File {
        // 40 wide and 20 tall, so the pixels are landscape while EXIF asks for portrait.
        val bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)
        val file = File(dir, "photo.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        // The tag is written after compressing, so only the metadata carries the rotation.
        ExifInterface(file.path).apply {
            setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_90.toString())
            saveAttributes()
        }
        return file
    }

    @Test
    fun resizeImageScalesTurnsUprightAndCropsAThumbnail() {
        val photo = rotatedPhoto()
        // shown upright the photo is 20 wide and 40 tall; JS asks for 10x20
        for (thumbnail in listOf(false, true)) {
            val out = File(dir, "out-$thumbnail.jpg")
            val promise = call("resizeImage", mapOf(
                "path" to photo.path, "width" to 10, "height" to 20, "newFilePath" to out.path,
                "isThumbnail" to thumbnail, "quality" to 90))
            // The bridge map holds numbers as doubles, hence length() converted to Double below.
            val result = (promise.value as ReadableMap).toHashMap()
            assertEquals(mapOf("uri" to out.path, "name" to out.name, "size" to out.length().toDouble(),
                "extension" to "jpg", "cachedName" to out.name), result)

            // scaled to 20x10 (the thumbnail cropped to 10x10), then turned upright
            val image = BitmapFactory.decodeFile(out.path)
            assertEquals(10, image.width)
            assertEquals(if (thumbnail) 10 else 20, image.height)
        }
    }

    @Test
    fun resizeImageRejectsAMissingFileOrArgument() {
        // A missing file rejects with "resizeImage error", a different code from the decode
        // failure below.
        val gone = call("resizeImage", mapOf("path" to File(dir, "gone.jpg").path, "width" to 1, "height" to 1, "newFilePath" to "x"))
        assertEquals("resizeImage error", gone.code)
        val photo = rotatedPhoto()
        // No width is given, so the promise rejects with the missing argument code and the
        // argument named in the message.
        val noWidth = call("resizeImage", mapOf("path" to photo.path, "height" to 1, "newFilePath" to "x"))
        assertEquals("missing argument error", noWidth.code)
        assertEquals("width is required", noWidth.message)
        val notAnImage = File(dir, "notes.jpg").apply { writeText("not an image") }
        // A text file with a .jpg name cannot be decoded as an image.
        assertEquals("resizeImage(): error", call("resizeImage", mapOf(
            "path" to notAnImage.path, "width" to 1, "height" to 1, "newFilePath" to File(dir, "x.jpg").path)).code)
    }

    @Test
    fun resizeVideoHandsTheVideoToLightCompressorAndResolvesItsOutput() {
        // The 100 000 bytes form no real video; the assertions below expect the output to be byte
        // for byte the same.
        val video = File(dir, "clip.mp4").apply { writeBytes(ByteArray(100_000) { (it % 251).toByte() }) }
        val promise = call("resizeVideo", mapOf(
            "path" to video.path, "width" to 640, "height" to 360, "newFilePath" to File(dir, "small.mp4").path))
        // LightCompressor writes to <filesDir>/original/<name of newFilePath>
        val out = File(AppHost.app.filesDir, "original/small.mp4")
        // The resolved uri is the file under filesDir/original, not newFilePath, while name and
        // cachedName keep the file name of newFilePath.
        assertEquals(mapOf("uri" to out.path, "name" to "small.mp4", "size" to 100_000.0,
            "extension" to "mp4", "cachedName" to "small.mp4"), (promise.value as ReadableMap).toHashMap())
        assertArrayEquals(video.readBytes(), out.readBytes())
    }

    @Test
    fun resizeVideoRejectsAMissingArgumentAndAFailedCompression() {
        val video = File(dir, "clip.mp4").apply { writeBytes(ByteArray(10)) }
        // Height is missing, so the call rejects with the missing argument code and names height.
        val noHeight = call("resizeVideo", mapOf("path" to video.path, "width" to 640, "newFilePath" to "/x/y.mp4"))
        assertEquals("missing argument error", noHeight.code)
        assertEquals("height is required", noHeight.message)

        // the library cannot write its output where a folder stands
        File(AppHost.app.filesDir, "original/taken.mp4").mkdirs()
        // A directory already stands at filesDir/original/taken.mp4, so the output cannot be
        // written and the promise rejects.
        val failed = call("resizeVideo", mapOf(
            "path" to video.path, "width" to 640, "height" to 360, "newFilePath" to File(dir, "taken.mp4").path))
        assertEquals("resizeVideo(): error", failed.code)
        assertTrue(failed.message, failed.message!!.startsWith("Could not write the video"))
    }
}
