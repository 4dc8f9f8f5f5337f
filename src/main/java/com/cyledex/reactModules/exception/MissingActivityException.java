/*
 * Checked exception for when no current Activity is available to act on. The no-argument
 * constructor supplies a fixed message; the other four pass message, cause and the suppression and
 * stack-trace flags straight to Exception.
 */
package com.cyledex.reactModules.exception;

public class MissingActivityException extends Exception {

    public MissingActivityException() {
        super("Activity to interact with is missing.");
    }

    public MissingActivityException(String message) {
        super(message);
    }

    public MissingActivityException(String message, Throwable cause) {
        super(message, cause);
    }

    public MissingActivityException(Throwable cause) {
        super(cause);
    }

    public MissingActivityException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
