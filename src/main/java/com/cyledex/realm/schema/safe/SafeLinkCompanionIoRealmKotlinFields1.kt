package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Reflective accessor for SafeLink._id. A receiver of any other type throws ClassCastException.
 */
internal object SafeLinkCompanionIoRealmKotlinFields1 :
    MutablePropertyReference1Impl(SafeLink::class.java, "_id", "get_id()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SafeLink)._id

    /**
     * The cast is to non-null String, so null and any non-String value throw.
     */
    override fun set(receiver: Any?, `value`: Any?): kotlin.Unit {
        (receiver as SafeLink)._id = value as kotlin.String
    }
}
