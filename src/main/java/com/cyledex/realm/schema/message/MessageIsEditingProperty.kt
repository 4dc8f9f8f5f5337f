/*
 * Property-reference object for Message.isEditing; set casts before assigning, so a failed cast
 * leaves the flag as it was.
 */
package com.cyledex.realm.schema.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MessageIsEditingProperty : MutablePropertyReference1Impl(Message::class.java, "isEditing", "isEditing()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Message).isEditing

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Message).isEditing = value as Boolean
    }
}
