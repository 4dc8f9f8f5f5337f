/*
 * Exposes Message.editingBy as a mutable property reference: get and set cast the receiver to
 * Message, and set accepts a null string.
 */
package com.cyledex.realm.schema.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

object MessageEditingByProperty : MutablePropertyReference1Impl(Message::class.java, "editingBy", "getEditingBy()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?) = (receiver as Message).editingBy

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Message).editingBy = value as String?
    }
}
