/*
 * Checked exception for a malformed file payload; the no-argument form gives only a fixed message.
 */
package com.cyledex.reactModules.exception;

public class InvalidFilePayloadException extends Exception {
    public InvalidFilePayloadException() {
        super("Payload malformed");
    }

    public InvalidFilePayloadException(String message) {
        super(message);
    }
}
