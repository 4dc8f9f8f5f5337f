/*
 * Tests the dev menu. JS logs sent through DevMenuEmitter are kept per header with a timestamp,
 * and a simulated shake opens a DevMenuView on top of the activity window. Its toolbar actions
 * save the logs as a zip through a create-document request or share them through a chooser. The
 * helpers walk the view tree depth-first to collect TextView texts or find one by its text, and
 * idle() runs main-looper work due within 100 ms.
 */
package com.cyledex.reactModules.devMenu

import android.app.Activity
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.cyledex.R
import com.cyledex.RequestCode
import com.cyledex.testing.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.io.ByteArrayOutputStream
import java.time.Duration
import java.util.zip.ZipInputStream

@RunWith(RobolectricTestRunner::class)
class DevMenuTest {
    /**
     * Non-text leaf views contribute nothing; groups contribute their children's texts in child
     * order.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the first match in depth-first child order, or null when none exists.
     */
    private fun find(view: View, text: String): TextView? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    @Test
    fun jsLogsAreKeptUnderTheirHeaderAndAShakeShowsThemToSaveAndShare() {
        val activity = AppHost.start().get()
        AppHost.invoke("DevMenuEmitter", "jsLogs", "calls", "offer sent")
        AppHost.invoke("DevMenuEmitter", "jsLogs", "calls", "answer received")
        val lines = LogCapture.INSTANCE.getLogsFor("calls")
        // Each stored line is the timestamp, ": " and the message. The timestamp's time colons
        // have no space after them, so substringAfter cuts at the separator.
        assertEquals(listOf("offer sent", "answer received"), lines.map { it.substringAfter(": ") })
        // The timestamp is a four-digit year with dot-separated month and day, then the time to
        // the second.
        assertTrue(lines[0], lines[0].matches(Regex("""\d{4}\.\d\d\.\d\d \d\d:\d\d:\d\d: offer sent""")))

        // a shake of the device opens the log viewer over the window
        val sensors = activity.getSystemService(SensorManager::class.java)
        // The shadow SensorManager needs an accelerometer added before the event can be sent.
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensors).addSensor(accelerometer)
        AppHost.invoke("DevMenuEmitter", "setIsEnabled", true)
        // Sent after setIsEnabled(true), the y value of 30 is well above gravity.
        shadowOf(sensors).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(0f, 30f, 0f)).setTimestamp(1).build())
        idle()
        val root = activity.window.decorView.rootView as ViewGroup
        // The menu is added as the last child of the decor view.
        val menu = root.getChildAt(root.childCount - 1) as DevMenuView
        val toolbar = menu.findViewById<Toolbar>(R.id.toolbar)!!
        assertEquals("Dev Logs", toolbar.title)
        // Tapping a header opens that header's lines and puts its name in the toolbar title.
        find(menu, "calls")!!.performClick()
        idle()
        assertEquals("calls", toolbar.title)
        assertTrue(texts(menu).containsAll(lines))

        // save: the archive goes to the document that MainActivity's result 301 hands back
        toolbar.menu.performIdentifierAction(R.id.action_save, 0)
        val save = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RequestCode.SAVE_LOGS, save.requestCode)
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.intent.action)
        val document = Uri.parse("content://com.android.externalstorage.documents/document/primary%3Alogs.zip")
        val saved = ByteArrayOutputStream()
        // Writes the app makes to this document URI are captured in saved.
        shadowOf(activity.contentResolver).registerOutputStream(document, saved)
        // Delivering RESULT_OK with the document URI triggers the write of the archive.
        shadowOf(activity).receiveResult(save.intent, Activity.RESULT_OK, Intent().setData(document))
        val zip = ZipInputStream(saved.toByteArray().inputStream())
        val entries = generateSequence { zip.nextEntry }.associate { it.name to zip.readBytes().decodeToString() }
        // The entry holds each line followed by a newline, the last included.
        assertEquals(lines.joinToString("\n", postfix = "\n"), entries["calls.txt"])

        // share: a chooser for the archive, its result routed back to the dev menu, not to sharing
        toolbar.menu.performIdentifierAction(R.id.action_share, 0)
        val share = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RequestCode.SHARE_LOGS, share.requestCode)
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT.
        val send = share.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("content://com.cyledex.provider/cache/logs.zip", send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java).toString())
    }
}
