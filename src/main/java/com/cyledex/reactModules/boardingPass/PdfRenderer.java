/*
 * Draws the secret-phrase or private-key page of a printable sheet onto a caller's Canvas. Each
 * render method runs fixed draw steps: a dashed separator, the numbered words for a phrase,
 * heading and warning text, the logo, and a QR code of the full secret. All steps share one static
 * Paint whose color, typeface, size, style and path effect carry over between steps, so each step
 * sets what it needs and drawDashedLine restores fill style afterwards.
 */
package com.cyledex.reactModules.boardingPass;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.facebook.react.bridge.ReactApplicationContext;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.cyledex.R;

import java.util.HashMap;
import java.util.Map;

public final class PdfRenderer {

  /**
   * The code is encoded at a requested 45×45; its whole matrix, larger for longer input (53×53 for
   * a typical 24-word phrase), is drawn into 96 px, so each module is 96 / matrix width px.
   */
  private static final int QR_SIDE_LENGTH = 45;
  private static final float QR_SIDE_LENGTH_PX = 96f;
  private static final float QR_LEFT = 20f;
  private static final float QR_BOTTOM = 120f;

  /**
   * Mutated in place by each step; settings left by one step remain for the next.
   */
  private static Paint _paint = new Paint();
  private static QRCodeWriter _qrWriter = new QRCodeWriter();
  /**
   * Hint map reused on every drawQr call; put overwrites both keys each time.
   */
  private static Map<EncodeHintType, Object> _qrProperties = new HashMap<EncodeHintType, Object>();

  public static void renderPassPhrase(
      String passphrase,
      Canvas canvas,
      ReactApplicationContext reactContext
  ) throws WriterException {
    // Words are split on single spaces, so a double space yields an empty entry that still takes a
    // numbered slot.
    String[] splittedPass = passphrase.split(" ");

    drawDashedLine(canvas);
    drawPassphrase(canvas, reactContext, splittedPass);
    drawBoilerText(canvas, reactContext, BoardingPassModule.PAGE_HEIGHT_PASSPHRASE);
    drawLogo(canvas, reactContext);
    drawQr(canvas, passphrase, BoardingPassModule.PAGE_HEIGHT_PASSPHRASE);
  }

  public static void renderPrivateKey(
      String privateKey,
      Canvas canvas,
      ReactApplicationContext reactContext
  ) throws WriterException {
    drawDashedLine(canvas);
    drawBoilerText(canvas, reactContext, BoardingPassModule.PAGE_HEIGHT_PRIVATE_KEY);
    drawLogo(canvas, reactContext);
    drawQr(canvas, privateKey, BoardingPassModule.PAGE_HEIGHT_PRIVATE_KEY);
  }

  /**
   * Draws a 1 px dashed line, 10 on and 5 off, across the full page width at y = 71 with alpha 51,
   * then switches the shared paint back to fill with no dash, which the later text and QR
   * rectangles rely on.
   */
  private static void drawDashedLine(Canvas canvas) {
    _paint.setARGB(51, 53, 80, 105);
    _paint.setStyle(Paint.Style.STROKE);
    _paint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
    _paint.setStrokeWidth(1f);

    canvas.drawLine(
        0,
        71,
        BoardingPassModule.PAGE_WIDTH,
        71,
        _paint
    );

    _paint.setStyle(Paint.Style.FILL);
    _paint.setPathEffect(null);
  }

  /**
   * Lays words in three columns of eight at x = 17.5, 100 and 187, rows 19 px apart from baseline
   * y = 98; word 11 (i = 10) lands at x = 100, y = 98 + 19 × 2 = 136. Indices from 16 up all stay
   * in the third column, so a 25th word sits at y = 98 + 19 × 8 = 250. Each label is drawn at
   * alpha 77 and its word at full alpha, 4 px after the label's measured width.
   */
  public static void drawPassphrase(
      Canvas canvas,
      ReactApplicationContext reactContext,
      String[] splittedPass
  ) {
    _paint.setTypeface(
        Typeface.createFromAsset(
            reactContext.getAssets(),
            "fonts/HeroNewRegular.ttf"
        )
    );
    _paint.setTextSize(10f);

    for (int i = 0; i < splittedPass.length; i++) {
      float x, y = 98;

      if (i < 8) {
        x = 17.5f;
        y += 19 * i;
      } else if (i < 16) {
        x = 100f;
        if (i != 8) y += 19 * (i - 8);
      } else {
        x = 187f;
        if (i != 16) y += 19 * (i - 16);
      }

      String numericIndex = (i + 1) + ".";
      int labelAlpha = 77;
      int wordAlpha = 255;

      _paint.setARGB(labelAlpha, 53, 80, 105);

      float width = _paint.measureText(numericIndex);

      canvas.drawText(
          numericIndex,
          x,
          y,
          _paint
      );

      _paint.setARGB(wordAlpha, 53, 80, 105);
      canvas.drawText(
          splittedPass[i],
          x + width + 4,
          y,
          _paint
      );
    }
  }

