/*
 * Draws an audio waveform as a row of rounded bars and colours the played part as playback runs.
 * The bar shapes are built into a path from the frame powers and rebuilt when the powers change or
 * a different number of bars fits the width. Each draw paints a back bitmap with a background
 * colour and a progress rectangle, paints the bars into a front bitmap, then blends the two so the
 * back colours show only inside the bars. Playback props drive an animator that moves the
 * rectangle's right edge from the current progress to the end of the bars.
 */
package com.cyledex.views.waveform;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.cyledex.reactModules.audio.FramesPowerConverter;

import java.util.ArrayList;

public class WaveformView extends View {

    private final Paint     layerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint     paint      = new Paint() {
        {
            setStyle(Style.FILL);
            setAntiAlias(true);
            setStrokeWidth(1.5f);
            setColor(BLUISH_GREY_30);
        }
    };
    /**
     * Bar width of 2 dp; bars are one width apart, so each takes 2 * lineWidth of the view.
     */
    private final float     lineWidth  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    /**
     * DST_IN keeps the pixels already drawn only where the newly drawn bitmap is opaque.
     */
    private final Xfermode xfermode   = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    private Path   waveform;

    private ArrayList<Integer> mFramesPower = new ArrayList<>();

    private final FramesPowerConverter mFramesPowerConverter = new FramesPowerConverter();
    /**
     * Both hold milliseconds.
     */
    private double mDuration = 0.0;
    private double mPlayingTime = 0.0;
    private ObjectAnimator mObjectAnimator;
    private boolean mIsPlaying;
    private Bitmap backBitmap;
    private Bitmap frontBitmap;

    private AnimatableRect backRect;

    private final static int BLUISH_GREY_30 = Color.parseColor("#35506975");
    private final static int MARINE          = Color.parseColor("#3FC0C4");

    public WaveformView(Context context) {
        super(context);
    }

