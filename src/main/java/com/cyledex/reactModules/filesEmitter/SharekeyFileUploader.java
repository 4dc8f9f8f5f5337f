/*
 * Uploads a local file in chunks whose offsets the caller supplies. Each chunk is signed with
 * Ed25519, and when a file secret key is given it is first encrypted with secretbox.
 * startUploadingWithHandler stores the handlers, resolves the URI to a readable path and picks the
 * encrypted or plain path. Each path reads chunk bytes through one shared FileChannel on a
 * single-thread executor, builds a multipart POST and enqueues it on OkHttp. A semaphore caps
 * concurrent chunk requests, and shared counters feed progress. cancelUploading sets a flag under
 * the calls lock so that no later chunk is enqueued, and cancels calls already sent.
 */
package com.cyledex.reactModules.filesEmitter;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.libsodium.jni.NaCl;
import org.libsodium.jni.Sodium;

/**
 * Holds the state of one upload. The handlers, file path, URL and counters are set by
 * startUploadingWithHandler and then shared by the executor thread and OkHttp callback threads.
 */
public class SharekeyFileUploader {
    /**
     * 1024 * 1024 * 1024 = 1,073,741,824 bytes (1 GiB).
     */
    public static Integer FILE_SIZE_LIMIT = 1024 * 1024 * 1024;
    /**
     * 1024 * 1024 * 10 = 10,485,760 bytes. Chunk sizes in this class come from the offsets in
     * fileInfo, not from this constant.
     */
    public static Integer CHUNK_SIZE = 1024 * 1024 * 10;

    public final static MediaType MEDIA_TYPE_JSON =MediaType.get("application/json; charset=utf-8");

    public final String tag;

    /**
     * Parsed from fileInfo in startUploadingWithHandler. Every chunk request is posted to this one
     * URL.
     */
    private URL uploadURL;

    /**
     * Volatile so the executor and callback threads see a cancel. It is written under the calls
     * lock and checked under that lock before enqueueing, so each chunk is either registered
     * before a cancel (and then cancelled) or never enqueued.
     */
    private volatile Boolean isUploadingCanceled = false;

    private String fileId;

    private OkHttpClient httpClient;

    /**
     * Numerator of progress: the body bytes reported written by the interceptor, summed across all
     * chunk requests.
     */
    private AtomicLong bytesUploaded = new AtomicLong(0);
    /**
     * Denominator of progress. It starts as the file size, and each chunk adds its request body
     * length minus its raw bytes, so it grows toward the total of all body lengths as chunks are
     * prepared.
     */
    private AtomicLong bytesToUpload = new AtomicLong(0);

    /**
     * Must hold "ECDSASK"; the presence of "fileSK" selects the encrypted path.
     */
    private ReadableMap base64Keys;
    private ReactApplicationContext context;
    private String filePath;

    /**
     * Each enqueued call is added here so that cancelUploading can cancel it. Access is
     * synchronized on the list itself.
     */
    private ArrayList<Call> calls = new ArrayList<Call>();

    /**
     * Acquired before a chunk is read and released exactly once on success, failure or skipped
     * enqueue. This bounds how many chunk buffers and requests exist at a time.
     */
    private Semaphore chunksInFlight;

    private final FileUploadInfo fileInfo;
    private UploadingProgressHandler progressHandler;
    private UploadingErrorHandler errorHandler;
    private UploadingCompletionHandler completionHandler;

    private Sodium sodium = NaCl.sodium();

