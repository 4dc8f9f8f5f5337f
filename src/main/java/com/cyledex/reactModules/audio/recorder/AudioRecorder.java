/*
 * Records voice to an AAC .m4a file for React Native. startAudioRecording checks the microphone
 * permission, takes audio focus, configures and starts the shared MediaRecorder, keeps the screen
 * awake and samples peak amplitude every 100 ms on a background thread. stopAudioRecording
 * releases focus and keep-awake, stops the recorder and the sampler, and resolves size, MIME type,
 * duration, file name and normalized frames. Events reach JavaScript through a static emitter that
 * initialize sets, so nothing may emit before initialize runs.
 */
package com.cyledex.reactModules.audio.recorder;

import static android.media.AudioManager.AUDIOFOCUS_LOSS;
import static android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
import static android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
import static com.cyledex.reactModules.audio.recorder.AudioRecorderEvents.RECORDING_DID_FAILED;
import static com.cyledex.reactModules.audio.recorder.AudioRecorderEvents.RECORDING_DID_FINISH;
import static com.cyledex.reactModules.audio.recorder.AudioRecorderEvents.RECORDING_DID_INTERRUPT;
import static com.cyledex.reactModules.audio.recorder.AudioRecorderEvents.RECORDING_DID_START;
import static com.cyledex.reactModules.audio.recorder.AudioRecorderEvents.RECORDING_NOT_PERMITTED;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.media.MediaRecorder.AudioEncoder;
import android.media.MediaRecorder.AudioSource;
import android.media.MediaRecorder.OutputFormat;
import android.webkit.MimeTypeMap;

