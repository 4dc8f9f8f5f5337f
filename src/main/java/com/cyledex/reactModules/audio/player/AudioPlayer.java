/*
 * Plays one audio file for JavaScript with a MediaPlayer, holding audio focus and activating
 * SKKeepAwake while it plays. setToPlayFileAtPath must come before startPlayingFromTime, which
 * releases any earlier player, requests focus, and builds, prepares and starts a new one at the
 * requested second. Rewind, pause and stop all act on that current player. Finish and focus-loss
 * interruptions reach JavaScript through the emitter obtained in initialize, under the
 * AudioPlayerEvents constant names.
 */
package com.cyledex.reactModules.audio.player;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaTimestamp;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.cyledex.reactModules.keepAwake.SKKeepAwake;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class AudioPlayer extends ReactContextBaseJavaModule {

    private final ReactApplicationContext mReactContext;
    private AudioFocusRequest mAudioFocusRequest;
    private AudioManager mAudioManager;
    private File mFile;

    private MediaPlayer _mediaPlayer;

    /**
     * Obtained in initialize; used by both the focus listener and the completion listener.
     */
    private DeviceEventManagerModule.RCTDeviceEventEmitter mEventEmitter;

    /**
     * Lets the focus listener pause and emit an interruption only while playback is running, not
     * after a pause or stop.
     */
    private boolean isPlaying;

    public AudioPlayer(ReactApplicationContext context) {
        mReactContext = context;
    }

    @NonNull
    @Override
    public String getName() {
        return "SKAudioPlayerManager";
    }

    @Override
    public void initialize() {
        super.initialize();
        mEventEmitter = mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        mAudioManager = (AudioManager) mReactContext.getSystemService(Context.AUDIO_SERVICE);
    }

    private boolean requestAudioFocus() {
        mAudioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setOnAudioFocusChangeListener(focusChange -> {
                    // Only full or transient focus loss pauses; other changes, such as permission
                    // to duck, are ignored, and regaining focus does not resume playback.
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        if (isPlaying) {
                            mEventEmitter.emit(AudioPlayerEvents.PLAYING_DID_INTERRUPT.toString(), Arguments.createMap());
                            isPlaying = false;
                            _mediaPlayer.pause();
                        }

                    }
                }).build();

        return mAudioManager.requestAudioFocus(mAudioFocusRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @ReactMethod
    public void startPlayingFromTime(Double startTime, Promise promise) {
        // Any earlier request is dropped first, even when the call then rejects, so a failed start
        // leaves no focus held from a previous one.
        if (mAudioFocusRequest != null) {
            mAudioManager.abandonAudioFocusRequest(mAudioFocusRequest);
        }

        if (mFile == null) {
            promise.reject("FILE_NOT_SET", "Please use setToPlayFileAtPath before starting");
            return;
        }
        if (!requestAudioFocus()) {
            promise.reject("FOCUS_NOT_GAINED", "Some other app occupied audio.");
            return;
        }

        // Fractions are dropped: 12.7 becomes 12 and then 12000 ms.
        int seekTime = (int) TimeUnit.SECONDS.toMillis(startTime.intValue());
        if (_mediaPlayer != null) {
            // Frees the previous player before a fresh one replaces it.
            _mediaPlayer.release();
        }
        _mediaPlayer = new MediaPlayer();
        try {
            SKKeepAwake.activate(mReactContext.getCurrentActivity());
            _mediaPlayer.setDataSource(mFile.getPath());
            // prepare is synchronous and blocks the calling thread until the file is ready.
            _mediaPlayer.prepare();
            _mediaPlayer.seekTo(seekTime);
            _mediaPlayer.start();
            isPlaying = true;
            // Completion only emits the finish event; isPlaying and the keep-awake state are left
            // unchanged.
            _mediaPlayer.setOnCompletionListener(player -> mEventEmitter.emit(AudioPlayerEvents.PLAYING_DID_FINISH.toString(), Arguments.createMap()));

            promise.resolve(null);
        } catch (IOException e) {
            e.printStackTrace();
            SKKeepAwake.deactivate(mReactContext.getCurrentActivity());
            promise.reject("PLAYBACK_FAILED", e);
        }

    }

    /**
     * Resolves false when no player exists; the seek time is truncated to whole seconds as in
     * startPlayingFromTime.
     */
    @ReactMethod
    public void rewindPlayingToTime(Double toTime, Promise promise) {
        if (_mediaPlayer != null) {
            int seekTime = (int) TimeUnit.SECONDS.toMillis(toTime.intValue());

            _mediaPlayer.seekTo(seekTime);
            promise.resolve(true);
        } else promise.resolve(false);
    }

    @ReactMethod
    public void stopPlaying() {
        isPlaying = false;
        _mediaPlayer.stop();
        SKKeepAwake.deactivate(mReactContext.getCurrentActivity());
    }

    @ReactMethod
    public void pausePlaying(Promise promise) {
        isPlaying = false;
        _mediaPlayer.pause();
        SKKeepAwake.deactivate(mReactContext.getCurrentActivity());


        // The timestamp anchor is in microseconds, so 4,250,000 becomes 4.25 s; the fallback
        // position is in milliseconds and is divided by 1000.
        MediaTimestamp timestamp = _mediaPlayer.getTimestamp();
        double playingTimeSeconds = timestamp != null
                ? ((double) timestamp.getAnchorMediaTimeUs() / TimeUnit.SECONDS.toMicros(1))
                : ((double) _mediaPlayer.getCurrentPosition() / TimeUnit.SECONDS.toMillis(1));

        WritableMap result = Arguments.createMap();
        result.putDouble("playingTime", playingTimeSeconds);
        promise.resolve(result);
    }

    @ReactMethod
    public void setToPlayFileAtPath(String path, Promise promise) {
        // Only stores the path; the file is read when the next startPlayingFromTime calls
        // setDataSource and prepare.
        mFile = new File(path);
        promise.resolve(null);
    }
}
