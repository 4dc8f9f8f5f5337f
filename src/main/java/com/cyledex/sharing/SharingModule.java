/*
 * Connects Android sharing with the React Native layer in both directions: incoming share intents
 * become maps of images, files, text and shortcut id, and outgoing files go to a chooser or are
 * copied into public Pictures, Movies or Downloads storage. Outgoing requests keep their
 * JavaScript promise in one static field, and the request options sit in instance fields until
 * shareDownloadedFile reads them. share treats the given url as a local path and goes straight to
 * shareDownloadedFile. shareRemoteFile builds a SharekeyFile, reserves a unique path under the
 * files directory's "original" folder, shows the progress overlay and runs a Downloader on its own
 * background thread. After settling the promise the code usually sets it to null, and the null
 * checks in donateChannel, sharingFromOutsideFinished and onActivityResult then skip late
 * outcomes.
 */
package com.cyledex.sharing;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.cyledex.MainActivity;
import com.cyledex.RequestCode;
import com.cyledex.R;
import com.cyledex.SharingShortcutsManager;
import com.cyledex.reactModules.SharekeyUtilsModule;
import com.cyledex.reactModules.exception.ChunkMalformedException;
import com.cyledex.reactModules.exception.InvalidFilePayloadException;
import com.cyledex.safe.SharekeyFile;
import com.cyledex.safe.downloader.Downloader;

