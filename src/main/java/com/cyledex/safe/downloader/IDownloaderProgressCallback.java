/*
 * Adds whole-file progress from 0 to 1, sent only to callbacks of this type.
 */
package com.cyledex.safe.downloader;

public interface IDownloaderProgressCallback extends IDownloaderCallback {
    void onProgress(double progress);
}
