/*
 * Lists the event names that the crypto module exports to JavaScript. getName returns the string
 * each constant is emitted under.
 */
package com.cyledex.reactModules.crypto;

public enum SKCryptoEvents {

    EVENT_FILE("file"),
    EVENT_ERROR("error"),
    EVENT_SIZE_LIMIT("sizeLimit"),
    EVENT_NETWORK_PROGRESS_UPLOADING("uploadingProgress"),
    EVENT_NETWORK_PROGRESS_DOWNLOADING("downloadingProgress");

    private String name;

    SKCryptoEvents(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

}
