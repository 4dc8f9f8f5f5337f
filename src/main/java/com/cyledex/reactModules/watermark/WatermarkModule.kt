/*
 * Renders a transparent PNG of repeated text as a watermark and hands its file path back to
 * JavaScript through the bridge module SKWatermark. generateWatermark runs on a background
 * coroutine: it picks a scale factor and creates a bitmap of the scaled size. It then calls
 * drawWatermarkText twice on one canvas, first for a horizontal grid in the regular font and then
 * for a rotated, offset grid in the bold font. Each pass widens the text into a long row with
 * buildRepeatedText and stacks rows down the canvas. The PNG goes to the cache directory, and the
 * promise is settled on the main thread.
 */
package com.cyledex.reactModules.watermark

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Typeface

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.cyledex.R

import io.sentry.instrumentation.file.SentryFileOutputStream

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WatermarkModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    private val context: Context = reactContext.applicationContext

    override fun getName() = "SKWatermark"

    @ReactMethod
    fun generateWatermark(
        text: String,
        width: Int,
        height: Int,
        basename: String,
        promise: Promise,
    ) {
        // The scope belongs to no lifecycle, so nothing cancels this work. Every exception inside
        // it becomes a GENERATION_ERROR rejection.
        CoroutineScope(Dispatchers.Default).launch {
            try {
                val scaleFactor = computeScaleFactor(width, height)
                val scaledWidth = (width * scaleFactor).toInt()
                val scaledHeight = (height * scaleFactor).toInt()
                // Spacing, offsets and both text sizes are multiplied by the same factor, so the
                // pattern keeps its proportions at any output size: text size 9 at factor 2 draws
                // at 18.
                val vSpacing = (VERTICAL_SPACING_DP * scaleFactor).toInt()
                val rotatedOffsetX = ROTATED_TEXT_OFFSET_X_DP * scaleFactor
                val rotatedOffsetY = ROTATED_TEXT_OFFSET_Y_DP * scaleFactor
                val regularColor = context.resources.getColor(R.color.dark_mode_45_hex, null)
                val boldColor = context.resources.getColor(R.color.dark_mode_85_hex, null)
                val boldTypeface = Typeface.createFromAsset(context.assets, "fonts/HeroNewMedium.ttf")
                val regularTypeface = Typeface.createFromAsset(context.assets, "fonts/HeroNewRegular.ttf")

                val bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

                val paintRegular = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = regularColor
                    textSize = BASE_TEXT_SIZE * scaleFactor
                    typeface = regularTypeface
                    textAlign = Paint.Align.LEFT
                }

                val paintBold = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = boldColor
                    textSize = ROTATED_TEXT_SIZE * scaleFactor
                    typeface = boldTypeface
                    textAlign = Paint.Align.LEFT
                }

                drawWatermarkText(
                    canvas = canvas,
                    paint = paintRegular,
                    text = text,
                    width = scaledWidth,
                    height = scaledHeight,
                    vSpacing = vSpacing,
                    rotate = false,
                    rotationAngle = 0f,
                    offsetX = 0f,
                    offsetY = 0f,
                )

                // Drawn second so its rows lie over the horizontal ones. The negative offsets
                // shift the rows up and left in the unrotated frame before the matrix turns them.
                drawWatermarkText(
                    canvas = canvas,
                    paint = paintBold,
                    text = text,
                    width = scaledWidth,
                    height = scaledHeight,
                    vSpacing = vSpacing,
                    rotate = true,
                    rotationAngle = ROTATION_ANGLE,
                    offsetX = -rotatedOffsetX,
                    offsetY = -rotatedOffsetY,
                )

                // An earlier file with the same basename in the cache is overwritten.
                val file = File(context.cacheDir, "$basename.png")

                // use closes the stream even if compress throws. PNG is lossless, so the quality
                // argument has no effect.
                SentryFileOutputStream.Factory.create(FileOutputStream(file), file).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                }

                bitmap.recycle()

                withContext(Dispatchers.Main) {
                    promise.resolve(file.absolutePath)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    promise.reject("GENERATION_ERROR", "Failed to generate watermark", e)
                }
            }
        }
    }

    /**
     * Never grows the image past 2x and shrinks it so neither side exceeds 4000. For 1080x1920 the
     * factor is min(2, 3.70, 2.08) = 2.0, giving a 2160x3840 bitmap; for 3000x2500 it is 1.33,
     * giving 4000x3333.
     */
    private fun computeScaleFactor(width: Int, height: Int): Float {
        val scaleX = MAX_DIMENSION.toFloat() / width
        val scaleY = MAX_DIMENSION.toFloat() / height

        return minOf(BASE_SCALE_FACTOR, minOf(scaleX, scaleY))
    }

    private fun drawWatermarkText(
        canvas: Canvas,
        paint: Paint,
        text: String,
        width: Int,
        height: Int,
        vSpacing: Int,
        rotate: Boolean,
        rotationAngle: Float,
        offsetX: Float,
        offsetY: Float,
    ) {
        val repeatedText = buildRepeatedText(text, paint, width)
        val lineHeight = paint.textSize + vSpacing
        // Four rows more than fill the height, so the rotated grid still reaches the corners. In
        // the bold pass at scale 2, lineHeight is 22 + 112 = 134, and 3840 / 134 gives 28 + 4 = 32
        // rows.
        val lines = (height / lineHeight).toInt() + 4

        // The row is wider than the canvas, so centring it gives a negative start that spills over
        // both edges.
        val startX = (width - paint.measureText(repeatedText)) / 2 + offsetX
        // Centres the block so the extra rows overhang top and bottom equally, then moves down
        // half a row. With 32 rows of 134 on 3840, startY is -224 + 67 = -157.
        val startY = (height - lines * lineHeight) / 2 + lineHeight / 2 + offsetY

        if (rotate) {
            val matrix = Matrix().apply { setRotate(rotationAngle, width / 2f, height / 2f) }
            // setMatrix replaces any earlier transform, so the -30 degrees turn counter-clockwise
            // about the canvas centre. setMatrix(null) keeps the horizontal pass unrotated.
            canvas.setMatrix(matrix)
        } else {
            canvas.setMatrix(null)
        }

        for (i in 0 until lines) {
            val y = startY + i * lineHeight
            canvas.drawText(repeatedText, startX, y, paint)
        }
    }

    private fun buildRepeatedText(text: String, paint: Paint, width: Int): String {
        // Adds four copies past what fills the width: text measuring 300 on a 2160-wide canvas
        // repeats 7 + 4 = 11 times, with no separator.
        val repeatCount = (width / paint.measureText(text)).toInt() + 4

        return StringBuilder().apply {
            repeat(repeatCount) { append(text) }
        }.toString()
    }

    companion object {
        private const val BASE_SCALE_FACTOR = 2.0f
        private const val MAX_DIMENSION = 4000

        private const val BASE_TEXT_SIZE = 9f
        private const val VERTICAL_SPACING_DP = 56f
        private const val ROTATED_TEXT_SIZE = 11f
        private const val ROTATED_TEXT_OFFSET_X_DP = 150f
        private const val ROTATED_TEXT_OFFSET_Y_DP = 50f
        private const val ROTATION_ANGLE = -30f
    }
}
