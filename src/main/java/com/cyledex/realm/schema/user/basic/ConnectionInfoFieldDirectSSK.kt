/*
 * Exposes ConnectionInfo.directSSK as a singleton mutable property reference; get and set cast the
 * untyped receiver to ConnectionInfo, and set takes a ByteArray or null.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ConnectionInfoFieldDirectSSK : MutablePropertyReference1Impl(
    ConnectionInfo::class.java,
    "DirectSSK",
    "getDirectSSK()[B",
    0,
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ConnectionInfo).directSSK
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as ConnectionInfo).directSSK = value as ByteArray?
    }
}
