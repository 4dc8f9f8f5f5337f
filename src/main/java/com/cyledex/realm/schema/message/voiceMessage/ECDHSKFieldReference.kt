/*
 * Gives untyped get and set access to the ECDHSK byte array of a VoiceMessage, casting the
 * receiver first.
 */
package com.cyledex.realm.schema.message.voiceMessage

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to VoiceMessage.ECDHSK
internal object ECDHSKFieldReference : MutablePropertyReference1Impl(
    VoiceMessage::class.java,
    "ECDHSK",
    "getECDHSK()[B",
    0
) {

    override fun get(receiver: Any?): Any? {
        return (receiver as VoiceMessage).ECDHSK
    }

    override fun set(receiver: Any?, value: Any?) {
        receiver as VoiceMessage
        // A value that is not a ByteArray, or null, throws at the cast.
        receiver.ECDHSK = value as ByteArray
    }
}
