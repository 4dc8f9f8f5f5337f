/*
 * Drives a sharing progress dialog from Downloader events and forwards cancel, success and failure
 * to SharingModule. Progress fractions become percentages on the dialog's progress bar and text.
 * The text update is posted to the current activity's UI thread and skipped when no activity is
 * attached.
 */
package com.cyledex.sharing;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.react.bridge.ReactContext;
import com.cyledex.R;
import com.cyledex.safe.downloader.IDownloaderProgressCallback;

public class DownloaderProgressCallback implements IDownloaderProgressCallback {
    private SharingModule sharingModule;
    private ReactContext reactContext;
    private ProgressBar progressBar;
    private TextView progressText;

    public DownloaderProgressCallback(SharingModule sharingModule, ReactContext reactContext, View sharingProgressDialog) {
        this.sharingModule = sharingModule;
        this.reactContext = reactContext;
        // Views are looked up once here, so the dialog view passed in must already contain both
        // ids.
        this.progressBar = sharingProgressDialog.findViewById(R.id.progressBar);
        this.progressText = sharingProgressDialog.findViewById(R.id.progressText);
    }

    @Override
    public void resolve(Boolean downloadingResult) {
        // Called with false after a cancel; the value itself is not inspected.
        this.sharingModule.onDownloadingNotCompleted();
    }

    @Override
    public void resolve(String fileName) {
        // The file name is ignored; SharingModule shares the downloaded file on its own.
        this.sharingModule.shareDownloadedFile();
    }

    @Override
    public void reject(String errCode, Throwable error) {
        this.sharingModule.onDownloadingFailed(errCode, error);
    }

    @Override
    public void onProgress(double progress) {
        // The percentage is truncated, not rounded: 0.625 gives 62 and 0.999 gives 99.
        int fullProgress = (int) (progress * 100);
        progressBar.setProgress(fullProgress, true);
        Activity activity = reactContext.getCurrentActivity();
        if (activity == null) {
            return;
        }
        // The text is formatted with the same truncated percentage as the bar, from the progress
        // value captured by the lambda.
        activity.runOnUiThread(() -> {
            String progressTextStr = reactContext.getResources().getString(
                    R.string.exporting_progress_dialog_text,
                    (int) (progress * 100)
            );
            progressText.setText(progressTextStr);
        });
    }
}
