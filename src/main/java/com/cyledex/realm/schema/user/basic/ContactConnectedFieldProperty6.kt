/*
 * Property reference for the isApproved flag on ContactConnected; the JVM signature names the
 * isApproved() getter, and set requires a non-null Boolean.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactConnectedFieldProperty6: MutablePropertyReference1Impl(ContactConnected::class.java, "isApproved", "isApproved()Z", 0) {
    override fun get(receiver: Any?): Any? { return (receiver as ContactConnected).isApproved }
    override fun set(receiver: Any?, value: Any?) { (receiver as ContactConnected).isApproved = value as Boolean }
}
