/*
 * Binds Message.isDeleted as a mutable property reference whose getter signature returns primitive
 * boolean, so set refuses null with NullPointerException.
 */
package com.cyledex.realm.schema.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MessageIsDeletedProperty : MutablePropertyReference1Impl(Message::class.java, "isDeleted", "isDeleted()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Message).isDeleted

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Message).isDeleted = value as Boolean
    }
}
