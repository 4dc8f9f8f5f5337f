/*
 * Gets and sets changedAt on a SafeLink through an untyped property reference.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SafeLinkCompanionIoRealmKotlinFields11 :
    MutablePropertyReference1Impl(SafeLink::class.java, "changedAt", "getChangedAt()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SafeLink).changedAt

    /**
     * Null or any non-Int value fails the cast and throws.
     */
    override fun set(receiver: Any?, `value`: Any?): kotlin.Unit {
        (receiver as SafeLink).changedAt = value as kotlin.Int
    }
}
