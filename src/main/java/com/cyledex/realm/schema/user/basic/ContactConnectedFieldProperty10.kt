/*
 * Property reference for requesterECDSAPK of ContactConnected; get and set cast the receiver, so
 * any other receiver type throws ClassCastException, while set accepts null.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactConnectedFieldProperty10: MutablePropertyReference1Impl(ContactConnected::class.java, "requesterECDSAPK", "getRequesterECDSAPK()[B", 0) {
    override fun get(receiver: Any?): Any? { return (receiver as ContactConnected).requesterECDSAPK }
    override fun set(receiver: Any?, value: Any?) { (receiver as ContactConnected).requesterECDSAPK = value as ByteArray? }
}
