/*
 * Property-reference object for Message._n, a nullable Int with boxed Integer getter signature.
 */
package com.cyledex.realm.schema.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MessageNProperty : MutablePropertyReference1Impl(Message::class.java, "_n", "get_n()Ljava/lang/Integer;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Message)._n

    /**
     * Only Int or null pass; a Long such as 5L throws ClassCastException, not converted.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Message)._n = value as Int?
    }
}
