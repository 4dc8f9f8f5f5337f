/*
 * Property-reference object for Message._id, described by the JVM getter signature get_id(); set
 * needs a non-null String and converts nothing.
 */
package com.cyledex.realm.schema.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MessageIdProperty : MutablePropertyReference1Impl(Message::class.java, "_id", "get_id()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Message)._id

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Message)._id = value as String
    }
}
