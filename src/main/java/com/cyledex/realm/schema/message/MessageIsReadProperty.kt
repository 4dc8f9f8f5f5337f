/*
 * Exposes Message.isRead as a mutable property reference whose setter throws on null or
 * non-Boolean values because of the cast.
 */
package com.cyledex.realm.schema.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

object MessageIsReadProperty : MutablePropertyReference1Impl(Message::class.java, "isRead", "isRead()Z", 0) {
    override fun get(receiver: Any?) = (receiver as Message).isRead

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Message).isRead = value as Boolean
    }
}
