/*
 * Holds the outcome of an upload: the chunk array, the error array and a canceled flag, which can
 * be turned into a bridge map. The shorter constructors chain to the full one, defaulting to a
 * fresh empty error array and a false flag.
 */
package com.cyledex.reactModules.filesEmitter;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

public class UploadingResult {
    private final ReadableArray errors;
    private final ReadableArray chunks;
    private final boolean isUploadingCanceled;

    public UploadingResult(
            ReadableArray chunks,
            ReadableArray errors,
            boolean isUploadingCanceled
    ) {
        this.errors = errors;
        this.chunks = chunks;
        this.isUploadingCanceled = isUploadingCanceled;
    }

    public UploadingResult(ReadableArray chunks, ReadableArray errors) {
        this(chunks, errors, false);
    }

    public UploadingResult(ReadableArray chunks) {
        this(chunks, Arguments.createArray());
    }

    public boolean isUploadingCanceled() {
        return isUploadingCanceled;
    }

    public ReadableArray getChunks() {
        return chunks;
    }

    public ReadableArray getErrors() {
        return errors;
    }

    /**
     * Builds a new map with keys "chunks", "errors" and "isUploadingCanceled" from the stored
     * values.
     */
    public ReadableMap toReadableMap() {
        WritableMap map = Arguments.createMap();
        map.putArray("chunks", this.chunks);
        map.putArray("errors", this.errors);
        map.putBoolean("isUploadingCanceled", isUploadingCanceled);

        return map;
    }
}
