/*
 * Exposes ConnectionInfo.approverECDHPK as a singleton mutable property reference whose get and
 * set cast an untyped receiver to ConnectionInfo; set accepts a ByteArray or null.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ConnectionInfoFieldApproverECDHPK : MutablePropertyReference1Impl(
    ConnectionInfo::class.java,
    "approverECDHPK",
    "getApproverECDHPK()[B",
    0,
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ConnectionInfo).approverECDHPK
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as ConnectionInfo).approverECDHPK = value as ByteArray?
    }
}
