/*
 * Exposes ConnectionInfo.ECDHPK as a singleton mutable property reference; get and set cast the
 * untyped receiver, and set accepts a ByteArray or null.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ConnectionInfoFieldECDHPK : MutablePropertyReference1Impl(
    ConnectionInfo::class.java,
    "ECDHPK",
    "getECDHPK()[B",
    0,
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ConnectionInfo).ECDHPK
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as ConnectionInfo).ECDHPK = value as ByteArray?
    }
}
