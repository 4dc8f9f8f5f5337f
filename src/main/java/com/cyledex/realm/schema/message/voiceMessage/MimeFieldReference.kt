/*
 * Gives untyped get and set access to the mime string of a VoiceMessage, casting the receiver
 * before each access.
 */
package com.cyledex.realm.schema.message.voiceMessage

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to VoiceMessage.mime
internal object MimeFieldReference : MutablePropertyReference1Impl(
    VoiceMessage::class.java,
    "mime",
    "getMime()Ljava/lang/String;",
    0
) {

    override fun get(receiver: Any?): Any? {
        return (receiver as VoiceMessage).mime
    }

    override fun set(receiver: Any?, value: Any?) {
        receiver as VoiceMessage
        // A null or non-String value throws at the cast.
        receiver.mime = value as String
    }
}
