/*
 * Property reference for the isFailedToDecrypt flag of ContactConnected; set casts to a non-null
 * Boolean, so a null or non-Boolean value fails the cast.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactConnectedFieldProperty11: MutablePropertyReference1Impl(ContactConnected::class.java, "isFailedToDecrypt", "isFailedToDecrypt()Z", 0) {
    override fun get(receiver: Any?): Any? { return (receiver as ContactConnected).isFailedToDecrypt }
    override fun set(receiver: Any?, value: Any?) { (receiver as ContactConnected).isFailedToDecrypt = value as Boolean }
}
