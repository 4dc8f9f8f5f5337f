// Stand-in for Google Mobile Vision's BarcodeDetector (play-services-vision needs Google Play
// Services, which a desktop JVM does not have); written from this project's call sites. Decoding is
// handed on to ZXing (com.google.zxing:core).
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Finds codes in a Frame's bitmap with ZXing. Restricted to QR codes when the builder was given
 * Barcode.QR_CODE; otherwise every format ZXing reads is tried.
 */
public class BarcodeDetector {
    private final int formats;

    private BarcodeDetector(int formats) {
        this.formats = formats;
    }

    /** The decoder is bundled (ZXing), so there is nothing to download and it is always usable. */
    public boolean isOperational() {
        return true;
    }

    /**
     * The code found in the frame's bitmap, at key 0, or an empty array when there is none (or
     * the frame has no bitmap).
     */
    public SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> found = new SparseArray<>();
        Bitmap bitmap = frame.getBitmap();
        if (bitmap == null) {
            return found;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        if ((formats & Barcode.QR_CODE) != 0) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        }
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            found.put(0, new Barcode(result.getText()));
        } catch (ReaderException e) {
            // no code found (or none that decodes): the array stays empty
        }
        return found;
    }

    public static class Builder {
        private int formats;

        public Builder(Context context) {
        }

        /** A bitwise OR of Barcode format flags such as Barcode.QR_CODE. */
        public Builder setBarcodeFormats(int formats) {
            this.formats = formats;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(formats);
        }
    }
}
