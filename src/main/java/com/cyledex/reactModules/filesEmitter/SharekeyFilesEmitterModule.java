/*
 * Exposes a React Native module named FilesEmitter that resizes images and passes video
 * compression to SKVideoCompressor. resizeImage first validates the call's arguments and stores
 * them in instance fields through setConfiguration. It then reads the EXIF orientation, decodes
 * the file, and shrinks it with a RenderScript blur-then-bicubic pass. Rotation and the optional
 * centered square crop are applied in a single createBitmap call, and the result is written as
 * JPEG. The RenderScript context is static and created once for all instances, while per-call
 * state lives in fields that each call overwrites.
 */
package com.cyledex.reactModules.filesEmitter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.ScriptIntrinsicResize;
import android.renderscript.Type;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SharekeyFilesEmitterModule extends ReactContextBaseJavaModule {
    private static ReactApplicationContext reactContext;
    /**
     * Created only while still null, so later module instances reuse the first context.
     */
    private static RenderScript renderScript;

    /**
     * Per-call settings, filled by setConfiguration and then read by resizeImage.
     */
    private String imagePath;
    private String resizedImagePath;
    private double targetWidth;
    private double targetHeight;
    private boolean isThumbnail;
    private int quality;
    private ExifInterface exif;

    SharekeyFilesEmitterModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
        if (renderScript == null) {
            renderScript = RenderScript.create(context);
        }
    }

    @Override
    public String getName() {
        return "FilesEmitter";
    }

    /**
     * Checks run in a fixed order: path, file existence, EXIF readability, width, height, then
     * newFilePath. The first failure rejects the promise and returns false, so the caller must
     * stop without touching the promise again. Fields assigned before that failure keep their new
     * values.
     */
    private boolean setConfiguration(final ReadableMap args, Promise promise) {
        imagePath = args.getString("path");

        if (imagePath == null) {
            promise.reject("missing argument error", String.format("%s is required", "path"));
            return false;
        }

        final File file = new File(imagePath);
        if (!file.exists() || !file.isFile()) {
            promise.reject("resizeImage error", "Image to resize is not exists at path: " + imagePath);
            return false;
        }
        try {
            exif = new ExifInterface(imagePath);
        } catch (Exception e) {
            promise.reject("resizeImage(): error", "Error: Could not create ExifInterface for path: " + imagePath);
            return false;
        }

        if (!args.hasKey("width")) {
            promise.reject("missing argument error", String.format("%s is required", "width"));
            return false;
        }
        targetWidth = args.getDouble("width");

        if (!args.hasKey("height")) {
            promise.reject("missing argument error", String.format("%s is required", "height"));
            return false;
        }
        targetHeight = args.getDouble("height");

        if (!args.hasKey("newFilePath")) {
            promise.reject("missing argument error", String.format("%s is required", "newFilePath"));
            return false;
        }
        resizedImagePath = args.getString("newFilePath");
        // isThumbnail defaults to false and quality to 100 when the keys are absent.
        isThumbnail = args.hasKey("isThumbnail") && args.getBoolean("isThumbnail");
        quality = args.hasKey("quality") ? args.getInt("quality") : 100;

        return true;
    }

    @ReactMethod
    public void resizeVideo(final ReadableMap args, Promise promise) {
        // Catching Throwable means errors thrown by the compressor also reject the promise.
        try {
            SKVideoCompressor compressor = new SKVideoCompressor(reactContext, args, promise);
            compressor.compressWithLightCompressor();
        } catch(Throwable e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void resizeImage(final ReadableMap args, Promise promise) {
        if (!this.setConfiguration(args, promise)) {
            return;
        }

        Matrix matrix = new Matrix();

        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        // width of the not yet rotated bitmap; for 90/270 degrees it matches the target height
        int width = (int) targetWidth;
        // For a sideways photo the stored bitmap's width becomes the shown height after rotation.
        // For example, a stored 4000x3000 image tagged ROTATE_90 with a 1080x1440 target is scaled
        // to width 1440, giving 1440x1080, and the rotation turns that into 1080x1440. Other tags,
        // such as flips, leave the matrix as identity.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                width = (int) targetHeight;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                width = (int) targetHeight;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
        }

        // Default options decode the full-size image.
        BitmapFactory.Options options = new BitmapFactory.Options();

        Bitmap original = BitmapFactory.decodeFile(imagePath, options);
        if (original == null) {
            promise.reject("resizeImage(): error", "Error: Could not decode image at path: " + imagePath);
            return;
        }
        // The scaled bitmap is a new object, so the full-size original can be recycled straight
        // away.
        Bitmap scaledBitmap = resizeBitmapWithRenderScript(renderScript, original, width);
        original.recycle();

        int scaledBitmapWidth, scaledBitmapHeight;
        scaledBitmapWidth = scaledBitmap.getWidth();
        scaledBitmapHeight = scaledBitmap.getHeight();

        Bitmap finalResult;

        // if thumbnail: crop the centered square with the size of the shorter side

        if (isThumbnail) {
            // Example: a scaled 800x600 bitmap gives cropSize 600 and xOffset 100. The crop is
            // taken from the unrotated pixels, and the matrix rotates the square afterwards.
            int cropSize = Math.min(scaledBitmapWidth, scaledBitmapHeight);

            int xOffset = 0;
            int yOffset = 0;

            if (scaledBitmapWidth > scaledBitmapHeight) {
                xOffset = (scaledBitmapWidth - scaledBitmapHeight) / 2;
            } else if (scaledBitmapWidth < scaledBitmapHeight) {
                yOffset = (scaledBitmapHeight - scaledBitmapWidth) / 2;
            }

            finalResult = Bitmap.createBitmap(scaledBitmap, xOffset, yOffset, cropSize, cropSize, matrix, true);
            // createBitmap can return the source itself when nothing changes, so the source is
            // recycled only if a new bitmap came back.
            if (finalResult != scaledBitmap) {
                scaledBitmap.recycle();
            }
        } else {
            finalResult = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmapWidth, scaledBitmapHeight, matrix, true);
            if (finalResult != scaledBitmap) {
                scaledBitmap.recycle();
                scaledBitmap.recycle();
            }
        }
        final File file = new File(resizedImagePath);
        FileOutputStream fileOut;

        try {
            // The plain stream is wrapped so Sentry instruments the file writes.
            fileOut = SentryFileOutputStream.Factory.create(new FileOutputStream(file), file);
        } catch (FileNotFoundException e) {
            promise.reject("resizeImage(): error", "Error: Could not create FileOutputStream for " + file);
            return;
        }
        // The output is always JPEG, whatever extension newFilePath has.
        finalResult.compress(Bitmap.CompressFormat.JPEG, quality, fileOut);

        try {
            fileOut.flush();
            fileOut.close();
        } catch (IOException e) {
            promise.reject("resizeImage(): error", "Error: Could not flush or close fileOut: " + e);
            return;
        } finally {
            finalResult.recycle();
        }

        // For "/cache/pic.jpg" the name is "pic.jpg" and the extension "jpg". With no '.',
        // lastIndexOf gives -1, so the extension is the whole name.
        final String name = resizedImagePath.substring(resizedImagePath.lastIndexOf('/') + 1);
        final String extension = name.substring(name.lastIndexOf('.') + 1);

        WritableMap res = Arguments.createMap();
        res.putString("uri", resizedImagePath);
        res.putString("name", name);
        // This is the file length in bytes, passed as a double because bridge maps take no long.
        res.putDouble("size", file.length());
        res.putString("extension", extension);
        res.putString("cachedName", name);

        promise.resolve(res);
    }

    /**
     * Blurs before downscaling so detail finer than the new pixel grid is softened, then does a
     * bicubic resize to newWidth. The height is derived from the aspect ratio.
     */
    public static Bitmap resizeBitmapWithRenderScript(RenderScript rs, Bitmap bitmap, int newWidth) {
        Bitmap.Config bitmapConfig = bitmap.getConfig();
        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();
        float imageRatio = imgWidth / (float) imgHeight;

        float widthReductionRatio = imgWidth / (float) newWidth;
        // radius for gaussian blur, adjust it according to the currentWidth/newWidth ratio
        // radius must be within (0, 25], so it is clamped here

        float radius = widthReductionRatio / (float) Math.PI * 2.5f - 1.5f;
        // Example: shrinking 4000 to 1000 gives a ratio of 4 and a radius of 4/π·2.5−1.5 ≈ 1.68.
        // Ratios below about 1.885 give a radius ≤ 0, which is raised to 0.0001, so there is
        // almost no blur.
        radius = Math.min(25, Math.max(0.0001f, radius));

        // Truncated toward zero: 4000x3000 resized to width 1000 gives ratio 1.333 and height 750.
        int newHeight = (int) (newWidth / imageRatio);
        Allocation blurInput;
        Allocation blurOutput;
        ScriptIntrinsicBlur blurScript;

        // the source bitmap is the input of the blur script
        blurInput = Allocation.createFromBitmap(rs, bitmap);
        // Allocation for blur output, same size as the input
        blurOutput = Allocation.createTyped(rs, blurInput.getType());
        // Blur script working on the source bitmap
        blurScript = ScriptIntrinsicBlur.create(rs, blurInput.getElement());
        blurScript.setRadius(radius);
        blurScript.setInput(blurInput);
        blurScript.forEach(blurOutput);

        // Once blurOutput holds the blurred pixels, the input and the script are freed. The
        // blurInput variable is then reused for the resize target.
        blurInput.destroy();
        blurScript.destroy();
        Bitmap resizedBitmap = Bitmap.createBitmap(newWidth, newHeight, bitmapConfig);

        blurInput = Allocation.createTyped(rs,
                Type.createXY(rs, blurOutput.getElement(), newWidth, newHeight));
        ScriptIntrinsicResize resize = ScriptIntrinsicResize.create(rs);
        resize.setInput(blurOutput);
        resize.forEach_bicubic(blurInput);
        // resize blurInput and copy into resizedBitmap
        blurInput.copyTo(resizedBitmap);

        // All allocations and scripts made here are destroyed, but rs belongs to the caller and
        // stays alive.
        blurOutput.destroy();
        blurInput.destroy();
        resize.destroy();

        return resizedBitmap;
    }
}
