/*
 * Checked exception raised when no view matches a given React tag id.
 */
package com.cyledex.reactModules.exception;

public class InvalidReactTagException extends Exception {
    public InvalidReactTagException() {
        super("React tag seems to be invalid, check if view with corresponding Id exists.");
    }
}
