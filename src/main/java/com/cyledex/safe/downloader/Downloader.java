/*
 * Downloads a file's chunks one after another over HTTP, opens each with libsodium secretbox when
 * the file carries a key, and appends the resulting bytes to a target file. startDownloading opens
 * the output, loops over the chunks through downloadChunk, and then reports to the callback: the
 * file name on success, false after cancelDownloading, or a reject with "downloading-error".
 * Progress is a fraction of the whole file, sent to the callback when it accepts progress and
 * always as a bridge event keyed by file id. The output stream is shared: downloadChunk writes to
 * it and startDownloading closes it.
 */
package com.cyledex.safe.downloader;

import com.cyledex.reactModules.crypto.SKCryptoEvents;
import com.cyledex.reactModules.crypto.SKCryptoModule;
import com.cyledex.reactModules.exception.DownloadException;
import com.cyledex.reactModules.exception.UnavailableChunkException;
import com.cyledex.safe.Chunk;
import com.cyledex.safe.SharekeyFile;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import org.libsodium.jni.NaCl;
import org.libsodium.jni.Sodium;

public class Downloader {
    private SharekeyFile file;
    private FileOutputStream output;
    private File outputFile;
    /**
     * volatile because cancelDownloading runs on another thread while the read loop polls this
     * flag before every read.
     */
    private volatile boolean isCanceled = false;
    /**
     * Serves both as the buffered stream size and as the largest single read into the chunk array.
     */
    private static final int MAX_READ_SIZE = 4096;
    /**
     * Minimum milliseconds between two time-based chunk progress reports.
     */
    private static final int PROGRESS_TIME = 400;
    private IDownloaderCallback callback;

    public Downloader(SharekeyFile file, File targetFile, IDownloaderCallback callback) {
        this.file = file;
        this.outputFile = targetFile;
        this.callback = callback;
        // Calls NaCl.sodium() so the native libsodium library is loaded before downloadChunk uses
        // Sodium.
        NaCl.sodium();
    }

    // "isCanceled" is the marker for a download stopped by the user
    private void onComplete(String fileName) {
        if (fileName.equals("isCanceled")) {
            callback.resolve(false);
        } else {
            callback.resolve(fileName);
        }
    }

    private void handleDownloadProgress(double done) {
        if (callback instanceof IDownloaderProgressCallback) {
            ((IDownloaderProgressCallback) callback).onProgress(done);
        }
        // The bridge event is sent on every update, whatever the callback type.
        SKCryptoModule.sendEvent(SKCryptoEvents.EVENT_NETWORK_PROGRESS_DOWNLOADING.getName(), file.getId(), done);
    }

    public void startDownloading() {
        try {
            // Opened in append mode, so bytes already in the target file are kept and chunks are
            // added after them; the Sentry factory only wraps the stream for instrumentation.
            output = SentryFileOutputStream.Factory.create(new FileOutputStream(outputFile, true), outputFile, true);
        } catch (IOException e) {
            callback.reject("downloading-error", e);
            return;
        }
        int result;
        double done = 0;

        try {
            handleDownloadProgress(0);
            // total is a double so the lambda's division is fractional: with 4 chunks and the
            // third one half read, (2 + 0.5) / 4 = 0.625. With no chunks the loop is skipped and
            // the call resolves with the file name.
            double total = file.getChunks().size();
            for (Chunk chunk: file.getChunks()) {
                // The lambda may only capture an effectively final variable, so done is copied
                // before each chunk.
                final double doneBefore = done;
                result = downloadChunk(chunk, progress -> handleDownloadProgress((doneBefore + progress) / total) );
                // -1 is returned only on cancel, after downloadChunk has already resolved false,
                // so here progress is reset to 0 and the loop stops.
                if (result == -1) {
                    handleDownloadProgress(0);
                    return;
                }
                done = done + 1;
            }
            handleDownloadProgress(1);
            onComplete(outputFile.getName());
        } catch (DownloadException | UnavailableChunkException e) {
            callback.reject("downloading-error", e);
        } finally {
            try {
                output.flush();
            } catch (IOException e) { callback.reject("downloading-error", e);
            }
            try {
                output.close();
            } catch (Throwable e) { callback.reject("downloading-error", e);
            }
        }
    }

