/*
 * Gets and sets createdAt on a SafeLink through an untyped property reference.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SafeLinkCompanionIoRealmKotlinFields10 :
    MutablePropertyReference1Impl(SafeLink::class.java, "createdAt", "getCreatedAt()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SafeLink).createdAt

    /**
     * Null or any non-Int value fails the cast and throws.
     */
    override fun set(receiver: Any?, `value`: Any?): kotlin.Unit {
        (receiver as SafeLink).createdAt = value as kotlin.Int
    }
}
