package com.cyledex.views.waveform;

import android.graphics.RectF;

/**
 * A RectF whose right edge can be animated: ObjectAnimator's property "right" resolves to
 * setRight. WaveformView draws it over the back layer, so its right edge is the playback progress
 * in pixels.
 */
public class AnimatableRect extends RectF {

    public AnimatableRect(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }

    public void setRight(float right) {
        this.right = right;
    }
}
