/*
 * Mounts an SKQRCodeView through its React Native manager and sets data, logo ratio and
 * error-correction level. It lays the view out at an exact size and checks the child is centred at
 * ratio times that size. It then draws the view on white, decodes the pixels with ZXing and checks
 * the text and level. A second view with props in another order must draw the same pixels.
 */
package com.cyledex.views.qr

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.View.MeasureSpec
import com.cyledex.testing.AppHost
import com.facebook.react.uimanager.ThemedReactContext
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ResultMetadataType
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SKQRCodeViewTest {
    @Test
    fun drawsTheCodeOfItsDataAtItsLevelAroundACentredChild() {
        val activity = AppHost.start().get()
        // The manager is found by its registered name and cast to call its prop setters directly.
        val manager = AppHost.manager.getViewManager("SKQRCodeView") as ReactQRManager
        val qr = manager.createViewInstance(ThemedReactContext(AppHost.manager.currentReactContext!!, activity))
        manager.setStyle(qr, 0, 200) // height, dp
        manager.setStyle(qr, 1, 80) // width: ignored
        manager.setData(qr, "sharekey://invite/7f3a9c")
        manager.setImageRatio(qr, 0.2f)
        manager.setECL(qr, "Q")
        val logo = View(activity)
        manager.addView(qr, logo, 0)

        // At density 1 this is 200 px, so the logo is 40 px wide at left 80.
        val size = (200 * activity.resources.displayMetrics.density).toInt()
        // Exact specs fix the size whatever the style props asked.
        qr.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY))
        qr.layout(0, 0, size, size)
        assertEquals((size * 0.2f).toInt(), logo.width)
        assertEquals((size - logo.width) / 2, logo.left)
        assertEquals((size - logo.height) / 2, logo.top)

        val margin = 40 // white quiet zone for the reader
        val image = Bitmap.createBitmap(size + 2 * margin, size + 2 * margin, Bitmap.Config.ARGB_8888)
        Canvas(image).apply { drawColor(Color.WHITE); translate(margin.toFloat(), margin.toFloat()); qr.draw(this) }
        val pixels = IntArray(image.width * image.height).also { image.getPixels(it, 0, image.width, 0, 0, image.width, image.height) }
        // The dark modules are drawn in #355069, not black.
        assertTrue(pixels.any { it == Color.parseColor("#355069") })
        assertEquals(Color.WHITE, image.getPixel(margin + size / 2, margin + size / 2)) // the centre is left to the child
        // The reader takes the ARGB ints directly; HybridBinarizer thresholds them, and TRY_HARDER
        // allows a slower, fuller search.
        val read = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(image.width, image.height, pixels))),
            mapOf(DecodeHintType.TRY_HARDER to true))
        assertEquals("sharekey://invite/7f3a9c", read.text)
        // The text decodes despite the blank centre, so the code's redundancy covers the hidden
        // modules.
        assertEquals("Q", read.resultMetadata[ResultMetadataType.ERROR_CORRECTION_LEVEL])

        // props come in no promised order: ratio and level before data draw the same code
        val reordered = manager.createViewInstance(ThemedReactContext(AppHost.manager.currentReactContext!!, activity))
        // No child is added here.
        manager.setImageRatio(reordered, 0.2f)
        manager.setECL(reordered, "Q")
        manager.setData(reordered, "sharekey://invite/7f3a9c")
        reordered.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY))
        reordered.layout(0, 0, size, size)
        val again = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)
        Canvas(again).apply { drawColor(Color.WHITE); translate(margin.toFloat(), margin.toFloat()); reordered.draw(this) }
        // sameAs compares size, config and every pixel. A match also shows the blank centre comes
        // from the ratio, not from the child.
        assertTrue(again.sameAs(image))
    }
}
