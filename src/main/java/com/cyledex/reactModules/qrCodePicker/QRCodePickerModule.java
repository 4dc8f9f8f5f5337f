/*
 * Lets JavaScript pick a PDF or image file and returns the contents of the first QR code found in
 * it. openFiles stores the callback in static state and launches a system chooser. The picked URI
 * is later passed to onQRPicked, which uses the static context and detector set up by the
 * constructor. It first decodes the file as an image, then falls back to rendering the first PDF
 * page, and runs QR detection. Every path through onQRPicked invokes the stored callback once,
 * with an error message or null first and a map second.
 */
package com.cyledex.reactModules.qrCodePicker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.SparseArray;

import com.cyledex.RequestCode;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class QRCodePickerModule extends ReactContextBaseJavaModule {

    /**
     * Set by openFiles and read by onQRPicked, so openFiles must run first. A second openFiles
     * replaces the callback, so only the latest caller is answered.
     */
    private static Callback _callback;
    /**
     * Built for QR_CODE format only, so other barcode types in the file are not reported.
     */
    private static BarcodeDetector _detector;
    private static ReactApplicationContext reactContext;

    QRCodePickerModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
        _detector = new BarcodeDetector.Builder(reactContext)
                .setBarcodeFormats(Barcode.QR_CODE)
                .build();
    }

    @Override
    public String getName() {
        return "QRCodePicker";
    }

    @ReactMethod
    public void openFiles(ReadableMap options, Callback callback) {
        _callback = callback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        // The wildcard type combined with EXTRA_MIME_TYPES narrows the chooser to PDFs and images.
        i.setType("*/*");
        String mimeTypes[] = {"application/pdf", "image/*"};
        i.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

        getCurrentActivity().startActivityForResult(Intent.createChooser(i, "Pick PDF or screenshot"),
                RequestCode.PICK_QR_CODE);
    }

    /**
     * Returns null when the URI cannot be opened or the data is not a decodable image. A PDF, for
     * instance, yields null here, which sends onQRPicked to the PDF path.
     */
    private static Bitmap getImageBitmap(Uri uri) {
        InputStream inputStream = null;
        try {
            inputStream = reactContext.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
        }
        if (inputStream != null) {
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            try {
                inputStream.close();
            } catch (IOException e) {
            }
            return bitmap;
        }
        return null;
    }

    /**
     * Renders only page 0, and returns null if the descriptor cannot be opened or the data is not
     * a PDF.
     */
    private static Bitmap getPDFBitmap(Uri uri) {
        ParcelFileDescriptor parcelFileDescriptor;
        try {
            parcelFileDescriptor = reactContext.getContentResolver().openFileDescriptor(uri, "r");
        } catch (FileNotFoundException e) {
            return null;
        }
        PdfRenderer pdfRenderer;

        if (parcelFileDescriptor != null) {
            try {
                pdfRenderer = new PdfRenderer(parcelFileDescriptor);
            } catch (IOException e) {
                return null;
            }
        } else {
            return null;
        }

        PdfRenderer.Page page = pdfRenderer.openPage(0);
        // Scales the page by four in each direction, so a 200x300 page becomes an 800x1200 bitmap,
        // giving the detector more pixels per module.
        Bitmap bmp = Bitmap.createBitmap(page.getWidth() * 4, page.getHeight() * 4, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // Rendering draws only the page content, so the white fill gives transparent areas a
        // background.
        canvas.drawColor(Color.WHITE);
        page.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        // Closing the renderer also closes the file descriptor it was given.
        pdfRenderer.close();
        return bmp;
    }


    /**
     * Runs image decode, then PDF render, then the detector check and detection. It stops at the
     * first failure with a message and an empty map.
     */
    public static void onQRPicked(Uri uri) {
        WritableMap response = Arguments.createMap();
        Bitmap bitmap = getImageBitmap(uri);
        if (bitmap == null) {
            bitmap = getPDFBitmap(uri);
            if (bitmap == null) {
                _callback.invoke("Unable to process picked file.", response);
                return;
            }
        }

        if (!_detector.isOperational()) {
            _callback.invoke("Could not set up the detector.", response);
            return;
        }

        Frame frame = new Frame.Builder().setBitmap(bitmap).build();
        SparseArray<Barcode> qrCodes = _detector.detect(frame);
        if (qrCodes.size() == 0) {
            _callback.invoke("Code is not detected", response);
            return;
        }

        // When several codes are found, the one at index 0 of the SparseArray is returned and the
        // rest are ignored.
        response.putString("qrData", qrCodes.valueAt(0).rawValue);
        _callback.invoke(null, response);
    }

}
