/*
 * Mutable property reference for Message.voiceMessage, an optional VoiceMessage object read and
 * written on the Message passed as receiver.
 */
package com.cyledex.realm.schema.message

import com.cyledex.realm.schema.message.voiceMessage.VoiceMessage
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MessageVoiceMessageProperty : MutablePropertyReference1Impl(Message::class.java, "voiceMessage", "getVoiceMessage()Lcom/cyledex/realm/schema/message/voiceMessage/VoiceMessage;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Message).voiceMessage

    /**
     * Null is stored as is; any value that is not a VoiceMessage throws ClassCastException, so the
     * field keeps its old value.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Message).voiceMessage = value as VoiceMessage?
    }
}
