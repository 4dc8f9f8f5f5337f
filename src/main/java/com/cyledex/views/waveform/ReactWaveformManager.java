/*
 * Exposes the waveform view to React Native as SKWaveformView and maps JavaScript props onto it,
 * converting types and units on the way. Frame powers become a list of ints, and playing time goes
 * from seconds to milliseconds. Duration is passed in seconds and the view converts it itself.
 */
package com.cyledex.views.waveform;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class ReactWaveformManager extends SimpleViewManager<WaveformView> {
    ReactApplicationContext mCallerContext;
    public static final String REACT_CLASS = "SKWaveformView";

    public ReactWaveformManager(ReactApplicationContext reactContext) {
        mCallerContext = reactContext;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public WaveformView createViewInstance(ThemedReactContext reactContext) {
        return new WaveformView(reactContext);
    }

    @ReactProp(name = "framesPower")
    public void setFramesPower(WaveformView waveformView, ReadableArray framesPower) {
        // JavaScript numbers arrive as Double, and each is truncated; any other element, such as
        // null, becomes 1, so [3.7, null] gives [3, 1].
        ArrayList<Integer> converted = framesPower.toArrayList().stream().mapToInt(element -> {
            if (element instanceof Double) {
                return ((Double) element).intValue();
            } else {
                return 1;
            }
        }).boxed().collect(Collectors.toCollection(ArrayList::new));
        waveformView.setFramesPower(converted);
    }

    @ReactProp(name = "duration")
    public void setDuration(WaveformView waveformView, double duration) {
        waveformView.setDuration(duration);
    }

    @ReactProp(name = "isPlaying")
    public void setIsPlaying(WaveformView waveformView, Boolean isPlaying) {
        waveformView.setIsPlaying(isPlaying);
    }

    @ReactProp(name = "playingTime")
    public void setPlayingTime(WaveformView waveformView, double playingTime) {
        // 2.5 seconds becomes 2500 ms, the unit the view compares against its duration.
        waveformView.setPlayingTime(playingTime * TimeUnit.SECONDS.toMillis(1));
    }
}
