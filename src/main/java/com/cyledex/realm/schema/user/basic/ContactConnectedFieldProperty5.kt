/*
 * Property reference for nonceSSK on ContactConnected; both accessors take Any? and cast, so type
 * errors surface at runtime rather than at compile time.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactConnectedFieldProperty5: MutablePropertyReference1Impl(ContactConnected::class.java, "nonceSSK", "getNonceSSK()[B", 0) {
    override fun get(receiver: Any?): Any? { return (receiver as ContactConnected).nonceSSK }
    override fun set(receiver: Any?, value: Any?) { (receiver as ContactConnected).nonceSSK = value as ByteArray? }
}