    /**
     * Builds the HTTP client. Connect timeout is 30 * 60 = 1800 seconds, and OkHttp treats 0 for
     * write and read as no timeout, so large chunks are not cut off mid-transfer.
     */
    public SharekeyFileUploader(ReactApplicationContext context, FileUploadInfo fileInfo, ReadableMap base64Keys, String tag) {
        this.tag = tag;
        this.context = context;
        this.fileInfo = fileInfo;
        this.base64Keys = base64Keys;


        Boolean withoutProgress = this.fileInfo.isWithoutProgress();

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(30 * 60, TimeUnit.SECONDS)
                .writeTimeout(0, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.SECONDS);

        if (!withoutProgress) {
            // A network interceptor sees each request as actually sent, so every chunk body is
            // wrapped for byte counting.
            httpClientBuilder.addNetworkInterceptor(chain -> {
                Request originalRequest = chain.request();

                //Do not rewrite request body to add post Progress in case of empty requests
                if (originalRequest.body() == null) {
                    return chain.proceed(originalRequest);
                }
                // The first callback argument is added to the shared counter, so it is treated as
                // the increment since the last report, not a running total.
                Request progressRequest = originalRequest.newBuilder()
                        .method(originalRequest.method(),
                                new PostRequestProgressHandler(
                                        originalRequest.body(), (bytesWritten, requestBytesWritten, requestTotal) -> {
                                            // Progress is measured against the estimated total of all chunk requests

                                            Long totalWritten = this.bytesUploaded.addAndGet(bytesWritten);

                                            Long totalBytesToUpload = this.bytesToUpload.get();

                                            // Example: 3,500,000 bytes written against an estimate
                                            // of 7,000,000 gives 0.5. progressHandler is assigned
                                            // in startUploadingWithHandler before any request is
                                            // made.
                                            double totalProgress = totalWritten.doubleValue() / totalBytesToUpload.doubleValue();

                                            this.progressHandler.handleUploadingProgress(totalProgress);
                                        }
                                ))
                        .build();
                return chain.proceed(progressRequest);
            });
        }

        httpClient = httpClientBuilder.build();
        // The permit count matches OkHttp's per-host request limit (5 unless changed), so enqueued
        // chunks do not pile up in the dispatcher's queue.
        chunksInFlight = new Semaphore(httpClient.dispatcher().getMaxRequestsPerHost());
    }

