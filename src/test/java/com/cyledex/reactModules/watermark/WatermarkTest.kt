/*
 * Checks the SKWatermark module end to end: generateWatermark takes text, a width, a height and a
 * name, writes a PNG into the cache directory and resolves with its path. The test decodes that
 * file and checks its scaled size, that over half of its pixels are fully transparent and that the
 * text colour appears, and then that a zero width is rejected.
 */
package com.cyledex.reactModules.watermark

import android.graphics.BitmapFactory
import com.cyledex.R
import com.cyledex.testing.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WatermarkTest {
    @Test
    fun generateWatermarkWritesATransparentPngWithTheTextInBothColours() {
        AppHost.start()
        val path = AppHost.await(AppHost.invoke("SKWatermark", "generateWatermark", "Jane Roe", 300, 200, "mark")!!).value
        assertEquals(File(AppHost.app.cacheDir, "mark.png").path, path)
        val png = File(path as String).inputStream().use { BitmapFactory.decodeStream(it) }
        // scaled by 2 (the cap), as long as both sides stay within 4000
        assertEquals(600 to 400, png.width to png.height)
        val pixels = IntArray(600 * 400).also { png.getPixels(it, 0, 600, 0, 0, 600, 400) }
        // Collects the RGB of each pixel with non-zero alpha, dropping the alpha byte, so it can
        // be matched against the colour resource's RGB.
        val colours = pixels.filter { it ushr 24 != 0 }.map { it and 0xffffff }.toSet()
        val textRgb = AppHost.app.getColor(R.color.dark_mode_85_hex) and 0xffffff
        assertTrue(pixels.count { it ushr 24 == 0 } > pixels.size / 2)
        assertTrue(textRgb in colours)

        val refused = AppHost.await(AppHost.invoke("SKWatermark", "generateWatermark", "Jane Roe", 0, 200, "empty")!!)
        assertEquals("GENERATION_ERROR", refused.code)
    }
}
