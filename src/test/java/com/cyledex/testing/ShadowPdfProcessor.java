/*
 * Loads a PDF once and then answers page queries from memory. create reads every byte of the
 * descriptor and pairs the n-th MediaBox with the n-th image stream. For each pair it stores the
 * size in sizes and the inflated picture in images, two parallel lists indexed by page number. The
 * count, size and render calls only read those lists, so create must come first; a page number
 * past the end throws IndexOutOfBoundsException from List.get.
 */
package com.cyledex.testing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.InflaterInputStream;

/**
 * The reading side of android.graphics.pdf.PdfRenderer for tests: on the device it is pdfium, a
 * native library that Robolectric lacks. Reads the PDFs that ShadowPdfDocument writes (page sizes
 * and page images); any other file is refused as the device refuses a file it cannot parse.
 * Rendering draws the page image.
 */
@Implements(className = "android.graphics.pdf.PdfProcessor", isInAndroidSdk = false, minSdk = 35)
public class ShadowPdfProcessor {
    /**
     * Only whole-number boxes with origin 0 0 match; group 1 is the width and group 2 the height,
     * in PDF units.
     */
    private static final Pattern PAGE = Pattern.compile("/MediaBox \\[0 0 (\\d+) (\\d+)\\]");
    /**
     * The keys must appear in this order. The match ends just after "stream\n", so image.end() is
     * the offset of the first compressed byte and group 3 is its byte count.
     */
    private static final Pattern IMAGE = Pattern.compile(
            "/Subtype /Image /Width (\\d+) /Height (\\d+) [^>]*/Length (\\d+) >>\nstream\n");

    /**
     * Each entry is {width, height}, at the same index as its picture in images.
     */
    private final List<int[]> sizes = new ArrayList<>();
    private final List<Bitmap> images = new ArrayList<>();

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected void create(ParcelFileDescriptor input, LoadParams loadParams) throws IOException {
        // not closed here: the descriptor stays the caller's
        byte[] bytes = new FileInputStream(input.getFileDescriptor()).readAllBytes();
        // ISO-8859-1 maps each byte to exactly one char, so match offsets in pdf are also offsets
        // into bytes.
        String pdf = new String(bytes, StandardCharsets.ISO_8859_1);
        Matcher page = PAGE.matcher(pdf);
        Matcher image = IMAGE.matcher(pdf);
        // The two matchers advance on their own, and the loop stops when either runs out. A file
        // lacking the "%PDF-" header yields no pages.
        while (pdf.startsWith("%PDF-") && page.find() && image.find()) {
            sizes.add(new int[] {Integer.parseInt(page.group(1)), Integer.parseInt(page.group(2))});
            int w = Integer.parseInt(image.group(1));
            int h = Integer.parseInt(image.group(2));
            // InflaterInputStream reads zlib data, so the stream must be Flate-compressed RGB.
            InputStream rgb = new InflaterInputStream(
                    new ByteArrayInputStream(bytes, image.end(), Integer.parseInt(image.group(3))));
            byte[] raw = rgb.readAllBytes();
            int[] argb = new int[w * h];
            for (int i = 0; i < argb.length; i++) {
                // Three bytes per pixel: for example 0x12 0x34 0x56 becomes 0xff123456, always
                // opaque. Too few decoded bytes throw ArrayIndexOutOfBoundsException.
                argb[i] = 0xff000000 | (raw[3 * i] & 0xff) << 16 | (raw[3 * i + 1] & 0xff) << 8
                        | (raw[3 * i + 2] & 0xff);
            }
            images.add(Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888));
        }
        // A file that yields no page pair is refused, as on the device.
        if (sizes.isEmpty()) {
            throw new IOException("file not in PDF format or corrupted");
        }
    }

    @Implementation
    protected int getNumPages() {
        return sizes.size();
    }

    @Implementation
    protected int getPageWidth(int pageNum) {
        return sizes.get(pageNum)[0];
    }

    @Implementation
    protected int getPageHeight(int pageNum) {
        return sizes.get(pageNum)[1];
    }

    /** As the device does: with no transform the page fills the bitmap; clip limits the drawing. */
    @Implementation
    protected void renderPage(int pageNum, Bitmap bitmap, Rect clip, Matrix transform, RenderParams params,
            boolean renderFormFields) {
        int[] size = sizes.get(pageNum);
        Canvas canvas = new Canvas(bitmap);
        // The clip is set before any transform, so it is in bitmap pixels.
        if (clip != null) {
            canvas.clipRect(clip);
        }
        if (transform != null) {
            canvas.concat(transform);
        } else {
            // For example, a 300x400 page into a 600x800 bitmap scales both axes by 2.
            canvas.scale(bitmap.getWidth() / (float) size[0], bitmap.getHeight() / (float) size[1]);
        }
        // The picture is stretched over the page rectangle in page units, and the canvas matrix
        // maps it onto the bitmap. Filtering smooths the scaling.
        canvas.drawBitmap(images.get(pageNum), null, new RectF(0, 0, size[0], size[1]),
                new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    /**
     * Every page is held in memory from create onward, so retaining and releasing have nothing to
     * do.
     */
    @Implementation
    protected void retainPage(int pageNum) {
    }

    @Implementation
    protected void releasePage(int pageNum) {
    }

    @Implementation
    protected void ensurePdfDestroyed() {
    }
}
