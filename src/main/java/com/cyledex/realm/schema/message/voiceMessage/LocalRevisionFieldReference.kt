/*
 * Gives untyped get and set access to the localRevision integer of a VoiceMessage, casting the
 * receiver first.
 */
package com.cyledex.realm.schema.message.voiceMessage

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to VoiceMessage.localRevision
internal object LocalRevisionFieldReference : MutablePropertyReference1Impl(
    VoiceMessage::class.java,
    "localRevision",
    "getLocalRevision()I",
    0
) {

    override fun get(receiver: Any?): Any? {
        return (receiver as VoiceMessage).localRevision
    }

    override fun set(receiver: Any?, value: Any?) {
        receiver as VoiceMessage
        // Any Number is narrowed with toInt, so a Long 7 becomes 7 and a Double 2.9 becomes 2.
        receiver.localRevision = (value as Number).toInt()
    }
}
