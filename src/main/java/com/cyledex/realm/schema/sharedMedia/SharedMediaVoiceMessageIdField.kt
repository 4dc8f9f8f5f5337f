/*
 * Gives generic code read and write access to SharedMedia.voiceMessageId through a property
 * reference.
 */
package com.cyledex.realm.schema.sharedMedia

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedMediaVoiceMessageIdField :
    MutablePropertyReference1Impl(SharedMedia::class.java, "voiceMessageId", "getVoiceMessageId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedMedia).voiceMessageId

    /**
     * A null or non-String value throws at the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedMedia).voiceMessageId = value as String
    }
}
