/*
 * Checked exception whose message names the chunk id that was not found.
 */
package com.cyledex.reactModules.exception;

public class UnavailableChunkException extends Exception {
    public UnavailableChunkException(String chunkId) {
        super("There is no chunk on cloud with ID " + chunkId);
    }
}
