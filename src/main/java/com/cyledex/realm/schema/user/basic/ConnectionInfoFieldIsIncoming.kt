/*
 * Exposes ConnectionInfo.isIncoming as a singleton mutable property reference; set casts to
 * non-null Boolean, so null or a non-Boolean value throws.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ConnectionInfoFieldIsIncoming : MutablePropertyReference1Impl(
    ConnectionInfo::class.java,
    "isIncoming",
    "isIncoming()Z",
    0,
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ConnectionInfo).isIncoming
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as ConnectionInfo).isIncoming = value as Boolean
    }
}
