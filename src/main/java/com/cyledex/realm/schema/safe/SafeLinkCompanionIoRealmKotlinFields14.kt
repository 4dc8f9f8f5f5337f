package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Accessor for SafeLink.originalOwner, addressed by property name and JVM getter signature.
 */
internal object SafeLinkCompanionIoRealmKotlinFields14 :
    MutablePropertyReference1Impl(SafeLink::class.java, "originalOwner", "getOriginalOwner()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SafeLink).originalOwner

    /**
     * The cast is to non-null String, so null and any non-String value throw.
     */
    override fun set(receiver: Any?, `value`: Any?): kotlin.Unit {
        (receiver as SafeLink).originalOwner = value as kotlin.String
    }
}
