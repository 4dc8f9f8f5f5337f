/*
 * Property reference for eSSK on ContactConnected; get returns the stored byte array and set
 * accepts a ByteArray or null.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactConnectedFieldProperty2: MutablePropertyReference1Impl(ContactConnected::class.java, "eSSK", "getESSK()[B", 0) {
    override fun get(receiver: Any?): Any? { return (receiver as ContactConnected).eSSK }
    override fun set(receiver: Any?, value: Any?) { (receiver as ContactConnected).eSSK = value as ByteArray? }
}
