/*
 * Lets callers read and write cachedName on a receiver typed as Any?, casting it to VoiceMessage
 * first.
 */
package com.cyledex.realm.schema.message.voiceMessage

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to VoiceMessage.cachedName
internal object CachedNameFieldReference : MutablePropertyReference1Impl(
    VoiceMessage::class.java,
    "cachedName",
    "getCachedName()Ljava/lang/String;",
    0
) {

    override fun get(receiver: Any?): Any? {
        return (receiver as VoiceMessage).cachedName
    }

    override fun set(receiver: Any?, value: Any?) {
        receiver as VoiceMessage
        // A null or non-String value throws at the cast, so nothing is stored.
        receiver.cachedName = value as String
    }
}
