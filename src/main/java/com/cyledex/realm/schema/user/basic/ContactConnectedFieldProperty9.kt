/*
 * Property reference for requesterECDHPK on ContactConnected, exposing the nullable byte array
 * through untyped get and set; null is accepted, other non-ByteArray values are not.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactConnectedFieldProperty9: MutablePropertyReference1Impl(ContactConnected::class.java, "requesterECDHPK", "getRequesterECDHPK()[B", 0) {
    override fun get(receiver: Any?): Any? { return (receiver as ContactConnected).requesterECDHPK }
    override fun set(receiver: Any?, value: Any?) { (receiver as ContactConnected).requesterECDHPK = value as ByteArray? }
}
