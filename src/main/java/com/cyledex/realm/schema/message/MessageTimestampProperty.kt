/*
 * Property-reference object for Message.timestamp, an Int field set from any Number.
 */
package com.cyledex.realm.schema.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MessageTimestampProperty : MutablePropertyReference1Impl(Message::class.java, "timestamp", "getTimestamp()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Message).timestamp

    /**
     * A Double such as 2.5 is stored as 2; a String or null fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Message).timestamp = (value as Number).toInt()
    }
}
