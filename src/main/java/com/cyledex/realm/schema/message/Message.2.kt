package com.cyledex.realm.schema.message

import io.realm.kotlin.types.RealmObject

/**
 * Status flags are independent booleans defaulting to false; nothing here prevents, say, isSending
 * and isFailed both being true at once.
 */
open class Message() : RealmObject {
    /**
     * Flag used to indicate whether a message is currently in editing mode.
     */
    public var isEditing: Boolean = false

    /**
     * Used as a tombstone flag to indicate that a message was deleted.
     */
    public var isDeleted: Boolean = false

    /**
     * Flag used locally to indicate that a message failed to send.
     */
    public var isFailed: Boolean = false

    /**
     * Indicates whether a message is currently trying to be sent.
     */
    public var isSending: Boolean = false

    /**
     * Indicates whether a message was upserted.
     */
    public var isUpserted: Boolean = false
}
