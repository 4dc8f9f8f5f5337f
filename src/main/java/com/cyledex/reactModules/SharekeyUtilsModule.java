/*
 * Exposes file, media, PDF, printing, HTTP, notification and screen-orientation helpers to React
 * Native JavaScript, and most methods report their result through a Promise rather than a return
 * value. The constructor stores the bridge context in a static field, and several methods use it
 * for content-resolver and notification access. The HTTP path runs from fetch through
 * isStringUrlMalformed and openConnection into a manual redirect loop that checks every hop again,
 * then readStream turns the body into a string. The preview methods render an image, encode it as
 * JPEG and write it to the given output path through a Sentry-instrumented stream.
 */
package com.cyledex.reactModules;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.webkit.URLUtil;

import androidx.core.app.NotificationManagerCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;
import com.onesignal.OneSignal;
import com.cyledex.reactModules.boardingPass.PdfDocumentAdapter;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.UnknownHostException;

public class SharekeyUtilsModule extends ReactContextBaseJavaModule {

  /**
   * Target pixel length of the longer side of a PDF preview bitmap.
   */
  static final int MAX_PREVIEW_SIZE = 1000;

  /**
   * Upper bound on redirect hops that fetch follows before it rejects with a ProtocolException.
   */
  static final int MAX_REDIRECTS = 20;

  /**
   * Static, so it is shared across instances and is overwritten by each newly constructed module.
   */
  private static ReactApplicationContext reactContext;

  SharekeyUtilsModule(ReactApplicationContext context) {
    super(context);
    reactContext = context;
  }

  @Override
  public String getName() {
    // React Native's NativeModules exposes this module to JavaScript under this name.
    return "SKUtils";
  }

  @ReactMethod
  public void getFileName(ReadableMap fileData, Promise promise) {
    try {
      // Both keys are required, but fileName is optional and is passed on as null when absent.
      if (fileData.hasKey("filePath") && fileData.hasKey("fileType")) {
        String filePath = fileData.getString("filePath");
        String fileName =
            fileData.hasKey("fileName") ? fileData.getString("fileName") : null;
        String fileType = fileData.getString("fileType");

        FileNameUtils.FileType fileType1 = FileNameUtils.FileType.Other;
        // Only "image" and "video" map to specific types; any other string, such as "pdf", stays
        // Other.
        switch (fileType) {
          case "image":
            fileType1 = FileNameUtils.FileType.Photo;
            break;
          case "video":
            fileType1 = FileNameUtils.FileType.Video;
            break;
        }
        String result =
            FileNameUtils.renameFile(
                getReactApplicationContext(), filePath, fileName, fileType1);
        promise.resolve(result);
      } else {
        promise.reject(
            "getFileName error",
            "Error: missed required arguments: verify that filePath and extension strings are provided");
      }
    } catch (Exception e) {
      promise.reject("getFileName error", e.getMessage());
    }
  }

  @ReactMethod
  public void getFileSizeOfMediaContent(String path, Promise promise) {
    Uri myUri = Uri.parse(path);
    InputStream iStream;
    try {
      iStream = reactContext.getContentResolver().openInputStream(myUri);
      // Resolves whatever available() reports on the freshly opened stream; nothing is read from
      // it.
      int size = iStream.available();
      iStream.close();
      promise.resolve(size);
    } catch (IOException e) {
      promise.reject("IOException", e.getMessage());
    }
  }

  @ReactMethod
  public void getUniqFilePath(ReadableMap params, Promise promise) {
    if (params.hasKey("fileName") && params.hasKey("sandboxDir")) {
      String fileName = params.getString("fileName");
      String sandboxDir = params.getString("sandboxDir");

      // The keys can exist with a null value, so presence alone isn't enough and each value is
      // checked before use.
      if (fileName == null) {
        promise.reject(
            "getUniqFilePath argument is null error",
            "Error: null is provided as fileName");
        return;
      }
      if (sandboxDir == null) {
        promise.reject(
            "getUniqFilePath argument is null error",
            "Error: null is provided as sandboxDir");
        return;
      }
      promise.resolve(getUniqFilePath(fileName, sandboxDir));
    } else {
      promise.reject(
          "getUniqFilePath error",
          "Error: missed required arguments: verify that fileName and sandboxDir strings are provided");
    }
  }

