/*
 * Same _id accessor as SafeLinkCompanionIoRealmKotlinFields1, kept as a separate object.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SafeLinkCompanionIoRealmKotlinPrimaryKey1 :
    MutablePropertyReference1Impl(SafeLink::class.java, "_id", "get_id()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SafeLink)._id

    /**
     * Null or any non-String value fails the cast and throws.
     */
    override fun set(receiver: Any?, `value`: Any?): kotlin.Unit {
        (receiver as SafeLink)._id = value as kotlin.String
    }
}
