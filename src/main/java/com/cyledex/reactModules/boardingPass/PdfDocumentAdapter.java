/*
 * Feeds an existing PDF file to the Android print framework without re-rendering it. onLayout
 * describes the file as one document of unknown page count, onWrite copies its bytes into the
 * framework's destination, and onFinish ends the job. When a promise is given, these paths settle
 * it: true only for a completed write, false for cancellation or finish, a rejection for errors.
 */
package com.cyledex.reactModules.boardingPass;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import com.facebook.react.bridge.Promise;

import io.sentry.instrumentation.file.SentryFileInputStream;
import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PdfDocumentAdapter extends PrintDocumentAdapter {
  Context context;
  String path;
  Promise promise;

  /**
   * Without a promise, every result goes only to the framework callbacks.
   */
  public PdfDocumentAdapter(Context context, String path) {
    this.context = context;
    this.path = path;
  }

  public PdfDocumentAdapter(Context context, String path, Promise promise) {
    this.context = context;
    this.path = path;
    this.promise = promise;
  }

  @Override
  public void onLayout(
      PrintAttributes oldAttributes,
      PrintAttributes newAttributes,
      CancellationSignal cancellationSignal,
      LayoutResultCallback callback,
      Bundle metadata
  ) {
    if (cancellationSignal.isCanceled()) {
      callback.onLayoutCancelled();
      if (promise != null) promise.resolve(false);

      return;
    }

    try {
      File file = new File(this.path);
      String fileName = file.getName();

      // The file name becomes the document name given to the print system.
      PrintDocumentInfo.Builder builder = new PrintDocumentInfo
              .Builder(fileName);

      builder.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
              .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
              .build();
      // Reports the content as changed only when the new attributes differ from the old ones.
      callback.onLayoutFinished(
          builder.build(),
          !newAttributes.equals(oldAttributes)
      );
    } catch (Exception e) {
      callback.onLayoutFailed(e.getMessage());
      if (promise != null) promise.reject(e.getMessage(), e);
    }
  }

  @Override
  public void onWrite(
      PageRange[] pageRanges,
      ParcelFileDescriptor destination,
      CancellationSignal cancellationSignal,
      WriteResultCallback callback
  ) {
    FileInputStream input = null;
    OutputStream output = null;

    try {
      File file = new File(path);
      // Both streams go through Sentry's file I/O instrumentation wrappers.
      input = SentryFileInputStream.Factory.create(new FileInputStream(file), file);
      FileDescriptor fileDescriptor = destination.getFileDescriptor();
      output = SentryFileOutputStream.Factory.create(new FileOutputStream(fileDescriptor), fileDescriptor);

      byte[] buf = new byte[16384];
      int size;

      // Copies 16 KB at a time until read returns -1 at end of file or the job is cancelled; a
      // cancel between chunks leaves a partial copy that the check below reports as cancelled.
      while ((size = input.read(buf)) >= 0
          && !cancellationSignal.isCanceled()) {
        output.write(buf, 0, size);
      }

      if (cancellationSignal.isCanceled()) {
        callback.onWriteCancelled();
        if (promise != null) promise.resolve(false);
      } else {
        callback.onWriteFinished(
            new PageRange[]{ PageRange.ALL_PAGES }
        );

        if (promise != null) promise.resolve(true);
      }
    } catch (IOException e) {
      callback.onWriteFailed(e.getMessage());
      e.printStackTrace();

      if (promise != null) promise.reject(e.getMessage(), e);
    } finally {
      // Closing runs on every path; a close error also goes to reject.
      try {
        if (input != null) input.close();
        if (output != null) output.close();
      } catch (IOException e) {
        e.printStackTrace();
        if (promise != null) promise.reject(e.getMessage(), e);
      }
    }
  }

  @Override
  public void onFinish() {
    super.onFinish();

    // Resolves false on each finish, so a promise that neither layout nor write settled ends as
    // false.
    if (promise != null) promise.resolve(false);
  }
}