  // Sanitizes the name and appends a counter until no file with that path exists.
  public static String getUniqFilePath(String fileName, String sandboxDir) {
    // The split is at the last dot, so "a.b.c" gives name "a.b" and extension "c"; ".hidden" gives
    // an empty name and extension "hidden".
    int dotPosition = fileName.lastIndexOf('.');
    boolean hasExtension = dotPosition != -1;
    String extension = "";
    if (hasExtension) {
      extension = fileName.substring(dotPosition + 1);
      fileName = fileName.substring(0, dotPosition);
    }
    // Only the base name is sanitized, so "my file#1.pdf" becomes "my-file-1" with extension
    // "pdf"; dots inside the name are kept.
    fileName = fileName.replaceAll("[~/:*\"<>|+#?%& ]", "-");
    String path =
        sandboxDir
            + "/"
            + fileName
            + (hasExtension ? "." + extension : "");
    File file = new File(path);
    // The unnumbered path is tried first, then the counter starts at 0: "/d/x.pdf", then
    // "/d/x0.pdf", then "/d/x1.pdf", and so on.
    int counter = 0;
    while (file.exists()) {
      path =
          sandboxDir
              + "/"
              + fileName
              + counter
              + (hasExtension ? "." + extension : "");
      file = new File(path);
      counter += 1;
    }
    return path;
  }

