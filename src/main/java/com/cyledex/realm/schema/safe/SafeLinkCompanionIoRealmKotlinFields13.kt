package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Accessor for SafeLink.sortingString, addressed by property name and JVM getter signature.
 */
internal object SafeLinkCompanionIoRealmKotlinFields13 :
    MutablePropertyReference1Impl(SafeLink::class.java, "sortingString", "getSortingString()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SafeLink).sortingString

    /**
     * The cast is to non-null String, so null and any non-String value throw.
     */
    override fun set(receiver: Any?, `value`: Any?): kotlin.Unit {
        (receiver as SafeLink).sortingString = value as kotlin.String
    }
}
