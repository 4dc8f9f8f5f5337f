package com.cyledex.realm.schema.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MessageChannelIdProperty : MutablePropertyReference1Impl(Message::class.java, "channelId", "getChannelId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Message).channelId

    /**
     * Null throws NullPointerException and a non-String value throws ClassCastException; nothing is converted.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Message).channelId = value as String
    }
}
