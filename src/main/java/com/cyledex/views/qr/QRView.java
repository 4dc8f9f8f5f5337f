/*
 * Draws a QR code with rounded cells. Each change of data, error correction level or image ratio
 * goes through invalidate, which re-encodes the text into a bit matrix with ZXing and then clears
 * a centred square of cells sized by the image ratio. onDraw scales the matrix to the view width
 * and fills each set cell as a rounded rectangle, except the outline rings of the three corner
 * position markers. It then strokes those rings as three rounded squares. One paint serves both
 * steps, so the marker step puts it back to fill style when done.
 */
package com.cyledex.views.qr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class QRView extends View {

    private final static QRCodeWriter mQrWriter = new QRCodeWriter();
    private       BitMatrix           mQrBitMatrix;
    private final Paint               paint         = new Paint() {
        {
            setStyle(Paint.Style.FILL);
            setAntiAlias(true);
            setColor(Color.parseColor("#355069"));
        }
    };
    private       float               mQrSingleSquareSize;

    private       String              mData;

    /**
     * Encoding hints; they start at error correction level H with no quiet zone, so the matrix
     * edges meet the view edges.
     */
    private final Map<EncodeHintType, Object> mQrProperties = new HashMap<>();

    private float                     mImageRatio;

    public QRView(Context context, float imageRatio) {
        super(context);
        mQrProperties.put(EncodeHintType.ERROR_CORRECTION, "H");
        mQrProperties.put(EncodeHintType.MARGIN, 0);
        mImageRatio = imageRatio;
    }

    public void setECL(String ecl) {
        // A non-null level replaces the hint and re-encodes at once; null restores H, which takes
        // effect at the next invalidate.
        if (ecl != null) {
            mQrProperties.remove(EncodeHintType.ERROR_CORRECTION);
            mQrProperties.put(EncodeHintType.ERROR_CORRECTION, ecl);

            this.invalidate();
        } else {
            mQrProperties.put(EncodeHintType.ERROR_CORRECTION, "H");
        }
    }

    public void setData(String data) {
        mData = data;
        this.invalidate();
    }

    public void setImageRatio(float imageRatio) {
        mImageRatio = imageRatio;
        this.invalidate();
    }

    private void addRoundRectToPath(Path path, int x, int y) {
        // cells on the outlines of the three position markers are drawn by drawMarkers
        if (y == 0 && x < 7 || x == 0 && y < 7 || x == 6 && y < 7 || y == 6 && x < 7) {
            return;
        }
        // Same rings for the top-right marker, whose 7-cell box starts at column width - 7; for a
        // 25-cell code that is columns 18 to 24.
        if (y == 0 && x >= mQrBitMatrix.getWidth() - 7 ||
                x == mQrBitMatrix.getWidth() - 7 && y < 7 ||
                x == mQrBitMatrix.getWidth() - 1 && y < 7 ||
                y == 6 && x >= mQrBitMatrix.getWidth() - 7
        ) {
            return;
        }
        // Same rings for the bottom-left marker, rows height - 7 to height - 1.
        if (y == mQrBitMatrix.getHeight() - 7 && x < 7 ||
                x == 0 && y + 7 > mQrBitMatrix.getHeight() ||
                x == 6 && y + 7 > mQrBitMatrix.getHeight() ||
                y == mQrBitMatrix.getHeight() - 1 && x < 7
        ) {
            return;
        }
        float leftX = x * mQrSingleSquareSize;
        float leftY = y * mQrSingleSquareSize;
        RectF rect = new RectF(leftX, leftY, leftX + mQrSingleSquareSize, leftY + mQrSingleSquareSize);

        float bigRadius = mQrSingleSquareSize / 2;
        float smallRadius = 0;

        // A neighbour outside the matrix counts as unset.
        boolean leftCell = x != 0 && mQrBitMatrix.get(x - 1, y);
        boolean topCell = y != 0 && mQrBitMatrix.get(x, y - 1);
        boolean rightCell = x != mQrBitMatrix.getWidth() - 1 && mQrBitMatrix.get(x + 1, y);
        boolean bottomCell = y != mQrBitMatrix.getHeight() - 1 && mQrBitMatrix.get(x, y + 1);

        // A corner is rounded by half a cell only when both cells touching it are unset, so a lone
        // cell becomes a circle, and two cells side by side get round outer ends and square inner
        // corners.
        float topLeftRadius = !leftCell && !topCell ? bigRadius : smallRadius;
        float topRightRadius = !topCell && !rightCell ? bigRadius : smallRadius;
        float bottomRightRadius = !bottomCell && !rightCell ? bigRadius : smallRadius;
        float bottomLeftRadius = !bottomCell && !leftCell ? bigRadius : smallRadius;

        // The array holds an x and a y radius for each corner, clockwise from top-left, as
        // Path.addRoundRect expects.
        path.addRoundRect(rect, new float[]{
                topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius},
                Path.Direction.CW);
    }

    private void drawMarkers(Canvas canvas) {

        Path markers = new Path();
        int strokeWidthRel = 1;

        paint.setStyle(Paint.Style.STROKE);
        // A one-cell stroke is centred on the path, so each ring is inset by half a cell to keep
        // the stroke inside its 7-cell box; the corner radius is two cells.
        paint.setStrokeWidth(mQrSingleSquareSize * strokeWidthRel);
        float middleSquareSize = mQrSingleSquareSize * 2;
        float margin = mQrSingleSquareSize * strokeWidthRel / 2;

        markers.addRoundRect(
                0 + margin,
                0 + margin,
                7 * mQrSingleSquareSize - margin,
                7 * mQrSingleSquareSize - margin,
                middleSquareSize,
                middleSquareSize,
                Path.Direction.CW);

        markers.addRoundRect(
                (mQrBitMatrix.getWidth() - 7) * mQrSingleSquareSize + margin,
                0 + margin,
                mQrBitMatrix.getWidth() * mQrSingleSquareSize - margin,
                7 * mQrSingleSquareSize - margin,
                middleSquareSize,
                middleSquareSize,
                Path.Direction.CW);

        markers.addRoundRect(
                0 + margin,
                (mQrBitMatrix.getHeight() - 7) * mQrSingleSquareSize + margin,
                7 * mQrSingleSquareSize - margin,
                mQrBitMatrix.getHeight() * mQrSingleSquareSize - margin,
                middleSquareSize,
                middleSquareSize,
                Path.Direction.CW);

        canvas.drawPath(markers, paint);
        // Put the shared paint back to fill for the next drawQr.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0f);
    }

    private void drawQr(Canvas canvas) {
        // Cells are square and sized from the width alone: a 250 px wide view and a 25-cell matrix
        // give 10 px cells.
        mQrSingleSquareSize = ((float) this.getWidth()) / mQrBitMatrix.getWidth();

        Path path = new Path();
        for (int x = 0; x < mQrBitMatrix.getWidth(); x++) {
            for (int y = 0; y < mQrBitMatrix.getHeight(); y++) {
                if (mQrBitMatrix.get(x, y)) {
                    addRoundRectToPath(path, x, y);
                }
            }
        }

        canvas.drawPath(path, paint);
        drawMarkers(canvas);
    }

    private void regenerate() {
        mQrBitMatrix = null;
        if (mData == null) return; // props come in any order; nothing to encode before data
        try {
            // Asking for 0 by 0 px with margin 0 makes ZXing return one matrix cell per QR module.
            mQrBitMatrix = mQrWriter.encode(mData, BarcodeFormat.QR_CODE, 0, 0, mQrProperties);
            // Clears the centre for the overlaid child: a 25-cell matrix with ratio 0.2 gives
            // rectSize (int)(25 * 0.8 / 2) = 10 and maxValue 15, so cells 10 to 14 on both axes, a
            // 5 by 5 square, are unset.
            int rectSize = (int) (mQrBitMatrix.getWidth() * (1 - mImageRatio) / 2);
            int maxValue = mQrBitMatrix.getWidth() - rectSize;
            for (int x = rectSize; x < maxValue; x++) {
                for (int y = rectSize; y < maxValue; y++) {
                    mQrBitMatrix.unset(x, y);
                }
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void invalidate() {
        // Re-encodes before asking for a redraw, so each setter that calls invalidate rebuilds the
        // matrix.
        this.regenerate();
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mQrBitMatrix != null) {
            drawQr(canvas);
        }
    }
}
