/*
 * Measures the size a string takes when wrapped on Android, for JavaScript callers through the
 * bridge module SKTextMeasure. measureText reads the text and optional style values from a map and
 * fills gaps with defaults. It builds a TextPaint, taking the typeface from createTypeface, and
 * lets one StaticLayout wrap the text at the maximum width. The widest line, the layout height and
 * the line count are rounded up and resolved through the promise, and any exception becomes a
 * rejection.
 */
package com.cyledex.reactModules.textMeasure

import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.reactnativenavigation.utils.UiUtils

class SKTextMeasureModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName() = "SKTextMeasure"

    @ReactMethod
    fun measureText(p: ReadableMap, promise: Promise) {
        try {
            // A null text rejects with E_NO_TEXT and returns at once; every other input is
            // optional.
            val text = p.getString("text") ?: return promise.reject(
                "E_NO_TEXT",
                "Missing 'text' parameter",
            )

            val dm = reactContext.resources.displayMetrics
            // Without a maxWidth, the layout wraps at the screen width passed through
            // UiUtils.pxToDp.
            val defaultMaxWidth = UiUtils.pxToDp(
                reactContext.applicationContext,
                dm.widthPixels.toFloat(),
            )

            // style inputs
            val fontSize = p.getDoubleOr("fontSize", 14.0).toFloat()
            val fontFamily = p.getStringOrNull("fontFamily")
            val fontWeight = p.getStringOrNull("fontWeight") ?: "normal"
            val fontStyle = p.getStringOrNull("fontStyle") ?: "normal"
            val letterSpacing = p.getDoubleOr("letterSpacing", 0.0).toFloat()
            // Truncated with toInt when the layout is built, so 320.7 wraps at 320.
            val maxWidthDp = p.getDoubleOr("maxWidth", defaultMaxWidth.toDouble()).toFloat()

            val allowFontScalingParam = p.getBooleanOr("allowFontScaling", false)
            val includeFontPadding = p.getBooleanOr("includeFontPadding", true)
            // The layout uses this as a multiplier, lineHeight divided by the font size, on the
            // font's own line height, not as an exact line height: 20 at size 14 gives about 1.43.
            // The default of 20 ignores the font size.
            val lineHeight = p.getDoubleOr("lineHeight", 20.0).toFloat()
            // Any value other than simple or balanced falls through to the high-quality break
            // strategy.
            val textBreak = p.getStringOr("textBreakStrategy", "high_quality")

            // apply font scaling if requested
            val effectiveFontSize = if (allowFontScalingParam) {
                // With scaling on, fontSize is read as sp and scaled by the user's font scale, kept in
                // dp like maxWidth; with it off the value goes to the paint unchanged.
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    fontSize,
                    reactContext.resources.displayMetrics,
                ) / reactContext.resources.displayMetrics.density
            } else {
                fontSize
            }

            // letterSpacing is in fontSize's units and scales with it, as React Native's Text does
            val effectiveLetterSpacing = if (allowFontScalingParam) {
                // With a font scale of 1.3, a fontSize of 14 becomes 18.2 and a letterSpacing of 2
                // becomes 2.6. applyDimension multiplies by density times font scale, and the
                // division takes density back out.
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    letterSpacing,
                    reactContext.resources.displayMetrics,
                ) / reactContext.resources.displayMetrics.density
            } else {
                letterSpacing
            }

            // build paint (no measurement here)
            val paint = TextPaint().apply {
                isAntiAlias = true
                textSize = effectiveFontSize
                // TextPaint.letterSpacing is in ems, so the absolute spacing is divided by the
                // font size: 1.4 at size 14 becomes 0.1.
                this.letterSpacing = if (letterSpacing != 0f) effectiveLetterSpacing / effectiveFontSize else 0f
                typeface = createTypeface(fontFamily, fontWeight, fontStyle)
            }

            // layout (measure + wrap once)
            val layout = StaticLayout.Builder
                .obtain(text, 0, text.length, paint, maxWidthDp.toInt())
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setIncludePad(includeFontPadding)
                .setLineSpacing(0f, lineHeight / effectiveFontSize) // approximate multiplier
                .setBreakStrategy(
                    when (textBreak) {
                        "simple" -> Layout.BREAK_STRATEGY_SIMPLE
                        "balanced" -> Layout.BREAK_STRATEGY_BALANCED
                        else -> Layout.BREAK_STRATEGY_HIGH_QUALITY
                    },
                )
                .build()

            // get metrics
            val contentWidth = (0 until layout.lineCount).maxOfOrNull { layout.getLineWidth(it) } ?: 0.0f
            // The height covers every wrapped line with its spacing, plus the font padding when
            // includeFontPadding is on. The width is the widest line, so it can be less than
            // maxWidth, and it is 0 when there are no lines.
            val contentHeight = layout.height.toDouble()

            // build result
            val result = Arguments.createMap().apply {
                // Rounded up so a box of this size does not cut off the text: 123.2 becomes 124.
                putDouble("width", contentWidth.toDouble().ceil())
                putDouble("height", contentHeight.ceil())
                putInt("lineCount", layout.lineCount)
            }

            promise.resolve(result)
        } catch (e: Exception) {
            promise.reject("E_MEASURE_FAILED", "Failed to measure text: ${e.message}", e)
        }
    }

    /**
     * A named family loads from the assets and ignores weight and style. Without one, bold, 700,
     * 800 and 900 give bold, so 600 stays normal, and italic gives italic. If loading throws,
     * Typeface.DEFAULT is used and measuring goes on instead of rejecting.
     */
    private fun createTypeface(
        fontFamily: String?,
        fontWeight: String,
        fontStyle: String,
    ): Typeface {
        return try {
            if (fontFamily != null) {
                // loads from assets/fonts/<family>.ttf if bundled
                Typeface.createFromAsset(reactContext.assets, "fonts/$fontFamily.ttf")
            } else {
                val isBold = fontWeight == "bold" || fontWeight == "700" ||
                        fontWeight == "800" || fontWeight == "900"
                val isItalic = fontStyle == "italic"

                val style = when {
                    isBold && isItalic -> Typeface.BOLD_ITALIC
                    isBold -> Typeface.BOLD
                    isItalic -> Typeface.ITALIC
                    else -> Typeface.NORMAL
                }

                Typeface.defaultFromStyle(style)
            }
        } catch (e: Exception) {
            Typeface.DEFAULT
        }
    }

    /**
     * These readers return the default when the key is absent or explicitly null.
     */
    private fun ReadableMap.getDoubleOr(key: String, default: Double): Double {
        return if (hasKey(key) && !isNull(key)) getDouble(key) else default
    }

    private fun ReadableMap.getBooleanOr(key: String, default: Boolean): Boolean {
        return if (hasKey(key) && !isNull(key)) getBoolean(key) else default
    }

    private fun ReadableMap.getStringOr(key: String, default: String): String {
        return if (hasKey(key) && !isNull(key)) getString(key) ?: default else default
    }

    private fun ReadableMap.getStringOrNull(key: String): String? {
        return if (hasKey(key) && !isNull(key)) getString(key) else null
    }

    private fun Double.ceil(): Double = Math.ceil(this)
}