    /**
     * Handlers are assigned first because every failure below, including the missing-key check,
     * reports through errorHandler. Any exception thrown here or by the chosen upload method, not
     * only IOException, ends in the catch at the bottom.
     */
    public void startUploadingWithHandler(
            UploadingProgressHandler progressHandler, UploadingCompletionHandler completionHandler,
            UploadingErrorHandler errorHandler
    ) {
        try {
            this.errorHandler = errorHandler;
            this.progressHandler = progressHandler;
            this.completionHandler = completionHandler;

            Boolean isUploadFileEncrypted = base64Keys.hasKey("fileSK");

            if (!base64Keys.hasKey("ECDSASK")) {
                this.errorHandler.handleUploadingError(
                        new Error("Error: SharekeyFileUploader. ECDSASK is required")
                );
                return;
            }

            Uri fileUri = Uri.parse(this.fileInfo.getUri());
            String scheme = fileUri.getScheme();
            if(scheme != null) {
                if(scheme.equals(ContentResolver.SCHEME_CONTENT)) {
                    this.filePath = copyUriContentToFile(fileUri, this.context).getAbsolutePath();
                }
                else if (scheme.equals(ContentResolver.SCHEME_FILE)) {
                    this.filePath = cleanFilePath(this.fileInfo.getUri());
                }
            } else {
                this.filePath = this.fileInfo.getUri();
            }

            this.fileId = this.fileInfo.getId();
            String uploadURLString = this.fileInfo.getUploadURL();
            // A malformed URL throws MalformedURLException here, before any chunk work starts.
            this.uploadURL = new URL(uploadURLString);

            if (isUploadFileEncrypted) {
                uploadEncryptedChunks();
            } else {
                uploadPublicChunks();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.errorHandler.handleUploadingError(new Error(e.getMessage()));
        }
    }

    /**
     * Sends the chunks as plain bytes, each signed with the Ed25519 key from "ECDSASK".
     */
    public void uploadPublicChunks() {
        try {
            String ECDSASK = this.base64Keys.getString("ECDSASK");
            byte[] ECDSASKBytes = Base64.decode(ECDSASK, Base64.NO_WRAP);
            // Each element is expected to be a map with a string "id" and a numeric "offset".
            // React Native maps numbers to Double, hence the casts below. Offsets must ascend so
            // that each computed size is positive.
            ArrayList<Object> chunks = this.fileInfo.getChunks().toArrayList();
            File file = new File(filePath);
            if (!file.exists()) {
                Error error = new Error(
                        "Error: SharekeyFileUploader. File with path: " + this.filePath + " does not exists"
                );
                this.errorHandler.handleUploadingError(error);

                return;
            }

            Integer chunksCount = chunks.size();

            WritableArray chunksToUpsert = Arguments.createArray();
            // One file handle is shared by all chunk tasks. Positional channel reads do not move
            // the channel position, so the reads do not disturb each other. The handle is closed
            // on completion, on any failure, or at once when there are no chunks.
            RandomAccessFile raf = new RandomAccessFile(this.filePath, "r");
            FileChannel channel = raf.getChannel();
            bytesToUpload.addAndGet(channel.size());
            AtomicInteger chunksUploadCount = new AtomicInteger(0);

            // A single thread reads and enqueues chunks in list order while the semaphore
            // throttles it, keeping this work off the caller's thread.
            ExecutorService chunkUploadExecutor = Executors.newSingleThreadExecutor();

            for (Integer chunkIndex = 0; chunkIndex < chunksCount; chunkIndex++) {
                int index = chunkIndex;
                chunkUploadExecutor.execute(() -> {
                    // Blocks the executor thread until a request finishes and frees a slot.
                    chunksInFlight.acquireUninterruptibly();
                    try {
                        HashMap<String,Object> chunkInfo = (HashMap<String,Object>) chunks.get(index);
                        String chunkId = (String) chunkInfo.get("id");
                        // The offset is narrowed to int, so offsets above Integer.MAX_VALUE (about
                        // 2 GiB) do not fit.
                        int chunkOffset = ((Double) chunkInfo.get("offset")).intValue();

                        int bytesToRead;
                        // Example: offsets 0, 10,485,760 and 20,971,520 for a 25,000,000-byte
                        // file. Chunk 0 reads 10,485,760 bytes and the last chunk reads 25,000,000
                        // − 20,971,520 = 4,028,480.
                        if (index == chunksCount - 1) {
                            bytesToRead =  (int) (file.length() - chunkOffset);
                        } else {
                            HashMap<String,Object> nextChunkInfo = (HashMap<String,Object>) chunks.get(index + 1);
                            int nextChunkOffset = ((Double) nextChunkInfo.get("offset")).intValue();
                            bytesToRead = nextChunkOffset - chunkOffset;
                        }

                        ByteBuffer buffer = ByteBuffer.allocateDirect(bytesToRead);
                        // One read may return fewer bytes than requested. flip sets the limit to
                        // what was read, so chunkBuffer is sized to the bytes actually read.
                        channel.read(buffer, chunkOffset);
                        buffer.flip();

                        byte[] chunkBuffer = new byte[buffer.limit()];
                        buffer.get(chunkBuffer);

                        // Ed25519 detached signature is 64 bytes
                        byte[] eChunkDataSignature = new byte[64];
                        // Receives the signature length written by libsodium.
                        int[] signatureLength = new int[1];
                        Sodium.crypto_sign_ed25519_detached(
                                eChunkDataSignature, signatureLength, chunkBuffer, chunkBuffer.length, ECDSASKBytes
                        );

                        String eChunkDataSignatureBase64 = Base64.encodeToString(eChunkDataSignature, Base64.NO_WRAP);

                        // A random boundary that must match the Content-Type header and the body
                        // built below.
                        String boundary = UUID.randomUUID().toString();

                        Request.Builder builder = new Request.Builder();
                        builder.addHeader("Accept-Language", "en");
                        builder.addHeader("Accept", "application/json");
                        builder.addHeader(
                                "Content-Type",
                                "multipart/form-data; boundary=" + boundary);

                        // The body carries the fields fileId, offset, chunkId, payload and
                        // signature, in that order.
                        MultipartFormDataRequest multipartFormDataRequest = new MultipartFormDataRequest(boundary);
                        multipartFormDataRequest.addTextField("fileId", fileId);
                        multipartFormDataRequest.addTextField("offset", chunkOffset + "");
                        multipartFormDataRequest.addTextField("chunkId", chunkId);

                        multipartFormDataRequest.addDataField("payload", chunkBuffer);

                        multipartFormDataRequest.addTextField("signature", eChunkDataSignatureBase64);


                        RequestBody requestBody = RequestBody.create(multipartFormDataRequest.getBody());
                        // Example: a 10,485,760-byte chunk whose body is 10,486,400 bytes adds 640
                        // to the estimated total.
                        bytesToUpload.addAndGet(requestBody.contentLength() - bytesToRead);

                        Request request = builder.post(requestBody).url(this.uploadURL).build();

                        Call call = this.httpClient.newCall(request);
                        // no chunk is sent once the upload is cancelled
                        synchronized (calls) {
                            // When cancelled, this releases the slot and closes the file so the
                            // skipped chunk holds no resources.
                            if (isUploadingCanceled) {
                                chunksInFlight.release();
                                closeQuietly(raf);
                                return;
                            }
                            this.calls.add(call);
                        }

                        // The callbacks run on OkHttp dispatcher threads, concurrently with the
                        // executor and with each other.
                        call.enqueue(new Callback() {
                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // The status code stays readable after close. isSuccessful means a
                                // 2xx status.
                                response.close();
                                // an HTTP error is a failed chunk
                                if (!response.isSuccessful()) {
                                    // Routed to onFailure, which releases the permit. Returning
                                    // here keeps it from being released a second time.
                                    onFailure(call, new IOException("Error: SharekeyFileUploader. Chunk " + chunkId + " was refused: HTTP " + response.code()));
                                    return;
                                }
                                chunksInFlight.release();
                                WritableMap chunkData = Arguments.createMap();
                                chunkData.putString("id", chunkId);
                                chunkData.putInt("offset", chunkOffset);
                                chunkData.putString("signature", eChunkDataSignatureBase64);

                                // Locked because several dispatcher threads may push at once.
                                // Entries are stored in completion order, not offset order.
                                synchronized (chunksToUpsert) {
                                    chunksToUpsert.pushMap(chunkData);
                                }
                                int uploadedCount = chunksUploadCount.addAndGet(1);

                                // Only the success that brings the count to chunksCount closes the
                                // file and reports completion.
                                if (uploadedCount == chunksCount) {
                                    raf.close();
                                    channel.close();

                                    UploadingResult result = new UploadingResult(chunksToUpsert);
                                    completionHandler.onComplete(result);
                                }
                            }

                            @Override
                            public void onFailure(Call call, IOException e) {
                                // Closing the shared file here makes later chunk reads throw, so
                                // each remaining chunk also takes the error path. After a cancel,
                                // cancelled calls arrive here and are not reported.
                                chunksInFlight.release();
                                closeQuietly(raf);
                                if (!isUploadingCanceled) {
                                    e.printStackTrace();

                                    Error error = new Error(e.getMessage());
                                    errorHandler.handleUploadingError(error);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Catches cast errors, read errors and request-building errors for this
                        // chunk, and reports them unless the upload was cancelled.
                        chunksInFlight.release();
                        closeQuietly(raf);
                        if (!isUploadingCanceled) {
                            e.printStackTrace();

                            Error error = new Error(e.getMessage());
                            errorHandler.handleUploadingError(error);
                        }
                    }
                });
            }
            // Stops new submissions; chunk tasks already queued still run.
            chunkUploadExecutor.shutdown();
            // With no chunks, nothing is sent and the file is closed here. The completion handler
            // is not called from this method in that case.
            if (chunksCount == 0) {
                closeQuietly(raf);
            }

        } catch (IOException e) {
            e.printStackTrace();
            Error error = new Error(
                    "Error: SharekeyFileUploader. Could not close (reading) File Input Stream for file at path: " + this.filePath
            );
            this.errorHandler.handleUploadingError(error);

            return;
        }
    }

    /**
     * Same flow as uploadPublicChunks, but each chunk is encrypted with secretbox under "fileSK"
     * before signing. The signature therefore covers the ciphertext, and each request and result
     * also carries the nonce.
     */
    public void uploadEncryptedChunks() {
        try {
            String SK = this.base64Keys.getString("fileSK");
            String ECDSASK = this.base64Keys.getString("ECDSASK");

            byte[] SKBytes = Base64.decode(SK, Base64.NO_WRAP);
            byte[] ECDSASKBytes = Base64.decode(ECDSASK, Base64.NO_WRAP);
            ArrayList<Object> chunks = this.fileInfo.getChunks().toArrayList();
            File file = new File(filePath);
            if (!file.exists()) {
                Error error = new Error(
                        "Error: SharekeyFileUploader. File with path: " + this.filePath + " does not exists"
                );
                this.errorHandler.handleUploadingError(error);

                return;
            }

            Integer chunksCount = chunks.size();

            WritableArray chunksToUpsert = Arguments.createArray();
            RandomAccessFile raf = new RandomAccessFile(this.filePath, "r");
            FileChannel channel = raf.getChannel();
            bytesToUpload.addAndGet(channel.size());
            AtomicInteger chunksUploadCount = new AtomicInteger(0);

            ExecutorService chunkUploadExecutor = Executors.newSingleThreadExecutor();

            for (Integer chunkIndex = 0; chunkIndex < chunksCount; chunkIndex++) {
                int index = chunkIndex;
                chunkUploadExecutor.execute(() -> {
                    chunksInFlight.acquireUninterruptibly();
                    try {
                        HashMap<String,Object> chunkInfo = (HashMap<String,Object>) chunks.get(index);
                        String chunkId = (String) chunkInfo.get("id");
                        int chunkOffset = ((Double) chunkInfo.get("offset")).intValue();

                        int bytesToRead;
                        if (index == chunksCount - 1) {
                            bytesToRead =  (int) (file.length() - chunkOffset);
                        } else {
                            HashMap<String,Object> nextChunkInfo = (HashMap<String,Object>) chunks.get(index + 1);
                            int nextChunkOffset = ((Double) nextChunkInfo.get("offset")).intValue();
                            bytesToRead = nextChunkOffset - chunkOffset;
                        }

                        ByteBuffer buffer = ByteBuffer.allocateDirect(bytesToRead);
                        channel.read(buffer, chunkOffset);
                        buffer.flip();

                        byte[] chunkBuffer = new byte[buffer.limit()];
                        buffer.get(chunkBuffer);

                        // secretbox nonce is 24 bytes
                        byte[] eChunkNonce = new byte[24];
                        // A fresh random nonce per chunk. It is sent in the "nonce" field and
                        // returned in the result, since decryption needs it.
                        Sodium.randombytes(eChunkNonce, 24);

                        // secretbox output carries a 16-byte MAC
                        byte[] eChunkData = new byte[chunkBuffer.length + 16];
                        // Example: a 10,485,760-byte chunk becomes 10,485,776 bytes of ciphertext.
                        Sodium.crypto_secretbox_easy(
                                eChunkData, chunkBuffer, chunkBuffer.length, eChunkNonce, SKBytes
                        );

                        // Ed25519 detached signature is 64 bytes
                        byte[] eChunkDataSignature = new byte[64];
                        int[] signatureLength = new int[1];
                        // Signs the ciphertext, not the plaintext.
                        Sodium.crypto_sign_ed25519_detached(
                                eChunkDataSignature, signatureLength, eChunkData, eChunkData.length, ECDSASKBytes
                        );

                        String eChunkNonceBase64 = Base64.encodeToString(eChunkNonce, Base64.NO_WRAP);
                        String eChunkDataSignatureBase64 = Base64.encodeToString(eChunkDataSignature, Base64.NO_WRAP);

                        String boundary = UUID.randomUUID().toString();

                        Request.Builder builder = new Request.Builder();
                        builder.addHeader("Accept-Language", "en");
                        builder.addHeader("Accept", "application/json");
                        builder.addHeader(
                                "Content-Type",
                                "multipart/form-data; boundary=" + boundary);

                        // The body carries the fields fileId, nonce, offset, chunkId, payload and
                        // signature, in that order.
                        MultipartFormDataRequest multipartFormDataRequest = new MultipartFormDataRequest(boundary);
                        multipartFormDataRequest.addTextField("fileId", fileId);
                        multipartFormDataRequest.addTextField("nonce", eChunkNonceBase64);
                        multipartFormDataRequest.addTextField("offset", chunkOffset + "");
                        multipartFormDataRequest.addTextField("chunkId", chunkId);

                        multipartFormDataRequest.addDataField("payload", eChunkData);

                        multipartFormDataRequest.addTextField("signature", eChunkDataSignatureBase64);


                        RequestBody requestBody = RequestBody.create(multipartFormDataRequest.getBody());
                        // Here the overhead added to the estimate includes the 16-byte MAC as well
                        // as the text fields and boundaries.
                        bytesToUpload.addAndGet(requestBody.contentLength() - bytesToRead);

                        Request request = builder.post(requestBody).url(this.uploadURL).build();

                        Call call = this.httpClient.newCall(request);
                        // no chunk is sent once the upload is cancelled
                        synchronized (calls) {
                            if (isUploadingCanceled) {
                                chunksInFlight.release();
                                closeQuietly(raf);
                                return;
                            }
                            this.calls.add(call);
                        }

                        call.enqueue(new Callback() {
                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                response.close();
                                // Same routing as the plain path: a non-2xx status fails the chunk
                                // through onFailure, which releases the permit once.
                                if (!response.isSuccessful()) {
                                    onFailure(call, new IOException("Error: SharekeyFileUploader. Chunk " + chunkId + " was refused: HTTP " + response.code()));
                                    return;
                                }
                                chunksInFlight.release();
                                WritableMap chunkData = Arguments.createMap();
                                chunkData.putString("id", chunkId);
                                // The nonce is returned with each chunk so it can be stored
                                // alongside the offset and signature.
                                chunkData.putString("nonce", eChunkNonceBase64);
                                chunkData.putInt("offset", chunkOffset);
                                chunkData.putString("signature", eChunkDataSignatureBase64);

                                synchronized (chunksToUpsert) {
                                    chunksToUpsert.pushMap(chunkData);
                                }
                                int uploadedCount = chunksUploadCount.addAndGet(1);

                                if (uploadedCount == chunksCount) {
                                    raf.close();
                                    channel.close();

                                    UploadingResult result = new UploadingResult(chunksToUpsert);
                                    completionHandler.onComplete(result);
                                }
                            }

                            @Override
                            public void onFailure(Call call, IOException e) {
                                chunksInFlight.release();
                                closeQuietly(raf);
                                if (!isUploadingCanceled) {
                                    e.printStackTrace();

                                    Error error = new Error(e.getMessage());
                                    errorHandler.handleUploadingError(error);
                                }
                            }
                        });
                    } catch (Exception e) {
                        chunksInFlight.release();
                        closeQuietly(raf);
                        if (!isUploadingCanceled) {
                            e.printStackTrace();

                            Error error = new Error(e.getMessage());
                            errorHandler.handleUploadingError(error);
                        }
                    }
                });
            }
            chunkUploadExecutor.shutdown();
            if (chunksCount == 0) {
                closeQuietly(raf);
            }

        } catch (IOException e) {
            e.printStackTrace();
            Error error = new Error(
                    "Error: SharekeyFileUploader. Could not close (reading) File Input Stream for file at path: " + this.filePath
            );
            this.errorHandler.handleUploadingError(error);

            return;
        }
    }

    /**
     * Needs startUploadingWithHandler to have run, because it calls completionHandler. Calls
     * cancelled here reach onFailure, which frees their slots and closes the file without
     * reporting an error.
     */
    public void cancelUploading() {
        synchronized (calls) {
            isUploadingCanceled = true;
            for (int i = 0; i < calls.size(); i++) {
                Call call = calls.get(i);
                call.cancel();
            }
        }
        
        // Reports completion with two empty arrays and the flag set to true, whatever chunks had
        // already succeeded.
        UploadingResult result = new UploadingResult(
                Arguments.createArray(),
                Arguments.createArray(),
                true
        );
        completionHandler.onComplete(result);
    }

    /**
     * Closing an already closed RandomAccessFile has no effect, so the several paths that close it
     * can overlap.
     */
    private static void closeQuietly(RandomAccessFile raf) {
        try {
            raf.close();
        } catch (IOException ignored) {
        }
    }

    public static String cleanFilePath(String filePath) {
        String FILE_EXTRA_PREFIX = "file://";

        if (filePath.startsWith(FILE_EXTRA_PREFIX)) {
            return filePath.substring(FILE_EXTRA_PREFIX.length());
        }

        return filePath;
    }

    /**
     * Copies the content into a new cache file named with the "upload" prefix and the default
     * ".tmp" suffix, 4 KiB at a time. The Sentry wrapper instruments the writes.
     */
    private File copyUriContentToFile(Uri uri, Context context) throws IOException {
        File tempFile = File.createTempFile("upload", null, context.getCacheDir());

        try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
             FileOutputStream outputStream = SentryFileOutputStream.Factory.create(new FileOutputStream(tempFile), tempFile)) {
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
            }
        }

        return tempFile;
    }

    /**
     * Receives bytesUploaded divided by the current estimated total.
     */
    public interface UploadingProgressHandler {
        void handleUploadingProgress(double progress);
    }

    /**
     * Can be called more than once per upload, since each failing chunk reports on its own.
     */
    public interface UploadingErrorHandler {
        void handleUploadingError(Error error);
    }

    /**
     * Called when every chunk has succeeded, and also by cancelUploading.
     */
    public interface UploadingCompletionHandler {
        void onComplete(UploadingResult payload);
    }
}
