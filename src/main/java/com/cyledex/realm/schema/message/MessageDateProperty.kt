/*
 * Reads and writes Message.date through a property-reference object; set rejects null with
 * NullPointerException and a non-String with ClassCastException.
 */
package com.cyledex.realm.schema.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MessageDateProperty : MutablePropertyReference1Impl(Message::class.java, "date", "getDate()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Message).date

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Message).date = value as String
    }
}
