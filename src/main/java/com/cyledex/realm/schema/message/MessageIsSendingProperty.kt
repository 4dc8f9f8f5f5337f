/*
 * Mutable property reference for Message.isSending; get and set work on one Message instance
 * passed as receiver, holding no state.
 */
package com.cyledex.realm.schema.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MessageIsSendingProperty : MutablePropertyReference1Impl(Message::class.java, "isSending", "isSending()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Message).isSending

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Message).isSending = value as Boolean
    }
}
