// Stand-in for Google Mobile Vision's Frame (play-services-vision needs Google Play Services, which
// a desktop JVM does not have); written from this project's call sites. BarcodeDetector reads the
// bitmap back with getBitmap.
package com.google.android.gms.vision;

import android.graphics.Bitmap;

/**
 * An image handed to a detector.
 */
public class Frame {
    private Bitmap bitmap;

    private Frame() {
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static class Builder {
        private final Frame frame = new Frame();

        public Builder setBitmap(Bitmap bitmap) {
            frame.bitmap = bitmap;
            return this;
        }

        public Frame build() {
            return frame;
        }
    }
}