  /**
   * Only the heading's baseline follows verticalOffset (65 above it); the title and the two
   * warning lines sit at fixed positions near the top. It leaves the regular typeface at 8 px in
   * the shared paint.
   */
  private static void drawBoilerText(
      Canvas canvas,
      ReactApplicationContext reactContext,
      float verticalOffset
  ) {
    int mark = 36;
    int regular = 43;
    int alert = 46;
    int diamond = 39;
    int vulcano = 75;

    // Strictly confidential
    _paint.setTypeface(
        Typeface.createFromAsset(
            reactContext.getAssets(),
            "fonts/HeroNewBold.ttf"
        )
    );
    _paint.setTextSize(12f);
    _paint.setARGB(255, mark, regular, alert);
    canvas.drawText("Strictly Confidential", 135, verticalOffset - 65, _paint);

    // Secret phrase
    _paint.setTextSize(10f);
    _paint.setARGB(255, 255, diamond, vulcano);
    canvas.drawText(
        "Secret Phrase",
        85,
        31,
        _paint
    );

    _paint.setTextSize(8f);
    _paint.setARGB(255, mark, regular, alert);
    _paint.setTypeface(
        Typeface.createFromAsset(
            reactContext.getAssets(),
            "fonts/HeroNewRegular.ttf"
        )
    );

    // 2 lines of boiler plate text:
    // Do not show this to anyone. It is your
    // Secret Phrase to access your account.
    canvas.drawText(
        "Do not show this to anyone. It is your",
        85,
        46,
        _paint
    );

    canvas.drawText(
        "Secret Phrase to access your account.",
        85,
        57,
        _paint
    );
  }

  /**
   * Scales the whole logo bitmap into the 50 × 50 box from (20, 10) to (70, 60); the bitmap is
   * decoded again on every call.
   */
  private static void drawLogo(
      Canvas canvas,
      ReactApplicationContext reactContext
  ) {
    // load the image
    Bitmap image = BitmapFactory.decodeResource(
        reactContext.getResources(),
        R.drawable.sharekey_logo
    );

    RectF dst = new RectF(
        QR_LEFT,
        10f,
        50f + QR_LEFT,
        60f
    );

    // draw the bitmap using the rect
    canvas.drawBitmap(
      image,
      null,
      dst,
      null
    );
  }

  /**
   * Encodes the content with medium error correction and fills one square per dark module. The
   * code spans 96 px shifted by one module: with 45 modules each is about 2.13 px, so it covers x
   * ≈ 22.13 to 118.13 and y from offset − 117.87 to offset − 21.87.
   */
  private static void drawQr(
      Canvas canvas,
      String content,
      float offset
  ) throws WriterException {
    // Margin 0 so the modules fill the whole matrix with no quiet zone.
    _qrProperties.put(EncodeHintType.ERROR_CORRECTION, "M");
    _qrProperties.put(EncodeHintType.MARGIN, 0);

    BitMatrix qrMatrix = _qrWriter.encode(
        content,
        BarcodeFormat.QR_CODE,
        QR_SIDE_LENGTH,
        QR_SIDE_LENGTH,
        _qrProperties
    );

    _paint.setARGB(255, 255, 39, 75);
    float left = QR_LEFT;

    // left and top are advanced before drawing, so the first cell sits one module in. With offset
    // 373 and a 45×45 matrix, the first column starts at x ≈ 22.13 and the first row at y ≈ 255.13.
    for (int x = 0; x < qrMatrix.getWidth(); x++) {
      // Recomputed for each column but constant for the whole matrix.
      float moduleSize = QR_SIDE_LENGTH_PX / qrMatrix.getWidth();
      left += moduleSize;
      float top = offset - QR_BOTTOM;

      for (int y = 0; y < qrMatrix.getHeight(); y++) {
        top += moduleSize;
        if (qrMatrix.get(x, y)) {
          canvas.drawRect(
              left,
              top,
              left + moduleSize,
              top + moduleSize,
              _paint
          );
        }
      }
    }
  }
}
