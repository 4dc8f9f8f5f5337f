/*
 * Property reference for approverECDHPK on ContactConnected; get returns the stored bytes and set
 * writes a ByteArray or null, throwing ClassCastException on other values.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactConnectedFieldProperty7: MutablePropertyReference1Impl(ContactConnected::class.java, "approverECDHPK", "getApproverECDHPK()[B", 0) {
    override fun get(receiver: Any?): Any? { return (receiver as ContactConnected).approverECDHPK }
    override fun set(receiver: Any?, value: Any?) { (receiver as ContactConnected).approverECDHPK = value as ByteArray? }
}
