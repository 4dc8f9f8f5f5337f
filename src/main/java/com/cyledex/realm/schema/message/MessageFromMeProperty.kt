/*
 * Property-reference object for Message.fromMe; set unboxes value as Boolean, so null throws
 * NullPointerException and a non-Boolean throws ClassCastException.
 */
package com.cyledex.realm.schema.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MessageFromMeProperty : MutablePropertyReference1Impl(Message::class.java, "fromMe", "getFromMe()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Message).fromMe

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Message).fromMe = value as Boolean
    }
}
