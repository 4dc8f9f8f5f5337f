/*
 * Exposes the ECDHPK byte array of a UserCrypto as a mutable property reference with get and set.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UserCryptoEcdhpkField : MutablePropertyReference1Impl(UserCrypto::class.java, "ECDHPK", "getECDHPK()[B", 0) {
    override fun get(receiver: Any?): Any? = (receiver as UserCrypto).ECDHPK

    /**
     * Both casts are non-nullable, so null or a non-ByteArray value throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as UserCrypto).ECDHPK = value as ByteArray
    }
}
