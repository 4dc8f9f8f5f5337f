/*
 * Exposes ConnectionInfo.requesterECDSAPK as a singleton mutable property reference; get and set
 * cast the untyped receiver to ConnectionInfo, and set accepts a ByteArray or null.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ConnectionInfoFieldRequesterECDSAPK : MutablePropertyReference1Impl(
    ConnectionInfo::class.java,
    "requesterECDSAPK",
    "getRequesterECDSAPK()[B",
    0,
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ConnectionInfo).requesterECDSAPK
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as ConnectionInfo).requesterECDSAPK = value as ByteArray?
    }
}
