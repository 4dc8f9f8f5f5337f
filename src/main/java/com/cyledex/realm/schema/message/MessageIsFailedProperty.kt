/*
 * Mutable property reference for Message.isFailed; the receiver is cast first, so a non-Message
 * receiver fails before value is checked.
 */
package com.cyledex.realm.schema.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MessageIsFailedProperty : MutablePropertyReference1Impl(Message::class.java, "isFailed", "isFailed()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Message).isFailed

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Message).isFailed = value as Boolean
    }
}
