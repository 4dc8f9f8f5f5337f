/*
 * Gives untyped get and set access to the isDownloading flag of a VoiceMessage; its getter
 * signature uses the is-prefixed form.
 */
package com.cyledex.realm.schema.message.voiceMessage

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to VoiceMessage.isDownloading
internal object IsDownloadingFieldReference : MutablePropertyReference1Impl(
    VoiceMessage::class.java,
    "isDownloading",
    "isDownloading()Z",
    0
) {

    override fun get(receiver: Any?): Any? {
        return (receiver as VoiceMessage).isDownloading
    }

    override fun set(receiver: Any?, value: Any?) {
        receiver as VoiceMessage
        // Only a Boolean passes; null or any other type throws at the cast.
        receiver.isDownloading = value as Boolean
    }
}
