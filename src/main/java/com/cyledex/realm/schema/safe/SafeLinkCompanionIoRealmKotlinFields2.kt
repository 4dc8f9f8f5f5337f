package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Accessor for SafeLink.name, addressed by property name and JVM getter signature.
 */
internal object SafeLinkCompanionIoRealmKotlinFields2 :
    MutablePropertyReference1Impl(SafeLink::class.java, "name", "getName()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SafeLink).name

    /**
     * The cast is to non-null String, so null and any non-String value throw.
     */
    override fun set(receiver: Any?, `value`: Any?): kotlin.Unit {
        (receiver as SafeLink).name = value as kotlin.String
    }
}
