/*
 * Exposes file downloads and uploads to JavaScript as the React Native module SKCrypto. Each
 * download runs on its own single-thread executor and is tracked by file id in downloaders, so
 * cancelDownloadFile can find it. Several uploads may share a file id, so uploaders keeps a set of
 * them per id. Upload progress goes through sendEvent, which keeps one CallbackDebouncer per file
 * id. Each finished transfer removes its entries. cancelUploadFile stores its promise and cancels
 * every uploader for the id; that promise is resolved when the last of them succeeds or fails.
 */
package com.cyledex.reactModules.crypto;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.cyledex.ddp.MeteorSingleton;
import com.cyledex.reactModules.SharekeyUtilsModule;
import com.cyledex.reactModules.exception.ChunkMalformedException;
import com.cyledex.reactModules.exception.FileUploadInfoException;
import com.cyledex.reactModules.exception.InvalidFilePayloadException;
import com.cyledex.reactModules.filesEmitter.FileUploadInfo;
import com.cyledex.reactModules.filesEmitter.SharekeyFileUploader;
import com.cyledex.safe.SharekeyFile;
import com.cyledex.safe.downloader.Downloader;
import com.cyledex.safe.downloader.DownloaderCallback;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SKCryptoModule extends ReactContextBaseJavaModule {

    private static ReactApplicationContext reactContext;
    private static final String name = "SKCrypto";
    private static Map<String, CallbackDebouncer> callbackDebouncers;
    private static Map<String, Downloader> downloaders;
    private static Map<String, HashSet<SharekeyFileUploader>> uploaders;
    private final Map<String, Promise> cancelUploadPromises = Collections.synchronizedMap(new HashMap<>());
    private static final String SAVE_TO = "saveTo";

    /**
     * The first report for a file id creates a debouncer, and creating it schedules the first
     * event. Later reports only update its progress. The event name is fixed when the debouncer is
     * created, so a later call with another name for the same id still emits under the first name.
     */
    public static void sendEvent(String eventName, String fileId, Double progress) {
        CallbackDebouncer callbackDebouncer = callbackDebouncers.get(fileId);
        if (callbackDebouncer != null) {
            callbackDebouncer.updateProgress(progress);
        } else {
            callbackDebouncers.put(fileId, new CallbackDebouncer(reactContext, eventName, fileId, progress));
        }
    }

    /**
     * The context and maps are static and are assigned here, so building a new module replaces the
     * shared maps and drops any tracked transfers and debouncers.
     */
    SKCryptoModule(ReactApplicationContext context) {
        super(context);
        this.reactContext = context;
        // The maps are wrapped with synchronizedMap because the download executor thread touches
        // them as well as the calling thread.
        this.callbackDebouncers = Collections.synchronizedMap(new HashMap<String, CallbackDebouncer>());
        this.uploaders = Collections.synchronizedMap(new HashMap<String, HashSet<SharekeyFileUploader>>());
        this.downloaders = Collections.synchronizedMap(new HashMap<String, Downloader>());
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * These strings are exported as EVENTS so that JavaScript subscribes with the same names the
     * native side emits. For example, EVENTS.UPLOADING_PROGRESS is "uploadingProgress".
     */
    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();

        WritableMap crypto_events = Arguments.createMap();
        crypto_events.putString("FILE", SKCryptoEvents.EVENT_FILE.getName());
        crypto_events.putString("ERROR", SKCryptoEvents.EVENT_ERROR.getName());
        crypto_events.putString("FILE_SIZE_LIMIT", SKCryptoEvents.EVENT_SIZE_LIMIT.getName());
        crypto_events.putString("UPLOADING_PROGRESS", SKCryptoEvents.EVENT_NETWORK_PROGRESS_UPLOADING.getName());
        crypto_events.putString("DOWNLOADING_PROGRESS", SKCryptoEvents.EVENT_NETWORK_PROGRESS_DOWNLOADING.getName());

        constants.put("EVENTS", crypto_events);

        return constants;
    }

    /**
     * Only reconnects the shared Meteor client. With no instance it prints a message, and
     * JavaScript gets no result either way.
     */
    @ReactMethod
    public void authWithToken(String token) {
        if (MeteorSingleton.hasInstance()) {
            MeteorSingleton.getInstance().connect();
        } else {
            System.out.print("Meteor is not initialised in MeteorSingleton");
        }
    }

    /**
     * Logs out the shared Meteor client when it exists; otherwise it only prints a message.
     */
    @ReactMethod
    public void logout() {
        if (MeteorSingleton.hasInstance()) {
            MeteorSingleton.getInstance().logout();
        } else {
            System.out.print("Meteor is not initialised in MeteorSingleton");
        }
    }

    @ReactMethod
    public void downloadFile(ReadableMap filePayload, ReadableMap payloadOptions, Promise promise) {

        // A missing shouldDecrypt option counts as false.
        boolean shouldDecrypt = payloadOptions.hasKey("shouldDecrypt") && payloadOptions.getBoolean("shouldDecrypt");
        SharekeyFile sharekeyFile;
        try {
            sharekeyFile = new SharekeyFile(filePayload, shouldDecrypt);
        } catch (InvalidFilePayloadException | ChunkMalformedException e) {
            // A bad payload rejects the promise before anything is tracked. After this point the
            // DownloaderCallback holds the promise.
            promise.reject("downloadFile-error", e);
            return;
        }

        String saveTo = payloadOptions.getString(SAVE_TO);
        // The destination path comes from getUniqFilePath, given the file's name and the saveTo
        // option.
        String filePath = SharekeyUtilsModule.getUniqFilePath(sharekeyFile.getName(), saveTo);
        File finalFile = new File(filePath);
        Downloader downloader = new Downloader(sharekeyFile, finalFile, new DownloaderCallback(promise));
        // The downloader is registered before the task starts, so cancelDownloadFile can find it
        // as soon as this method returns.
        downloaders.put(sharekeyFile.getId(), downloader);
        // A new single-thread executor per download runs startDownloading off the calling thread.
        // Calling shutdown right after execute lets the queued task finish before the thread ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                downloader.startDownloading();
            } finally {
                // The finally block clears the downloader and any debouncer for this id whether
                // the download succeeds, fails or throws. A later transfer with the same id then
                // gets a new debouncer.
                downloaders.remove(sharekeyFile.getId());
                CallbackDebouncer callbackDebouncer = callbackDebouncers.get(sharekeyFile.getId());
                if (callbackDebouncer != null) {
                    callbackDebouncers.remove(sharekeyFile.getId());
                }
            }
        });
        executor.shutdown();
    }

    @ReactMethod
    public void cancelDownloadFile(String id, Promise promise) {

        if (id == null) {
            promise.reject("cancelDownloadFile-error", "Error: fileId should be provided");
            return;
        }

        // An unknown id, or one whose download has already finished, rejects here.
        Downloader downloader = downloaders.get(id);
        if (downloader == null) {
            promise.reject("cancelDownloadFile-error", "Error: file downloader with fileId: " + id + " not found among downloaders");
            return;
        }

        downloader.cancelDownloading();
        // Resolves true once cancellation has been requested, not once the download has stopped.
        promise.resolve(true);
    }

    @ReactMethod
    public void uploadFile(ReadableMap file, ReadableMap payloadOptions, final Promise promise) {
        FileUploadInfo fileUploadInfo = null;
        try {
            fileUploadInfo = new FileUploadInfo(file);
        } catch (FileUploadInfoException e) {
            promise.reject(e);
            return;
        }

        // Each call creates its own uploader, even when this file id is already uploading.
        SharekeyFileUploader sharekeyFileUploader = new SharekeyFileUploader(reactContext, fileUploadInfo, payloadOptions, "");
        String fileId = fileUploadInfo.getId();

        HashSet<SharekeyFileUploader> uploadersByFileId = uploaders.get(fileId);
        if (uploadersByFileId == null) {
            uploadersByFileId = new HashSet<>();
        }

        uploadersByFileId.add(sharekeyFileUploader);
        // The put creates the entry for the first uploader of an id. For an existing set it stores
        // the same set again.
        uploaders.put(fileId, uploadersByFileId);

        // The three handlers receive progress, the result and the error. Progress goes through
        // sendEvent, so JavaScript sees at most one uploadingProgress event per 300 ms window for
        // each file id.
        sharekeyFileUploader.startUploadingWithHandler((progress) -> {
            sendEvent(
                    SKCryptoEvents.EVENT_NETWORK_PROGRESS_UPLOADING.getName(),
                    fileId,
                    progress);
        }, (uploadingResult) -> {
            // On success the uploader leaves its id's set. When the set becomes empty, the id is
            // dropped and any pending cancel promise resolves. For example, if two uploads of one
            // id are cancelled together, the cancel resolves only after the second one finishes.
            HashSet<SharekeyFileUploader> fileSpecificUploaders = uploaders.get(fileId);
            if (fileSpecificUploaders != null) {
                fileSpecificUploaders.remove(sharekeyFileUploader);
                if (fileSpecificUploaders.isEmpty()) {
                    uploaders.remove(fileId);
                    // This map holds the promises from cancelUploadFile, one per file id.
                    Promise cancelPromise = cancelUploadPromises.remove(fileId);
                    if (cancelPromise != null) {
                        cancelPromise.resolve(true);
                    }
                } else {
                    uploaders.put(fileId, fileSpecificUploaders);
                }
            }
            // The debouncer is dropped even when other uploads of this id are still running; their
            // next progress report creates a new one.
            callbackDebouncers.remove(fileId);
            System.out.println(String.format("SKCM: %s: uploadFilePromise.resolve - %s", sharekeyFileUploader.tag, uploadingResult.toString()));
            promise.resolve(uploadingResult.toReadableMap());
        }, (error) -> {
            // The error path does the same bookkeeping as the success path, so a failed or
            // cancelled upload still frees its slot and can complete a pending cancel.
            HashSet<SharekeyFileUploader> fileSpecificUploaders = uploaders.get(fileId);
            if (fileSpecificUploaders != null) {
                fileSpecificUploaders.remove(sharekeyFileUploader);
                if (fileSpecificUploaders.isEmpty()) {
                    uploaders.remove(fileId);
                    Promise cancelPromise = cancelUploadPromises.remove(fileId);
                    if (cancelPromise != null) {
                        cancelPromise.resolve(true);
                    }
                } else {
                    uploaders.put(fileId, fileSpecificUploaders);
                }
            }
            callbackDebouncers.remove(fileId);
            System.out.println(String.format("SKCM: %s: uploadFilePromise.reject", sharekeyFileUploader.tag));
            // Rejects with the code uploading-error and only the error's message.
            promise.reject("uploading-error", error.getMessage());
        });
    }

    @ReactMethod
    public void cancelUploadFile(String fileId, Promise promise) {
        if (fileId == null) {
            promise.reject("cancelUploadFile-error", "Error: fileId should be provided");
            return;
        }

        HashSet<SharekeyFileUploader> fileSpecificUploaders = uploaders.get(fileId);
        // An id with no running uploads rejects at once instead of waiting.
        if (fileSpecificUploaders == null) {
            promise.reject("cancelUploadFile-error", String.format("Error: file uploader with fileId: %s not found among uploaders", fileId));
            return;
        }

        // The promise is stored before cancelling, so the finish handlers can resolve it. A second
        // cancel for the same id replaces the stored promise.
        cancelUploadPromises.put(fileId, promise);
        // Loops over a copy because cancelling may run the finish handlers, and they remove
        // uploaders from this same set.
        for (SharekeyFileUploader uploader : new HashSet<>(fileSpecificUploaders)) {
            System.out.println(String.format("SKCM: %s: cancelUploading", uploader.tag));
            uploader.cancelUploading();
        }
    }
}
