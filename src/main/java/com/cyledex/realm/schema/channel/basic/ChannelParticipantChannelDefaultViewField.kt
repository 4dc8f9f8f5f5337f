/*
 * Exposes ChannelParticipant.channelDefaultView as a mutable property reference whose JVM
 * signature names a String getter.
 */
package com.cyledex.realm.schema.channel.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ChannelParticipantChannelDefaultViewField : MutablePropertyReference1Impl(ChannelParticipant::class.java, "channelDefaultView", "getChannelDefaultView()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): String? = (receiver as ChannelParticipant).`channelDefaultView`

    /**
     * A null value is accepted, but any value that is not a String fails the cast and throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ChannelParticipant).`channelDefaultView` = value as String?
    }
}
