// Stand-in for Google Mobile Vision's Barcode (play-services-vision needs Google Play Services,
// which a desktop JVM does not have); written from this project's call sites.
package com.google.android.gms.vision.barcode;

/**
 * One code found by BarcodeDetector.
 */
public class Barcode {
    /** Format flag for BarcodeDetector.Builder.setBarcodeFormats; the value is Mobile Vision's. */
    public static final int QR_CODE = 256;

    /** The code's content exactly as encoded. */
    public String rawValue;

    public Barcode(String rawValue) {
        this.rawValue = rawValue;
    }
}
