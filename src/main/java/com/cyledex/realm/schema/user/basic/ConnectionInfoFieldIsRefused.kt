/*
 * Exposes ConnectionInfo.isRefused as a singleton mutable property reference; set casts to
 * non-null Boolean, so null or a non-Boolean value throws.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ConnectionInfoFieldIsRefused : MutablePropertyReference1Impl(
    ConnectionInfo::class.java,
    "isRefused",
    "isRefused()Z",
    0,
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ConnectionInfo).isRefused
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as ConnectionInfo).isRefused = value as Boolean
    }
}
