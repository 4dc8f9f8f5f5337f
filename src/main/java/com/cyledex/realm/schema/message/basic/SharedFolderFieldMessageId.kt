/*
 * Exposes SharedFolder.messageId, a string, as a mutable property reference.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFolderFieldMessageId : MutablePropertyReference1Impl(SharedFolder::class.java, "messageId", "getMessageId()Ljava/lang/String;", 0) {
    /**
     * The receiver must be a SharedFolder; any other object makes the cast throw
     * ClassCastException.
     */
    override fun get(receiver: Any?): Any? = (receiver as SharedFolder).messageId

    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFolder).messageId = value as String
    }
}
