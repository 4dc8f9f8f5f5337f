/*
 * Exposes ConnectionInfo.ECDSAPK as a singleton mutable property reference; get and set cast the
 * untyped receiver, and set takes a ByteArray or null.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ConnectionInfoFieldECDSAPK : MutablePropertyReference1Impl(
    ConnectionInfo::class.java,
    "ECDSAPK",
    "getECDSAPK()[B",
    0,
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ConnectionInfo).ECDSAPK
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as ConnectionInfo).ECDSAPK = value as ByteArray?
    }
}
