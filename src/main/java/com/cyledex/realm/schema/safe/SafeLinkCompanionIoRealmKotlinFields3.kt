/*
 * Gets and sets role on a SafeLink through an untyped property reference.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SafeLinkCompanionIoRealmKotlinFields3 :
    MutablePropertyReference1Impl(SafeLink::class.java, "role", "getRole()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SafeLink).role

    /**
     * Null or any non-Int value fails the cast and throws.
     */
    override fun set(receiver: Any?, `value`: Any?): kotlin.Unit {
        (receiver as SafeLink).role = value as kotlin.Int
    }
}
