/*
 * Reads upload parameters from a React map and rejects the map at construction if any of uri,
 * fileId, chunks or uploadURL is absent. Absent keys become null before validate runs, and
 * FileUploadInfoException then reports which ones by reading them back through the getters.
 * withoutProgress defaults to false when missing.
 */
package com.cyledex.reactModules.filesEmitter;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.cyledex.reactModules.exception.FileUploadInfoException;

public class FileUploadInfo {
    private final String uri;
    private final String fileId;
    private final ReadableArray chunks;
    private final String uploadUrl;
    private final Boolean isWithoutProgress;

    public FileUploadInfo(ReadableMap parsed) throws FileUploadInfoException {
        this.uri = parsed.hasKey("uri") ? parsed.getString("uri") : null;
        this.fileId = parsed.hasKey("fileId") ? parsed.getString("fileId") : null;
        this.chunks = parsed.hasKey("chunks") ? parsed.getArray("chunks") : null;
        this.uploadUrl = parsed.hasKey("uploadURL") ? parsed.getString("uploadURL") : null;
        // hasKey short-circuits, so getBoolean is only called when the key exists.
        this.isWithoutProgress = parsed.hasKey("withoutProgress") && parsed.getBoolean("withoutProgress");

        // Runs last so every field is set before the exception reads them.
        this.validate();
    }

    private void validate() throws FileUploadInfoException {
        if (!this.isValid()) {
            throw new FileUploadInfoException(this);
        }
    }

    public Boolean isWithoutProgress() {
        return this.isWithoutProgress;
    }

    /**
     * All four required fields must be non-null. isWithoutProgress is not checked.
     */
    private boolean isValid() {
        return this.uri != null
                && this.fileId != null
                && this.chunks != null
                && this.uploadUrl != null;
    }

    public String getId() {
        return this.fileId;
    }

    public String getUri() {
        return this.uri;
    }

    public String getUploadURL() {
        return this.uploadUrl;
    }

    public ReadableArray getChunks() {
        return this.chunks;
    }
}
