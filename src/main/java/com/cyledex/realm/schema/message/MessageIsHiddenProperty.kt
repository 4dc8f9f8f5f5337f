/*
 * Property-reference object for Message.isHidden, a primitive boolean field; set throws on null
 * and on any non-Boolean value.
 */
package com.cyledex.realm.schema.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MessageIsHiddenProperty : MutablePropertyReference1Impl(Message::class.java, "isHidden", "isHidden()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Message).isHidden

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Message).isHidden = value as Boolean
    }
}
