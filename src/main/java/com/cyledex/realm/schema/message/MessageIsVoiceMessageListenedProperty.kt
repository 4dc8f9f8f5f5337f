/*
 * Property-reference object for Message.isVoiceMessageListened; set casts value to non-null
 * Boolean, so null throws NullPointerException and an Int throws ClassCastException.
 */
package com.cyledex.realm.schema.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MessageIsVoiceMessageListenedProperty : MutablePropertyReference1Impl(Message::class.java, "isVoiceMessageListened", "isVoiceMessageListened()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Message).isVoiceMessageListened

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Message).isVoiceMessageListened = value as Boolean
    }
}
