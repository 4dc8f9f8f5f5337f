/*
 * Checks the BoardingPass module, which renders a secret phrase or a private key into a PDF in the
 * app's cache and then describes, saves, shares or prints it. Each PDF is read back in two ways.
 * As raw text, it shows its page box and text operators. Through the app's QRCodePicker, which
 * decodes the page from a file returned as the result of MainActivity's request 236, it shows its
 * QR code. Shared and printed copies are checked by decoding their QR code back to the input, and
 * the saved copy is checked by comparing its bytes.
 */
package com.cyledex.reactModules.boardingPass

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintDocumentAdapter
import androidx.core.content.FileProvider
import com.cyledex.MainActivity
import com.cyledex.testing.AppHost
import com.cyledex.testing.ShadowPrintManager
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReadableMap
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BoardingPassTest {
    /**
     * Twelve words, so the page lists numbers 1. to 12.
     */
    private val words = "alpha bravo charlie delta echo foxtrot golf hotel india juliet kilo lima"
    private val key = "sk-0123456789abcdef0123456789abcdef"
    /**
     * MainActivity is started fresh before each test and receives the activity results the modules
     * wait for.
     */
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        activity = AppHost.start().get()
    }

    /** getPDFFileInfo as JS calls it; the PDF it describes. */
    private fun pdfInfo(privateKey: String?, passPhrase: String?): Pair<File, ReadableMap> {
        // privateKey and passPhrase are passed in that order, and the resolved map holds name,
        // uri, type and size.
        val info = AppHost.await(AppHost.invoke("BoardingPass", "getPDFFileInfo", privateKey, passPhrase)!!).value as ReadableMap
        // The PDF lies in the cache directory under the name the map reports.
        val file = File(AppHost.app.cacheDir, info.getString("name")!!)
        return file to info
    }

    /** The QR code of the PDF's page, read by the app's own picker (MainActivity's result 236). */
    private fun qrCodeOf(file: File): String? {
        // Set by the picker's callback; index 1 holds the map with qrData.
        var answer: Array<out Any?> = emptyArray()
        AppHost.invoke("QRCodePicker", "openFiles", emptyMap<String, Any>(), Callback { answer = it })
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(236, request.requestCode)
        // Answering request 236 with the file's URI makes the picker decode it and call back
        // before this returns, so answer is already filled.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        return (answer[1] as ReadableMap).getString("qrData")
    }

    @Test
    fun thePdfOfAPassphraseHoldsItsNumberedWordsAndItsQrCode() {
        val (file, info) = pdfInfo(null, words)
        // The URI goes through the FileProvider authority and its cache path, with the file name
        // URI-encoded.
        assertEquals("content://com.cyledex.provider/cache/" + Uri.encode(file.name), info.getString("uri"))
        assertEquals("application/pdf", info.getString("type"))
        assertEquals(file.length().toDouble(), info.getDouble("size"), 0.0)
        // ISO-8859-1 maps each byte to one char, so the PDF's text operators can be searched as
        // plain strings.
        val pdf = file.readText(Charsets.ISO_8859_1)
        // The phrase gets a 280 by 373 page; a key's page is 280 by 213 because it has no word
        // list.
        assertTrue(pdf.contains("/MediaBox [0 0 280 373]"))
        // Each piece appears as a PDF string shown by Tj, from the headings to the first and
        // twelfth number and word.
        for (text in listOf("Strictly Confidential", "Secret Phrase", "1.", "alpha", "12.", "lima")) {
            assertTrue(text, pdf.contains("($text) Tj"))
        }
        assertEquals(words, qrCodeOf(file))
    }

    @Test
    fun theQrCodeOfA24WordPassphraseIsWhole() { // its matrix is larger than the requested 45x45
        val words24 = "$words mike november oscar papa quebec romeo sierra tango uniform victor whiskey xray"
        assertEquals(words24, qrCodeOf(pdfInfo(null, words24).first))
    }

    @Test
    fun thePdfOfAPrivateKeyHoldsItsQrCodeAndNoWords() {
        val (file, _) = pdfInfo(key, null)
        val pdf = file.readText(Charsets.ISO_8859_1)
        assertTrue(pdf.contains("/MediaBox [0 0 280 213]"))
        assertTrue(pdf.contains("(Strictly Confidential) Tj"))
        // No numbered word list is drawn for a key.
        assertFalse(pdf.contains("(1.) Tj"))
        assertEquals(key, qrCodeOf(file))
    }

    @Test
    fun saveCopiesThePdfToTheUriOfResult233AndKeepsNoCopyOfTheSecret() {
        AppHost.invoke("BoardingPass", "save", null, words)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(233, request.requestCode)
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.action)
        // The document title is the cached PDF's name without its .pdf suffix.
        val name = request.intent.getStringExtra(Intent.EXTRA_TITLE)!!
        val picked = Uri.parse("content://com.android.externalstorage.documents/document/primary%3Apass.pdf")
        val saved = ByteArrayOutputStream()
        // The picked URI is backed by an in-memory stream so the saved bytes can be compared.
        shadowOf(activity.contentResolver).registerOutputStream(picked, saved)
        val pdf = File(AppHost.app.cacheDir, "$name.pdf")
        // Read before the result is delivered, because answering request 233 removes the cached
        // PDF, as the last assertion checks.
        val bytes = pdf.readBytes()
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))
        assertArrayEquals(bytes, saved.toByteArray())
        assertFalse(pdf.exists())
    }

    @Test
    fun shareOffersThePdfThroughTheFileProvider() {
        AppHost.invoke("BoardingPass", "share", key, null)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("application/pdf", send.type)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("com.cyledex.provider", uri.authority)
        // The path is the cache segment followed by the file name, which is also the file's name
        // in cacheDir.
        assertEquals(listOf("cache"), uri.pathSegments.dropLast(1))
        assertEquals(key, qrCodeOf(File(AppHost.app.cacheDir, uri.lastPathSegment!!)))
    }

    @Test
    fun printHandsThePdfToThePrintFramework() {
        AppHost.invoke("BoardingPass", "print", null, words)
        // Printing records its job name and document adapter in the test's print manager shadow.
        assertEquals("SHAREKEY Secret Phrase", ShadowPrintManager.lastJobName)
        val printed = File(AppHost.app.cacheDir, "printed.pdf")
        ParcelFileDescriptor.open(printed, ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_WRITE_ONLY).use {
            // Calls onWrite for all pages as the print framework would, writing into printed.pdf
            // through the descriptor.
            ShadowPrintManager.lastAdapter!!.onWrite(arrayOf(PageRange.ALL_PAGES), it, CancellationSignal(),
                object : PrintDocumentAdapter.WriteResultCallback() {})
        }
        assertEquals(words, qrCodeOf(printed))
    }

    @Test
    fun aBlankInputIsRefused() {
        // A space-only key and an empty phrase both count as missing.
        val promise = AppHost.await(AppHost.invoke("BoardingPass", "getPDFFileInfo", " ", "")!!)
        assertTrue(promise.isRejected)
        assertEquals("Either passPhraseString or privateKey must be provided", promise.message)
        // save rejects no promise; the blank phrase throws IllegalArgumentException out of the
        // call itself.
        val thrown = runCatching { AppHost.invoke("BoardingPass", "save", null, " ") }.exceptionOrNull()
        assertTrue(thrown is IllegalArgumentException)
    }
}
