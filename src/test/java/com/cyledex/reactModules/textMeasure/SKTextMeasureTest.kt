package com.cyledex.reactModules.textMeasure

import com.cyledex.testing.AppHost
import com.facebook.react.bridge.ReadableMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class SKTextMeasureTest {
    private fun measure(params: Map<String, Any>) =
        AppHost.await(AppHost.invoke("SKTextMeasure", "measureText", params)!!)

    private fun size(params: Map<String, Any>) = (measure(params).value as ReadableMap).let {
        Triple(it.getDouble("width"), it.getDouble("height"), it.getInt("lineCount"))
    }

    @Test
    fun aLongTextWrapsIntoMoreLinesAtASmallerWidth() {
        AppHost.start()
        val (shortWidth, shortHeight, shortLines) = size(mapOf("text" to "Hi there", "fontFamily" to "HeroNewRegular"))
        assertEquals(1, shortLines)
        assertTrue(shortWidth > 0 && shortHeight > 0)
        val text = "The quick brown fox jumps over the lazy dog and keeps on running far away"
        val (_, wideHeight, wideLines) = size(mapOf("text" to text, "maxWidth" to 300, "fontSize" to 16))
        val (_, narrowHeight, narrowLines) = size(mapOf("text" to text, "maxWidth" to 120, "fontSize" to 16))
        assertTrue("$wideLines < $narrowLines", wideLines in 2 until narrowLines)
        assertTrue(narrowHeight > wideHeight)
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    fun fontScalingAtScaleOneMeasuresAsWithoutIt() {
        AppHost.start()
        val text = mapOf("text" to "The quick brown fox jumps over the lazy dog", "maxWidth" to 200, "fontSize" to 16)
        assertEquals(size(text), size(text + ("allowFontScaling" to true)))
    }

    @Test
    fun noTextIsRejected() {
        AppHost.start()
        assertEquals("E_NO_TEXT", measure(mapOf("fontSize" to 12)).code)
    }
}
