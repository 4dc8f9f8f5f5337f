/*
 * Exposes SharedFile.messageId as a reflective mutable property reference whose get and set cast
 * the receiver to SharedFile.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFileMessageIdProperty : MutablePropertyReference1Impl(
    SharedFile::class.java, "messageId", "getMessageId()Ljava/lang/String;", 0) {

    public override fun get(receiver: Any?): Any? {
        return (receiver as SharedFile).messageId
    }

    /**
     * A null value is stored as null, while a non-String value throws ClassCastException.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFile).messageId = value as String?
    }
}
