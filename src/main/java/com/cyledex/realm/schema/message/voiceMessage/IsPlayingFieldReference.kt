/*
 * Reads and writes the isPlaying flag of a VoiceMessage through untyped get and set, casting the
 * receiver first.
 */
package com.cyledex.realm.schema.message.voiceMessage

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to VoiceMessage.isPlaying
internal object IsPlayingFieldReference : MutablePropertyReference1Impl(
    VoiceMessage::class.java,
    "isPlaying",
    "isPlaying()Z",
    0
) {

    override fun get(receiver: Any?): Any? {
        return (receiver as VoiceMessage).isPlaying
    }

    override fun set(receiver: Any?, value: Any?) {
        receiver as VoiceMessage
        // A null or non-Boolean value throws at the cast instead of being stored.
        receiver.isPlaying = value as Boolean
    }
}