    private void generateWaveform() {
        int h = getHeight();
        int size = mFramesPower.size();
        for (int i = 0; i < size; i++) {
            try {
                // Powers are read on a 0 to 16 scale. With h = 100, lineWidth = 4 px and power 8,
                // ratio is 0.5 and barInset is 100 * 0.85 * 0.5 / 2 + 2 = 23.25. Bar i then runs
                // from y 23.25 to 76.75 and from x 8i to 8i + 4.
                final float ratio = mFramesPower.get(i) / 16.0f;
                final float radius = lineWidth / 2;
                final float barInset = (float) ((h * 0.85 * (1 - ratio)) / 2 + radius);
                RectF rect = new RectF(
                        i * lineWidth * 2, barInset,
                        lineWidth * (2 * i + 1), h - barInset);
                waveform.addRoundRect(rect, radius, radius, Path.Direction.CW);
            } catch (Throwable e) {
                System.out.println(e.toString());
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mFramesPower.size() == 0) {
            return;
        }

        // The number of bars that fit: a 400 px wide view with 4 px bars gives 400 / 8 = 50.
        int currentMaxValuesNumber = this.getWidth() / (int) (lineWidth * 2);

        if (mFramesPower.size() != currentMaxValuesNumber) {
            // The converter's result replaces the stored powers, and the path is dropped so it is
            // rebuilt for the new count.
            mFramesPower = mFramesPowerConverter.getBalancedFramesPower(mFramesPower, currentMaxValuesNumber);
            waveform = null;
        }

        if (waveform == null) {
            waveform = new Path();
            generateWaveform();
        }

        initialDraw();

        // handle compose mode
        setLayerType(View.LAYER_TYPE_HARDWARE, layerPaint);

        // draw first layer
        canvas.drawBitmap(backBitmap, 0, 0, layerPaint);

        // draw second layer
        layerPaint.setXfermode(xfermode);
        // The bars keep the back colours and everything outside them is cleared; the mode is reset
        // next so the back bitmap draws plainly on the following frame.
        canvas.drawBitmap(frontBitmap, 0, 0, layerPaint);
        layerPaint.setXfermode(null);
    }

    private void initialDraw() {
        RectF r = new RectF(this.getLeft(), this.getTop(), this.getRight(), this.getBottom());

        // Both bitmaps are reallocated at the view's size on every draw, including each animation
        // frame.
        frontBitmap = Bitmap.createBitmap((int) r.width(), (int) r.height(), Bitmap.Config.ARGB_8888);
        Canvas frontLayerCanvas = new Canvas(frontBitmap);
        // This colour is never seen, because the blend uses only this bitmap's alpha.
        paint.setColor(Color.GREEN);
        frontLayerCanvas.drawPath(waveform, paint);

        paint.setColor(MARINE);

        backBitmap = Bitmap.createBitmap((int) r.width(), (int) r.height(), Bitmap.Config.ARGB_8888);
        Canvas backLayerCanvas = new Canvas(backBitmap);

        // Before any playback the whole waveform shows in MARINE. Once playing or moved, unplayed
        // bars are grey and the progress rect paints the played part MARINE.
        if (mPlayingTime == 0.0 && mIsPlaying == false) {
            backLayerCanvas.drawColor(MARINE);
        } else {
            backLayerCanvas.drawColor(BLUISH_GREY_30);
        }

        if (backRect == null) {
            // Created once at full size; its right edge is the progress in pixels, set from a
            // playing time stored before the first draw.
            backRect = new AnimatableRect(0, 0, backBitmap.getWidth(), backBitmap.getHeight());
            if (mPlayingTime != 0.0) backRect.setRight(getProgressPx());
            if (mIsPlaying) startAnimation(); // playing began before there was a rect to animate
        }

        backLayerCanvas.drawRect(backRect, paint);
    }

    private long getProgressPx() {
        // Fraction played times the bars' total width: 3000 of 10000 ms over 50 bars of 4 px gives
        // 0.3 * 400 = 120 px.
        return (long) ((mPlayingTime / mDuration) * lineWidth * 2 * mFramesPower.size());
    }

    public void startAnimation() {
        long currentValue = getProgressPx();
        long total = (long) (lineWidth * 2 * mFramesPower.size());
        // Remaining milliseconds, so the edge reaches the end when playback does; in the example
        // above it goes from 120 px to 400 px over 7000 ms.
        long duration = Math.max(0L, (long) ((mDuration) - mPlayingTime));

        // An animator created while backRect was still null has no target, so it is rebuilt once
        // the rect exists; otherwise the same animator is restarted with fresh values.
        if (mObjectAnimator == null || mObjectAnimator.getTarget() == null) {
            mObjectAnimator = ObjectAnimator.ofFloat(backRect, "right", currentValue, total);
            // Each frame redraws the view so the new right edge is painted.
            mObjectAnimator.addUpdateListener(animation -> {
                invalidate();
            });
            mObjectAnimator.setAutoCancel(true);
            mObjectAnimator.setInterpolator(new LinearInterpolator());
        }
        mObjectAnimator.setFloatValues(currentValue, total);
        mObjectAnimator.setDuration(duration);

        mObjectAnimator.start();
    }

    public void pauseAnimation() {
        if (mObjectAnimator != null) {
            mObjectAnimator.pause();
        }
    }

    public void stopAnimation() {
        if (mObjectAnimator != null) {
            // end jumps the edge to its final value, so the edge is set back to 0 afterwards.
            mObjectAnimator.end();
            mObjectAnimator.cancel();
            backRect.setRight(0);
            invalidate();
        }
    }

    public void setFramesPower(ArrayList<Integer> framesPower) {
        mFramesPower = framesPower;
        waveform = null;
        invalidate();
    }

    public void setDuration(double durationSeconds) {
        mDuration = durationSeconds * 1000;
    }

    public void setPlayingTime(double playingTime) {
        mPlayingTime = playingTime;
        // Before the first draw there is no rect, so the time is only stored; the first draw
        // applies it.
        if (backRect != null) {
            if (playingTime == 0) {
                stopAnimation();
            } else {
                backRect.setRight(getProgressPx());
                invalidate();
            }
        }
    }

    public void setIsPlaying(Boolean isPlaying) {
        // A null prop counts as not playing. Pausing holds the animator's position, and the next
        // start recomputes its range from the stored playing time.
        mIsPlaying = Boolean.TRUE.equals(isPlaying);
        if (mIsPlaying) {
            startAnimation();
        } else {
            pauseAnimation();
        }
    }
}
