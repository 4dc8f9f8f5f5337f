/*
 * Exposes Message.isEditable as a mutable property reference; set casts the value to Boolean, so
 * null or a non-Boolean throws.
 */
package com.cyledex.realm.schema.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

object MessageIsEditableProperty : MutablePropertyReference1Impl(Message::class.java, "isEditable", "isEditable()Z", 0) {
    override fun get(receiver: Any?) = (receiver as Message).isEditable

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Message).isEditable = value as Boolean
    }
}
