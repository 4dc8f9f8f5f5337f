/*
 * Gets and sets isFolder on a SafeLink through an untyped property reference.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SafeLinkCompanionIoRealmKotlinFields8 :
    MutablePropertyReference1Impl(SafeLink::class.java, "isFolder", "isFolder()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SafeLink).isFolder

    /**
     * Null or any non-Boolean value fails the cast and throws.
     */
    override fun set(receiver: Any?, `value`: Any?): kotlin.Unit {
        (receiver as SafeLink).isFolder = value as kotlin.Boolean
    }
}
