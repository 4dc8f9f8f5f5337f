package com.cyledex.realm.schema.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

object MessageIdProperty : MutablePropertyReference1Impl(Message::class.java, "_id", "get_id()Ljava/lang/String;", 0) {
    override fun get(receiver: Any) = (receiver as Message)._id

    /**
     * Null or any non-String value throws on the cast.
     */
    override fun set(receiver: Any, value: Any?) {
        (receiver as Message)._id = value as String
    }
}