  @ReactMethod
  public void copyMediaContentToLocalPath(
      String path, String filePath, Promise promise) {
    Uri uri = Uri.parse(path);
    InputStream in = null;
    OutputStream out = null;

    try {
      in = reactContext.getContentResolver().openInputStream(uri);

      // 8 MiB (8 × 1024 × 1024) copy buffer, so large media is copied in few read/write rounds.
      byte[] buffer = new byte[8388608];

      File file = new File(filePath);
      // The Sentry factory wraps the plain stream so the write is recorded as a file I/O span; the
      // bytes still go to filePath.
      out =
          SentryFileOutputStream.Factory.create(new FileOutputStream(file), file);

      int read;
      while ((read = in.read(buffer)) != -1) {
        out.write(buffer, 0, read);
      }
      promise.resolve(true);
    } catch (Exception e) {
      e.printStackTrace();
      promise.reject(e);
    } finally {
      // Both streams are closed on every path, and the output is flushed first so buffered bytes
      // reach the file.
      if (in != null) {
        try {
          in.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      if (out != null) {
        try {
          out.flush();
          out.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  @ReactMethod
  public void getRealPathFromURI(String contentURI, Promise promise) {
    Uri contentUri = Uri.parse(contentURI);
    Cursor cursor = null;
    try {
      String wholeID = DocumentsContract.getDocumentId(contentUri);
      // Document IDs have the form "type:number", e.g. "image:42" gives "42". An ID without a
      // colon throws, and that error is rejected by the Throwable catch below.
      String id = wholeID.split(":")[1];
      String[] column = {MediaStore.Images.Media.DATA};
      String sel = MediaStore.Images.Media._ID + "=?";
      cursor =
          reactContext
              .getContentResolver()
              .query(
                  MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                  column,
                  sel,
                  new String[]{id},
                  null);
      // Resolves an empty string when no MediaStore image row has that ID.
      String filePath = "";
      int columnIndex = cursor.getColumnIndex(column[0]);
      if (cursor.moveToFirst()) {
        filePath = cursor.getString(columnIndex);
      }
      promise.resolve(filePath);
    } catch (Throwable e) {
      promise.reject(e);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  @ReactMethod
  public void getURIFromRealPath(String filePath, Promise promise) {
    File file = new File(filePath);
    // Looks the path up in the images table's DATA column to find its row ID.
    Cursor cursor =
        this
            .getCurrentActivity()
            .getContentResolver()
            .query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath},
                null);
    if (cursor != null && cursor.moveToFirst()) {
      int id =
          cursor.getInt(
              cursor.getColumnIndex(MediaStore.MediaColumns._ID));
      cursor.close();
      // A match resolves a content URI with the row ID appended, e.g. ID 42 gives the images
      // collection URI ending in "/42".
      promise.resolve(
          Uri.withAppendedPath(
                  MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                  Integer.toString(id))
              .toString());
    } else if (file.exists()) {
      ContentValues values = new ContentValues();
      values.put(MediaStore.Images.Media.DATA, filePath);
      promise.resolve(
          this
              .getCurrentActivity()
              .getContentResolver()
              .insert(
                  MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
              .toString());
    } else {
      promise.reject("-1", "-1");
    }
  }

  // Rejects non-HTTP(S) schemes and local addresses.
  Boolean isStringUrlMalformed(String fetchUrl) throws MalformedURLException {

    String fetchUrlLowercase = fetchUrl.toLowerCase();
    String[] forbiddenSubstrings = {
        "ftp://",
        "file://",
        "dict://",
        "phar://",
        "gopher://",
        "127.0.0.1",
        "localhost"
    };
    for (String forbiddenSubstring : forbiddenSubstrings) {
      if (fetchUrlLowercase.contains(forbiddenSubstring)) {
        return true;
      }
    }

    // Anything that is not http or https is refused after the substring check, e.g. "javascript:".
    if (!URLUtil.isHttpsUrl(fetchUrl) && !URLUtil.isHttpUrl(fetchUrl)) {
      return true;
    }

    String host = new URL(fetchUrl).getHost();
    try {
      for (InetAddress address : InetAddress.getAllByName(host)) {
        if (isLocalAddress(address)) {
          return true;
        }
      }
    } catch (UnknownHostException e) {
      // A host that cannot be resolved is reported as not malformed, so the caller goes on to
      // attempt the connection.
      return false;
    }
    return false;
  }

  private static boolean isLocalAddress(InetAddress address) {
    // Covers wildcard, loopback, link-local and site-local addresses. The IPv6 test masks the
    // first byte with 0xfe to match fc00::/7 unique-local addresses, e.g. fd12:: gives 0xfd & 0xfe
    // = 0xfc.
    return address.isAnyLocalAddress()
        || address.isLoopbackAddress()
        || address.isLinkLocalAddress()
        || address.isSiteLocalAddress()
        || (address instanceof Inet6Address
            && (address.getAddress()[0] & 0xfe) == 0xfc);
  }

  private HttpURLConnection openConnection(URL url, ReadableMap headersMap)
      throws IOException {
    HttpURLConnection con = (HttpURLConnection) url.openConnection();
    // Automatic redirects are disabled so that fetch can validate each Location target before
    // connecting to it.
    con.setInstanceFollowRedirects(false);
    // Request headers come from the optional "headers" entry, and each value is read as a string.
    if (headersMap.hasKey("headers")) {
      ReadableMap headers = headersMap.getMap("headers");
      ReadableMapKeySetIterator iterator = headers.keySetIterator();
      while (iterator.hasNextKey()) {
        String key = iterator.nextKey();
        con.setRequestProperty(key, headers.getString(key));
      }
    }
    return con;
  }

  @ReactMethod
  public void fetch(String fetchUrl, ReadableMap headersMap, Promise promise) {
    URL url = null;
    try {
      if (isStringUrlMalformed(fetchUrl)) {
        throw new MalformedURLException();
      }
      url = new URL(fetchUrl);
      HttpURLConnection con = openConnection(url, headersMap);
      int status = con.getResponseCode();
      int redirects = 0;
      // Only 301, 302 and 303 are followed, and the same headers are reused for every hop. Other
      // statuses, including 307 and 308, drop through to reading the body.
      while (status == HttpURLConnection.HTTP_MOVED_TEMP ||
          status == HttpURLConnection.HTTP_MOVED_PERM ||
          status == HttpURLConnection.HTTP_SEE_OTHER) {
        String locationHeader = con.getHeaderField("Location");
        con.disconnect();
        // The count check comes after the previous connection is disconnected, so reaching the
        // limit doesn't leave a connection open.
        if (redirects >= MAX_REDIRECTS) {
          throw new ProtocolException();
        }
        // A missing Location header or an unsafe target ends the chain with MalformedURLException
        // before any connection is made.
        if (locationHeader == null || isStringUrlMalformed(locationHeader)) {
          throw new MalformedURLException();
        }
        con = openConnection(new URL(locationHeader), headersMap);
        status = con.getResponseCode();
        redirects += 1;
      }
      try {
        InputStream in = new BufferedInputStream(con.getInputStream());
        String htmlResponse = readStream(in);
        WritableMap map = Arguments.createMap();
        map.putString("html", htmlResponse);
        // "url" holds the originally requested URL, not the final redirect target.
        map.putString("url", url.toString());
        map.putString("response", con.getResponseMessage());
        promise.resolve(map);
      } catch (IOException ex) {
        promise.reject(ex);
      } finally {
        con.disconnect();
      }
    } catch (IOException e) {
      promise.reject(e);
    }
  }

  @ReactMethod
  public void getPDFPagesCount(String path, Promise promise) {
    try {
      promise.resolve(getPDFPagesCount(path));
    } catch (Exception e) {
      promise.reject("getPDFPagesCount: ", e.getMessage());
    }
  }

  /**
   * Opens the file read-only and closes the renderer after reading the count; open failures
   * propagate to the promise wrapper.
   */
  public Integer getPDFPagesCount(String path) throws Exception {
    PdfRenderer renderer =
        new PdfRenderer(
            ParcelFileDescriptor.open(
                new File(path), ParcelFileDescriptor.MODE_READ_ONLY));
    Integer pageCount = renderer.getPageCount();
    renderer.close();
    return pageCount;
  }

  @ReactMethod
  public void print(String path, Promise promise) {

    PrintManager printManager =
        (PrintManager)
            this.getCurrentActivity().getSystemService(Context.PRINT_SERVICE);
    File file = new File(path);

    if (file.exists()) {
      String printJobName = file.getName();

      // The promise goes to the adapter, so this method leaves it unsettled when the file exists.
      PrintDocumentAdapter pda =
          new PdfDocumentAdapter(getCurrentActivity(), path, promise);

      printManager.print(printJobName, pda, null);

    } else {
      promise.reject("print error", "Error: no file at " + path);
    }
  }

  @ReactMethod
  public void generatePDFPreview(
      String pdfPath, String outputPath, Promise promise) {
    try {
      PdfRenderer pdfRenderer =
          new PdfRenderer(
              ParcelFileDescriptor.open(
                  new File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY));
      // Only the first page is used for the preview.
      PdfRenderer.Page page = pdfRenderer.openPage(0);
      Boolean isLandscape = page.getWidth() > page.getHeight();

      Bitmap prevBitmap =
          Bitmap.createBitmap(
              page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);

      Bitmap writeBitmap;
      if (isLandscape) {
        // Scales the longer side to MAX_PREVIEW_SIZE. A 1500×1000 landscape page gives a ratio of
        // 0.667 and a 1000×666 bitmap; a 612×792 portrait page gives 1.2626 and 772×1000.
        float aspectRatio = MAX_PREVIEW_SIZE / (float) page.getWidth();
        writeBitmap =
            Bitmap.createScaledBitmap(
                prevBitmap,
                MAX_PREVIEW_SIZE,
                (int) (prevBitmap.getHeight() * aspectRatio),
                true);
      } else {
        float aspectRatio = MAX_PREVIEW_SIZE / (float) page.getHeight();
        writeBitmap =
            Bitmap.createScaledBitmap(
                prevBitmap,
                (int) (prevBitmap.getWidth() * aspectRatio),
                MAX_PREVIEW_SIZE,
                true);
      }

      Canvas canvas = new Canvas(writeBitmap);
      // The white fill comes before rendering so that transparent page areas end up white in the
      // JPEG.
      canvas.drawColor(Color.WHITE);
      canvas.drawBitmap(writeBitmap, 0, 0, null);

      // A null destination rectangle and null transform make the page fill the whole scaled
      // bitmap.
      page.render(
          writeBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

      page.close();
      pdfRenderer.close();

      File file = new File(outputPath);

      FileOutputStream fileOutputStream =
          SentryFileOutputStream.Factory.create(
              new FileOutputStream(file), file);
      OutputStream outputStream = new BufferedOutputStream(fileOutputStream);

      // Quality 100 is the highest JPEG setting; the stream is closed afterwards to flush the
      // buffered bytes to outputPath.
      writeBitmap.compress(
          Bitmap.CompressFormat.JPEG, 100, outputStream);
      outputStream.close();
      promise.resolve(outputPath);
    } catch (IOException e) {
      promise.reject("generatePDFPreview: ", e.getMessage());
    }
  }

  @ReactMethod
  public void generateVideoPreview(
      String videoPath, String outputPath, Promise promise) {
    // FULL_SCREEN_KIND requests the larger thumbnail size. The result is null when no frame could
    // be extracted, and that case is rejected below.
    Bitmap thumbnail =
        ThumbnailUtils.createVideoThumbnail(
            videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
    try {
      if (thumbnail == null) {
        promise.reject(
            "thumbnail is null", "thumbnail bitmap generation failed");
        return;
      }
      File file = new File(outputPath);
      FileOutputStream fileOutputStream =
          SentryFileOutputStream.Factory.create(
              new FileOutputStream(file), file);
      OutputStream outputStream = new BufferedOutputStream(fileOutputStream);
      thumbnail.compress(
          Bitmap.CompressFormat.JPEG, 100, outputStream);
      outputStream.close();
      promise.resolve(outputPath);
    } catch (IOException e) {
      promise.reject("generateVideoPreview: ", e.getMessage());
    }
  }

  @ReactMethod
  public void getVideoDuration(String videoPath, Promise promise)
      throws IOException {
    MediaMetadataRetriever retriever =
        new MediaMetadataRetriever();
    retriever.setDataSource(videoPath);
    // Duration metadata is a millisecond string, e.g. "12500" gives 12.5 and rounds to 13 seconds.
    String time =
        retriever.extractMetadata(
            MediaMetadataRetriever.METADATA_KEY_DURATION);
    Integer duration = Math.round(Float.parseFloat(time) / 1000);
    retriever.release();
    promise.resolve(duration);
  }

  @ReactMethod
  public void clearAllNotifications() {
    // OneSignal notifications are cleared only after the SDK has been initialized; all of the
    // app's notifications are then cancelled either way.
    if (OneSignal.isInitialized()) {
      OneSignal.getNotifications().clearAllNotifications();
    }
    NotificationManagerCompat notificationManager =
        NotificationManagerCompat.from(reactContext);
    notificationManager.cancelAll();
  }

  @ReactMethod
  public void unlockOrientation(Promise promise) {
    Activity activity = reactContext.getCurrentActivity();
    if (activity != null) {
      // FULL_USER allows rotation to any orientation the sensor reports, subject to the user's
      // rotation-lock setting.
      activity.setRequestedOrientation(
          ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
      promise.resolve(true);
    } else {
      promise.reject("ERROR", "Activity Not Found");
    }
  }

  private String readStream(InputStream is) {
    try {
      ByteArrayOutputStream bo = new ByteArrayOutputStream();
      // Reads one byte at a time into memory; toString decodes the bytes with the platform default
      // charset.
      int i = is.read();
      while (i != -1) {
        bo.write(i);
        i = is.read();
      }
      return bo.toString();
    } catch (IOException e) {
      // A read error gives an empty string, so fetch then resolves with empty html instead of
      // rejecting.
      return "";
    }
  }
}
