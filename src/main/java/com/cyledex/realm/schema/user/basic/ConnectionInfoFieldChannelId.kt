/*
 * Exposes ConnectionInfo.channelId as a singleton mutable property reference; get and set cast the
 * untyped receiver to ConnectionInfo, and set accepts a String or null.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ConnectionInfoFieldChannelId : MutablePropertyReference1Impl(
    ConnectionInfo::class.java,
    "channelId",
    "getChannelId()Ljava/lang/String;",
    0,
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ConnectionInfo).channelId
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as ConnectionInfo).channelId = value as String?
    }
}
