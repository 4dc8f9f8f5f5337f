/*
 * Gives generic code read and write access to SharedMedia.sender through a property reference.
 */
package com.cyledex.realm.schema.sharedMedia

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedMediaSenderField :
    MutablePropertyReference1Impl(SharedMedia::class.java, "sender", "getSender()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedMedia).sender

    /**
     * A null or non-String value throws at the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedMedia).sender = value as String
    }
}
