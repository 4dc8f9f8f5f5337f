package com.cyledex.views.waveform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View.MeasureSpec
import com.cyledex.testing.AppHost
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.uimanager.ThemedReactContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SKWaveformViewTest {
    private val played = List(15) { "played" } + List(15) { "rest" } // at 5 s of 10
    private val later = List(21) { "played" } + List(9) { "rest" } // at 7 s of 10

    @Test
    fun drawsPlayedAndUnplayedBarsAndAnimatesWhilePlaying() {
        val activity = AppHost.start().get()
        val manager = AppHost.manager.getViewManager("SKWaveformView") as ReactWaveformManager
        val density = activity.resources.displayMetrics.density
        val bar = 2 * density // 2 dp bars with 2 dp gaps: n bars fill 2n bar widths
        val height = (40 * density).toInt()
        fun mount(playingTime: Double, isPlaying: Boolean, duration: Double = 10.0, n: Int = 30) =
            manager.createViewInstance(ThemedReactContext(AppHost.manager.currentReactContext!!, activity)).also {
                manager.setFramesPower(it, JavaOnlyArray.from(List(n) { i -> 1.0 + i % 16 }))
                manager.setDuration(it, duration)
                manager.setPlayingTime(it, playingTime)
                manager.setIsPlaying(it, isPlaying)
                val width = (2 * n * bar).toInt()
                it.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
                it.layout(0, 0, width, height)
            }
        // per bar: "played" (opaque #3FC0C4) or "rest" (translucent grey); the gaps between bars stay empty
        fun bars(wave: WaveformView, n: Int = 30): List<String> {
            val image = Bitmap.createBitmap(wave.width, height, Bitmap.Config.ARGB_8888)
            wave.draw(Canvas(image))
            assertEquals(0, Color.alpha(image.getPixel((3.5f * bar).toInt(), height / 2)))
            return (0 until n).map { val p = image.getPixel(((2 * it + 0.5f) * bar).toInt(), height / 2)
                when { p == Color.parseColor("#3FC0C4") -> "played"; Color.alpha(p) == 0x35 -> "rest"; else -> "%08x".format(p) } }
        }
        fun play2s() {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) // the first frame starts the animation
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        }
        ShadowChoreographer.setPaused(true) // frames follow the clock instead of running an animation out at once

        val wave = mount(0.0, false)
        assertEquals(List(30) { "played" }, bars(wave)) // idle at 0: all played
        manager.setPlayingTime(wave, 5.0)
        assertEquals(played, bars(wave))
        manager.setIsPlaying(wave, true)
        play2s()
        assertEquals(later, bars(wave))

        // mounted while its note plays (a list row made anew): the progress moves all the same
        val remounted = mount(5.0, true)
        bars(remounted)
        play2s()
        assertEquals(later, bars(remounted))

        // mounted while paused partway (a paused note scrolled back into view): the first draw shows its progress
        assertEquals(List(13) { "played" } + List(37) { "rest" }, bars(mount(2.0, false, 8.0, 50), 50)) // 2 s of 8

        // playing time already past the end (12 s of 10): all played, no negative animation duration
        assertEquals(List(30) { "played" }, bars(mount(12.0, true)))
    }
}
