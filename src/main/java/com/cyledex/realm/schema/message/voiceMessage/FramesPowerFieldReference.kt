package com.cyledex.realm.schema.message.voiceMessage

import io.realm.kotlin.types.RealmList

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to VoiceMessage.framesPower
internal object FramesPowerFieldReference : MutablePropertyReference1Impl(
    VoiceMessage::class.java,
    "framesPower",
    "getFramesPower()Lio/realm/kotlin/types/RealmList;",
    0
) {

    override fun get(receiver: Any?): Any? {
        return (receiver as VoiceMessage).framesPower
    }

    override fun set(receiver: Any?, value: Any?) {
        receiver as VoiceMessage
        // The cast only checks that the value is a RealmList. Element types are erased, so a list
        // with the wrong element type is assigned without an error here.
        receiver.framesPower = uncheckedCast(value as RealmList<*>)
    }

    // The list's element type is taken from the property it is assigned to
    @Suppress("UNCHECKED_CAST")
    private fun <T> uncheckedCast(value: Any?): T = value as T
}
