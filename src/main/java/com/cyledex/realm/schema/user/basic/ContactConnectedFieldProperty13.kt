/*
 * Property reference for the eCreated field of ContactConnected, typed as the eCreated class from
 * the common schema package; set accepts null or an eCreated instance, and any other value throws
 * ClassCastException.
 */
package com.cyledex.realm.schema.user.basic

import com.cyledex.realm.schema.common.eCreated

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactConnectedFieldProperty13: MutablePropertyReference1Impl(ContactConnected::class.java, "eCreated", "getECreated()Lcom/cyledex/realm/schema/common/eCreated;", 0) {
    override fun get(receiver: Any?): Any? { return (receiver as ContactConnected).eCreated }
    override fun set(receiver: Any?, value: Any?) { (receiver as ContactConnected).eCreated = value as eCreated? }
}
