/*
 * Gets and sets revision on a SafeLink through an untyped property reference.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SafeLinkCompanionIoRealmKotlinFields7 :
    MutablePropertyReference1Impl(SafeLink::class.java, "revision", "getRevision()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SafeLink).revision

    /**
     * Null or any non-Int value fails the cast and throws.
     */
    override fun set(receiver: Any?, `value`: Any?): kotlin.Unit {
        (receiver as SafeLink).revision = value as kotlin.Int
    }
}
