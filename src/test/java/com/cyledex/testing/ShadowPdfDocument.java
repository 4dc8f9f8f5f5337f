/*
 * Fakes PdfDocument page by page. startPage hands out a Page whose canvas draws on a white ARGB
 * bitmap SCALE times the page size and records every drawText call as PDF text operators;
 * finishPage ends that page; writeTo serialises all pages into a PDF 1.4 file. Only one page may
 * be open at a time, and startPage and writeTo refuse once close has run. pages, images and texts
 * are parallel lists in which index i belongs to page i, and writeTo numbers its objects from that
 * index.
 */
package com.cyledex.testing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfDocument.Page;
import android.graphics.pdf.PdfDocument.PageInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.DeflaterOutputStream;

/**
 * PdfDocument for tests: the device writes PDFs with Skia's PDF back end, a native library that
 * Robolectric lacks. Each page is drawn on a white bitmap at SCALE times the page size, and the
 * text drawn on it is kept. writeTo writes a real PDF: each page holds its bitmap as an image and
 * its text as invisible text (as scanned PDFs carry it), which ShadowPdfProcessor reads back.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    /**
     * Bitmap pixels per page point: a 100 × 50 page gets a 400 × 200 bitmap.
     */
    static final int SCALE = 4;

    private final List<PageInfo> pages = new ArrayList<>();
    private final List<Bitmap> images = new ArrayList<>();
    private final List<StringBuilder> texts = new ArrayList<>();
    /**
     * The page that is open, or null; startPage requires null, and finishPage resets it.
     */
    private Page current;
    private boolean closed;

    /** The page canvas: draws on the page bitmap and keeps each text as a PDF text object. */
    private static class TextKeepingCanvas extends Canvas {
        private final StringBuilder text;
        private final int pageHeight;

        TextKeepingCanvas(Bitmap bitmap, StringBuilder text, int pageHeight) {
            super(bitmap);
            this.text = text;
            this.pageHeight = pageHeight;
            // The scale lets callers draw in page points while the bitmap is SCALE times larger.
            scale(SCALE, SCALE);
        }

        @Override
        public void drawText(String s, float x, float y, Paint paint) {
            super.drawText(s, x, y, paint);
            // Backslashes are escaped first, so that the backslashes added before parentheses are
            // not doubled again.
            String escaped = s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
            // 3 Tr draws the text invisibly. y is flipped because PDF measures from the bottom:
            // text at y = 10 on a 792-point page is placed at 782.00. x and y are unscaled, so
            // they are already in page points.
            text.append(String.format(Locale.ROOT, "BT /F1 %.1f Tf 3 Tr 1 0 0 1 %.2f %.2f Tm (%s) Tj ET\n",
                    paint.getTextSize(), x, pageHeight - y, escaped));
        }
    }

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected Page startPage(PageInfo pageInfo) {
        if (closed) {
            throw new IllegalStateException("document is closed!");
        }
        if (current != null) {
            throw new IllegalStateException("Current page not finished!");
        }
        Bitmap bitmap = Bitmap.createBitmap(pageInfo.getPageWidth() * SCALE,
                pageInfo.getPageHeight() * SCALE, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        StringBuilder text = new StringBuilder();
        Canvas canvas = new TextKeepingCanvas(bitmap, text, pageInfo.getPageHeight());
        // Page is built by reflection with this canvas, since the shadow has no native document to
        // create it from.
        current = ReflectionHelpers.callConstructor(Page.class,
                ClassParameter.from(Canvas.class, canvas), ClassParameter.from(PageInfo.class, pageInfo));
        pages.add(pageInfo);
        images.add(bitmap);
        texts.add(text);
        return current;
    }

    @Implementation
    protected void finishPage(Page page) {
        if (page != current) {
            throw new IllegalStateException("invalid page");
        }
        ReflectionHelpers.callInstanceMethod(page, "finish");
        current = null;
    }

    @Implementation
    protected List<PageInfo> getPages() {
        // Returns a copy, so callers cannot change the shadow's own list.
        return new ArrayList<>(pages);
    }

    @Implementation
    protected void close() {
        closed = true;
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        if (closed) {
            throw new IllegalStateException("document is closed!");
        }
        // objects: 1 catalog, 2 page tree, 3 font, then page, image and content of each page
        List<byte[]> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            // Page i is object 4 + 3i, its image 5 + 3i and its content 6 + 3i, so page 0 uses 4,
            // 5 and 6 and page 1 uses 7, 8 and 9; objects must be added in exactly that order.
            kids.append(4 + 3 * i).append(" 0 R ");
        }
        objects.add(ascii("<< /Type /Catalog /Pages 2 0 R >>"));
        objects.add(ascii("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>"));
        objects.add(ascii("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"));
        for (int i = 0; i < pages.size(); i++) {
            PageInfo info = pages.get(i);
            Bitmap image = images.get(i);
            int w = image.getWidth(), h = image.getHeight();
            objects.add(ascii("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + info.getPageWidth() + " "
                    + info.getPageHeight() + "] /Resources << /XObject << /Im0 " + (5 + 3 * i)
                    + " 0 R >> /Font << /F1 3 0 R >> >> /Contents " + (6 + 3 * i) + " 0 R >>"));
            int[] argb = new int[w * h];
            image.getPixels(argb, 0, w, 0, 0, w, h);
            ByteArrayOutputStream rgb = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(rgb)) {
                // write(int) keeps only the low byte, so the shifts give red, green and blue;
                // alpha is dropped, which suits pages that start white and opaque.
                for (int p : argb) {
                    z.write(p >> 16);
                    z.write(p >> 8);
                    z.write(p);
                }
            }
            objects.add(stream("/Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode", rgb.toByteArray()));
            // The matrix stretches the unit image square over the whole page, so the SCALE-sized
            // bitmap fills it; the page's text operators follow the image.
            objects.add(stream("", ascii("q " + info.getPageWidth() + " 0 0 " + info.getPageHeight()
                    + " 0 0 cm /Im0 Do Q\n" + texts.get(i))));
        }
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        pdf.write(ascii("%PDF-1.4\n"));
        // Entry 0 is the free head of the xref table; each object's byte offset is recorded,
        // padded to ten digits, just before that object is written.
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", pdf.size()));
            pdf.write(ascii((i + 1) + " 0 obj\n"));
            pdf.write(objects.get(i));
            pdf.write(ascii("\nendobj\n"));
        }
        // startxref must give the byte offset of the xref table, which begins right after the last
        // object.
        int start = pdf.size();
        pdf.write(ascii(xref + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n"
                + start + "\n%%EOF\n"));
        pdf.writeTo(out);
    }

    private static byte[] stream(String dictionary, byte[] data) {
        // /Length counts only the raw data, not the dictionary or the stream keywords around it.
        byte[] head = ascii("<< " + dictionary + " /Length " + data.length + " >>\nstream\n");
        byte[] tail = ascii("\nendstream");
        byte[] all = new byte[head.length + data.length + tail.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(data, 0, all, head.length, data.length);
        System.arraycopy(tail, 0, all, head.length + data.length, tail.length);
        return all;
    }

    private static byte[] ascii(String s) {
        // ISO-8859-1 maps each char to a single byte, so the byte count, and with it every offset,
        // follows the ASCII text exactly.
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }
}
