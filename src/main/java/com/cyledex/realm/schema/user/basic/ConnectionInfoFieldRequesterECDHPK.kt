/*
 * Exposes ConnectionInfo.requesterECDHPK as a singleton mutable property reference; get and set
 * cast the untyped receiver to ConnectionInfo, and set takes a ByteArray or null.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ConnectionInfoFieldRequesterECDHPK : MutablePropertyReference1Impl(
    ConnectionInfo::class.java,
    "requesterECDHPK",
    "getRequesterECDHPK()[B",
    0,
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ConnectionInfo).requesterECDHPK
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as ConnectionInfo).requesterECDHPK = value as ByteArray?
    }
}
