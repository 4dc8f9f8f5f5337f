/*
 * Checks the recorder and player React modules under Robolectric, whose shadows replace the
 * microphone, media metadata, media player and audio focus. Recording first needs the RECORD_AUDIO
 * request answered through MainActivity. Only then does startAudioRecording emit
 * RECORDING_DID_START, and stopAudioRecording resolves with the note's name, duration, mime, size
 * and power frames. Playback needs setToPlayFileAtPath before startPlayingFromTime. Its state
 * changes are read back from the last emitted event and from each promise's value or rejection
 * code.
 */
package com.cyledex.reactModules.audio

import android.Manifest.permission.RECORD_AUDIO
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.webkit.MimeTypeMap
import com.cyledex.testing.AppHost
import com.facebook.react.bridge.JavaOnlyMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class AudioTest {
    /**
     * Name of the most recent event the host recorded, whichever module sent it.
     */
    private fun lastEvent() = AppHost.events().last().name

    @Test
    fun recordingAsksForTheMicrophoneThenGivesTheNoteWithItsDurationAndWaveform() {
        val activity = AppHost.start().get()
        fun record() = AppHost.invoke("SKAudioRecorderManager", "startAudioRecording")
        fun stop() = AppHost.await(AppHost.invoke("SKAudioRecorderManager", "stopAudioRecording")!!)

        record()
        // The first start asks for the microphone with request code 711, which the test then
        // answers by hand.
        assertEquals(711, shadowOf(activity).lastRequestedPermission.requestCode)
        assertEquals(null, stop().value) // released before anything was recorded
        // A denial emits RECORDING_NOT_PERMITTED instead of starting a recording.
        activity.onRequestPermissionsResult(711, arrayOf(RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("RECORDING_NOT_PERMITTED", lastEvent())

        shadowOf(AppHost.app).grantPermissions(RECORD_AUDIO)
        activity.onRequestPermissionsResult(711, arrayOf(RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Whole second at which recording is about to start, the earliest timestamp the note's
        // file name can carry.
        val from = System.currentTimeMillis() / 1000
        record()
        // Robolectric's MediaRecorder writes no file and reads amplitude 0; the duration comes from the metadata
        // retriever, told here for the note's name ("Voice <start second>.m4a")
        for (second in from..System.currentTimeMillis() / 1000) {
            // Registering every second from start to now covers a clock tick between reading from
            // and the recorder naming its file; with from=100 and now=101, both names get the
            // duration.
            val name = SimpleDateFormat("'Voice 'yyyyMMdd HH-mm-ss'.m4a'").format(Date(second * 1000))
            ShadowMediaMetadataRetriever.addMetadata("${AppHost.app.filesDir.path}/voice/$name", MediaMetadataRetriever.METADATA_KEY_DURATION, "2400")
        }
        assertEquals("RECORDING_DID_START", lastEvent())
        Thread.sleep(350) // a few amplitude samples, one each 100 ms
        val note = (stop().value as JavaOnlyMap).toHashMap()
        assertEquals("RECORDING_DID_FINISH", lastEvent())
        assertTrue(note["cachedName"].toString(), note["cachedName"].toString().matches(Regex("""Voice \d{8} \d\d-\d\d-\d\d\.m4a""")))
        // The retriever's 2400 ms comes back as 2, so the duration is whole seconds with the
        // fraction dropped.
        assertEquals(2, note["duration"])
        assertEquals(MimeTypeMap.getSingleton().getMimeTypeFromExtension("m4a"), note["mime"])
        // Zero because the shadow recorder writes no bytes to the file.
        assertEquals(0, note["size"])
        val frames = note["framesPower"] as List<*>
        // At one sample per 100 ms, 350 ms yields at least three, and each amplitude of 0 is
        // reported as a power of 1.
        assertTrue(frames.toString(), frames.size >= 3 && frames.all { it == 1 })
    }

    @Test
    fun aVoiceNotePlaysPausesRewindsAndTellsWhenItFinishesOrIsInterrupted() {
        AppHost.start()
        // Invokes a player method and waits for its promise to settle.
        fun call(method: String, vararg args: Any) = AppHost.await(AppHost.invoke("SKAudioPlayerManager", method, *args)!!)
        // A 64-byte file that exists on disk; its playback length comes from the media info
        // registered next, 3000 ms.
        val note = File(AppHost.app.filesDir, "note.m4a").apply { writeBytes(ByteArray(64)) }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note.path), ShadowMediaPlayer.MediaInfo(3000, 0))
        // Shadow audio manager, used to reach the registered focus listener and to make the next
        // focus request fail.
        val audio = shadowOf(AppHost.app.getSystemService(AudioManager::class.java))

        // Before any file is set, play rejects with FILE_NOT_SET and rewind resolves false.
        assertEquals("FILE_NOT_SET", call("startPlayingFromTime", 0).code)
        assertEquals(false, call("rewindPlayingToTime", 1).value) // nothing to rewind yet
        call("setToPlayFileAtPath", note.path)
        assertEquals(null, call("startPlayingFromTime", 1.7).value) // from 1 s: the fraction is dropped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // Starting at 1 s and adding 500 ms of looper time gives a playingTime of 1.5 seconds.
        assertEquals(mapOf("playingTime" to 1.5), (call("pausePlaying").value as JavaOnlyMap).toHashMap())
        assertEquals(true, call("rewindPlayingToTime", 0).value)

        call("startPlayingFromTime", 0)
        audio.lastAudioFocusRequest.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) // a call comes in
        assertEquals("PLAYING_DID_INTERRUPT", lastEvent())
        call("startPlayingFromTime", 2)
        // Started at 2 s of a 3 s note, 1100 ms of looper time passes the 1000 ms remaining, so
        // the player reaches its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertEquals("PLAYING_DID_FINISH", lastEvent())

        // With the next focus request failing, play rejects with FOCUS_NOT_GAINED instead of
        // starting.
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED)
        assertEquals("FOCUS_NOT_GAINED", call("startPlayingFromTime", 0).code)
    }

    @Test
    fun aNoteThatCannotBeReadRejectsItsPlayback() {
        AppHost.start()
        val gone = File(AppHost.app.filesDir, "gone.m4a")
        ShadowMediaPlayer.addException(DataSource.toDataSource(gone.path), IOException("No such file")) // as the device's player
        AppHost.invoke("SKAudioPlayerManager", "setToPlayFileAtPath", gone.path)
        // The await allows up to 2000 ms, and the player's error while opening the file becomes a
        // PLAYBACK_FAILED rejection.
        assertEquals("PLAYBACK_FAILED", AppHost.await(AppHost.invoke("SKAudioPlayerManager", "startPlayingFromTime", 0)!!, 2000).code)
    }
}
