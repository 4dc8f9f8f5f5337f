/*
 * Reads and writes the name string of a VoiceMessage through untyped get and set, casting the
 * receiver first.
 */
package com.cyledex.realm.schema.message.voiceMessage

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to VoiceMessage.name
internal object NameFieldReference : MutablePropertyReference1Impl(
    VoiceMessage::class.java,
    "name",
    "getName()Ljava/lang/String;",
    0
) {

    override fun get(receiver: Any?): Any? {
        return (receiver as VoiceMessage).name
    }

    override fun set(receiver: Any?, value: Any?) {
        receiver as VoiceMessage
        // A null or non-String value throws at the cast.
        receiver.name = value as String
    }
}
