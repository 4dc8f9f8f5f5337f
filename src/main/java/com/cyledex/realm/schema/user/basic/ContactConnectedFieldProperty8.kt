/*
 * Property reference for approverECDSAPK on ContactConnected; receiver and value are cast at
 * runtime, so a wrong receiver or a non-ByteArray value throws ClassCastException.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactConnectedFieldProperty8: MutablePropertyReference1Impl(ContactConnected::class.java, "approverECDSAPK", "getApproverECDSAPK()[B", 0) {
    override fun get(receiver: Any?): Any? { return (receiver as ContactConnected).approverECDSAPK }
    override fun set(receiver: Any?, value: Any?) { (receiver as ContactConnected).approverECDSAPK = value as ByteArray? }
}
