/*
 * Adapts a React Native Promise to IDownloaderCallback, so JavaScript receives false on cancel,
 * the file name on success, or a rejection with code and error.
 */
package com.cyledex.safe.downloader;

import com.facebook.react.bridge.Promise;

public class DownloaderCallback implements IDownloaderCallback {
    private Promise promise;
    public DownloaderCallback(Promise promise) {
        this.promise = promise;
    }
    @Override
    public void resolve(Boolean res) {
        this.promise.resolve(res);
    }
    @Override
    public void resolve(String res) {
        this.promise.resolve(res);
    }
    @Override
    public void reject(String code, Throwable err) {
        this.promise.reject(code, err);
    }
}
