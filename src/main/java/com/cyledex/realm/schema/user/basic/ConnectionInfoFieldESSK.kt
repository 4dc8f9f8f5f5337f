/*
 * Exposes ConnectionInfo.eSSK as a singleton mutable property reference; get and set cast the
 * untyped receiver, and set accepts a ByteArray or null.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ConnectionInfoFieldESSK : MutablePropertyReference1Impl(
    ConnectionInfo::class.java,
    "eSSK",
    "getESSK()[B",
    0,
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ConnectionInfo).eSSK
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as ConnectionInfo).eSSK = value as ByteArray?
    }
}
