/*
 * Mutable property reference for the nullable DraftMessage.voiceMessage, which holds a
 * VoiceMessage object.
 */
package com.cyledex.realm.schema.channel.draft

import com.cyledex.realm.schema.message.voiceMessage.VoiceMessage

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object DraftMessageVoiceMessageProperty : MutablePropertyReference1Impl(
    DraftMessage::class.java,
    "voiceMessage",
    "getVoiceMessage()Lcom/cyledex/realm/schema/message/voiceMessage/VoiceMessage;",
    0,
) {
    override operator fun get(receiver: Any?): Any? =
        (receiver as DraftMessage).voiceMessage

    /**
     * Null passes the cast and is assigned; a value that is not a VoiceMessage fails with
     * ClassCastException.
     */
    override operator fun set(
        receiver: Any?,
        value: Any?,
    ) {
        (receiver as DraftMessage).voiceMessage = value as VoiceMessage?
    }
}
