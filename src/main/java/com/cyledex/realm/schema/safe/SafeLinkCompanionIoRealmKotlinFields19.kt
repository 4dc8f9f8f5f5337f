/*
 * Gets and sets favoriteId on a SafeLink through an untyped property reference.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SafeLinkCompanionIoRealmKotlinFields19 :
    MutablePropertyReference1Impl(SafeLink::class.java, "favoriteId", "getFavoriteId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SafeLink).favoriteId

    /**
     * The cast is to String?, so null clears favoriteId while a non-String value throws.
     */
    override fun set(receiver: Any?, `value`: Any?): kotlin.Unit {
        (receiver as SafeLink).favoriteId = value as kotlin.String?
    }
}
