/*
 * Exposes ConnectionInfo.isApproved as a singleton mutable property reference; set casts to
 * non-null Boolean, so passing null or a non-Boolean throws instead of storing.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ConnectionInfoFieldIsApproved : MutablePropertyReference1Impl(
    ConnectionInfo::class.java,
    "isApproved",
    "isApproved()Z",
    0,
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ConnectionInfo).isApproved
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as ConnectionInfo).isApproved = value as Boolean
    }
}
