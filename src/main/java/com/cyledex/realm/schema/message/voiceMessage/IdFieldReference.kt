/*
 * Gives untyped get and set access to the _id string of a VoiceMessage, casting the receiver
 * first.
 */
package com.cyledex.realm.schema.message.voiceMessage

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to VoiceMessage._id
internal object IdFieldReference : MutablePropertyReference1Impl(
    VoiceMessage::class.java,
    "_id",
    "get_id()Ljava/lang/String;",
    0
) {

    override fun get(receiver: Any?): Any? {
        return (receiver as VoiceMessage)._id
    }

    override fun set(receiver: Any?, value: Any?) {
        receiver as VoiceMessage
        // PrimaryKeyReference reads and writes this same property with identical casts.
        receiver._id = value as String
    }
}
