/*
 * Gives untyped get and set access to the size integer of a VoiceMessage, casting the receiver
 * first.
 */
package com.cyledex.realm.schema.message.voiceMessage

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to VoiceMessage.size
internal object SizeFieldReference : MutablePropertyReference1Impl(
    VoiceMessage::class.java,
    "size",
    "getSize()I",
    0
) {

    override fun get(receiver: Any?): Any? {
        return (receiver as VoiceMessage).size
    }

    override fun set(receiver: Any?, value: Any?) {
        receiver as VoiceMessage
        // Any Number is narrowed with toInt, so a Long 5 is stored as the Int 5.
        receiver.size = (value as Number).toInt()
    }
}