    private int downloadChunk(Chunk chunk, final ChunkProgressHandler onProgress) throws DownloadException, UnavailableChunkException {
        URL input;
        HttpURLConnection connection;
        try {
            // No separator is added between the file URL and the chunk id, so the file URL must
            // carry its own trailing slash if one is needed.
            input = new URL(file.getURL() + chunk.getId());
            connection = (HttpURLConnection) input.openConnection();
        } catch (MalformedURLException e) {
            throw new DownloadException("URL is malformed.");
        } catch (IOException e) {
            throw new DownloadException("Can not open URL for chunk " + chunk.getId());
        }
        connection.setRequestProperty("Accept-Language", "en");
        connection.setRequestProperty("Accept", "application/json");
        connection.setRequestProperty("Content-Type", "application/json");


        // -1 means the response gave no length; such a chunk is treated as unavailable, because
        // the whole body is buffered in an array of exactly this size.
        int chunkSize = connection.getContentLength();
        if (chunkSize == -1) {
            throw new UnavailableChunkException(chunk.getId());
        }
        BufferedInputStream bufferedInput;
        try {
            // The body is read from input.openStream(), a new connection to the same URL, rather
            // than from connection.
            bufferedInput = new BufferedInputStream(input.openStream(), MAX_READ_SIZE);
        } catch (IOException e) {
            throw new DownloadException("Can not open stream for chunk URL " + input.toString());
        }
        byte[] rawChunk = new byte[chunkSize];
        int read = 0;
        int received = 0;
        Date lastProgress = new Date();

        // Stops once the array is full or the stream reports end with -1; a short body is caught
        // by the check after the loop.
        while (received < chunkSize && read != -1) {
            if (isCanceled) {
                closeInput(bufferedInput, connection);
                onComplete("isCanceled");
                return -1;
            }
            int toRead = getReadSize(received, chunkSize);
            try {
                read = bufferedInput.read(rawChunk, received, toRead);
            } catch (IOException e) {
                closeInput(bufferedInput, connection);
                throw new DownloadException("Can not read bytes");
            }

            received = received + read;
            Date progressTime = new Date();
            double fullProgress = (double) received / chunkSize;
            // Reports when more than 400 ms have passed or when over 5% of the chunk has arrived,
            // so after the first 5% every read is reported.
            if (
                    progressTime.getTime() - lastProgress.getTime() > PROGRESS_TIME ||
                    fullProgress - 0 > 0.05
            ) {
                onProgress.handleChunkProgress(fullProgress);
                lastProgress = progressTime;
            }
        }

        // A truncated body or one shorter than the MAC cannot be a valid box; this check also
        // keeps the plaintext array size from going negative.
        if (received < chunkSize || chunkSize < Sodium.crypto_box_macbytes()) {
            throw new DownloadException("Can not decrypt chunk " + chunk.getId());
        }
        // without a key (shouldDecrypt false) the chunk is saved as it is
        byte[] msg = rawChunk;
        if (file.getSecretKey() != null) {
            // The plaintext is the ciphertext minus the MAC: with a 16-byte MAC a 1040-byte chunk
            // opens to 1024 bytes.
            msg = new byte[chunkSize - Sodium.crypto_box_macbytes()];
            // A nonzero result means the box did not authenticate under this chunk's nonce and the
            // file key.
            int openResult = Sodium.crypto_secretbox_open_easy(msg, rawChunk, chunkSize, chunk.getNonce(), file.getSecretKey());
            if (openResult != 0) {
                throw new DownloadException("Can not decrypt chunk " + chunk.getId());
            }
        }

        try {
            // Chunks are appended in list order, so the file becomes the concatenation of their
            // bytes; the chunk offset is not used here.
            output.write(msg);
        } catch (IOException e) {
            throw new DownloadException("Can not write chunk");
        }

        try {
            bufferedInput.close();
        } catch (IOException e) {
            throw new DownloadException("Can not close input");
        }

        // The caller only compares this value against -1.
        return chunkSize;
    }

    /**
     * Used on cancel and on a read failure; close errors are ignored so that disconnect still
     * runs.
     */
    private void closeInput(BufferedInputStream bufferedInput, HttpURLConnection connection) {
        try {
            bufferedInput.close();
        } catch (IOException ignored) {
        }
        connection.disconnect();
    }

    public void cancelDownloading() {
        // Takes effect at the next check in the read loop; chunks already written stay in the
        // file.
        isCanceled = true;
    }

    private int getReadSize(int receivedFull, int total) {
        // Reads a full block while one fits, otherwise the rest: total 10000 with 8192 received
        // gives 10000 - 8192 = 1808.
        return (total > receivedFull + MAX_READ_SIZE) ? MAX_READ_SIZE : total - receivedFull;
    }

    /**
     * Receives the fraction 0 to 1 of one chunk, which startDownloading scales to the whole file.
     */
    interface ChunkProgressHandler {
        void handleChunkProgress(double progress);
    }
}
