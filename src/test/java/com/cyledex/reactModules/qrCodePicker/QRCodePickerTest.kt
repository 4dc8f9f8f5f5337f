/*
 * Drives the QRCodePicker module end to end. openFiles is invoked with a callback, the picker
 * request it starts from MainActivity is answered with a file URI, and the callback's arguments
 * are then checked. A PNG holding a real QR code yields its text under qrData. A blank image and a
 * plain text file each yield their own error message as the first argument.
 */
package com.cyledex.reactModules.qrCodePicker

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import com.cyledex.MainActivity
import com.cyledex.testing.AppHost
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReadableMap
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class QRCodePickerTest {
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        activity = AppHost.start().get()
    }

    /**
     * Writes the bitmap into the app cache as a lossless PNG and returns the file, so the picked
     * URI points at a real image.
     */
    private fun png(name: String, bitmap: Bitmap) =
        File(AppHost.app.cacheDir, name).apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }

    /** openFiles as JS calls it, then the file picked through MainActivity's result 236: the callback's arguments. */
    private fun pick(file: File): List<Any?> {
        // The callback fills this during receiveResult. If the callback never fires, the list
        // stays empty and the caller's destructuring or [0] fails.
        var answer: List<Any?> = emptyList()
        AppHost.invoke("QRCodePicker", "openFiles", emptyMap<String, Any>(), Callback { answer = it.toList() })
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(236, request.requestCode)
        // The started intent wraps the real picker under EXTRA_INTENT, and that picker must be a
        // GET_CONTENT request.
        val picker = request.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        // The result comes back through MainActivity's own result path with request code 236,
        // which is how it reaches the module.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        return answer
    }

    @Test
    fun aPickedQrCodeImageCallsBackItsText() {
        val matrix = QRCodeWriter().encode("sharekey:invite/42", BarcodeFormat.QR_CODE, 240, 240)
        val code = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)
        // matrix[x, y] is true for a dark module, so each of the 240 × 240 pixels is painted black
        // or white to match.
        for (x in 0 until 240) for (y in 0 until 240) code.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        // The callback passes the error first and the result second.
        val (error, result) = pick(png("code.png", code))
        assertNull(error)
        assertEquals("sharekey:invite/42", (result as ReadableMap).getString("qrData"))
    }

    @Test
    fun aFileWithoutACodeCallsBackWhy() {
        val blank = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        // A readable image without a code and a file that cannot be decoded at all give different
        // messages.
        assertEquals("Code is not detected", pick(png("blank.png", blank))[0])
        val text = File(AppHost.app.cacheDir, "notes.txt").apply { writeText("neither an image nor a PDF") }
        assertEquals("Unable to process picked file.", pick(text)[0])
    }
}