import io.sentry.android.core.SentryLogcatAdapter;
import io.sentry.instrumentation.file.SentryFileInputStream;
import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SharingModule extends ReactContextBaseJavaModule {
  /**
   * Name under which the JavaScript side finds this native module.
   */
  private static final String MODULE_NAME = "SKSharingManager";
  /**
   * Static so that the static bridge methods getIntent, sharingFromOutsideFinished and
   * onActivityResult can reach it; each constructed module overwrites it.
   */
  private static ReactApplicationContext reactContext;
  /**
   * The type, subject and message of the current outgoing request; shareDownloadedFile and
   * prepareAndShowProgressDialog read them after share or shareRemoteFile has set them.
   */
  private String type;
  private String subject;
  private String message;
  /**
   * When true the file is copied to public storage instead of being offered through the chooser.
   */
  private boolean mustSaveToFS;
  /**
   * The single pending promise for every outgoing request; a new share or shareRemoteFile call
   * replaces an unsettled one without settling it.
   */
  private static Promise promise;
  /**
   * Overlay view looked up once from the current activity's root view and reused for later
   * downloads.
   */
  private View progressBarDialog;
  private ValueAnimator dotsAnimator = null;
  /**
   * Name of the file most recently prepared, reported back as cachedName; static because
   * onActivityResult is static.
   */
  private static String fileName;
  /**
   * Absolute path of the local copy, taken from share's url or from saveFileInSandboxUniquely.
   */
  private String uniqueFilePath;
  private static ContentResolver resolver;
  /**
   * Holds the last metadata cursor opened by the static helpers, which close it right after
   * reading one row.
   */
  private static Cursor fileCursor;
  /**
   * When true, a video is saved as an ordinary download rather than into the Movies folder.
   */
  private boolean isVideoExternal;
  private SharingShortcutsManager sharingShortcutsManager;
  /**
   * Current download; the overlay's cancel button acts on whatever is stored here at click time.
   */
  private Downloader downloader;

  public SharingModule(ReactApplicationContext context) {
    super(context);
    reactContext = context;
    resolver = reactContext.getContentResolver();
  }

  /**
   * The manager is created here, not in the constructor, so donateChannel before initialize would
   * fail on a null manager.
   */
  @Override
  public void initialize() {
    super.initialize();
    sharingShortcutsManager = new SharingShortcutsManager(reactContext);
  }

  /**
   * Builds a one-second int animation from 0 to 4 that repeats forever; values 0 to 3 write "",
   * ".", ".." or "..." after the title, and 4 is skipped, so three dots stay until the restart.
   */
  private void setupAnimator() {
    dotsAnimator = ValueAnimator.ofInt(0, 4).setDuration(1000);
    dotsAnimator.setRepeatMode(ValueAnimator.RESTART);
    dotsAnimator.setRepeatCount(Animation.INFINITE);
    dotsAnimator.addUpdateListener((v) -> {
      int animatedValue = (int)v.getAnimatedValue();
      if (animatedValue < 4) {
        StringBuilder b = new StringBuilder();
        for (int i = animatedValue; i > 0; i--) {
          b.append(".");
        }
        String titleDots = b.toString();
        TextView pbTitleDots = progressBarDialog.findViewById(R.id.pbTitleDots);
        // The text change is posted to the activity's UI thread; with no current activity
        // requireNonNull throws inside the listener.
        Objects.requireNonNull(reactContext.getCurrentActivity()).runOnUiThread(() -> pbTitleDots.setText(titleDots));
      }
    });
  }

  @NonNull
  @Override
  public String getName() {
    return MODULE_NAME;
  }

  /**
   * Looks up the legacy DATA column as a filesystem path. A null cursor, a missing column or an
   * empty result all end in the catch and give an empty string, and an opened cursor is closed in
   * finally.
   */
  private static String getRealPathFromURI(Uri contentUri) {
    String[] proj = { MediaStore.Images.Media.DATA };
    Cursor cursor = null;

    try {
      cursor = reactContext.getContentResolver().query(contentUri, proj, null, null, null);
      int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
      cursor.moveToFirst();
      return cursor.getString(column_index);
    } catch (Exception e) {
      return "";
    }
    finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Reads the whole stream into memory, writes it into the cache directory under the provider's
   * display name, and returns the file uri of that copy plus the legacy path, which may be empty.
   */
  private static WritableMap createUriAndPathMap(@NonNull Uri imageUri) throws IOException {
    WritableMap imageInfo = Arguments.createMap();

    InputStream in = resolver.openInputStream(imageUri);
    assert in != null;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try {
      byte[] buf = new byte[8192];
      int len;
      while ((len = in.read(buf)) != -1) {
        bytes.write(buf, 0, len);
      }
    } finally {
      in.close();
    }
    byte[] arr = bytes.toByteArray();

    int nameIndex;
    fileCursor = resolver.query(imageUri, null, null, null, null);
    nameIndex = fileCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
    fileCursor.moveToFirst();
    String fileName = fileCursor.getString(nameIndex);
    fileCursor.close();

    File previewFile = new File(reactContext.getCacheDir(), fileName);
    // A display name such as "../x" resolves outside the cache directory; it is refused here, and
    // getIntent's catch turns the exception into a rejection.
    if (!previewFile.getCanonicalPath().startsWith(reactContext.getCacheDir().getCanonicalPath())) {
      throw new IllegalArgumentException();
    }

    // save image to preview folder
    if (previewFile.exists()) {
      previewFile.delete();
    }
    // An older copy with the same name is removed first; deleteOnExit asks the VM to remove the
    // copy when it exits normally.
    previewFile.deleteOnExit();
    OutputStream out = SentryFileOutputStream.Factory.create(new FileOutputStream(previewFile), previewFile);
    try {
      out.write(arr);
      out.flush();
    } finally {
      out.close();
    }

    imageInfo.putString("uri", Uri.fromFile(previewFile).toString());
    imageInfo.putString("path", getRealPathFromURI(imageUri));

    return imageInfo;
  }

  /**
   * Makes no copy and returns the display name, the text after its last dot and the original
   * content uri. For "report.final.pdf" the extension is "pdf"; for "README" lastIndexOf gives -1,
   * the substring starts at 0, and the extension is the whole name.
   */
  private static WritableMap createFileInfoMap(@NonNull Uri fileUri) {
    WritableMap fileInfo = Arguments.createMap();
    int nameIndex;
    fileCursor = resolver.query(fileUri, null, null, null, null);
    nameIndex = fileCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
    fileCursor.moveToFirst();
    String name = fileCursor.getString(nameIndex);
    fileCursor.close();
    String uri = fileUri.toString();
    assert name != null;
    String extension = name.substring(name.lastIndexOf(".") + 1);
    fileInfo.putString("name", name);
    fileInfo.putString("extension", extension);
    fileInfo.putString("uri", uri);
    return  fileInfo;
  }

  /**
   * Publishes a direct-share target for the shortcut id, then resolves any pending promise with an
   * empty map.
   */
  @ReactMethod
  public void donateChannel(String shortcutId) {
    WritableMap resultMap = Arguments.createMap();
    sharingShortcutsManager.pushDirectShareTargets(shortcutId, reactContext.getCurrentActivity());

    if (promise != null) {
      promise.resolve(resultMap);
      promise = null;
    }
  }

  /**
   * Lets the JavaScript side finish an incoming share, reporting the flag under two keys together
   * with the last fileName.
   */
  @ReactMethod
  public static void sharingFromOutsideFinished(boolean completed) {
    WritableMap result = Arguments.createMap();
    result.putBoolean("completed", completed);
    result.putString("cachedName", fileName);
    result.putBoolean("isShareFromOutsideCompleted", completed);

    if (promise != null) {
      promise.resolve(result);
      promise = null;
    }
  }

  /**
   * The parameter shadows the static promise field, so every outcome here settles only this call's
   * promise. A missing activity, an activity of another class or any throwable from
   * getIntentIfNotHandled resolves null, as do an intent with no MIME type and actions other than
   * SEND and SEND_MULTIPLE.
   */
  @ReactMethod
  public static void getIntent(Promise promise) {
    Intent intent;
    try {
      intent = ((MainActivity)Objects.requireNonNull(reactContext.getCurrentActivity())).getIntentIfNotHandled();
    }
    catch (final Throwable ex) {
      promise.resolve(null);
      return;
    }
    if (intent == null) {
      promise.resolve(null);
      return;
    }
    String action = intent.getAction();
    String type = intent.getType();

    String shareShortcutId = intent.getStringExtra(Intent.EXTRA_SHORTCUT_ID);

    if (type == null) {
      promise.resolve(null);
      return;
    }

    // For a single item the map always holds text, which may be null. An images or files array is
    // added only when EXTRA_STREAM is present, chosen by the intent's own type.
    if (Intent.ACTION_SEND.equals(action)) {
      WritableMap result = Arguments.createMap();
      String text = intent.getStringExtra(Intent.EXTRA_TEXT);
      result.putString("text", text);

      if (shareShortcutId != null) {
        result.putString("shortcutId", shareShortcutId);
      }

      Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
      if (uri != null) {
        WritableArray files = Arguments.createArray();

        if (type.startsWith("image/")) {
          try {
            files.pushMap(createUriAndPathMap(uri));
          }
          catch (final Throwable ex) {
            promise.reject(ex);
            return;
          }

          result.putArray("images", files);

          if (shareShortcutId != null) {
            result.putString("shortcutId", shareShortcutId);
          }
        } else {
          files.pushMap(createFileInfoMap(uri));
          result.putArray("files", files);

          if (shareShortcutId != null) {
            result.putString("shortcutId", shareShortcutId);
          }
        }
      }
 
      promise.resolve(result);
      return;
    }

    if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
      if (type.startsWith("image/")) {
        ArrayList<Uri> arrayUri = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);

        WritableArray array = Arguments.createArray();

        for (Uri uri : arrayUri) {
          try {

            array.pushMap(createUriAndPathMap(uri));

          }
          catch (final Throwable ex) {
            promise.reject(ex);
            return;
          }
        }
        WritableMap result = Arguments.createMap();
        result.putArray("images", array);

        if (shareShortcutId != null) {
          result.putString("shortcutId", shareShortcutId);
        }

 
        promise.resolve(result);
        return;
      }

      ArrayList<Uri> arrayUri = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);

      WritableArray imageArray = Arguments.createArray();
      WritableArray fileArray = Arguments.createArray();

      for (Uri uri : arrayUri) {

        String uriType = resolver.getType(uri);

        if (uriType != null && uriType.startsWith("image/")) {
          try {
            imageArray.pushMap(createUriAndPathMap(uri));
          }
          catch (final Throwable ex) {
            promise.reject(ex);
            return;
          }
        } else {
          fileArray.pushMap(createFileInfoMap(uri));
        }
      }

      WritableMap imagesAndFilesMap = Arguments.createMap();
      imagesAndFilesMap.putArray("images", imageArray);
      imagesAndFilesMap.putArray("files", fileArray);
      String text = intent.getStringExtra(Intent.EXTRA_TEXT);
      imagesAndFilesMap.putString("text", text);

      if (shareShortcutId != null) {
        imagesAndFilesMap.putString("shortcutId", shareShortcutId);
      }
      promise.resolve(imagesAndFilesMap);
      return;
    }
    // Any other action with a type set resolves null.
    promise.resolve(null);
  }

  /**
   * Stores the promise and options and treats url as an existing local path; nothing is
   * downloaded. Absent string keys become null and absent flags false.
   */
  @ReactMethod
  public void share(ReadableMap fileInfo, Promise p) {
    promise = p;

    String url = fileInfo.getString("url");
    if (url == null) {
      promise.reject("INVALID_ARGUMENTS", "url is not provided");
      promise = null;
      return;
    }

    subject = fileInfo.hasKey("subject") ? fileInfo.getString("subject") : null;
    message = fileInfo.hasKey("message") ? fileInfo.getString("message") : null;
    uniqueFilePath = url;
    mustSaveToFS = fileInfo.hasKey("shouldSaveToFileSystem") ? fileInfo.getBoolean("shouldSaveToFileSystem") : false;
    isVideoExternal = fileInfo.hasKey("isVideoExternal") ? fileInfo.getBoolean("isVideoExternal") : false;
    type = fileInfo.hasKey("type") ? fileInfo.getString("type") : null;

    shareDownloadedFile();
  }

  /**
   * Unlike share, isVideoExternal and type come from the nested fileInfo map, while subject,
   * message and shouldSaveToFileSystem come from the outer map. Payload errors reject with the
   * exception's cause.
   */
  @ReactMethod
  public void shareRemoteFile(ReadableMap fileResource, Promise p) {
    promise = p;

    ReadableMap fileInfo = fileResource.getMap("fileInfo");
    subject = fileResource.hasKey("subject") ? fileResource.getString("subject") : null;
    message = fileResource.hasKey("message") ? fileResource.getString("message") : null;
    mustSaveToFS = fileResource.hasKey("shouldSaveToFileSystem") ? fileResource.getBoolean("shouldSaveToFileSystem") : false;
    isVideoExternal = fileInfo.hasKey("isVideoExternal") ? fileInfo.getBoolean("isVideoExternal") : false;
    type = fileInfo.hasKey("type") ? fileInfo.getString("type") : null;

    SharekeyFile file;

    try {
      file = new SharekeyFile(fileInfo, true);
    } catch (InvalidFilePayloadException | ChunkMalformedException e) {
      p.reject("downloadFile-error", e.getCause());
      promise = null;
      return;
    }

    // Reserves the target path and sets uniqueFilePath before the overlay appears;
    // shareDownloadedFile reads that path later.
    File savedFile = saveFileInSandboxUniquely(file);

    prepareAndShowProgressDialog();
    startDownloading(file, savedFile);
  }

  /**
   * Static receiver of the chooser's result code: RESULT_OK counts as completed, and activityType
   * is added only when completed and the intent is non-null.
   */
  public static void onActivityResult(final int resultCode, final Intent intent) {
    boolean completed = resultCode == Activity.RESULT_OK;

    WritableMap result = Arguments.createMap();
    result.putBoolean("completed", completed);
    result.putString("cachedName", fileName);

    if (completed && intent != null) {
      result.putString("activityType", intent.getDataString());
    }

    if (promise != null) {
      promise.resolve(result);
      promise = null;
    }
  }

  /**
   * Hiding first is harmless on the share path because hideProgressDialog checks for a missing
   * overlay inside its posted runnable.
   */
  public void shareDownloadedFile() {
    hideProgressDialog();
    File file = new File(uniqueFilePath);
    fileName = file.getName();

    // The authority is the package name plus ".provider"; FileProvider throws
    // IllegalArgumentException if no configured path covers the file.
    Uri uri = FileProvider.getUriForFile(
        reactContext,
        Objects.requireNonNull(getCurrentActivity()).getPackageName() + ".provider",
        file);

    if (mustSaveToFS) {
      // Images go to Pictures and non-external videos to Movies; everything else, including
      // external videos and a null type, goes to Downloads. For example, type "video" with
      // isVideoExternal true takes saveDownloadedFile.
      if ("image".equals(type) || ("video".equals(type) && !isVideoExternal)) {
        saveDownloadedMedia("image".equals(type));
      }
      else {
        saveDownloadedFile();
      }
    } else {
      Intent sendIntent = new Intent(Intent.ACTION_SEND);
      // The read grant lets the chosen app open the content uri, and the MIME type is resolved by
      // the provider from that uri.
      sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      sendIntent.setDataAndType(uri, reactContext.getContentResolver().getType(uri));
      sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

      if (subject != null) {
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
      }

      if (message != null) {
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
      }

      Intent shareIntent = Intent.createChooser(sendIntent, fileName);
      // The promise stays pending here; the chooser runs under
      // RequestCode.SHARING_TARGET_SELECTED.
      getCurrentActivity().startActivityForResult(shareIntent, RequestCode.SHARING_TARGET_SELECTED);
    }
  }

  /**
   * Reports an unfinished download as a normal result with completed false, not as an error; a
   * pending promise must exist.
   */
  public void onDownloadingNotCompleted() {
    hideProgressDialog();
    WritableMap result = Arguments.createMap();
    result.putBoolean("completed", false);
    promise.resolve(result);
    promise = null;
  }

  public void onDownloadingFailed(String code, Throwable throwable) {
    hideProgressDialog();
    promise.reject(code, throwable);
    promise = null;
  }

  /**
   * Splits at the last dot and replaces each listed character in the base name with '-', leaving
   * the extension as is. It then tries "name.ext", "name (1).ext" and so on until an empty file
   * can be created. For example, "a/b?.txt" with "a-b-.txt" taken gives "a-b- (1).txt".
   */
  private File getUniqueFile(File folder, String fileName) {
    int dotIndex = fileName.lastIndexOf('.');
    boolean hasExtension = dotIndex != -1;
    String fileExtension = hasExtension ? fileName.substring(dotIndex + 1) : "";
    String fileNameWithoutExtension = hasExtension ? fileName.substring(0, dotIndex) : fileName;

    // Replace invalid characters
    fileNameWithoutExtension = fileNameWithoutExtension.replaceAll("[~/:*\"<>|+#?%&]", "-");

    String uniqueFileName = fileNameWithoutExtension + (hasExtension ? "." + fileExtension : "");
    File uniqueFile = new File(folder, uniqueFileName);

    int dupeFileSuffix = 1;
    boolean created;

    if (!uniqueFile.exists()) {
      try {
        // Creating the empty file at once reserves the name; if this first attempt throws, the
        // search moves on to the " (1)" suffix.
        SentryFileOutputStream.Factory.create(new FileOutputStream(uniqueFile), uniqueFile).close();
        created = true;
      } catch (Throwable ignored) {
        created = false;
      }
    } else {
      created = false;
    }

    while (!created) {
      // A creation attempt that throws ends the search; the returned file is then not created.
      uniqueFileName = fileNameWithoutExtension + " (" + dupeFileSuffix + ")" + (hasExtension ? "." + fileExtension : "");
      uniqueFile = new File(folder, uniqueFileName);

      if (!uniqueFile.exists()) {
        try {
          SentryFileOutputStream.Factory.create(new FileOutputStream(uniqueFile), uniqueFile).close();
          created = true;
        } catch (Throwable ignored) {
          break;
        }
      }

      dupeFileSuffix++;
    }

    return uniqueFile;
  }

  /**
   * Copies the source into a unique file in destFolder named after the static fileName, resolving
   * with cachedName and completed true. It returns the new file, or null after rejecting.
   */
  private File saveFileTo(File srcFile, File destFolder) {
    Uri uri = Uri.fromFile(srcFile);

    InputStream in;
    try {
      ContentResolver resolver = reactContext.getContentResolver();
      in = resolver.openInputStream(uri);
    } catch (FileNotFoundException e) {
      promise.reject(e);
      promise = null;
      return null;
    }

    OutputStream out = null;
    try {
      assert in != null;
      File destFile = getUniqueFile(destFolder, fileName);
      // Append mode has no effect here because getUniqueFile has just created the file empty.
      out = SentryFileOutputStream.Factory.create(new FileOutputStream(destFile, true), destFile, true);
      byte[] buf = new byte[1024];
      int len;
      while ((len = in.read(buf)) != -1) {
        out.write(buf, 0, len);
      }

      WritableMap savedFileInfo = Arguments.createMap();
      savedFileInfo.putString("cachedName", fileName);
      savedFileInfo.putBoolean("completed", true);
      promise.resolve(savedFileInfo);
      promise = null;
      return destFile;
    }
    catch (IOException e) {
      promise.reject(e);
      promise = null;
    }
    finally {
      // Streams are closed after the promise is settled, so close errors never reach JavaScript.
      closeQuietly(in);
      closeQuietly(out);
    }
    return null;
  }

  /**
   * Accepts null and swallows an IOException from close.
   */
  private static void closeQuietly(Closeable c) {
    if (c == null) {
      return;
    }
    try {
      c.close();
    } catch (IOException ignored) {
    }
  }

  /**
   * The mkdir call creates only the last folder level, so the public Pictures or Movies directory
   * must already exist.
   */
  private void saveDownloadedMedia(boolean isPicture) {
    File cachedFile = new File(uniqueFilePath);
    fileName = cachedFile.getName();

    File publicDir = Environment.getExternalStoragePublicDirectory(isPicture ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES);
    assert publicDir != null;
    File appDir = new File(publicDir, "Sharekey");

    if(!appDir.exists()) {
      appDir.mkdir();
    }

    File savedFile = saveFileTo(cachedFile, appDir);
    if (savedFile != null) {
      // A successful copy is announced to the media scanner so that gallery apps can index the new
      // file.
      Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
      Uri contentUri = Uri.fromFile(savedFile);
      mediaScanIntent.setData(contentUri);
      reactContext.sendBroadcast(mediaScanIntent);
    }
  }

  private void saveDownloadedFile() {
    File cachedFile = new File(uniqueFilePath);
    fileName = cachedFile.getName();

    File publicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    assert publicDir != null;
    File appDir = new File(publicDir, "Sharekey");

    if(!appDir.exists()) {
      appDir.mkdir();
    }

    // Passes the cached path and its own name on to saveFileToDownloads.
    saveFileToDownloads(uniqueFilePath, cachedFile.getName());
  }

  private String getMimeType(File file) {
    String extension = getFileExtension(file);
    if (extension != null) {
      // Lower-cases the extension first, so "Photo.JPG" looks up "jpg"; an unknown extension gives
      // null from MimeTypeMap.
      return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }
    return null;
  }

  /**
   * Returns the text after the last dot: "x.tar.gz" gives "gz", "x." gives an empty string, and a
   * name with no dot gives null.
   */
  private String getFileExtension(File file) {
    String fileName = file.getName();
    int lastDotIndex = fileName.lastIndexOf('.');
    if (lastDotIndex == -1) {
      return null;
    }
    return fileName.substring(lastDotIndex + 1);
  }
  /**
   * Rejects at once if the cached file is gone. Otherwise API 29 (Q) and later go through
   * MediaStore and older versions write the file directly. Exceptions from either are logged
   * through the Sentry logcat adapter and rejected.
   */
  public void saveFileToDownloads(String filePath, String fileName) {
    try {
      File srcFile = new File(filePath);
      if (!srcFile.exists()) {
        promise.reject("File not found", "The cached file does not exist.");
        promise = null;
        return;
      }

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        saveFileToDownloadsApi29AndAbove(srcFile, fileName);
      } else {
        saveFileToDownloadsBelowApi29(srcFile, fileName);
      }
    } catch (Exception e) {
      SentryLogcatAdapter.e("SKSharingManager", "Error saving file", e);
      promise.reject("Error saving file", e);
    }
  }

  /**
   * Inserts a Downloads row with the display name and a relative path of Downloads, then streams
   * the file into the returned uri.
   */
  private void saveFileToDownloadsApi29AndAbove(File srcFile, String fileName) {
    ContentResolver resolver = reactContext.getContentResolver();
    ContentValues values = new ContentValues();
    values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);

    String mimeType = getMimeType(srcFile);

    Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
    if (uri == null) {
      promise.reject("Failed to create new MediaStore record.");
      promise = null;
      return;
    }

    // Try-with-resources closes both streams; success resolves with a plain string, unlike
    // saveFileTo's map.
    try (OutputStream out = resolver.openOutputStream(uri);
        FileInputStream in = SentryFileInputStream.Factory.create(new FileInputStream(srcFile), srcFile)) {
      byte[] buf = new byte[1024];
      int len;
      while ((len = in.read(buf)) != -1) {
        out.write(buf, 0, len);
      }
      promise.resolve("File saved to Downloads");
    } catch (IOException e) {
      SentryLogcatAdapter.e("SKSharingManager", "Error saving file", e);
      promise.reject("Error saving file", e);
    }
    promise = null;
  }

  /**
   * Writes straight to Downloads under the given name; FileOutputStream truncates, so an existing
   * file of that name is overwritten.
   */
  private void saveFileToDownloadsBelowApi29(File srcFile, String fileName) {
    File publicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    assert publicDir != null;
    File destFile = new File(publicDir, fileName);

    try (FileInputStream in = SentryFileInputStream.Factory.create(new FileInputStream(srcFile), srcFile);
        OutputStream out = SentryFileOutputStream.Factory.create(new FileOutputStream(destFile), destFile)) {
      byte[] buf = new byte[1024];
      int len;
      while ((len = in.read(buf)) != -1) {
        out.write(buf, 0, len);
      }
      promise.resolve("File saved to Downloads");
    } catch (IOException e) {
      SentryLogcatAdapter.e("SKSharingManager", "Error saving file", e);
      promise.reject("Error saving file", e);
    }
    promise = null;
  }

  /**
   * The bar is looked up again from the current activity on each call and set to 0, so a new
   * download starts empty.
   */
  private void resetProgressBar() {
    ((ProgressBar) Objects.requireNonNull(reactContext.getCurrentActivity()).getWindow().getDecorView().getRootView().findViewById(R.id.progressBar)).setProgress(0);
  }

  private void showProgressDialog() {
    Objects.requireNonNull(reactContext.getCurrentActivity()).runOnUiThread(() -> progressBarDialog.setVisibility(View.VISIBLE));
    // Visibility is posted to the UI thread, but the animator starts on the calling thread.
    dotsAnimator.start();
  }

  public void hideProgressDialog() {
    Objects.requireNonNull(reactContext.getCurrentActivity()).runOnUiThread(() -> {
      // Checking inside the runnable lets the share path hide an overlay that was never created.
      if (progressBarDialog != null) {
        progressBarDialog.setVisibility(View.GONE);
        dotsAnimator.end();
      }
    });
  }

  private File saveFileInSandboxUniquely(SharekeyFile fileInfo) {
    File rnDataDirectory = reactContext.getFilesDir();
    String originalDirPath = rnDataDirectory.getPath() + "/original";
    // Builds the path under the app files directory's "original" folder from the payload's name;
    // the helper picks the unique name.
    uniqueFilePath = SharekeyUtilsModule.getUniqFilePath(fileInfo.getName(), originalDirPath);

    return new File(uniqueFilePath);
  }

  private void setProgressBarDialog() {
    progressBarDialog = Objects.requireNonNull(reactContext.getCurrentActivity()).getWindow().getDecorView().getRootView().findViewById(R.id.progressBarDialog);
    // The lambda reads the downloader field when clicked, so after a new download starts it
    // cancels that newer one; the listener is set only once.
    View.OnClickListener cancelDownloading = view -> downloader.cancelDownloading();
    progressBarDialog.findViewById(R.id.cancelButton).setOnClickListener(cancelDownloading);
  }

  /**
   * Builds the animator and overlay on first use. The title uses the same test as
   * shareDownloadedFile's media branch, so "saving" appears exactly when the file will go to
   * Pictures or Movies.
   */
  private void prepareAndShowProgressDialog() {
    if (dotsAnimator == null) {
      setupAnimator();
    }

    if (progressBarDialog == null) {
      setProgressBarDialog();
    }
    TextView pbTitle = progressBarDialog.findViewById(R.id.pbTitleText);

    // if image should save to camera roll => "Saving ..." else => "Downloading ..."
    if (mustSaveToFS && ("image".equals(type) || ("video".equals(type) && !isVideoExternal))) {
      pbTitle.setText(R.string.saving_progress_dialog_title);
    } else {
      pbTitle.setText(R.string.downloading_progress_dialog_title);
    }

    resetProgressBar();
    showProgressDialog();
  }

  private void startDownloading(SharekeyFile file, File saveFile) {
    // The progress callback receives this module, the context and the overlay.
    DownloaderProgressCallback progressCallback = new DownloaderProgressCallback(this, reactContext, progressBarDialog);
    downloader = new Downloader(file, saveFile, progressCallback);
    // Set before the download starts, so cachedName in later results names the reserved file.
    fileName = saveFile.getName();
    // A new single-thread executor runs each download; calling shutdown right after execute lets
    // the queued task finish and then ends the thread.
    ExecutorService executor = Executors.newSingleThreadExecutor();
    executor.execute(downloader::startDownloading);
    executor.shutdown();
  }
}
