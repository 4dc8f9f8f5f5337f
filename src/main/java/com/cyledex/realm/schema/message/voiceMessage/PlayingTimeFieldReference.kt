/*
 * Gives untyped get and set access to the playingTime of a VoiceMessage, casting the receiver
 * before each access.
 */
package com.cyledex.realm.schema.message.voiceMessage

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to VoiceMessage.playingTime
internal object PlayingTimeFieldReference : MutablePropertyReference1Impl(
    VoiceMessage::class.java,
    "playingTime",
    "getPlayingTime()D",
    0
) {

    override fun get(receiver: Any?): Any? {
        return (receiver as VoiceMessage).playingTime
    }

    override fun set(receiver: Any?, value: Any?) {
        receiver as VoiceMessage
        receiver.playingTime = (value as Number).toDouble()
    }
}