import com.cyledex.MainActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.cyledex.reactModules.audio.FramesPowerConverter;
import com.cyledex.reactModules.keepAwake.SKKeepAwake;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AudioRecorder extends ReactContextBaseJavaModule {

  /**
   * One MediaRecorder is created in the constructor and reused for every recording;
   * prepareMediaRecorder reconfigures it and resets it after a failed setup.
   */
  private final MediaRecorder mMediaRecorder;
  /**
   * Static so setPermissionGranted can emit without an instance; it stays null until initialize
   * runs.
   */
  private static DeviceEventManagerModule.RCTDeviceEventEmitter mEventEmitter;

  private static boolean isPermissionGranted;
  private final ReactApplicationContext mReactContext;

  private ScheduledExecutorService scheduledExecutorService;

  private final FramesPowerConverter mFramesPowerConverter;
  /**
   * Peak amplitude per 100 ms frame, filled by the sampler thread; a fresh list is made before
   * each start and read only after the sampler is shut down.
   */
  private ArrayList<Integer> mRawFramesPower;
  private File mOutputFile;

  /**
   * Sampling period for amplitude frames; stopAudioRecording also waits up to twice this (200 ms)
   * for the sampler to end.
   */
  private final long FRAME_DURATION_MS = 100;

  private AudioManager mAudioManager;
  private AudioFocusRequest mAudioFocusRequest;

  /**
   * Emits RECORDING_NOT_PERMITTED only for false; startAudioRecording overwrites the flag with its
   * own check.
   */
  public static void setPermissionGranted(boolean granted) {
    isPermissionGranted = granted;

    if (!granted) mEventEmitter.emit(RECORDING_NOT_PERMITTED.toString(), null);
  }

  /**
   * The metadata gives milliseconds as a string, truncated to whole seconds, so 2999 ms gives 2.
   * The retriever is released in finally and any release error is dropped.
   */
  private Integer getDuration() {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(mOutputFile.getAbsolutePath());
      String durationString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
      long durationLong = Integer.parseInt(durationString);
      long seconds = TimeUnit.MILLISECONDS.toSeconds(durationLong);
      return (int) seconds;
    } finally {
      try {
        retriever.release();
      } catch (Exception ignored) {
      }
    }
  }

  @Override
  public void initialize() {
    super.initialize();
    mEventEmitter = mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
    mAudioManager = (AudioManager) mReactContext.getSystemService(Context.AUDIO_SERVICE);
  }

  /**
   * Names the file by the current time to the second under filesDir/voice, so two recordings
   * started in the same second share a path.
   */
  private String getFilePath() {
    SimpleDateFormat dtFormat = new SimpleDateFormat("yyyyMMdd HH-mm-ss");
    String date = dtFormat.format(new Date());
    String fileName = String.format("Voice %s.m4a", date);
    return mReactContext.getFilesDir().getPath() + "/voice/" + fileName;
  }

  /**
   * Keeps MediaRecorder's required order: audio source, then output format, then encoder and
   * output file, then prepare. Each failure resets the recorder before returning false, so the
   * next attempt starts from the initial state; a source failure is reported as not permitted, a
   * prepare failure as RECORDING_DID_FAILED with the exception text under err.
   */
  private boolean prepareMediaRecorder() {
    mOutputFile = new File(getFilePath());

    try {
      mMediaRecorder.setAudioSource(AudioSource.VOICE_RECOGNITION);
      // 320 × 1024 = 327,680 bits per second, sampled at 44.1 kHz.
      mMediaRecorder.setAudioEncodingBitRate(320 * 1024);
      mMediaRecorder.setAudioSamplingRate(44100);
    } catch (Throwable ignored) {
      mMediaRecorder.reset();
      mEventEmitter.emit(RECORDING_NOT_PERMITTED.toString(), null);
      return false;
    }

    mMediaRecorder.setOutputFormat(OutputFormat.MPEG_4);
    mMediaRecorder.setAudioEncoder(AudioEncoder.AAC);
    mMediaRecorder.setOutputFile(mOutputFile.getPath());

    try {
      mMediaRecorder.prepare();
    } catch (IOException ex) {
      WritableMap payload = Arguments.createMap();
      payload.putString("err", ex.toString());
      mMediaRecorder.reset();
      mEventEmitter.emit(RECORDING_DID_FAILED.toString(), payload);
      return false;
    }
    return true;
  }

  /**
   * Any result other than granted, including a delayed grant, emits RECORDING_DID_FAILED with no
   * payload and returns false.
   */
  private boolean requestAudioFocus() {
    mAudioFocusRequest =
        new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setOnAudioFocusChangeListener(
                focusChange -> {
                  // Losing focus only notifies JavaScript while recording; the recorder itself
                  // keeps going.
                  if (focusChange == AUDIOFOCUS_LOSS
                      || focusChange == AUDIOFOCUS_LOSS_TRANSIENT) {
                    if (isRecording)
                      mEventEmitter.emit(RECORDING_DID_INTERRUPT.toString(), null);
                  }
                })
            .build();

    int focusRequest = mAudioManager.requestAudioFocus(mAudioFocusRequest);

    if (focusRequest != AUDIOFOCUS_REQUEST_GRANTED) {
      mEventEmitter.emit(RECORDING_DID_FAILED.toString(), null);
      return false;
    }

    return true;
  }

  private boolean isRecording = false;
  private String[] permissions = {Manifest.permission.RECORD_AUDIO};

  @Override
  public String getName() {
    return "SKAudioRecorderManager";
  }

  @ReactMethod
  public void startAudioRecording() {
    // Permission is checked again on every call. If it is missing, the request is made with code
    // REQUEST_RECORD_AUDIO_PERMISSION and recording does not start; the caller has to call again
    // after it is granted.
    isPermissionGranted = mReactContext.checkSelfPermission(
        Manifest.permission.RECORD_AUDIO
    ) == PackageManager.PERMISSION_GRANTED;

    if (!isPermissionGranted) {
      mReactContext.getCurrentActivity().requestPermissions(permissions, MainActivity.REQUEST_RECORD_AUDIO_PERMISSION);

      return;
    }

    if (!requestAudioFocus()) return;
    if (!prepareMediaRecorder()) return;

    SKKeepAwake.activate(mReactContext.getCurrentActivity());

    // A new list per recording keeps frames from an earlier session out of this one.
    mRawFramesPower = new ArrayList<>();
    mMediaRecorder.start();
    isRecording = true;
    mEventEmitter.emit(RECORDING_DID_START.toString(), null);

    scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
    // First sample at delay 0, then one every 100 ms; getMaxAmplitude gives the peak since its
    // previous call, so a 5 s recording yields about 50 frames.
    scheduledExecutorService.scheduleAtFixedRate(
        () -> mRawFramesPower.add(mMediaRecorder.getMaxAmplitude()),
        0,
        FRAME_DURATION_MS,
        TimeUnit.MILLISECONDS
    );
  }

  private String getMime() {
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension("m4a");
  }

  @ReactMethod
  public void stopAudioRecording(Promise promise) throws InterruptedException {
    // Focus and keep-awake are released before the isRecording check. When nothing is recording,
    // the promise resolves null.
    if (mAudioFocusRequest != null) {
      mAudioManager.abandonAudioFocusRequest(mAudioFocusRequest);
    }

    SKKeepAwake.deactivate(mReactContext.getCurrentActivity());
    if (!isRecording) { promise.resolve(null); return; }

    // Cleared before stop, so even when stop fails the flag is false and a repeat call resolves
    // null.
    isRecording = false;
    
    try {
      // stop throws when no valid audio was captured; the promise is then rejected with that error
      // and the sampler is still shut down in finally.
      mMediaRecorder.stop();
    } catch (Throwable e) {
      try {
        promise.reject(e);
      } finally {
        scheduledExecutorService.shutdownNow();
        scheduledExecutorService.awaitTermination(FRAME_DURATION_MS * 2, TimeUnit.MILLISECONDS);
      }

      return;
    }

    // Waiting for the sampler to end before reading the list keeps its thread from adding frames
    // during conversion.
    scheduledExecutorService.shutdownNow();
    scheduledExecutorService.awaitTermination(FRAME_DURATION_MS * 2, TimeUnit.MILLISECONDS);

    mFramesPowerConverter.setRawFramesPower(mRawFramesPower);

    WritableArray framesPowerArray = Arguments.createArray();
    mFramesPowerConverter.getNormalizedFramesPower().forEach(framesPowerArray::pushInt);

    WritableMap recorderData = Arguments.createMap();
    recorderData.putInt("size", (int) mOutputFile.length());
    recorderData.putString("mime", getMime());
    recorderData.putInt("duration", getDuration());
    recorderData.putString("cachedName", mOutputFile.getName());
    recorderData.putArray("framesPower", framesPowerArray);

    // The finish event carries no data; the recording details go only through the promise.
    mEventEmitter.emit(RECORDING_DID_FINISH.toString(), null);
    promise.resolve(recorderData);
  }

  public AudioRecorder(ReactApplicationContext reactContext) {
    mMediaRecorder = new MediaRecorder();
    mReactContext = reactContext;
    mFramesPowerConverter = new FramesPowerConverter();
  }
}
