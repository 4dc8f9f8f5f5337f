/*
 * Exposes ConnectionInfo.approverECDSAPK as a singleton mutable property reference; get and set
 * cast the untyped receiver to ConnectionInfo, and set takes a ByteArray or null.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ConnectionInfoFieldApproverECDSAPK : MutablePropertyReference1Impl(
    ConnectionInfo::class.java,
    "approverECDSAPK",
    "getApproverECDSAPK()[B",
    0,
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ConnectionInfo).approverECDSAPK
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as ConnectionInfo).approverECDSAPK = value as ByteArray?
    }
}
