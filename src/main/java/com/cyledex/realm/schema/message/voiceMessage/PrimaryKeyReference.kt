/*
 * Gives untyped get and set access to the _id string of a VoiceMessage, casting the receiver
 * first.
 */
package com.cyledex.realm.schema.message.voiceMessage

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to the primary key VoiceMessage._id
internal object PrimaryKeyReference : MutablePropertyReference1Impl(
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
        // Same property and same casts as IdFieldReference; a non-String value throws.
        receiver._id = value as String
    }
}
