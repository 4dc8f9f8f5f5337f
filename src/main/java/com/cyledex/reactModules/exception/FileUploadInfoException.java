package com.cyledex.reactModules.exception;

import com.cyledex.reactModules.filesEmitter.FileUploadInfo;

import java.util.ArrayList;

/**
 * Extends Throwable, so catch (Exception) does not catch it. Missing names are joined with a
 * comma separator; missing uri and chunks gives "...missing: uri, chunks".
 */
public class FileUploadInfoException extends Throwable {
    private final ArrayList<String> missingArgs = new ArrayList<>();

    public FileUploadInfoException(FileUploadInfo info) {
        if (info.getUri() == null) {
            missingArgs.add("uri");
        }
        if (info.getId() == null) {
            missingArgs.add("fileId");
        }
        if (info.getChunks() == null) {
            missingArgs.add("chunks");
        }
        if (info.getUploadURL() == null) {
            missingArgs.add("uploadURL");
        }
    }

    @Override
    public String getMessage() {
        StringBuilder result = new StringBuilder();
        result.append("The following args are missing: ");
        String separator = "";
        for (String arg : missingArgs) {
            result.append(separator).append(arg);
            separator = ", ";
        }

        return result.toString();
    }
}
