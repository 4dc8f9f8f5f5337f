/*
 * Exposes ConnectionInfo.isEstablished as a singleton mutable property reference; set casts its
 * argument to non-null Boolean, so null or a non-Boolean value throws.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ConnectionInfoFieldIsEstablished : MutablePropertyReference1Impl(
    ConnectionInfo::class.java,
    "isEstablished",
    "isEstablished()Z",
    0,
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ConnectionInfo).isEstablished
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as ConnectionInfo).isEstablished = value as Boolean
    }
}
