/*
 * Checked exception for a failed download, with a default or custom message.
 */
package com.cyledex.reactModules.exception;

public class DownloadException extends Exception {
    public DownloadException() {
        super("Downloading failed.");
    }

    public DownloadException(String message) {
        super(message);
    }
}
