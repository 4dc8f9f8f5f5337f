/*
 * Mutable property reference for Message.isEdited; get boxes the flag to Any?, and set accepts
 * only a non-null Boolean.
 */
package com.cyledex.realm.schema.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MessageIsEditedProperty : MutablePropertyReference1Impl(Message::class.java, "isEdited", "isEdited()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Message).isEdited

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Message).isEdited = value as Boolean
    }
}
