/*
 * Gives generic code read and write access to SharedMedia.messageId through a property reference.
 */
package com.cyledex.realm.schema.sharedMedia

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedMediaMessageIdField :
    MutablePropertyReference1Impl(SharedMedia::class.java, "messageId", "getMessageId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedMedia).messageId

    /**
     * A null or non-String value throws at the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedMedia).messageId = value as String
    }
}
