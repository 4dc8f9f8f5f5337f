/*
 * Checked exception for a malformed chunk, with a default or caller-supplied message.
 */
package com.cyledex.reactModules.exception;

public class ChunkMalformedException extends Exception {
    public ChunkMalformedException() {
        super("Payload malformed");
    }

    public ChunkMalformedException(String message) {
        super(message);
    }
}
