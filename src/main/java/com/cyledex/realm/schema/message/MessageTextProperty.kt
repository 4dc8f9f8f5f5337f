/*
 * Property-reference object for Message.text; get returns the field as Any?, and set writes it
 * straight through without trimming or validation.
 */
package com.cyledex.realm.schema.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MessageTextProperty : MutablePropertyReference1Impl(Message::class.java, "text", "getText()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Message).text

    /**
     * Null throws NullPointerException; any non-String value throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Message).text = value as String
    }
}
