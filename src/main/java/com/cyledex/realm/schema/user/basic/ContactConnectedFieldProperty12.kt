/*
 * Property reference for isRequestedByInvitee on ContactConnected, giving untyped get and set
 * access to the flag; a null value fails the Boolean cast in set.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactConnectedFieldProperty12: MutablePropertyReference1Impl(ContactConnected::class.java, "isRequestedByInvitee", "isRequestedByInvitee()Z", 0) {
    override fun get(receiver: Any?): Any? { return (receiver as ContactConnected).isRequestedByInvitee }
    override fun set(receiver: Any?, value: Any?) { (receiver as ContactConnected).isRequestedByInvitee = value as Boolean }
}
