/*
 * Exercises the SKTextMeasure module's measureText as JavaScript would call it, reading back a
 * width, a height and a line count. Each test starts the app, sends a parameter map and compares
 * two measurements against each other: a narrower maxWidth, font scaling on at scale one, letter
 * spacing with and without a raised font scale, and a map with no text at all.
 */
package com.cyledex.reactModules.textMeasure

import android.util.TypedValue
import com.cyledex.testing.AppHost
import com.facebook.react.bridge.ReadableMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class SKTextMeasureTest {
    /**
     * The call's promise is settled by running the main looper for up to ten seconds; the double
     * bang fails the test if the method took no promise.
     */
    private fun measure(params: Map<String, Any>) =
        AppHost.await(AppHost.invoke("SKTextMeasure", "measureText", params)!!)

    /**
     * Reduces a resolved result to one Triple, so that whole measurements compare with a single
     * equals.
     */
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
        // The check requires at least two lines at width 300 and strictly more lines at width 120.
        assertTrue("$wideLines < $narrowLines", wideLines in 2 until narrowLines)
        assertTrue(narrowHeight > wideHeight)
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    fun fontScalingAtScaleOneMeasuresAsWithoutIt() {
        AppHost.start()
        val text = mapOf("text" to "The quick brown fox jumps over the lazy dog", "maxWidth" to 200, "fontSize" to 16)
        // Under xxhdpi the density is 3 while the font scale stays 1, so equal Triples show that
        // scaling follows the font scale and not the density.
        assertEquals(size(text), size(text + ("allowFontScaling" to true)))
    }

    @Test
    fun letterSpacingAddsItsPointsBetweenTheLettersAndScalesWithTheFont() {
        AppHost.start()
        val text = mapOf("text" to "iiiiiiiiii", "fontSize" to 16)
        // The extra width is the width with letterSpacing 1 minus the width without it.
        fun added(params: Map<String, Any>) = size(params + ("letterSpacing" to 1)).first - size(params).first
        assertEquals(9.0, added(text), 1.0) // 1 point in each of the 9 gaps, not 1 font size
        RuntimeEnvironment.setFontScale(1.3f)
        // This is one sp in points: the sp's pixel size divided by density, which is 1.3 at font
        // scale 1.3, so about 9 × 1.3 = 11.7 is expected.
        val sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1f, AppHost.app.resources.displayMetrics) / AppHost.app.resources.displayMetrics.density
        assertEquals(9.0 * sp, added(text + ("allowFontScaling" to true)), 1.0) // scaled as the font is
    }

    @Test
    fun noTextIsRejected() {
        AppHost.start()
        // Without text, the promise is rejected with the code E_NO_TEXT rather than resolved.
        assertEquals("E_NO_TEXT", measure(mapOf("fontSize" to 12)).code)
    }
}
