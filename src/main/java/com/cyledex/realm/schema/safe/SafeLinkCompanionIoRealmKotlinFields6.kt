package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Accessor for SafeLink.ECDSAPK, whose JVM getter returns a byte array.
 */
internal object SafeLinkCompanionIoRealmKotlinFields6 :
    MutablePropertyReference1Impl(SafeLink::class.java, "ECDSAPK", "getECDSAPK()[B", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SafeLink).ECDSAPK

    /**
     * The cast is to non-null ByteArray, so null and any non-ByteArray value throw.
     */
    override fun set(receiver: Any?, `value`: Any?): kotlin.Unit {
        (receiver as SafeLink).ECDSAPK = value as kotlin.ByteArray
    }
}
