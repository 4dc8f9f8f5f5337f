/*
 * Gives untyped get and set access to the duration of a VoiceMessage, casting the receiver before
 * each access.
 */
package com.cyledex.realm.schema.message.voiceMessage

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to VoiceMessage.duration
internal object DurationFieldReference : MutablePropertyReference1Impl(
    VoiceMessage::class.java,
    "duration",
    "getDuration()D",
    0
) {

    override fun get(receiver: Any?): Any? {
        return (receiver as VoiceMessage).duration
    }

    override fun set(receiver: Any?, value: Any?) {
        receiver as VoiceMessage
        receiver.duration = (value as Number).toDouble()
    }
}
