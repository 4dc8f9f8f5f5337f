/*
 * Gets and sets isShared on a SafeLink through an untyped property reference.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SafeLinkCompanionIoRealmKotlinFields9 :
    MutablePropertyReference1Impl(SafeLink::class.java, "isShared", "isShared()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SafeLink).isShared

    /**
     * Null or any non-Boolean value fails the cast and throws.
     */
    override fun set(receiver: Any?, `value`: Any?): kotlin.Unit {
        (receiver as SafeLink).isShared = value as kotlin.Boolean
    }
}
