/*
 * Exposes ConnectionInfo.isOutcoming as a singleton mutable property reference; set casts its
 * argument to non-null Boolean, so null or a non-Boolean value throws.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ConnectionInfoFieldIsOutcoming : MutablePropertyReference1Impl(
    ConnectionInfo::class.java,
    "isOutcoming",
    "isOutcoming()Z",
    0,
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ConnectionInfo).isOutcoming
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as ConnectionInfo).isOutcoming = value as Boolean
    }
}
