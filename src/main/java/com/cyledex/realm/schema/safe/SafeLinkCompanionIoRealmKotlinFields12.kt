package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Accessor for SafeLink.originalId, addressed by property name and JVM getter signature.
 */
internal object SafeLinkCompanionIoRealmKotlinFields12 :
    MutablePropertyReference1Impl(SafeLink::class.java, "originalId", "getOriginalId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SafeLink).originalId

    /**
     * The cast is to non-null String, so null and any non-String value throw.
     */
    override fun set(receiver: Any?, `value`: Any?): kotlin.Unit {
        (receiver as SafeLink).originalId = value as kotlin.String
    }
}
