/*
 * Mutable property reference for Message.time, a non-null String; null passed to set throws
 * NullPointerException.
 */
package com.cyledex.realm.schema.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MessageTimeProperty : MutablePropertyReference1Impl(Message::class.java, "time", "getTime()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Message).time

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Message).time = value as String
    }
}
