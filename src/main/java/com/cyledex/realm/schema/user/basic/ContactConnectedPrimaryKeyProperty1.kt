/*
 * Property reference for contactId as the primary key of ContactConnected; it reads and writes the
 * same field as ContactConnectedFieldProperty1, and set needs a non-null String.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactConnectedPrimaryKeyProperty1: MutablePropertyReference1Impl(ContactConnected::class.java, "contactId", "getContactId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? { return (receiver as ContactConnected).contactId }
    override fun set(receiver: Any?, value: Any?) { (receiver as ContactConnected).contactId = value as String }
}
