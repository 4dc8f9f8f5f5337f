/*
 * Exposes the ECDSAPK byte array of a UserCrypto as a mutable property reference with get and set.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UserCryptoEcdsapkField : MutablePropertyReference1Impl(UserCrypto::class.java, "ECDSAPK", "getECDSAPK()[B", 0) {
    override fun get(receiver: Any?): Any? = (receiver as UserCrypto).ECDSAPK

    /**
     * The cast is non-nullable, so passing null throws instead of clearing the key.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as UserCrypto).ECDSAPK = value as ByteArray
    }
}
