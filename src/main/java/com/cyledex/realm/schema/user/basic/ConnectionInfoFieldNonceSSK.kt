/*
 * Exposes ConnectionInfo.nonceSSK as a singleton mutable property reference; get and set cast the
 * untyped receiver, and set accepts a ByteArray or null.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ConnectionInfoFieldNonceSSK : MutablePropertyReference1Impl(
    ConnectionInfo::class.java,
    "nonceSSK",
    "getNonceSSK()[B",
    0,
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ConnectionInfo).nonceSSK
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as ConnectionInfo).nonceSSK = value as ByteArray?
    }
}
