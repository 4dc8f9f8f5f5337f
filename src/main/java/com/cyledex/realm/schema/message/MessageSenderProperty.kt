package com.cyledex.realm.schema.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MessageSenderProperty : MutablePropertyReference1Impl(Message::class.java, "sender", "getSender()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Message).sender

    /**
     * Null throws NullPointerException; sender is a plain String, with no lookup or validation done here.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Message).sender = value as String
    }
}
