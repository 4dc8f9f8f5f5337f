/*
 * Property reference for ECDHPK on ContactConnected; the receiver is cast unchecked, so passing
 * anything but a ContactConnected throws ClassCastException.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactConnectedFieldProperty3: MutablePropertyReference1Impl(ContactConnected::class.java, "ECDHPK", "getECDHPK()[B", 0) {
    override fun get(receiver: Any?): Any? { return (receiver as ContactConnected).ECDHPK }
    override fun set(receiver: Any?, value: Any?) { (receiver as ContactConnected).ECDHPK = value as ByteArray? }
}
