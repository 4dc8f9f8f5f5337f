/*
 * Property-reference object for Message.role, a nullable String.
 */
package com.cyledex.realm.schema.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MessageRoleProperty : MutablePropertyReference1Impl(Message::class.java, "role", "getRole()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Message).role

    /**
     * Null is stored as is; only non-String values fail the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Message).role = value as String?
    }
}
