/*
 * Outcomes Downloader reports: cancel, success with the file name, or failure.
 */
package com.cyledex.safe.downloader;

public interface IDownloaderCallback {
    void resolve(Boolean downloadingResult);
    void resolve(String fileName);
    void reject(String errCode, Throwable error);
}
