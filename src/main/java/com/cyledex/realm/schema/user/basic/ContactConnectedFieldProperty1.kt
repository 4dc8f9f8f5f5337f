/*
 * Kotlin property reference that reads and writes contactId on a ContactConnected; set casts to a
 * non-null String, so a null value fails.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactConnectedFieldProperty1: MutablePropertyReference1Impl(ContactConnected::class.java, "contactId", "getContactId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? { return (receiver as ContactConnected).contactId }
    override fun set(receiver: Any?, value: Any?) { (receiver as ContactConnected).contactId = value as String }
}
