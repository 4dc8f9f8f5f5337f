/*
 * Property reference for ECDSAPK on ContactConnected, giving untyped get and set access; set
 * stores a ByteArray or null and rejects other types.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactConnectedFieldProperty4: MutablePropertyReference1Impl(ContactConnected::class.java, "ECDSAPK", "getECDSAPK()[B", 0) {
    override fun get(receiver: Any?): Any? { return (receiver as ContactConnected).ECDSAPK }
    override fun set(receiver: Any?, value: Any?) { (receiver as ContactConnected).ECDSAPK = value as ByteArray? }
}
